/*
 * Lets the user type and send a feedback message. Tapping send reads the text, refuses it with a
 * toast when empty, and otherwise posts it with the GetPhone value and a token hash built from the
 * stored token. A reply whose result is "200" carries a token that replaces the stored one when it
 * differs, after which the screen closes. Umeng analytics is told of each resume and pause.
 */
package sjlx.com;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.dao.UserDAO;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.UserInfo;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;
import sjlx.com.util.MyMD5;

public class FeedbackActivity extends Activity {

	private WfHttpUtil httpUtil;
	/**
	 * Local store for the session token; read to build the request hash and updated from the
	 * reply.
	 */
	private UserDAO dao;
	private ImageView feedback_img;
	private EditText feedback_edittext;
	private TextView feedback_send;
	/**
	 * Copy of the input taken in initmation and sent by FeedBack_SendToback, so the text sent is
	 * what the field held at tap time.
	 */
	private String str_feedback_edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg_feedback);
		httpUtil = WfHttpUtil.getInstance(this);
		dao = new UserDAO(this);
		initview();
	}

	// 友盟
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initview() {
		feedback_img = (ImageView) findViewById(R.id.feedback_img);
		feedback_img.setOnClickListener(backOnClickListener);
		feedback_edittext = (EditText) findViewById(R.id.feedback_edittext);
		feedback_send = (TextView) findViewById(R.id.feedback_send);
		feedback_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initmation();
			}
		});
	}

	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * TextUtils.isEmpty only rejects a zero-length field, so whitespace-only text still gets sent.
	 */
	private void initmation() {
		str_feedback_edittext = feedback_edittext.getText().toString();
		if (TextUtils.isEmpty(str_feedback_edittext)) {
			ToastUtil.show(getApplicationContext(), "请填写意见");
		} else {
			FeedBack_SendToback();
		}
	}

	private void FeedBack_SendToback() {
		String url = Serverl_SJLX.New_SJLX_Suggestion;
		WfRequestParams params = new WfRequestParams();
		params.put("clientEntity.client_phone",
				GetPhone.getPhone(getApplicationContext()));
		// The token hash is the MD5 of the stored token, the phone value and a fixed suffix joined
		// in that order; changing the order or any part changes the hash.
		params.put(
				"clientEntity.token",
				MyMD5.MD5(dao.selectToken()
						+ GetPhone.getPhone(getApplicationContext()) + "TOKEN_SALT_PLACEHOLDER"));
		params.put("suggestionEntity.sug_content", str_feedback_edittext);
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",
							FeedbackActivity.this);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// Any other result value leaves the screen open with no message.
					if ("200".equals(result)) {
						JSONObject contentJson = jsonObject
								.getJSONObject("content");
						String token = contentJson.getString("token");
						// The new token is stored together with the device's ANDROID_ID.
						UserInfo userInfo = new UserInfo(token,
								Settings.System.getString(getContentResolver(),
										Settings.System.ANDROID_ID));

						boolean tokenChanged = false;
						// The success toast appears only when the token changed; with an unchanged
						// token the screen still closes, without a toast.
						if (!dao.selectToken().equals(token)) {
							tokenChanged = true;
						}
						if (tokenChanged) {
							dao.update(userInfo);
							ToastUtil.show(getApplicationContext(), "意见反馈已经提交");
						}
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply, or a 200 reply missing content or token, lands here and
					// shows the failure toast.
					ToastUtil.show(getApplicationContext(), "意见反馈提交失败");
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
				// A network failure only removes the dialog; no failure toast is shown on this
				// path.
				try {
					ShowCProgressDialog.removeCProgressDialog();

				} catch (Exception e) {
				}
			}

		});
	}
}
