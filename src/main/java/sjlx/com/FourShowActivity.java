/*
 * Shows the account tab: an avatar, plus rows for membership, profile, orders, feedback, customer
 * service and a login/logout row. Login state is decided throughout by whether GetPhone returns a
 * non-empty phone. Rows that need an account send logged-out users to LoginActivity for a result,
 * and onActivityResult then rewrites the login/logout label. First posts the phone and a signed
 * token to the profile endpoint, loads the returned avatar and stores the server's token through
 * UserDAO when it differs. Logging out clears the userInfo preferences, broadcasts
 * loginSendBroadcast and restores the default avatar and label.
 */
package sjlx.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.circleimageview.CircleImageView;
import sjlx.com.dao.UserDAO;
import sjlx.com.httphp.HTTPConfig;
import sjlx.com.httphp.HTTPResult;
import sjlx.com.httphp.HttpsPost;
import sjlx.com.httphp.IDisposeHttpMsg;
import sjlx.com.modle.UserInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;
import sjlx.com.util.MyMD5;

/**
 * 我的模块的
 * 
 */
public class FourShowActivity extends Activity {
	// 用户头像
	private CircleImageView user_icon;
	/**
	 * Private "userInfo" preferences; the logout confirmation wipes every entry in it with one
	 * commit.
	 */
	private SharedPreferences sharedpreferences;
	private LinearLayout ll_myvip;
	private LinearLayout ll_myinfo;
	private LinearLayout ll_order_view;
	private LinearLayout ll_feedback;
	private LinearLayout ll_contact_customer;
	private LinearLayout ll_quit;
	private TextView loginOrquit;
	/**
	 * Local token store: read when signing the profile request and overwritten when the server
	 * answers with a different token.
	 */
	private UserDAO dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg_myinfo_fragment);
		sharedpreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		dao=new UserDAO(this);
		user_icon = (CircleImageView) findViewById(R.id.circleImageView_icon);
		// With no phone the default avatar is set and no profile request is made here; with a
		// phone First loads the avatar from the server.
		if (TextUtils.isEmpty(GetPhone.getPhone(this))) {
			user_icon.setImageResource(R.drawable.usericon);
		} else {
			First();
		}
		ll_myvip = (LinearLayout) findViewById(R.id.ll_myvip);
		ll_myvip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Membership is not wired to any screen, so the row only shows a toast whether or
				// not the user is logged in.
				ToastUtil.show(FourShowActivity.this, "暂未开放此功能");
			}
		});
		// The profile, orders and feedback rows share one pattern: when logged out they open
		// LoginActivity with a tag and their own request code (1115, 1114, 1113), which
		// onActivityResult matches to refresh the label; when logged in they open the target
		// screen directly.
		ll_myinfo = (LinearLayout) findViewById(R.id.ll_myinfo);
		ll_myinfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(GetPhone.getPhone(FourShowActivity.this))) {
					Intent intent_login = new Intent(FourShowActivity.this, LoginActivity.class);
					intent_login.putExtra("tag", "myinfo");
					startActivityForResult(intent_login, 1115);
				} else {
					Intent intent = new Intent(FourShowActivity.this, MyInfoActivity.class);
					startActivity(intent);
				}
			}
		});
		ll_order_view = (LinearLayout) findViewById(R.id.ll_order_view);
		ll_order_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(GetPhone.getPhone(FourShowActivity.this))) {
					Intent intent_login = new Intent(FourShowActivity.this, LoginActivity.class);
					intent_login.putExtra("tag", "order_view");
					startActivityForResult(intent_login, 1114);
				} else {
					Intent intent = new Intent(FourShowActivity.this, OrderViewActivity.class);
					startActivity(intent);
				}
			}
		});
		ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		ll_feedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(GetPhone.getPhone(FourShowActivity.this))) {
					Intent intent_login = new Intent(FourShowActivity.this, LoginActivity.class);
					intent_login.putExtra("tag", "feedback");
					startActivityForResult(intent_login, 1113);
				} else {
					Intent intent = new Intent(FourShowActivity.this, FeedbackActivity.class);
					startActivity(intent);
				}
			}
		});
		ll_contact_customer = (LinearLayout) findViewById(R.id.ll_contact_customer);
		ll_contact_customer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirmation dialog for calling customer service. The positive button fires
				// ACTION_CALL on the tel: URI, which dials without showing the dialer. The
				// negative handler is empty, so the dialog just closes.
				final Dialog alertDialog = new AlertDialog.Builder(FourShowActivity.this)
						.setTitle("拨打客服电话000-12345678")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:000-12345678"));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
				alertDialog.show();
			}

		});
		ll_quit = (LinearLayout) findViewById(R.id.ll_quit);
		loginOrquit = (TextView) findViewById(R.id.loginorquit);
		ll_quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same row logs in or out. When logged out it starts LoginActivity with
				// request code 1116 and returns at once. When logged in it asks for confirmation
				// before clearing the session.
				if(TextUtils.isEmpty(GetPhone.getPhone(FourShowActivity.this))){
					Intent intent=new Intent(FourShowActivity.this,LoginActivity.class);
					intent.putExtra("tag", "wegologin");
					startActivityForResult(intent, 1116);
					return;
				}else{
					new AlertDialog.Builder(FourShowActivity.this).setTitle("是否退出该应用程序？").setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Logout order: preferences are cleared, the broadcast is sent, and
							// then this screen's own avatar and label are reset by hand, since
							// nothing here reloads them.
							sharedpreferences.edit().clear().commit();
							Intent intent = new Intent();
							intent.setAction("loginSendBroadcast");
							FourShowActivity.this.sendBroadcast(intent);
							user_icon.setImageResource(R.drawable.usericon);
							loginOrquit.setText("登录");
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create().show();
				}
			
			}
		});
		// The initial label follows the same phone check as the clicks, so it reads "登录" when
		// logged out and "退出" when logged in.
		if(TextUtils.isEmpty(GetPhone.getPhone(this))){
			loginOrquit.setText("登录");
		}else{
			loginOrquit.setText("退出");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is accepted only with its paired result code (1113→2, 1114→3, 1115→4,
		// 1116→5). Any other pair, including a cancelled login, leaves the label untouched. Every
		// branch re-reads the phone rather than trusting the result.
		if(requestCode==1113&&resultCode==2){
			if(TextUtils.isEmpty(GetPhone.getPhone(this))){
				loginOrquit.setText("登录");
			}else{
				loginOrquit.setText("退出");
			}
		}else if(requestCode==1114&&resultCode==3){
			System.out.println(data);
			if(TextUtils.isEmpty(GetPhone.getPhone(this))){
				loginOrquit.setText("登录");
			}else{
				loginOrquit.setText("退出");
			}
		}else if(requestCode==1115&&resultCode==4){
			System.out.println(data);
			if(TextUtils.isEmpty(GetPhone.getPhone(this))){
				loginOrquit.setText("登录");
			}else{
				loginOrquit.setText("退出");
			}
		}else if(requestCode==1116&&resultCode==5){
			ToastUtil.show(FourShowActivity.this, "hahhahahahh");
			if(TextUtils.isEmpty(GetPhone.getPhone(this))){
				loginOrquit.setText("登录");
			}else{
				loginOrquit.setText("退出");
			}
		}
	}
	@Override
	protected void onResume() {
		// Runs on every resume, including straight after onCreate and after returning from
		// LoginActivity. The avatar and token are therefore refreshed whenever the tab comes back,
		// and the request is sent even when no phone is stored.
		First();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Builds the profile request: the token sent is the MD5 of the stored token, then the phone,
	 * then a fixed suffix, concatenated in that order, and the phone is sent alongside. HttpsPost
	 * delivers the reply to disposeMsg.
	 */
	private void First() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("clientEntity.token", MyMD5.MD5(dao.selectToken()+GetPhone.getPhone(getApplicationContext())+"YOUR_TOKEN_SALT"));
		params.put("clientEntity.client_phone", GetPhone.getPhone(this));
		HTTPConfig par = new HTTPConfig();
		par.setUrl(Serverl_SJLX.SJLX_GetInfo);
		par.setParams(params);
		new HttpsPost(new IDisposeHttpMsg() {
			private String result_backstage;
			@Override
			public void disposeMsg(HTTPResult result) {
				try {
					result_backstage = result.getResult();
					// An empty body or the literal text "null" is treated as a network failure and
					// only shows a toast.
					if(TextUtils.isEmpty(result_backstage)||"null".equals(result_backstage)){
						ToastUtil.show(FourShowActivity.this, "请检查网络");
					}else{
						JSONObject jsonObject = new JSONObject(result_backstage);
						String result_code = jsonObject.getString("result");
						// Only result "200" is acted on; any other code is ignored without a
						// message.
						if ("200".equals(result_code)) {
							String token_backstage = jsonObject.getString("token");
							String client_head = jsonObject.getString("client_head");
							if (!TextUtils.isEmpty(client_head)) {
								// client_head is a path relative to BASE2; when it is empty the
								// avatar already shown is kept.
								ImageLoader.getInstance().displayImage(Serverl_SJLX.BASE2 + client_head, user_icon);
							}
							UserInfo userInfo=new UserInfo(token_backstage,Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
							boolean tokenChanged=false;
							// The token is persisted only when it changed. For example, stored
							// "a1" and server "b2" calls dao.update, while "b2" and "b2" writes
							// nothing.
							if(!dao.selectToken().equals(token_backstage)){
								tokenChanged=true;
							}
							if(tokenChanged){
								dao.update(userInfo);
							}
						} 
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing field is only printed, leaving the avatar and
					// stored token as they were.
					e.printStackTrace();
				}
			}
		}).execute(par);
	}
}
