/*
 * A sign-in screen that uses a phone number and an SMS code. Tapping the get-code link validates
 * the number, then GetCode posts it with a hash; on result 200 it saves the returned token through
 * UserDAO and sets the shared time field to 60. The confirm button runs initation, which validates
 * the number, the code and the terms checkbox, then calls Login_backStage. That posts a hash built
 * from the saved token; on 200 it sends a broadcast, saves the token, phone and client id, and
 * routes by the caller's tag. A Timer started in initview ticks every second into timeHandler,
 * which counts down time and enables or disables the get-code link.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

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
import sjlx.com.util.MyDateutil;
import sjlx.com.util.MyMD5;
import sjlx.com.util.WfStrUtil;

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity {
    private ImageView login_bg;
    private TextView login_service_terms;// 服务条款
    private TextView back; // 返回
    private EditText edit_phonenum; // 手机号
    private EditText edit_shortmessagecode; // 短信验证码
    private Button but_sure; // 确认
    private CheckBox checkbox; // 服务条款
    private TextView login_getcode; // 获取验证码
    private UserDAO dao; // sqlite
    // 计时器时间
    private int time = 0;
    private Timer timer;
    /**
     * Taken from the "tag" extra; null or empty means go on to MainTabActivity after login,
     * otherwise it picks the result code returned to the caller.
     */
    private String TAG; // 跳到登录的界面的类的name
    /**
     * Sent as phone_id, hashed into the code-request token and stored next to the token in
     * UserInfo.
     */
    private String ANDROID_ID; // 设备号deviceId
    /**
     * Starts true, so login passes this check unless the user unticks the box; only the checkbox
     * listener changes it.
     */
    private boolean ischecked = true; // 服务条款复选框
    /**
     * Trimmed snapshots taken by initation_getcode or initation; the requests read these fields
     * rather than the live EditTexts, so the validation step must run first.
     */
    private String str_edit_phonenum;
    private String str_edit_shortmessagecode;
    /**
     * Same "userInfo" file that MainActivity opens; login writes USER_PHONE and USER_ID here.
     */
    private SharedPreferences sharepreference; // 保存用户信息
    private WfHttpUtil httpUtil; // http

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_login);
        // 获取类的名字
        TAG = getIntent().getStringExtra("tag");
        // http
        httpUtil = WfHttpUtil.getInstance(LoginActivity.this);

        // 获取设备号deviceId
        ANDROID_ID = Settings.System.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // sqlite
        dao = new UserDAO(LoginActivity.this);
        // Open the preferences before initview wires the listeners, since the login callback
        // writes to them.
        sharepreference = getSharedPreferences("userInfo", MODE_PRIVATE);
        initview();
    }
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

    @Override
    protected void onDestroy() {
        // Stops the TimerTask so it no longer posts ticks after the screen is gone; timer is never
        // null here because initview always calls startTimer.
        timer.cancel();
        super.onDestroy();
    }

    private void initview() {
    	login_bg = (ImageView) findViewById(R.id.sg_login_bg);
    	login_bg.setImageBitmap(WfStrUtil.readBitMap(this, R.drawable.login_bg_new));
        login_service_terms = (TextView) findViewById(R.id.login_service_terms);
        login_getcode = (TextView) findViewById(R.id.login_getcode);
        but_sure = (Button) findViewById(R.id.login_but_sure);
        edit_phonenum = (EditText) findViewById(R.id.login_edit_phonenumber);
        edit_shortmessagecode = (EditText) findViewById(R.id.login_edit_shortmessagecode);
        // 获取点击服务条款的状态
        checkbox = (CheckBox) findViewById(R.id.phonelogin_check);
        // This listener is the only place that keeps ischecked in step with the box.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                ischecked = isChecked;
            }
        });
        back = (TextView) findViewById(R.id.login_imgback);
        back.setOnClickListener(backOnClickListener);
        // 验证用户token
        but_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏虚拟键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hide the keyboard before validation, so the error hints and toasts that follow
                // are not covered.
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        0);
                initation();
            }
        });
        // 服务条款
        login_service_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        ServiceTermActivity.class);
                startActivity(intent);
            }
        });
        // 获得验证码
        login_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initation_getcode();
            }
        });
        // The ticker runs from creation onward, whether or not a code was asked for; with time at
        // 0 each tick just leaves the link enabled until GetCode sets it to 60.
        startTimer();
    }

    private void initation_getcode() {
        str_edit_phonenum = edit_phonenum.getText().toString().trim();
        // Checks run in order and the first failure stops the flow; for example, "  " trims to ""
        // and gets the empty-number error, so only numbers that WfStrUtil.isMobileNo accepts reach
        // GetCode.
        if (TextUtils.isEmpty(str_edit_phonenum)
                || 0 == str_edit_phonenum.length()) {
            edit_phonenum.requestFocus();
            edit_phonenum.setError(Html
                    .fromHtml("<font color=\"#ff0000\">手机号码不允许为空"));
        } else if (!(WfStrUtil.isMobileNo(str_edit_phonenum))) {
            edit_phonenum.requestFocus();
            edit_phonenum.setError(Html
                    .fromHtml("<font color=\"#ff0000\">手机号码输入不正确"));
        } else {
            GetCode();
        }
    }

    private void initation() {
        str_edit_phonenum = edit_phonenum.getText().toString().trim();
        str_edit_shortmessagecode = edit_shortmessagecode.getText().toString()
                .trim();
        // Same phone checks as initation_getcode, then a non-empty code, then the terms box; only
        // one message is shown per tap, and only when all four pass is Login_backStage called.
        if (TextUtils.isEmpty(str_edit_phonenum)
                || 0 == str_edit_phonenum.length()) {
            edit_phonenum.requestFocus();
            edit_phonenum.setError(Html
                    .fromHtml("<font color=\"#ff0000\">手机号码不允许为空"));
        } else if (!(WfStrUtil.isMobileNo(str_edit_phonenum))) {
            edit_phonenum.requestFocus();
            edit_phonenum.setError(Html
                    .fromHtml("<font color=\"#ff0000\">手机号码输入不正确"));
        } else if (TextUtils.isEmpty(str_edit_shortmessagecode)) {
            edit_shortmessagecode.requestFocus();
            Toast.makeText(LoginActivity.this, "请填写短信验证码", Toast.LENGTH_SHORT)
                    .show();
        } else if (!(ischecked)) {
            Toast.makeText(LoginActivity.this, "请勾选服务条款", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Login_backStage();
        }
    }

    // 每秒刷新获取验证码的倒计时
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Counting starts at 60: the first tick shows 59 and disables the link, and
                    // the 60th tick brings time to 0 and restores the link. After that, ticks push
                    // time below zero and keep it enabled.
                    time -= 1;
                    if (time > 0) {
                        login_getcode.setText("重新获取" + time + "(s)");
                        login_getcode.setEnabled(false);
                    } else {
                        login_getcode.setText("获取验证码");
                        login_getcode.setEnabled(true);
                    }
                    break;
            }
        }
    };

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // No initial delay and a 1000 ms period, so the first tick arrives at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    private void GetCode() {
        String url = Serverl_SJLX.New_SJLX_getCode;
        WfRequestParams params = new WfRequestParams();
        params.put("clientEntity.client_phone", str_edit_phonenum);
        // The hash joins the action name, the current date from MyDateutil, a constant and
        // ANDROID_ID in that order; changing any part or the order changes the value sent.
        params.put("clientEntity.token", MyMD5.MD5("clientForApp!getConfirmation.action"+MyDateutil.getCurrentDate()+"YOUR_TOKEN_SALT"+ANDROID_ID));
        params.put("clientEntity.phone_id", ANDROID_ID);
        httpUtil.post(url, params, new WfStringHttpResponseListener() {
            public void onStart() {
                // Dialog errors are swallowed so they never stop the request from going out.
                try {
                    ShowCProgressDialog.showCProgressDialog("加载中", LoginActivity.this);
                } catch (Exception e) {
                }
                super.onStart();
            }

            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");// 获取返回状态
                    if ("200".equals(result)) {// 对返回状态进行判断
                        // Setting time here starts the visible countdown on the next tick.
                        time = 60;
                        JSONObject content2 = jsonObject
                                .getJSONObject("content");// 获取返回内容
                        String token = content2.getString("token");
                        ToastUtil.show(getApplicationContext(), "短信正在发送");
                        UserInfo userInfo = new UserInfo(token, ANDROID_ID);
                        boolean tokenChanged = false;
                        // The DAO is written only when the server token differs from the stored
                        // one. Login_backStage later hashes this stored token, so a code request
                        // must succeed before a login can match.
                        if (!(dao.selectToken().equals(token))) {
                            tokenChanged = true;
                        }

                        if (tokenChanged) {
                            dao.update(userInfo);
                        }
                    } else if ("300".equals(result)) {
                        Toast.makeText(LoginActivity.this, "token错了",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, content);
            }

            public void onFinish() {
                try {
                    // The dialog is closed both here and in onFailure; the empty catch covers a
                    // dialog that is already gone.
                    ShowCProgressDialog.removeCProgressDialog();
                } catch (Exception e) {
                }
                super.onFinish();
            }

            public void onFailure(int statusCode, String errorResponse,
                    Throwable error) {
                try {
                    ShowCProgressDialog.removeCProgressDialog();
                } catch (Exception e) {
                }
                super.onFailure(statusCode, errorResponse, error);
            }
        });
    }

    private void Login_backStage() {
        String url = Serverl_SJLX.New_SJLX_Login;
        WfRequestParams params = new WfRequestParams();
        params.put("clientEntity.client_phone", str_edit_phonenum);
        params.put("clientEntity.captcha", str_edit_shortmessagecode);
        // The hash joins the token stored by GetCode, the phone, the SMS code and a constant, in
        // that order.
        params.put("clientEntity.token",
                MyMD5.MD5(dao.selectToken() + str_edit_phonenum
                        + str_edit_shortmessagecode + "YOUR_TOKEN_SALT"));
        httpUtil.post(url, params, new WfStringHttpResponseListener() {
            public void onStart() {
                try {
                    ShowCProgressDialog.showCProgressDialog("加载中", LoginActivity.this);
                } catch (Exception e) {
                }
                super.onStart();
            }

            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");// 获取返回状态
                    if ("200".equals(result)) {// 对返回状态进行判断
                        JSONObject content2 = jsonObject
                                .getJSONObject("content");// 获取返回内容
                        String token = content2.getString("token");
                        String clientId = content2.getString("clientId");
                        Intent intent2 = new Intent();
                        // Sends the "loginSendBroadcast" action before the token and preferences
                        // are saved.
                        intent2.setAction("loginSendBroadcast");
                        sendBroadcast(intent2);
                        UserInfo userInfo = new UserInfo(token, ANDROID_ID);
                        boolean tokenChanged = false;
                        if (!(dao.selectToken().equals(token))) {
                            tokenChanged = true;
                        }
                        if (tokenChanged) {
                            dao.update(userInfo);
                        }
                        SharedPreferences.Editor edit = sharepreference.edit();
                        edit.putString("USER_PHONE", str_edit_phonenum);
                        edit.putString("USER_ID", clientId);
                        // commit writes at once, before the screen finishes or hands back its
                        // result.
                        edit.commit();

                        // With no tag, login came from the entry flow: open the main tabs and
                        // finish both the choice screen, if it still exists, and this screen, so
                        // Back does not lead to them.
                        if (TextUtils.isEmpty(TAG)) {
                            Intent intent = new Intent(LoginActivity.this,MainTabActivity.class);
                            startActivity(intent);
                            if (LoginAndStrlooActivity.LOGINANDSTROLL != null) {
                                LoginAndStrlooActivity.LOGINANDSTROLL.finish();
                            }
                            finish();
                        } else {
                            // Each known tag maps to a result code from 1 to 10, which the caller
                            // receives from setResult. The intent for "thirdshowactivity" names
                            // ThirdShowActivity, but the caller gets only what setResult hands
                            // back.
                            if (TAG.equals("thirdshowactivity")) {
                                Intent intent = new Intent(LoginActivity.this,
                                        ThirdShowActivity.class);
                                setResult(1, intent);
                                finish();
                            } else if (TAG.equals("feedback")) {
                                Intent intent = new Intent();
                                setResult(2, intent);
                                finish();
                            } else if (TAG.equals("order_view")) {
                                Intent intent = new Intent();
                                setResult(3, intent);
                                finish();
                            } else if (TAG.equals("myinfo")) {
                                Intent intent = new Intent();
                                setResult(4, intent);
                                finish();
                            } else if (TAG.equals("wegologin")) {
                                Intent intent = new Intent();
                                setResult(5, intent);
                                finish();
                            } else if (TAG.equals("five_nologin")) {
                                Intent intent = new Intent();
                                setResult(6, intent);
                                finish();
                            } else if (TAG.equals("master_attention")) {
                                Intent intent = new Intent();
                                setResult(7, intent);
                                finish();
                            } else if (TAG.equals("allcommentactivity")) {
                                Intent intent = new Intent();
                                setResult(8, intent);
                                finish();
                            } else if (TAG.equals("sharetextactivity")) {
                                Intent intent = new Intent();
                                setResult(9, intent);
                                finish();
                            } else if (TAG.equals("camera")) {
                                Intent intent = new Intent();
                                setResult(10, intent);
                                finish();
                            }else if (TAG.equals("personmasteradapter_nologin")) {
                                finish();
                            }else if (TAG.equals("personmasteradapter_parise_nologin")) {
                                finish();
                            }else if (TAG.equals("personmastersingleadapter_nologin")) {
                                finish();
                            }
                        }
                    } else if ("300".equals(result)) {
                        Toast.makeText(LoginActivity.this, "token错了",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "登录失败",
                            Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(statusCode, content);
            }

            public void onFinish() {
                try {
                    ShowCProgressDialog.removeCProgressDialog();
                } catch (Exception e) {
                }

                super.onFinish();
            }

            public void onFailure(int statusCode, String errorResponse,
                    Throwable error) {
                try {
                    ShowCProgressDialog.removeCProgressDialog();
                } catch (Exception e) {
                }
                super.onFailure(statusCode, errorResponse, error);
            }
        });
    }

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaves without a result, so a caller that launched it for a result sees it as
            // cancelled.
            LoginActivity.this.finish();
        }
    };

}
