/*
 * Builds the list for one shared post: row 0 is a header with the author, text, counters, a shop
 * link, a praise button, a delete button and a swipeable photo pager with dot indicators, and each
 * later row shows one entry of list_reviews. The header's actions call the server through
 * httpUtil. Praising posts the current user id and share_id, and on result "200" it flips
 * hasPraise and bumps the count. Deleting posts share_id after a confirmation and then sends a
 * broadcast. The header keeps its pager images, its dots and its praise TextView in fields, so the
 * pager callbacks and the praise response act on the header built most recently. currentPage
 * outlives header rebuilds, so the pager reopens on the photo last viewed.
 */
package sjlx.com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.BaiduMapActivity;
import sjlx.com.LoginActivity;
import sjlx.com.R;
import sjlx.com.hackyviewpager.HackyViewPager;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.CommentUserAll;
import sjlx.com.modle.ShareTextShowModle;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;
import sjlx.com.util.ImageDonloadActivityImage;

public class PersonMasterSingleAdapter extends BaseAdapter {
	private Context context;
	private ShareTextShowModle shareTextShowModle;

	public class ViewHolder {
		ImageView person_master_bottom_img_usericon;
		TextView person_master_bottom_username, person_master_bottom_date,
				person_master_bottom__a_word, person_master_bottom__floor;
	}

	private LayoutInflater inflater;
	private List<String> list_first;
	private List<CommentUserAll> list_reviews;
	/**
	 * Shared across calls: it is set for every review row and read by the binding step at the end
	 * of getView; the header branch never touches it.
	 */
	ViewHolder holder = null;

	private WfHttpUtil httpUtil;
	private String share_id;
	/**
	 * Reassigned each time the header is built; the praise response paints its icon, so it always
	 * refers to the latest header view.
	 */
	TextView text_parise_num;

	public PersonMasterSingleAdapter(Context context,
			ShareTextShowModle shareTextShowModle, List<String> list_first,
			List<CommentUserAll> list_reviews,String share_id) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.shareTextShowModle = shareTextShowModle;
		this.list_first = list_first;
		this.list_reviews = list_reviews;
		httpUtil=WfHttpUtil.getInstance(context);
		this.share_id=share_id;
	}

	@Override
	public int getCount() {
		// One extra row for the header, so an empty review list still yields a count of 1.
		return list_reviews.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header has no backing item and returns null; any other row maps one back, e.g.
		// position 3 reads list_reviews index 2.
		return position == 0 ? null : list_reviews.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Parallel arrays with one slot per entry of list_first, rebuilt on every header render;
	 * MyAdapter serves pages from images and the page listener recolours tips.
	 */
	ImageView[] images;
	ImageView[] tips;
	/**
	 * Index of the selected photo; it is not reset when the header is rebuilt.
	 */
	int currentPage = 0;
	int index = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// The header is always inflated fresh and ignores convertView, so its listeners and
			// arrays are recreated on each call.
			convertView = inflater.inflate(R.layout.person_master_single_top,
					parent, false);
			ImageView img_usericon = (ImageView) convertView
					.findViewById(R.id.person_master_single_top_usericon_img);
			TextView text_username = (TextView) convertView
					.findViewById(R.id.person_master_single_top_username);
			TextPaint tp = text_username.getPaint();
			tp.setFakeBoldText(true);
			TextView text_date = (TextView) convertView
					.findViewById(R.id.person_master_single_top_date);
			TextView text_a_word = (TextView) convertView
					.findViewById(R.id.person_master_single_top_a_word);
			TextView text_comment_num = (TextView) convertView
					.findViewById(R.id.person_master_single_top_comment_num);
			TextView text_scan_num = (TextView) convertView
					.findViewById(R.id.person_master_single_top_scan_num);
			text_parise_num = (TextView) convertView
					.findViewById(R.id.person_master_single_top_parise_num);
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.person_master_single_top_parise_linerlayout);
			LinearLayout ll = (LinearLayout) convertView
					.findViewById(R.id.llllll);
			ImageView img_location = (ImageView) convertView
					.findViewById(R.id.person_master_single_top_img_location);
			final TextView resturament_name = (TextView) convertView
					.findViewById(R.id.person_master_single_top_resturament_name);
			TextView delete=(TextView) convertView.findViewById(R.id.person_master_single_top_delete);
			// Delete is offered only when the post's client id equals the logged-in user's id.
			if(shareTextShowModle.getClientId().equals(GetUserId.getUserid(context))){
				delete.setVisibility(View.VISIBLE);
			}else{
				delete.setVisibility(View.GONE);
			}
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the positive button triggers Detele; the negative button just dismisses
					// the dialog.
					new AlertDialog.Builder(context)
					.setTitle("是否确定要删除")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Detele();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
				}
			});
			// With no shop name the whole location row is hidden, although the name view still
			// gets its click listener.
			if (TextUtils.isEmpty(shareTextShowModle.getShopName())) {
				ll.setVisibility(View.GONE);
			} else {
				resturament_name.setText(shareTextShowModle.getShopName());
			}
			resturament_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the map screen with the post's coordinates under the extras "lo" and
					// "la".
					Intent intent = new Intent(context,
							BaiduMapActivity.class);
					intent.putExtra("lo",
							shareTextShowModle.getLongitude());
					intent.putExtra("la",
							shareTextShowModle.getLatitude());
					context.startActivity(intent);
				}
			});
			text_username.setText(shareTextShowModle.getClientName());
			text_date.setText(shareTextShowModle.getInputTime());
			text_a_word.setText(shareTextShowModle.getShareTitle());
			text_comment_num.setText(shareTextShowModle.getReviewNum());
			text_scan_num.setText(shareTextShowModle.getBrowseNum());
			text_parise_num.setText(shareTextShowModle.getPraiseNum());
			// The icon follows hasPraise: "0" gives the empty icon and "1" the filled one, and any
			// other value leaves the layout's default. setBounds is required because
			// setCompoundDrawables draws a drawable with its own bounds.
			if ("0".equals(shareTextShowModle.getHasPraise())) {
				Drawable drawablefb = context.getResources().getDrawable(
						R.drawable.parise_no);
				drawablefb.setBounds(0, 0,
						drawablefb.getMinimumWidth(),
						drawablefb.getMinimumHeight());
				text_parise_num.setCompoundDrawables(drawablefb, null, null, null);
			} else if ("1".equals(shareTextShowModle.getHasPraise())) {
				Drawable drawablefb = context.getResources().getDrawable(
						R.drawable.parise_yes);
				drawablefb.setBounds(0, 0,
						drawablefb.getMinimumWidth(),
						drawablefb.getMinimumHeight());
				text_parise_num.setCompoundDrawables(drawablefb, null, null, null);
			}
			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty user id means no one is logged in, so the click goes to the login
					// screen with a tag extra; a logged-in user can praise only while hasPraise is
					// "0".
					if (TextUtils.isEmpty(GetUserId.getUserid(context))) {
						ToastUtil.show(context, "还没登陆");
						Intent intent01 = new Intent(context,
								LoginActivity.class);
						intent01.putExtra("tag",
								"personmastersingleadapter_nologin");
						context.startActivity(intent01);
					} else {
						if ("0".equals(shareTextShowModle.getHasPraise())) {
							pressParise();
						} else {
							ToastUtil.show(context, "您已点过了");
						}
					}
				}
			});
			ImageDonloadActivityImage.getInstance().setImageCircle(
					Serverl_SJLX.BASE3 + shareTextShowModle.getClientHead(), img_usericon);
			HackyViewPager viewPager = (HackyViewPager) convertView
					.findViewById(R.id.iv_baby_share_text);
			LinearLayout tipBox = (LinearLayout) convertView
					.findViewById(R.id.tipBox_share_text);
			// One ImageView per photo path, each loaded from BASE3 plus the path; tips gets the
			// same length so the dots and pages line up.
			images = new ImageView[list_first.size()];
			tips = new ImageView[images.length];
			for (int i = 0; i < images.length; i++) {
				ImageView imageView = new ImageView(context);
				images[i] = imageView;
				images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageDonloadActivityImage.getInstance().setImageRight(
						Serverl_SJLX.BASE3 + list_first.get(i), images[i]);
			}
			for (int i = 0; i < images.length; i++) {
				ImageView img = new ImageView(context);
				img.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				// Only the dot of the page the pager returns to starts green.
				if (i == currentPage) {
					img.setBackgroundResource(R.drawable.point_cycle_green);
				} else {
					img.setBackgroundResource(R.drawable.point_cycle_grey);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				// Each dot gets 5 on the left and right and 20 at the bottom; these params passed
				// to addView are the ones the LinearLayout uses.
				params.leftMargin = 5;
				params.rightMargin = 5;
				params.bottomMargin = 20;
				tips[i] = img;
				tipBox.addView(img, params);
			}
			viewPager.setAdapter(new MyAdapter());
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// Greys the old dot, records the new page and greens its dot, e.g.
							// swiping from page 0 to 2 greys tips[0] and greens tips[2];
							// currentPage must be updated between the two calls or the wrong dot
							// stays green.
							tips[currentPage]
									.setBackgroundResource(R.drawable.point_cycle_grey);
							currentPage = position;
							tips[position]
									.setBackgroundResource(R.drawable.point_cycle_green);
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
			// Reopens the pager on the remembered page after a rebuild.
			viewPager.setCurrentItem(currentPage);
		} else {
			holder = new ViewHolder();
			if (convertView == inflater.inflate(
					R.layout.person_master_single_bottom, parent, false)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				// Each review row builds its layout here, caches its five views in the holder and
				// tags the view with it.
				convertView = inflater.inflate(
						R.layout.person_master_single_bottom, parent, false);
				holder.person_master_bottom_img_usericon = (ImageView) convertView
						.findViewById(R.id.person_master_bottom_img);
				holder.person_master_bottom_username = (TextView) convertView
						.findViewById(R.id.person_master_bottom_nickname);
				holder.person_master_bottom_date = (TextView) convertView
						.findViewById(R.id.person_master_bottom_date);
				holder.person_master_bottom__a_word = (TextView) convertView
						.findViewById(R.id.person_master_bottom_comment);
				holder.person_master_bottom__floor = (TextView) convertView
						.findViewById(R.id.person_master_bottom_floor);
				TextPaint tpt = holder.person_master_bottom_username
						.getPaint();
				tpt.setFakeBoldText(true);
				convertView.setTag(holder);
			}
		}
		// Binding runs only for review rows, using the holder set just above.
		if (position > 0) {
			CommentUserAll CUA = list_reviews.get(position - 1);
			ImageDonloadActivityImage.getInstance().setImageCircle(
					Serverl_SJLX.BASE3 + CUA.getReviewerHead(),
					holder.person_master_bottom_img_usericon);
			holder.person_master_bottom_username.setText(CUA.getReviewerName());
			holder.person_master_bottom_date.setText(CUA.getInputTime());
			holder.person_master_bottom__a_word.setText(CUA.getContent());
			holder.person_master_bottom__floor.setText(CUA.getNum());
		}
		return convertView;
	}

	/**
	 * Serves the prebuilt images array as pages. instantiateItem adds the view and returns that
	 * same view as the page key, which is why isViewFromObject compares identity. destroyItem
	 * removes it, and a later instantiateItem adds it back.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView im = images[position];
			container.addView(im);
			return im;

		}

		@Override
		public int getCount() {
			return images.length;
		}
	}
	
	/**
	 * Sends the current user id and share_id. Only a JSON result of "200" while hasPraise is still
	 * "0" changes state: it sets hasPraise to "1", calls notifyDataSetChanged and increments the
	 * count parsed from its string (e.g. "12" becomes "13"). It then swaps the icon on
	 * text_parise_num. Other results do nothing, and only JSONException is caught.
	 */
	private void pressParise(){
		String url=Serverl_SJLX.New_SJLX_UpdPraise;
		WfRequestParams params=new WfRequestParams();
		params.put("clientSharePraise.client_id", GetUserId.getUserid(context));
		params.put("clientSharePraise.share_id", share_id);
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject=new JSONObject(content);
					String result=jsonObject.getString("result");
					if("200".equals(result)){
						if("0".equals(shareTextShowModle
								.getHasPraise())){
							shareTextShowModle
							.setHasPraise("1");
					notifyDataSetChanged();

					shareTextShowModle
							.setPraiseNum((Integer
									.parseInt(shareTextShowModle
											.getPraiseNum()) + 1) + "");
					Drawable drawablefb = context.getResources().getDrawable(R.drawable.parise_yes);
					drawablefb.setBounds(0, 0,
							drawablefb.getMinimumWidth(),
							drawablefb.getMinimumHeight());
					text_parise_num.setCompoundDrawables(drawablefb, null, null, null);
				}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Sends only share_id. On "200" it shows a toast and broadcasts the action
	 * "personmastersingleadapterdelete", and on "1002" it shows a failure toast. Any other result
	 * is silent, and the adapter's own data is left unchanged in every case.
	 */
	private void Detele(){
		String url=Serverl_SJLX.New_SJLX_DelShare;
		WfRequestParams params=new WfRequestParams();
		params.put("clientShare.share_id", share_id);
		httpUtil.post(url,params, new WfStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject=new JSONObject(content);
					String result=jsonObject.getString("result");
					if("200".equals(result)){
						ToastUtil.show(context, "删除成功");
						Intent intent2 = new Intent();
						intent2.setAction("personmastersingleadapterdelete");
						context.sendBroadcast(intent2);
					}else if("1002".equals(result)){
						ToastUtil.show(context, "删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		});
	}
}
