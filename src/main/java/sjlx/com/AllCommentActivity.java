/*
 * Lists the comments for one item, pages through them and posts new comments. The item id comes
 * from the launching intent. Every request carries it, and the three fetches (first load,
 * pull-to-refresh and load-more) all fill the shared commentuser list that the adapter shows.
 * Posting checks for empty text and a stored user id first. Without a user id it sends the user to
 * login and, on the matching result, posts the saved text. A successful post reloads page 1 and
 * sends a broadcast.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import sjlx.com.adapter.CommentUserAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.CommentUserAll;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;

/**
 * 显示当前商品的所有评论
 * 
 */
public class AllCommentActivity extends Activity implements
		WfOnListViewListener {

	private WfHttpUtil httpUtil;
	private ImageView back; // 返回
	/**
	 * Pulling down calls onRefresh and scrolling to the bottom calls onLoadMore, because initview
	 * registers this activity as the listener.
	 */
	private WfPullListView listview; // 下拉刷新
	private List<CommentUserAll> commentuser; // 集合
	private CommentUserAdapter useradapter; // 适配
	/**
	 * The last page requested, starting at 1. AllComment and AllCommentRefresh reset it to 1, and
	 * each load-more raises it before sending and lowers it again when that page does not come.
	 * The first scroll to the bottom therefore asks for page 2 with count 10.
	 */
	private int page = 1;
	private EditText exittext; // 交容
	/**
	 * Kept as a field so that onActivityResult can post the same text once login returns.
	 */
	private String str_exittext; // 交容
	/**
	 * Read once from the "item_id" extra and sent as itemDishes.item_dishes_id by every request.
	 */
	private String item_id; // 产品id
	private Button submit; // 评论
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_comment);
		item_id = getIntent().getStringExtra("item_id"); 
		httpUtil = WfHttpUtil.getInstance(AllCommentActivity.this);
		commentuser = new ArrayList<CommentUserAll>();
		initview();
		AllComment();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.all_comment_image_back);
		back.setOnClickListener(backOnClickListener);
		listview = (WfPullListView) findViewById(R.id.allcomment_wfPullListView);
		listview.setWfOnListViewListener(AllCommentActivity.this);

		exittext = (EditText) findViewById(R.id.comment_bottom_exittext);
		submit = (Button) findViewById(R.id.comment_bottom_but);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the text is checked and sent.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				initation();
			}
		});
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AllCommentActivity.this.finish();
		}
	};

	private void initation() {
		str_exittext = exittext.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty and only shows
		// the toast.
		if (TextUtils.isEmpty(str_exittext)) {
			ToastUtil.show(AllCommentActivity.this, "请填写评论");
		} else {
			// An empty stored user id means no login. LoginActivity starts with request code 1122,
			// and onActivityResult resumes the post.
			if (TextUtils.isEmpty(GetUserId.getUserid(AllCommentActivity.this))) {
				Intent intent_login = new Intent(AllCommentActivity.this,
						LoginActivity.class);
				intent_login.putExtra("tag", "allcommentactivity");
				startActivityForResult(intent_login, 1122);
			} else {
				CommentTobackStage(str_exittext);
			}
		}
	}

	@Override
	public void onRefresh() {
		AllCommentRefresh();
		// stopRefresh is called as soon as the request is sent, so the pull header closes without
		// waiting for the reply.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		AllCommentLOadmore();
	}

	/**
	 * 第一次获取商品详情的评论信息
	 */
	private void AllComment() {
		// Resetting to 1 also undoes earlier load-more paging. This applies when this method runs
		// again after a comment is posted.
		page = 1;
		String url = Serverl_SJLX.New_SJLX_getDishesReview;
		WfRequestParams params = new WfRequestParams();
		params.put("itemDishes.item_dishes_id", item_id);
		params.put("page", page + "");
		// Every fetch asks for 10 comments per page.
		params.put("count", "10");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",
							AllCommentActivity.this);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// Cleared before parsing, and the list view told at once. Rows go into
					// list_two and are appended only after the whole array has parsed. A missing
					// field then leaves the list empty rather than half filled.
					commentuser.clear();
					if (useradapter != null) {
						useradapter.notifyDataSetChanged();
					}
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// The result is compared as the string "200". Any other value leaves
					// commentuser empty, because it was cleared above.
					if ("200".equals(result)) {
						JSONArray commentlist = jsonObject
								.getJSONArray("content");
						List<CommentUserAll> list_two = new ArrayList<CommentUserAll>();
						for (int i = 0; i < commentlist.length(); i++) {
							JSONObject js = commentlist.getJSONObject(i);
							String reviewerId = js.getString("reviewerId");
							String reviewerHead = js.getString("reviewerHead");
							String reviewerName = js.getString("reviewerName");
							String contentcomment = js.getString("content");
							String inputTime = js.getString("inputTime");
							String num = js.getString("num");

							CommentUserAll commentkistadd = new CommentUserAll(
									reviewerId, reviewerHead, reviewerName,
									contentcomment, inputTime, num);
							list_two.add(commentkistadd);
						}
						commentuser.addAll(list_two);
						// A new adapter is set each time, so the list view shows the rebuilt
						// commentuser from the top.
						useradapter = new CommentUserAdapter(
								AllCommentActivity.this, commentuser);
						listview.setAdapter(useradapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 当下拉到底部时
	 */
	private void AllCommentLOadmore() {
		// Raised before sending so that the request carries the next page. Each failure path below
		// lowers it again. For example, if a request for page 3 fails, page goes back to 2 and the
		// next scroll asks for 3 again.
		page = page + 1;
		String url = Serverl_SJLX.New_SJLX_getDishesReview;
		WfRequestParams params = new WfRequestParams();
		params.put("itemDishes.item_dishes_id", item_id);
		params.put("page", page + "");
		params.put("count", "10");

		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					List<CommentUserAll> list_loadmore = new ArrayList<CommentUserAll>();
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						JSONArray commentlist = jsonObject
								.getJSONArray("content");
						for (int i = 0; i < commentlist.length(); i++) {
							JSONObject js = commentlist.getJSONObject(i);
							String reviewerId = js.getString("reviewerId");
							String reviewerHead = js.getString("reviewerHead");
							String reviewerName = js.getString("reviewerName");
							String contentcomment = js.getString("content");
							String inputTime = js.getString("inputTime");
							String num = js.getString("num");
							CommentUserAll commentkistadd = new CommentUserAll(
									reviewerId, reviewerHead, reviewerName,
									contentcomment, inputTime, num);
							list_loadmore.add(commentkistadd);
						}
						// The adapter holds this same list, so notifyDataSetChanged is enough
						// here.
						commentuser.addAll(list_loadmore);
						useradapter.notifyDataSetChanged();
						listview.stopLoadMore();
					} else {
						// A non-"200" result is handled as if the page did not come, so the footer
						// is released and the page number rolled back.
						page = page - 1;
						listview.stopLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					page = page - 1;
					listview.stopLoadMore();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// A network failure also rolls back the page and releases the footer.
				page = page - 1;
				listview.stopLoadMore();
			}
		});
	}

	/**
	 * 当下拉刷新时
	 */
	private void AllCommentRefresh() {
		// The list returns to the first page, so the next load-more asks for page 2.
		page = 1;
		String url = Serverl_SJLX.New_SJLX_getDishesReview;
		WfRequestParams params = new WfRequestParams();
		params.put("itemDishes.item_dishes_id", item_id);
		params.put("page", page + "");
		params.put("count", "10");

		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// Unlike AllComment, rows go straight into commentuser here. If an entry lacks
					// a field partway through, the rows before it stay and the rest of the page is
					// dropped.
					commentuser.clear();
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						JSONArray commentlist = jsonObject
								.getJSONArray("content");
						for (int i = 0; i < commentlist.length(); i++) {
							JSONObject js = commentlist.getJSONObject(i);
							String reviewerId = js.getString("reviewerId");
							String reviewerHead = js.getString("reviewerHead");
							String reviewerName = js.getString("reviewerName");
							String contentcomment = js.getString("content");
							String inputTime = js.getString("inputTime");
							String num = js.getString("num");

							commentuser.add(new CommentUserAll(reviewerId,
									reviewerHead, reviewerName, contentcomment,
									inputTime, num));
						}
						useradapter = new CommentUserAdapter(
								AllCommentActivity.this, commentuser);
						listview.setAdapter(useradapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Whatever the answer, the list view is told what commentuser now holds.
				if (useradapter != null) {
					useradapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
			}

			// On failure, commentuser and the adapter are left exactly as they were.
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			}
		});
	}

	/**
	 * 当编辑完评论点击扔到后台
	 */
	private void CommentTobackStage(final String usercomment) {
		String url = Serverl_SJLX.New_SJLX_addReview;
		WfRequestParams params = new WfRequestParams();
		params.put("itemDishes.item_dishes_id", item_id);
		// The trimmed text and the stored user id are sent together. The id is read again here
		// rather than cached.
		params.put("reviewDishes.review_dishes_content", usercomment);
		params.put("reviewDishes.review_dishes_reviewer",
				GetUserId.getUserid(AllCommentActivity.this));

		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中...",
							AllCommentActivity.this);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// Only result "200" counts as success. Any other result leaves the typed text
					// in place and shows nothing.
					if ("200".equals(result)) {
						exittext.setText(""); // 将评论的edittext设置成空
						// Reloads page 1 so that the new comment appears, and resets paging.
						AllComment(); // 再次获取当前产品的所有评论
						Intent intent = new Intent();
						// Sends a broadcast with action "AllCommentActivity" so receivers
						// registered elsewhere can react to the new comment.
						intent.setAction("AllCommentActivity");
						sendBroadcast(intent); // 发送广播
						ToastUtil
								.show(AllCommentActivity.this, "发表成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request 1122 with result code 8 from login re-sends the saved str_exittext. Other
		// results leave the text unsent.
		if (requestCode == 1122 && resultCode == 8) {
			CommentTobackStage(str_exittext);
		}
	}
}
