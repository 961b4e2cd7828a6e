/*
 * Drives a person's profile list. Position 0 is a header built from a single
 * MasterAllInfomationModlelist (name, introduction, counts, avatar, sex and a follow button), and
 * positions 1 onward show entries of behindmodle shifted by one. The follow button calls
 * WhetherCancle, which on a "200" reply flips the local follow flag, adjusts the fan count by one,
 * refreshes the list and broadcasts "permasteradapter". Tapping a share image opens a full-screen
 * popup with that image. Tapping the praise area calls pressParise, which marks the share praised
 * and increments its count. Every action first checks for a stored user id and otherwise sends the
 * user to LoginActivity.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.LoginActivity;
import sjlx.com.PersonMasterActivity;
import sjlx.com.R;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.MasterAllInfomationModle;
import sjlx.com.modle.MasterBehindModle;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;
import sjlx.com.util.ImageDonloadActivityImage;

/**
 *	个人达人中心适配器
 *
 */
public class PersonMasterAdapter extends BaseAdapter{

	/**
	 * Holds the image popup currently shown; it is replaced on each image tap and set to null once
	 * dismissed.
	 */
	private PopupWindow mPopupWindow;
	private LayoutInflater inflater;
	/**
	 * One profile model feeds both the header and the name and avatar repeated on every share row.
	 */
	private MasterAllInfomationModle MasterAllInfomationModlelist;
	private List <MasterBehindModle> behindmodle;
	private Context context;
	private WfHttpUtil httpUtil;
	public PersonMasterAdapter(Context context, MasterAllInfomationModle MasterAllInfomationModlelist,
	                                                    List<MasterBehindModle> behindmodle) {
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.MasterAllInfomationModlelist= MasterAllInfomationModlelist;
		this.behindmodle=behindmodle;
		httpUtil = WfHttpUtil.getInstance(context);
	}
	
	@Override
	public int getCount() {
		// One extra row for the header; e.g. 5 shares give 6 rows, positions 1 to 5 reading
		// indexes 0 to 4.
		return behindmodle.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return position==0?null:behindmodle.get(position-1); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A field shared by getView and the pressParise callback, so it refers to the row bound most
	 * recently by getView.
	 */
	ViewHolder holder=null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position==0){
			 // The header is inflated anew on every call; convertView is not reused for it.
			 convertView=inflater.inflate(R.layout.person_master_top, parent,false);
			 ImageView img_pay=(ImageView) convertView.findViewById(R.id.person_master_top_img_pay);
			 ImageView img_usericon=(ImageView) convertView.findViewById(R.id.person_master_top_usericon_img);
			 ImageView img_sex=(ImageView) convertView.findViewById(R.id.person_master_top_usersex_img);
			 TextView username=(TextView) convertView.findViewById(R.id.person_master_top_username);
			 TextPaint tpt = username.getPaint();
			 // Bolds the name by setting fake bold on the view's paint.
			 tpt.setFakeBoldText(true);
			 TextView attention=(TextView) convertView.findViewById(R.id.person_master_top_payattention);
			 TextView fans=(TextView) convertView.findViewById(R.id.person_master_top_fans);
			 TextView share=(TextView) convertView.findViewById(R.id.person_master_top_share);
			 TextView num=(TextView) convertView.findViewById(R.id.person_master_top_num);
			 TextView introduction=(TextView) convertView.findViewById(R.id.person_master_top_a_word);
			 
			 //未登录时显示关注按钮，查看自己时隐藏
			 if(TextUtils.isEmpty(GetUserId.getUserid(context))){
				 img_pay.setVisibility(View.VISIBLE);
			 }else{
				 if(MasterAllInfomationModlelist.getClientId().equals(GetUserId.getUserid(context))){
					 img_pay.setVisibility(View.GONE);
				 }else{
					 img_pay.setVisibility(View.VISIBLE);
				 }
			 }
			 
			 introduction.setText(MasterAllInfomationModlelist.getClientIntroduce());
			 username.setText(MasterAllInfomationModlelist.getClientName());//名字
			 attention.setText(MasterAllInfomationModlelist.getConcernsNum());//关注
			 share.setText(MasterAllInfomationModlelist.getSharesNum());//分享
			 fans.setText(MasterAllInfomationModlelist.getFunsNum());//粉丝
			 
			//头像
			 ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3+MasterAllInfomationModlelist.getClientHead(),img_usericon);
			 // Shows the same shares count as the share field at 355.
			 num.setText(MasterAllInfomationModlelist.getSharesNum());//主题发布数
			 
			 //性别，0为男
			 if("0".equals(MasterAllInfomationModlelist.getClientSexy())){
				 img_sex.setImageResource(R.drawable.five_male);
			 }else{
				 img_sex.setImageResource(R.drawable.five_female);
			 }
			 
			 //是否关注，0为未关注
			 if("0".equals(MasterAllInfomationModlelist.getConcern())){
				 img_pay.setImageResource(R.drawable.payattentiom_sure);//未关注
			 }else{
				 img_pay.setImageResource(R.drawable.payattention_cancel);//已关注
			 }

			//关注，请求关注动作
			              img_pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(GetUserId.getUserid(context))){
						ToastUtil.show(context,"还没登陆");
						Intent  intent=new Intent(context, LoginActivity.class);
						// The extra "tag" tells LoginActivity which action on this screen started
						// the login.
						intent.putExtra("tag", "personmasteradapter_nologin");
						context.startActivity(intent);
					}else{
						// A logged-in tap sends the toggle request; the icon changes only after
						// the server replies.
						WhetherCancle();
					}
				}
			});
		}else{
			holder=new ViewHolder();
			if(convertView==(inflater.inflate(R.layout.person_master_behind, parent,false))){
				holder=(ViewHolder) convertView.getTag();
			}else{
				// Share rows are built from a new inflate here, their children cached in holder
				// and attached as the tag.
				convertView=inflater.inflate(R.layout.person_master_behind, parent,false);
				holder.behind_img_usericon=(ImageView) convertView.findViewById(R.id.person_master_behind_usericon_img);
				holder.behind_username=(TextView) convertView.findViewById(R.id.person_master_behind_username);
				TextPaint tpt = holder.behind_username.getPaint();
				tpt.setFakeBoldText(true);
				holder.behind_date=(TextView) convertView.findViewById(R.id.person_master_behind_date);
				holder.behind_a_word=(TextView) convertView.findViewById(R.id.person_master_behind_a_word);
				holder.behind_img_main=(ImageView) convertView.findViewById(R.id.person_master_behind_mainimage);
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics outMetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(outMetrics);
				int with = outMetrics.widthPixels;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.behind_img_main.getLayoutParams();
				// Height is screen width × 13/10 in integer pixels; e.g. a width of 1080 gives
				// 1080*13/10 = 1404. The cast needs the image's parent to be a LinearLayout, or it
				// throws ClassCastException.
				params.height = with * 13/10;
				holder.behind_img_main.setLayoutParams(params);
				holder.behind_comment_num=(TextView) convertView.findViewById(R.id.person_master_behind_comment_num);
				holder.behind_scan_num=(TextView) convertView.findViewById(R.id.person_master_behind_scan_num);
				holder.behind_parise_num=(TextView) convertView.findViewById(R.id.person_master_behind_parise_num);
				holder.behind_parise_linerlayout=(LinearLayout) convertView.findViewById(R.id.person_master_behind_parise_linerlayout);
				convertView.setTag(holder);
			}
		}
		if(position>0){
			// Final so the click listeners below can capture this row's share.
			final MasterBehindModle Mb=behindmodle.get(position-1);
			ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE3+Mb.getShareImg(), holder.behind_img_main);//图片
			holder.behind_date.setText(Mb.getInputTime());//时间
			holder.behind_a_word.setText(Mb.getShareTitle());//文字
			// Name and avatar come from the profile model, not from the share.
			holder.behind_username.setText(MasterAllInfomationModlelist.getClientName());//名字
			 ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3+MasterAllInfomationModlelist.getClientHead(),holder.behind_img_usericon); //头像	
			 holder.behind_comment_num.setText(Mb.getReviewNum());//评论	
			 holder.behind_scan_num.setText(Mb.getBrowseNum());//浏览	
			 holder.behind_parise_num.setText(Mb.getPraiseNum());//点赞	
			 
			//图片点击事件
			holder.behind_img_main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// 一个自定义的布局，作为显示的内容
					View popupWindow = LayoutInflater.from(context).inflate(R.layout.imgshowwindow, null);
					// 设置二级窗体的宽和高
					mPopupWindow = new PopupWindow(popupWindow,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					// Shown full-screen, anchored to the static PersonMasterActivity.back view and
					// shifted up 150 px; that view must already be set by the activity.
					mPopupWindow.showAsDropDown(PersonMasterActivity.back, 0, -150);
					
					// 点击空白处时，隐藏掉pop窗口
				    mPopupWindow.setFocusable(true);
					mPopupWindow.setOutsideTouchable(true);
	
			          // A tap anywhere on the popup content dismisses it.
			          popupWindow.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// After dismissal the field is cleared, so the next image tap builds a
							// new popup.
							if (mPopupWindow.isShowing()){
								mPopupWindow.dismiss();
								mPopupWindow=null;
							}
						}
					});
					
					 ImageView img=(ImageView) popupWindow.findViewById(R.id.img_s);
					 // The popup reloads the same BASE3-prefixed image shown in the row.
					 ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE3+Mb.getShareImg(), img); 
				}
			});
		
			
			//点赞
			if("0".equals(Mb.getHasPraise())){
				Drawable drawablefb= context.getResources().getDrawable(R.drawable.parise_no);
				// setCompoundDrawables draws using the drawable's bounds, so they are set to its
				// intrinsic minimum size first.
				drawablefb.setBounds(0, 0, drawablefb.getMinimumWidth(), drawablefb.getMinimumHeight());
				holder.behind_parise_num.setCompoundDrawables(drawablefb, null, null, null);
			}else if("1".equals(Mb.getHasPraise())){
				Drawable drawablefb= context.getResources().getDrawable(R.drawable.parise_yes);
				drawablefb.setBounds(0, 0, drawablefb.getMinimumWidth(), drawablefb.getMinimumHeight());
				holder.behind_parise_num.setCompoundDrawables(drawablefb, null, null, null);
			}
			
			//点赞，是否要登录判定
			holder.behind_parise_linerlayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(GetUserId.getUserid(context))){
						ToastUtil.show(context,"还没登陆");
						Intent  intent=new Intent(context, LoginActivity.class);
						intent.putExtra("tag","personmasteradapter_parise_nologin");
						context.startActivity(intent);
					}else{
						// Only an unpraised share sends a request; the adapter position is passed
						// as is, and pressParise subtracts one.
						if("0".equals(Mb.getHasPraise()))
							pressParise(Mb.getShareId(),position);
						else
						ToastUtil.show(context,"您已点过了");
					}
				}
			});
		}
		return convertView;
	}
	   public class ViewHolder{
		   ImageView behind_img_usericon,behind_img_main;
		   TextView behind_username,behind_date,behind_a_word,behind_parise_num,behind_scan_num,behind_comment_num;
		   LinearLayout behind_parise_linerlayout;
		}
	private void WhetherCancle(){
		// Posts the profile's id and the current user's id; the server does the toggle, and this
		// listener overrides only onSuccess.
		String url=Serverl_SJLX.New_SJLX_UpdConcern;//取消关注/关注
		WfRequestParams params=new WfRequestParams();
		params.put("clientConcern.client_id",MasterAllInfomationModlelist.getClientId());//关注者id(达人)
		params.put("clientConcern.myClient_id",GetUserId.getUserid(context));//我的id
		httpUtil.post(url, params,new WfStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject=new JSONObject(content);
					String result=jsonObject.getString("result");
					if("200".equals(result)){
						// The local state mirrors the toggle; e.g. concern "0" with fans "12"
						// becomes concern "1" with fans "13". FunsNum must be a decimal integer
						// string, since a NumberFormatException is not caught by the JSONException
						// handler.
						if("0".equals(MasterAllInfomationModlelist.getConcern())){
							MasterAllInfomationModlelist.setConcern("1");
							MasterAllInfomationModlelist.setFunsNum(Integer.parseInt(MasterAllInfomationModlelist.getFunsNum())+1+"");
						}else if("1".equals(MasterAllInfomationModlelist.getConcern())){
							MasterAllInfomationModlelist.setConcern("0");
							MasterAllInfomationModlelist.setFunsNum(Integer.parseInt(MasterAllInfomationModlelist.getFunsNum())-1+"");
						}
						// Redraws the header so the new icon and fan count appear.
						notifyDataSetChanged();

						Intent intent = new Intent();
						// A plain broadcast with no extras, so receivers elsewhere can refresh
						// their follow state.
						intent.setAction("permasteradapter");
						context.sendBroadcast(intent);
				}
					System.out.println(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();	
				}
			}
		});
		
	}
	
	/**
	 * 点赞
	 */
	private void pressParise(String share_id, final int position){
		String url=Serverl_SJLX.New_SJLX_UpdPraise;
		WfRequestParams params=new WfRequestParams();
		params.put("clientSharePraise.client_id",GetUserId.getUserid(context));//当前用户
		params.put("clientSharePraise.share_id", share_id);//分享id
		
		httpUtil.post(url, params,new WfStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject=new JSONObject(content);
					String result=jsonObject.getString("result");
					if("200".equals(result)){
						// position - 1 converts the adapter position to a list index; rechecking
						// "0" keeps a repeated reply from counting twice.
						if("0".equals(behindmodle.get(position-1).getHasPraise())){
						behindmodle.get(position-1).setHasPraise("1");
						notifyDataSetChanged();
					    // e.g. a PraiseNum of "4" becomes "5"; it must parse as an integer.
					    behindmodle.get(position-1).setPraiseNum(Integer.parseInt(behindmodle.get(position-1).getPraiseNum())+1+"");
						Drawable drawablefb= context.getResources().getDrawable(R.drawable.parise_yes);
						drawablefb.setBounds(0, 0, drawablefb.getMinimumWidth(), drawablefb.getMinimumHeight());
						holder.behind_parise_num.setCompoundDrawables(drawablefb, null, null, null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();	
				}
			}
		});	
		}

}
