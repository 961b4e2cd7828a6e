/*
 * Shows one shared work in detail (its pictures, a header with the sharer's info and counters, and
 * its comments) and lets the user post a new comment. onCreate reads share_id from the launching
 * intent, registers a receiver that closes the screen on the "personmastersingleadapterdelete"
 * broadcast, then calls getOneShare. On result "200", getOneShare refills list_img and
 * list_reviews and binds a new PersonMasterSingleAdapter. The submit button checks the text and
 * the login; if there is no user id it starts LoginActivity with request 1123, and
 * onActivityResult posts the saved text when that returns result 9. A successful post clears the
 * box and calls getOneShare again, so the new comment shows.
 */
package sjlx.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.adapter.PersonMasterSingleAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.CommentUserAll;
import sjlx.com.modle.ShareTextShowModle;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;

/**
 * 分享作品详情页面（顾客）
 */
public class ShareTextActivity extends Activity implements WfOnListViewListener {

	private ImageView back;// 顶部返回按钮
	
	private EditText edittext;// 底部评论框输入
	private Button submit;// 底部提交按钮
	
	/**
	 * Replaced by a new instance on every successful load; it holds the header model, both lists
	 * and share_id.
	 */
	private PersonMasterSingleAdapter adapter;
	
	/**
	 * Both pull gestures are turned off in initview, so the listener callbacks on this activity do
	 * nothing.
	 */
	private WfPullListView hplistview;
	private WfHttpUtil httpUtil;
	
	/**
	 * Taken from the "share_id" intent extra and sent with both the load request and the comment
	 * request.
	 */
	private String share_id;// 获取的作品分享id
	
	/**
	 * Kept in a field, not a local, so onActivityResult can post the same text after the login
	 * screen returns.
	 */
	private String str_edittext;// 获取评论框输入信息
	
	private List<String> list_img;// 展示图片（上半部分）
	private List<CommentUserAll> list_reviews;// 评论（下半部分）
	
	/**
	 * One receiver per activity instance; it is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	BroadCastSharetextActivity br;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_text);
		httpUtil = WfHttpUtil.getInstance(ShareTextActivity.this);
		
		share_id = getIntent().getStringExtra("share_id");
		br = new BroadCastSharetextActivity();
		
		// Only this action is in the filter, so any broadcast with it, sent from outside this
		// class, finishes this screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("personmastersingleadapterdelete");
		ShareTextActivity.this.registerReceiver(br,filter);
		
		// Created before getOneShare runs, because its callback clears and fills these same list
		// objects.
		list_img = new ArrayList<String>();
		list_reviews = new ArrayList<CommentUserAll>();
		
		initview();
		
		getOneShare();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; a receiver left registered after destroy is
		// leaked by Android.
		ShareTextActivity.this.unregisterReceiver(br);
	}
	
	class BroadCastSharetextActivity extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("personmastersingleadapterdelete")) {
				ShareTextActivity.this.finish();
			}
			
		}
	}
	
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShareTextActivity.this.finish();
		}
	};
	
	private void initview() {
		back = (ImageView)findViewById(R.id.share_text_image_back);
		back.setOnClickListener(backOnClickListener);
		
		hplistview = (WfPullListView)findViewById(R.id.share_text_listview);
		hplistview.setWfOnListViewListener(this);
		// With both pulls disabled, onRefresh and onLoadMore below are never needed and stay
		// empty.
		hplistview.setPullLoadEnable(false);
		hplistview.setPullRefreshEnable(false);
		
		edittext = (EditText)findViewById(R.id.comment_bottom_exittext);
		submit = (Button)findViewById(R.id.comment_bottom_but);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard from whatever view has focus before the comment is checked
				// and sent.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		        initation();
			}
		});
	}
	
	private void initation() {
		// Trimmed first, so whitespace alone counts as empty: "  " becomes "", the toast shows and
		// nothing is sent.
		str_edittext = edittext.getText().toString().trim();
		if (TextUtils.isEmpty(str_edittext)) {
			ToastUtil.show(ShareTextActivity.this, "请填写评论");
			return;
		}
		String userid = GetUserId.getUserid(ShareTextActivity.this);
		// An empty id is treated as not logged in; the comment stays in str_edittext until login
		// comes back through onActivityResult.
		if (TextUtils.isEmpty(userid)) {
			Intent intent_login = new Intent(ShareTextActivity.this, LoginActivity.class);
			intent_login.putExtra("tag", "sharetextactivity");
			startActivityForResult(intent_login, 1123);
		}else {
			CommentTobackStage(str_edittext);
		}
	}

	/**
	 * No-op: pull to refresh is disabled in initview.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * 进入分享作品详情
	 */
	private void getOneShare() {
		// Always asks for page "1" with count "10"; no other page is requested, since load-more is
		// disabled.
		String url = Serverl_SJLX.New_SJLX_GetOneShare;
		WfRequestParams params = new WfRequestParams();
		params.put("clientShare.client_id", GetUserId.getUserid(ShareTextActivity.this));
		params.put("clientShare.share_id", share_id);
		params.put("page", "1");
		params.put("count", "10");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Every key is read with getString or getJSONObject, which throw JSONException
					// when the key is missing; the catch at the end logs it and nothing else.
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						// Cleared before refilling, so a reload after posting a comment does not
						// duplicate images or reviews.
						list_img.clear();
						list_reviews.clear();
						List<CommentUserAll> list_parsed = new ArrayList<CommentUserAll>();
						
						JSONObject content1 = jsonObject.getJSONObject("content");
						
						// All counters and coordinates are kept as strings and passed straight
						// into ShareTextShowModle.
						String inputTime = content1.getString("inputTime");// 作品分享后的时间
						String shareTitle = content1.getString("shareTitle");// 作品分享的标题
						String reviewNum = content1.getString("reviewNum");// 被评论的个数
						String browseNum = content1.getString("browseNum");// 被浏览的个数
						String praiseNum = content1.getString("praiseNum");// 被点赞的个数
						String hasPraise = content1.getString("hasPraise");// 是否点赞
						String shopName = content1.getString("shopName");// 商铺名称
						String longitude = content1.getString("longitude");// 位置选择 经度
						String latitude = content1.getString("latitude");// 位置选择的纬度
						
						JSONObject clientInfo = content1.getJSONObject("clientInfo");
						String clientId = clientInfo.getString("clientId");
						String clientHead = clientInfo.getString("clientHead");
						String clientName = clientInfo.getString("clientName");
						
						JSONArray shareImgArray = content1.getJSONArray("shareImgArray");// 展示图片地址数组
						for (int i = 0; i < shareImgArray.length(); i++) {
							// Each array element is turned into its string form with +"", whatever
							// JSON type it has.
							list_img.add(shareImgArray.get(i)+"");
						}
						
						JSONArray reviewList = content1.getJSONArray("reviewList");
						// Reviews are gathered in list_parsed first and added to list_reviews in
						// one addAll after the loop.
						for (int i = 0; i < reviewList.length(); i++) {
							JSONObject js = reviewList.getJSONObject(i);
							String reviewerId = js.getString("reviewerId");
							String reviewerHead = js.getString("reviewerHead");
							String reviewerName = js.getString("reviewerName");
							String contentcomment = js.getString("content");
							String reviews_inputTime = js.getString("inputTime");
							String num = js.getString("num");
							
							CommentUserAll cua = new CommentUserAll(reviewerId, reviewerHead, reviewerName, contentcomment, reviews_inputTime, num);
							list_parsed.add(cua);
						}
						
						list_reviews.addAll(list_parsed);
						
						ShareTextShowModle shareTextShowModle = new ShareTextShowModle(clientId, clientHead, clientName, shareTitle, inputTime, reviewNum, browseNum, praiseNum, hasPraise, shopName, longitude, latitude);
						
						// A new adapter wraps the same list_img and list_reviews instances that
						// were just refilled.
						adapter = new PersonMasterSingleAdapter(ShareTextActivity.this,shareTextShowModle,list_img,list_reviews,share_id);
						hplistview.setAdapter(adapter);
					}
					// Prints the whole response to standard output whether or not the result was
					// "200".
					System.out.println(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				
			}
		});
	}

	/**
	 * 评论
	 */
	private void CommentTobackStage(String usercomment) {
		String url = Serverl_SJLX.New_SJLX_AddShareReview;
		WfRequestParams params = new WfRequestParams();
		// Links the comment to this share and to the current user id as the reviewer.
		params.put("reviewClientShare.client_share_id", share_id);
		params.put("reviewClientShare.review_share_content", usercomment);
		params.put("reviewClientShare.review_share_reviewer", GetUserId.getUserid(ShareTextActivity.this));
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				// Progress dialog shown while posting; any exception from it is swallowed.
				try {
					ShowCProgressDialog.showCProgressDialog("加载中...", ShareTextActivity.this);
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						// Only on result "200": the box is emptied and the share reloaded, then
						// the toast is shown; any other result shows nothing.
						edittext.setText("");
						getOneShare();
						
						ToastUtil.show(ShareTextActivity.this, "发表成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				try {
					// The dialog is removed both here and in onFailure, so it closes whether the
					// request succeeded or failed.
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login started from initation (request 1123) returning result code 9 sends the
		// held comment; any other result sends nothing.
		if (requestCode == 1123 && resultCode == 9) {
			CommentTobackStage(str_edittext);
		}
	}
}
