/*
 * Feeds a list whose first row is a profile header built from one MasterAllInfomationModle,
 * followed by one row per MasterBehindModle share, so list position n maps to behindmodle index n
 * - 1. getView fills the header or a share row, and each share row gets a delete button. That
 * button opens a confirm dialog, and only its positive button calls Detele, which posts the share
 * id through the shared WfHttpUtil. When the server returns result "200", Detele shows a toast and
 * broadcasts action "FiveMyPublicAdapterdelete". Detele does not remove the item from behindmodle,
 * so the rows stay as they are until the caller supplies new data.
 */
package sjlx.com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.R;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.MasterAllInfomationModle;
import sjlx.com.modle.MasterBehindModle;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonloadActivityImage;

public class FiveMyPublicAdapter extends BaseAdapter {
	/**
	 * Shared by all getView calls: the share-row branch assigns it, and the binding block later in
	 * the same call reads it. Header calls at position 0 neither set nor read it.
	 */
	ViewHolder holder = null;
	private LayoutInflater inflater;
	private Context context;
	private List<MasterBehindModle> behindmodle;
	private MasterAllInfomationModle MasterAllInfomationModlelist;
	private WfHttpUtil httpUtil;

	public FiveMyPublicAdapter(Context context,
			MasterAllInfomationModle MasterAllInfomationModlelist,
			List<MasterBehindModle> behindmodle) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.behindmodle = behindmodle;
		this.MasterAllInfomationModlelist = MasterAllInfomationModlelist;
		httpUtil = WfHttpUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		// The extra 1 is the header row, so an empty behindmodle still gives a count of 1 and the
		// profile header is still shown.
		return behindmodle.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header has no share model, so callers of getItem must expect null at position 0.
		if (position == 0) {
			return null;
		}
		return behindmodle.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The header is inflated fresh on every call, whatever convertView holds, and is filled
		// only from MasterAllInfomationModlelist.
		if (position == 0) {
			convertView = inflater.inflate(R.layout.five_my_public_top, parent,
					false);
			ImageView img_usericon = (ImageView) convertView
					.findViewById(R.id.five_my_public_top_usericon_img);
			ImageView img_sex = (ImageView) convertView
					.findViewById(R.id.five_my_public_top_usersex_img);
			TextView username = (TextView) convertView
					.findViewById(R.id.five_my_public_top_username);
			TextView attention = (TextView) convertView
					.findViewById(R.id.five_my_public_top_payattention);
			TextView fans = (TextView) convertView
					.findViewById(R.id.five_my_public_top_fans);
			TextView share = (TextView) convertView
					.findViewById(R.id.five_my_public_top_share);
			TextView num = (TextView) convertView
					.findViewById(R.id.person_master_top_num);
			TextView a_word = (TextView) convertView
					.findViewById(R.id.five_my_public_top_a_word);
			a_word.setText(MasterAllInfomationModlelist.getClientIntroduce());
			username.setText(MasterAllInfomationModlelist.getClientName());
			attention.setText(MasterAllInfomationModlelist.getConcernsNum());
			share.setText(MasterAllInfomationModlelist.getSharesNum());
			fans.setText(MasterAllInfomationModlelist.getFunsNum());

			// The avatar URL is Serverl_SJLX.BASE3 joined directly to the stored head path, and
			// the same URL is used again for every share row's avatar.
			ImageDonloadActivityImage.getInstance().setImageCircle(
					Serverl_SJLX.BASE3
							+ MasterAllInfomationModlelist.getClientHead(),
					img_usericon);
			// num shows the same shares count that the share view shows.
			num.setText(MasterAllInfomationModlelist.getSharesNum());
			// Only the string "0" selects the male icon; any other value, including null, gets the
			// female icon.
			if ("0".equals(MasterAllInfomationModlelist.getClientSexy())) {
				img_sex.setImageResource(R.drawable.five_male);
			} else {
				img_sex.setImageResource(R.drawable.five_female);
			}

		} else {
			holder = new ViewHolder();
			if (convertView == inflater.inflate(R.layout.person_master_behind,
					parent, false)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.person_master_behind,
						parent, false);
				holder.behind_img_usericon = (ImageView) convertView
						.findViewById(R.id.person_master_behind_usericon_img);
				holder.behind_username = (TextView) convertView
						.findViewById(R.id.person_master_behind_username);
				holder.behind_date = (TextView) convertView
						.findViewById(R.id.person_master_behind_date);
				holder.behind_a_word = (TextView) convertView
						.findViewById(R.id.person_master_behind_a_word);
				holder.behind_img_main = (ImageView) convertView
						.findViewById(R.id.person_master_behind_mainimage);

				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics outMetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(outMetrics);
				// The main image is made taller than it is wide: height = width * 13 / 10 with
				// integer division, so a 1080 px wide screen gives 1404. The cast assumes the
				// image's parent in person_master_behind is a LinearLayout, or it throws
				// ClassCastException.
				int with = outMetrics.widthPixels;
				android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.behind_img_main
						.getLayoutParams();
				params.height = with * 13 / 10;
				holder.behind_img_main.setLayoutParams(params);

				holder.behind_comment_num = (TextView) convertView
						.findViewById(R.id.person_master_behind_comment_num);
				holder.behind_scan_num = (TextView) convertView
						.findViewById(R.id.person_master_behind_scan_num);
				holder.behind_parise_num = (TextView) convertView
						.findViewById(R.id.person_master_behind_parise_num);
				holder.behind_delete = (TextView) convertView
						.findViewById(R.id.person_master_behind_delete);
				convertView.setTag(holder);
			}
		}

		// Only share rows are bound here. Mb is final because the delete listener below captures
		// it, so each click acts on the share shown in that row at bind time.
		if (position > 0) {
			final MasterBehindModle Mb = behindmodle.get(position - 1);
			ImageDonloadActivityImage.getInstance().setImageRight(
					Serverl_SJLX.BASE3 + Mb.getShareImg(),
					holder.behind_img_main);
			holder.behind_date.setText(Mb.getInputTime());
			holder.behind_a_word.setText(Mb.getShareTitle());
			// Name and avatar come from the profile model, not the share, so every share row shows
			// the same owner.
			holder.behind_username.setText(MasterAllInfomationModlelist
					.getClientName());
			ImageDonloadActivityImage.getInstance().setImageCircle(
					Serverl_SJLX.BASE3
							+ MasterAllInfomationModlelist.getClientHead(),
					holder.behind_img_usericon);
			holder.behind_comment_num.setText(Mb.getReviewNum());
			holder.behind_scan_num.setText(Mb.getBrowseNum());
			holder.behind_parise_num.setText(Mb.getPraiseNum());
			holder.behind_delete.setVisibility(View.VISIBLE);
			// A new listener is set on every bind, replacing the one from any earlier item this
			// view showed.
			holder.behind_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
							.setTitle("是否确定要删除")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Only the positive button sends the delete request;
											// the negative button's handler does nothing, and the
											// request is never sent from it.
											Detele(Mb.getShareId());
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create().show();
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the share row's views so they are looked up once, then stored on the row as its tag.
	 */
	class ViewHolder {
		TextView behind_username;
		TextView behind_date;
		TextView behind_a_word;
		TextView behind_comment_num;
		TextView behind_scan_num;
		TextView behind_parise_num;
		TextView behind_delete;
		ImageView behind_img_usericon;
		ImageView behind_img_main;
	}

	/**
	 * Sends the share id as the form field clientShare.share_id; the outcome is shown only through
	 * the toast and the broadcast.
	 */
	private void Detele(String share_id) {
		String url = Serverl_SJLX.New_SJLX_DelShare;
		WfRequestParams params = new WfRequestParams();
		params.put("clientShare.share_id", share_id);
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject js = new JSONObject(content);
					// A reply that is not JSON, or has no "result" key, throws JSONException; that
					// is caught and printed, so the user sees nothing.
					String result = js.getString("result");
					if ("200".equals(result)) {
						ToastUtil.show(context, "删除成功");
						Intent intent = new Intent();
						// Any receiver registered for this action string learns of the deletion;
						// the adapter sends no extras, only the action.
						intent.setAction("FiveMyPublicAdapterdelete");
						context.sendBroadcast(intent);

					} else if ("1002".equals(result)) {
						ToastUtil.show(context, "删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
