/*
 * Shows the personal-centre screen: a profile header, a row of shortcuts and a login/logout row,
 * switched between a logged-in and a logged-out look by whether GetPhone returns a non-empty
 * phone. initview looks up every view, sets the login-dependent visibility and placeholder values,
 * and wires click handlers. Each handler either opens its target screen or, when no phone is
 * stored, opens LoginActivity for a result with a request code and a "tag" extra. onActivityResult
 * pairs each request code with one result code and refreshes the login/logout label, while First
 * posts the signed token and client id to a user-info endpoint and fills the header from the JSON
 * reply. A "loginSendBroadcast" broadcast reruns initview and First, and logging out clears the
 * "userInfo" preferences and sends "loginSendBroadcast_quit".
 */
package sjlx.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.dao.UserDAO;
import sjlx.com.httphp.HTTPConfig;
import sjlx.com.httphp.HTTPResult;
import sjlx.com.httphp.HttpsPost;
import sjlx.com.httphp.IDisposeHttpMsg;
import sjlx.com.modle.UserInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.AnimationUtil;
import sjlx.com.util.GetPhone;
import sjlx.com.util.GetUserId;
import sjlx.com.util.ImageDonloadActivityImage;
import sjlx.com.util.MyMD5;
import sjlx.com.util.WfStrUtil;

public class FiveShowActivity extends Activity {

	/**
	 * Backs the "userInfo" preferences; the logout confirmation clears every key in them with a
	 * single commit.
	 */
	private SharedPreferences sharedpreferences;
	private TextView my_vip;
	private TextView col;
	private TextView signIn;
	private LinearLayout five_ll_myinfo;
	private LinearLayout five_ll_my_news;
	private LinearLayout five_ll_my_collection;
	private LinearLayout five_ll_feedback;
	private LinearLayout five_ll_recommend_dishes;
	private LinearLayout five_ll_contact_customer;
	private LinearLayout five_ll_quit;
	private TextView five_loginorquit;
	private TextView introduction_show;
	private ImageView user_icon;
	private TextView nickname;
	private ImageView sex;
	private TextView payattention;
	private TextView fans;
	private TextView share;
	/**
	 * Supplies the stored token that signs the info request, and is updated when the server
	 * replies with a different token.
	 */
	private UserDAO dao;
	/**
	 * ll_top and nologin_img are always toggled as a pair: one VISIBLE, the other GONE.
	 */
	private LinearLayout ll_top;
	private ImageView nologin_img;
	/**
	 * Registered in onCreate and unregistered in onDestroy; that pairing must be kept, or the
	 * receiver outlives the activity.
	 */
	BroadCastFive br;// 广播跳转
	/**
	 * 接受广播
	 */
	class BroadCastFive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action added to the filter in onCreate arrives here; rebuilding the views
			// and refetching lets a login finished on another screen show up on this one.
			if (intent.getAction().equals("loginSendBroadcast")) {
				initview();
				First();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_show);
		sharedpreferences = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		dao = new UserDAO(this);
		br = new BroadCastFive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginSendBroadcast");
		// Registered before initview so that a login broadcast sent while this activity is alive
		// refreshes it.
		registerReceiver(br, filter);
		initview();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver does not stay attached after the
		// activity is gone.
		unregisterReceiver(br);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the header is refetched after coming back
		// from login, account info or any other screen.
		First();
		super.onResume();
	}
	private void initview() {
		// 更改未登录状态下的登录界面
		nologin_img = (ImageView) findViewById(R.id.five_nologin_img);
		nologin_img.setImageBitmap(WfStrUtil.readBitMap(this,
				R.drawable.no_login));
		ll_top = (LinearLayout) findViewById(R.id.five_ll_top);
		// An empty or null phone counts as logged out; the same live check is repeated in every
		// handler instead of caching the state.
		if(TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))){
			ll_top.setVisibility(View.GONE);
			nologin_img.setVisibility(View.VISIBLE);
		}else{
			ll_top.setVisibility(View.VISIBLE);
			nologin_img.setVisibility(View.GONE);
		}
		
		nologin_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_login = new Intent(FiveShowActivity.this,
						LoginActivity.class);
				intent_login.putExtra("tag", "five_nologin");
				// Request code 1120 pairs with result code 6 in onActivityResult, the only branch
				// there that also swaps the header back to visible.
				startActivityForResult(intent_login, 1120);
			}
		});
		user_icon = (ImageView) findViewById(R.id.five_circleImageView);
		nickname = (TextView) findViewById(R.id.five_nickname_show);
		sex = (ImageView) findViewById(R.id.five_sex_maleorfemale);
		nickname.getPaint().setFakeBoldText(true);
		introduction_show = (TextView) findViewById(R.id.five_introduction_show);
		payattention = (TextView) findViewById(R.id.text_five_payattention);
		fans = (TextView) findViewById(R.id.text_five_fans);
		share = (TextView) findViewById(R.id.text_five_share);
		//判断用户登陆状态：
		if(TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))){
			//判断修改为未登录状态：
			user_icon.setImageResource(R.drawable.user_rec);
			// Placeholder values for the logged-out header, replaced by First once the user is
			// logged in.
			sex.setImageResource(R.drawable.collection);
			nickname.setText("huhuhu");
			payattention.setText("0");
			fans.setText("0");
			share.setText("0");
			introduction_show.setText("我来了");
		}else{
			// Placed after the lookups of the header views that First's callback writes into.
			First();
		}
		my_vip = (TextView) findViewById(R.id.vip_col_sign_vip);
		col = (TextView) findViewById(R.id.vip_col_sign_col);
		signIn = (TextView) findViewById(R.id.vip_col_sign_sign);
		// The VIP and sign-in entries only show a toast.
		my_vip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.show(FiveShowActivity.this, "我的VIP");
			}
		});
		// 我的收藏
		col.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.show(FiveShowActivity.this, "我的收藏");
				
				// Opens the collection screen without checking login, unlike the account, feedback
				// and order rows.
				Intent intent=new Intent(FiveShowActivity.this, FiveCollectionActivity.class);
				startActivity(intent);
			}
		});
		// 我的签到
		signIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.show(FiveShowActivity.this, "我的签到");
			}
		});

		/**
		 * 帐号信息
		 */
		five_ll_myinfo = (LinearLayout) findViewById(R.id.five_ll_myinfo);
		five_ll_myinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged out: open login with tag "myinfo" and request code 1115, which
				// onActivityResult pairs with result code 4.
				if (TextUtils.isEmpty(GetPhone
						.getPhone(FiveShowActivity.this))) {
					Intent intent_login = new Intent(FiveShowActivity.this,
							LoginActivity.class);
					intent_login.putExtra("tag", "myinfo");
					startActivityForResult(intent_login, 1115);
				} else {
					//已登录,跳转帐号信息界面
					Intent intent = new Intent(FiveShowActivity.this,
							MyInfoActivity.class);
					AnimationUtil.setLayout(R.anim.zoom_out_enter,
							R.anim.zoom_out_exit);
					startActivity(intent);
				}
			}
		});

		/**
		 * 我的消息
		 */
		five_ll_my_news = (LinearLayout) findViewById(R.id.five_ll_my_news);
		// Opens the news screen with no login check.
		five_ll_my_news.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FiveShowActivity.this,
						FiveMyNewsActivity.class);
				AnimationUtil.setLayout(R.anim.zoom_out_enter,
						R.anim.zoom_out_exit);
				startActivity(intent);
			}
		});

		/**
		 * 我的公告消息 -> 我的公告
		 */
		five_ll_my_collection = (LinearLayout) findViewById(R.id.five_ll_my_collection);
		// Despite the collection id, this row opens FiveMyPublicActivity.
		five_ll_my_collection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FiveShowActivity.this,
						FiveMyPublicActivity.class);
				AnimationUtil.setLayout(R.anim.zoom_out_enter,
						R.anim.zoom_out_exit);
				startActivity(intent);
			}
		});

		/**
		 * 意见反馈
		 */
		five_ll_feedback = (LinearLayout) findViewById(R.id.five_ll_feedback);
		five_ll_feedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(GetPhone
						.getPhone(FiveShowActivity.this))) {
					Intent intent_login = new Intent(FiveShowActivity.this,
							LoginActivity.class);
					intent_login.putExtra("tag", "feedback");
					// Request code 1113 is paired with result code 2 in onActivityResult.
					startActivityForResult(intent_login, 1113);
				} else {
					Intent intent = new Intent(FiveShowActivity.this,
							FeedbackActivity.class);
					AnimationUtil.setLayout(R.anim.zoom_out_enter,
							R.anim.zoom_out_exit);
					startActivity(intent);
				}
			}
		});

		/**
		 * 我的点菜
		 */
		five_ll_recommend_dishes = (LinearLayout) findViewById(R.id.five_ll_recommend_dishes);
		five_ll_recommend_dishes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(GetPhone
						.getPhone(FiveShowActivity.this))) {
					Intent intent_login = new Intent(FiveShowActivity.this,
							LoginActivity.class);
					intent_login.putExtra("tag", "order_view");
					// Request code 1114 is paired with result code 3 in onActivityResult.
					startActivityForResult(intent_login, 1114);
				} else {
					Intent intent = new Intent(FiveShowActivity.this,
							OrderViewActivity.class);
					AnimationUtil.setLayout(R.anim.zoom_out_enter,
							R.anim.zoom_out_exit);
					startActivity(intent);
				}
			}
		});

		/**
		 * 联系我们
		 */
		five_ll_contact_customer = (LinearLayout) findViewById(R.id.five_ll_contact_customer);
		five_ll_contact_customer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The positive button dials at once through ACTION_CALL, which requires the
				// CALL_PHONE permission; the negative button only dismisses the dialog.
				Dialog alertDialog = new AlertDialog.Builder(
						FiveShowActivity.this)
						.setTitle("拨打客服电话010-55550123")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:010-55550123"));
										startActivity(intent);

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				alertDialog.show();
			}
		});

		/**
		 * 登录或者退出
		 */
		five_ll_quit = (LinearLayout) findViewById(R.id.five_ll_quit);
		five_loginorquit = (TextView) findViewById(R.id.five_loginorquit);
		five_ll_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged out: this row opens login with code 1116 (paired with result 5). Logged
				// in: it asks for confirmation before logging out.
				if (TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))) {
					Intent intent = new Intent(FiveShowActivity.this,
							LoginActivity.class);
					intent.putExtra("tag", "wegologin");
					startActivityForResult(intent, 1116);
				} else {
					new AlertDialog.Builder(FiveShowActivity.this)
							.setTitle("是否退出该应用程序？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											/**
											 * 清空数据
											 */
											sharedpreferences.edit().clear()
													.commit();
											// Broadcasts a quit action; this activity's receiver
											// listens only for "loginSendBroadcast", so it does
											// not get its own quit broadcast and resets its views
											// directly below.
											Intent intent = new Intent();
											intent.setAction("loginSendBroadcast_quit");
											// 去广播
											sendBroadcast(intent);
											// 更改未登录状态：
											user_icon
													.setImageResource(R.drawable.user_rec);
											nickname.setText("huhuhu");
											sex.setImageResource(R.drawable.collection);
											introduction_show.setText("我知道你退出了");
											payattention.setText("0");
											fans.setText("0");
											share.setText("0");
											// Mirrors the logged-out branch of initview, so the
											// screen matches a fresh start without a login.
											ll_top.setVisibility(View.GONE);
											nologin_img.setVisibility(View.VISIBLE);
											five_loginorquit.setText("登录");
											// The label's colour is reset to black here because
											// the logged-in state had set it to red.
											five_loginorquit.setTextColor(getResources().getColor(R.color.black));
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
			}
		});
		//看用户是否已经登陆：
		if (TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))) {
			// Initial label; red marks the logout action, and the login label keeps the layout's
			// default colour.
			five_loginorquit.setText("登录");
		} else {
			five_loginorquit.setText("退出");
			five_loginorquit.setTextColor(Color.rgb(255, 0, 0));

		}
	}

	/**
	 * 跳转登录页面后返回的状态：
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch needs both its request code and its matching result code; any other pair,
		// including a cancelled login, changes nothing here. Example: the feedback row sends 1113,
		// and if login finishes with result 2 and a phone is now stored, the label becomes a red
		// "退出".
		if (requestCode == 1113 && resultCode == 2) {
			if (TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))) {
				five_loginorquit.setText("登录");
			} else {
				five_loginorquit.setText("退出");
				five_loginorquit.setTextColor(Color.rgb(255, 0, 0));
			}
		}else if (requestCode == 1114 && resultCode == 3) {
			System.out.println(data);
			if (TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))) {
				five_loginorquit.setText("登录");
			} else {
				five_loginorquit.setText("退出");
				five_loginorquit.setTextColor(Color.rgb(255, 0, 0));
			}
		}else if (requestCode == 1115 && resultCode == 4) {
			System.out.println(data);
			if (TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))) {
				five_loginorquit.setText("登录");
			} else {
				five_loginorquit.setText("退出");
				five_loginorquit.setTextColor(Color.rgb(255, 0, 0));
			}
		}else if (requestCode == 1116 && resultCode == 5) {
			ToastUtil.show(this, "hahhahahahh");
			if (TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))) {
				five_loginorquit.setText("登录");
			} else {
				five_loginorquit.setText("退出");
				five_loginorquit.setTextColor(Color.rgb(255, 0, 0));
			}
		}else if (requestCode == 1120 && resultCode == 6) {
			// Only this code reveals the header; the other branches leave ll_top as initview set
			// it, and onResume refetches the profile afterwards.
			nologin_img.setVisibility(View.GONE);
			ll_top.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(GetPhone.getPhone(FiveShowActivity.this))) {
				five_loginorquit.setText("登录");
			} else {
				five_loginorquit.setText("退出");
				five_loginorquit.setTextColor(Color.rgb(255, 0, 0));
			}
		}
	}

	/**
	 * 获取用户信息：
	 */
	private void First() {
		// 调用接口：
		Map<String, Object> params = new HashMap<String, Object>();
		// The token is the MD5 of the stored token, the user id and a fixed suffix concatenated in
		// that order; e.g. token "abc" and id "7" hash "abc7" followed by the suffix.
		params.put("clientEntity.token", MyMD5.MD5(dao.selectToken()+GetUserId.getUserid(this)+"SJTD2015"));
		params.put("clientEntity.client_id", GetUserId.getUserid(this));
		HTTPConfig par = new HTTPConfig();
		par.setUrl(Serverl_SJLX.New_SJLX_getInfoUser);
		par.setParams(params);
		// HttpsPost is executed with par, and disposeMsg receives the reply that fills the header
		// views.
		new HttpsPost(new IDisposeHttpMsg() {
			private String result_backstage;

			@Override
			public void disposeMsg(HTTPResult result) {
				try {
					result_backstage = result.getResult();
					// An empty body or the literal text "null" is skipped silently, leaving the
					// header unchanged.
					if(!TextUtils.isEmpty(result_backstage)&&!"null".equals(result_backstage)){
						JSONObject jsonObject = new JSONObject(result_backstage);
						String result_code = jsonObject.getString("result");
						// Only result "200" updates the screen; other codes are ignored.
						if ("200".equals(result_code)) {
							JSONObject content = jsonObject
									.getJSONObject("content");
							// Every field is read before any view is touched, so a missing key
							// throws JSONException before any view changes.
							String token_backstage = content.getString("token");
							String client_head = content
									.getString("client_head");
							String client_name = content
									.getString("client_name");
							String client_sexy = content
									.getString("client_sexy");
							String concernNum = content
									.getString("concernNum");
							String funsNum = content.getString("funsNum");
							String sahreNum = content.getString("sahreNum");
							String client_introduce = content
									.getString("client_introduce");
							payattention.setText(concernNum);
							fans.setText(funsNum);
							share.setText(sahreNum);
							introduction_show.setText(client_introduce);
							// "0" shows the male icon and "1" the female icon; any other value
							// keeps the current icon.
							if ("0".equals(client_sexy))
								sex.setImageResource(R.drawable.five_male);
							else if ("1".equals(client_sexy))
								sex.setImageResource(R.drawable.five_female);
							nickname.setText(client_name);
							// An empty head path keeps the current icon; otherwise the path is
							// appended to BASE3 and loaded as a circular image.
							if (!TextUtils.isEmpty(client_head)) {
								ImageDonloadActivityImage.getInstance()
								.setImageCircle(
										Serverl_SJLX.BASE3 +client_head,
										user_icon);
							}
							
							// Pairs the returned token with the device's ANDROID_ID for storage.
							UserInfo userInfo = new UserInfo(token_backstage, Settings.System.getString(FiveShowActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
							//token是否更改,判断是否更新数据库
							boolean tokenChanged = false;
							// Compares against the stored token so the database is written only
							// when the server's token differs.
							if (!dao.selectToken().equals(token_backstage)) {
								tokenChanged=true;
							}
							if (tokenChanged) {
								dao.update(userInfo);
							}
						}
						
					}
					
				} catch (JSONException e1) {
					// Parse errors are only printed, and the screen keeps its previous values.
					e1.printStackTrace();
				}
			}
		}).execute(par);
	}


}
