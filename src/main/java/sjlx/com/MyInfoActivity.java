/*
 * Shows and edits the signed-in user's profile: nickname, sex, birthday, one-line introduction and
 * avatar. On creation it finds the views, wires their listeners and posts a request whose reply
 * fills the form. The submit button checks that each text field is non-empty, then posts the form
 * and any avatar file chosen during this visit to a save endpoint. The avatar comes from the
 * camera or the gallery through onActivityResult, which writes a compressed JPEG to external
 * storage and keeps its path in picurl. Both replies carry a token that replaces the one held by
 * UserDAO when it differs, and a successful save broadcasts the action "MyInfoActivity" and closes
 * the screen.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.compbitmap.CompressImage;
import sjlx.com.compbitmap.GetPicPath;
import sjlx.com.dao.UserDAO;
import sjlx.com.httphp.HTTPConfig;
import sjlx.com.httphp.HTTPResult;
import sjlx.com.httphp.HttpsPost;
import sjlx.com.httphp.IDisposeHttpMsg;
import sjlx.com.modle.UserInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;
import sjlx.com.util.ImageDonloadActivityImage;
import sjlx.com.util.MyMD5;

/**
 * MyInfoActivity 个人信息界面
 *
 */
public class MyInfoActivity extends Activity {
    private ImageView myinfo_img;
    private ImageView headicon;
    private RadioGroup group;
    private RadioButton male, female;
    private EditText nickname;
    private TextView birthday;
    private EditText a_word_introduction;

    /**
     * These three hold the values last read by initation() and are sent by submit(). They are not
     * live views of the form, so they are only current right after validation.
     */
    private String str_nickname;
    private String str_birthday;
    private String str_a_word_introduction;
    /**
     * Stays null until a photo is saved, so submit() sends no avatar part unless one was picked
     * while this screen was open.
     */
    private String picurl; // 头像图片的路径
    private String picname; // 头像图片的名字

    private UserDAO dao;
    private TextView but;
    /**
     * Reassigned on each showDialog() call; only used there to read today's date.
     */
    private Calendar c;
    /**
     * Sex code sent to the server: "0" for male, "1" for female, matching the codes First() reads
     * from client_sexy. It starts as "0" until the radio group reports a change.
     */
    private String changenum = "0"; // 性别的值

    /**
     * 返回按钮监听
     */
    private OnClickListener backOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MyInfoActivity.this.finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_my_info);
        // dao must exist before First(), which reads the stored token from it to sign the request.
        dao = new UserDAO(this);
        initview();
        // Runs after initview() because the reply handler writes straight into the views found
        // there.
        First();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; each resume is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 组件初始化
     */
    private void initview() {
        myinfo_img = (ImageView) findViewById(R.id.myinfo_img);
        myinfo_img.setOnClickListener(backOnClickListener);
        headicon = (ImageView) findViewById(R.id.my_info_circleImageView);
        group = (RadioGroup) findViewById(R.id.radioGroup);
        male = (RadioButton) findViewById(R.id.radiobtn_male);
        female = (RadioButton) findViewById(R.id.radiobtn_female);
        nickname = (EditText) findViewById(R.id.my_info_nickname);
        birthday = (TextView) findViewById(R.id.myinfo_birthday);
        a_word_introduction = (EditText) findViewById(R.id.my_info_introduction);
        birthday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(birthday);
            }
        });

        but = (TextView) findViewById(R.id.myinfo_submit);
        but.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless all three text fields pass validation.
                initation();

            }
        });

        // 点击头像
        headicon.setOnClickListener(new OnClickListener() {

            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {
                newDialog();
            }
        });

        // 性别改变事件
        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == male.getId()) {
                    changenum = "0";
                    if (male.isChecked()) {

                    }
                } else if (checkedId == female.getId()) {
                    changenum = "1";
                    if (female.isChecked()) {

                    }
                }
            }
        });
    }

    /**
     * 显示日期选择框
     *
     * @param target 显示日期的控件
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SetTextI18n")
    private void showDialog(final TextView target) {
        // The picker opens on today's date each time, not on the date already shown in target.
        c = Calendar.getInstance();
        Dialog dialog = new DatePickerDialog(this, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfmonth) {
                // DatePicker months are zero-based, hence the +1. For example, the 5th of March
                // 2020 arrives as month 2 and is shown as "2020-3-5", with no zero padding.
                target.setText(year + "-" + (month + 1) + "-" + dayOfmonth);
            }
        }, c.get(Calendar.YEAR),
                // 传入年份
                c.get(Calendar.MONTH),// 传入月份
                c.get(Calendar.DAY_OF_MONTH)// 传入天数
        );
        dialog.show();

    }

    /**
     * 校验输入并提交
     */
    private void initation() {
        // 昵称
        str_nickname = nickname.getText().toString().trim();
        // Fields are checked in order: nickname, birthday, introduction. The first empty one shows
        // a toast and stops. Nickname and introduction are trimmed, so text made only of spaces
        // counts as empty; the birthday is not trimmed.
        if (TextUtils.isEmpty(str_nickname)) {
            ToastUtil.show(MyInfoActivity.this, "请填写昵称");
        } else {
            str_birthday = birthday.getText().toString();
            if (TextUtils.isEmpty(str_birthday)) {
                ToastUtil.show(MyInfoActivity.this, "请选择您的生日");
            } else {
                // 简单个人介绍
                str_a_word_introduction = a_word_introduction.getText().toString().trim();
                if (TextUtils.isEmpty(str_a_word_introduction)) {
                    ToastUtil.show(MyInfoActivity.this, "请填写您的一句话简介");
                } else {

                    submit();
                }
            }
        }

    }

    /**
     * 获取用户信息
     */
    private void First() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The request is signed with the MD5 of the stored token, the user id and a fixed suffix.
        // The stored token must therefore be current, which is why both reply handlers replace it
        // when the server sends a new one.
        params.put("clientEntity.token", MyMD5.MD5(dao.selectToken() + GetUserId.getUserid(MyInfoActivity.this) + "SJTD2015"));
        params.put("clientEntity.client_id", GetUserId.getUserid(MyInfoActivity.this));
        HTTPConfig par = new HTTPConfig();
        par.setUrl(Serverl_SJLX.New_SJLX_getInfoUser);

        par.setParams(params);
        new HttpsPost(new IDisposeHttpMsg() {
            private String result_backstage; // 后台返回的字符串
            private String result_code; // 返回的确认码
            private String token_backstage; // 后台传过来的token值
            private String client_birth;
            private String client_name;
            private String client_head;
            private String client_sexy;
            private String client_introduce;
            private boolean tokenChanged;

            @Override
            public void disposeMsg(HTTPResult result) {
                result_backstage = result.getResult();
                try {
                    JSONObject jsonObject = new JSONObject(result_backstage);
                    result_code = jsonObject.getString("result");
                    // Only result "200" changes the form. Any other code, or a reply that does not
                    // parse, leaves the fields as they are.
                    if ("200".equals(result_code)) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        // All six getString calls run before any view is touched. If one key is
                        // missing, the JSONException is thrown first and caught below, so the form
                        // stays unchanged instead of half-filled.
                        token_backstage = content.getString("token");
                        client_birth = content.getString("client_birth");
                        client_name = content.getString("client_name");
                        client_head = content.getString("client_head");
                        client_sexy = content.getString("client_sexy");
                        client_introduce = content.getString("client_introduce");
                        // Sex values other than "0" and "1" leave both radio buttons as they were.
                        if ("0".equals(client_sexy)) {
                            male.setChecked(true);
                            female.setChecked(false);
                        } else if ("1".equals(client_sexy)) {
                            male.setChecked(false);
                            female.setChecked(true);
                        }
                        nickname.setText(client_name);
                        birthday.setText(client_birth);
                        a_word_introduction.setText(client_introduce);

                        // 加载对象，的头像
                        if (!TextUtils.isEmpty(client_head)) {

                            // client_head is appended to Serverl_SJLX.BASE3 to form the image
                            // address. An empty value keeps the layout's default avatar.
                            ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3 + client_head, headicon);
                        }
                        // The device's ANDROID_ID is stored alongside the new token in the
                        // UserInfo record that dao.update receives.
                        String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        UserInfo userInfo = new UserInfo(token_backstage, androidId);

                        tokenChanged = false;// 假如数据库的token 不等于 从后台取出来的
                        // The database is written only when the returned token differs from the
                        // stored one.
                        if (!dao.selectToken().equals(token_backstage)) {
                            tokenChanged = true;
                        }

                        if (tokenChanged) {
                            // 修改token
                            dao.update(userInfo);
                        }

                    }
                } catch (Exception e) {// 解析失败，或请求失败时没有返回内容
                    e.printStackTrace();
                }

            }

        }).execute(par);
    }

    /**
     * 提交用户信息
     */
    private void submit() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Signed the same way as First(), using whatever token First() may have just stored.
        params.put("clientEntity.token", MyMD5.MD5(dao.selectToken() + GetUserId.getUserid(MyInfoActivity.this) + "SJTD2015"));
        params.put("clientEntity.client_id", GetUserId.getUserid(MyInfoActivity.this));
        params.put("clientEntity.client_name", str_nickname);
        params.put("clientEntity.client_sexy", changenum);
        params.put("clientEntity.client_birth", str_birthday);
        params.put("clientEntity.client_introduce", str_a_word_introduction);

        // The avatar is attached as a File under the key "client_head", without the clientEntity
        // prefix the text fields use.
        if (picurl != null) {
            File file = new File(picurl);
            params.put("client_head", file);
        }

        HTTPConfig par = new HTTPConfig();
        par.setUrl(Serverl_SJLX.New_SJLX_SaveImg);
        par.setParams(params);

        new HttpsPost(new IDisposeHttpMsg() {
            private String result_backstage; // 后台返回的字符串
            private String result_code; // 返回的确认码
            private String token_backstage; // 后台传过来的token值
            private boolean tokenChanged;

            @Override
            public void disposeMsg(HTTPResult result) {
                result_backstage = result.getResult();
                try {
                    JSONObject jsonObject = new JSONObject(result_backstage);
                    result_code = jsonObject.getString("result");
                    // Any result other than "200" leaves the screen open without a message. An
                    // unreadable answer, or none when the request failed, says the save failed.
                    if ("200".equals(result_code)) {

                        // After a save the server returns a fresh token; the same
                        // compare-and-update rule as in First() keeps the stored token in step for
                        // the next signed request.
                        JSONObject content = jsonObject.getJSONObject("content");
                        token_backstage = content.getString("token");

                        // 将token值存入数据库
                        String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        UserInfo userInfo = new UserInfo(token_backstage, androidId);

                        tokenChanged = false; // 假如数据库的token 不等于 从后台取出来的
                        if (!(dao.selectToken().equals(token_backstage))) {
                            tokenChanged = true;
                        }

                        if (tokenChanged) {
                            // 修改token
                            dao.update(userInfo);
                        }
                        // Sends the broadcast before finishing, so any receiver registered for
                        // this action hears about the save while the screen closes.
                        Intent intent2 = new Intent();
                        intent2.setAction("MyInfoActivity");
                        sendBroadcast(intent2);
                        MyInfoActivity.this.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // This toast is the only failure message. It appears for exceptions during
                    // parsing or the token update, not for a non-"200" result.
                    ToastUtil.show(MyInfoActivity.this, "保存失败");
                }

            }
        }).execute(par);
    }

    /**
     * 创建一个对话框
     */
    public void newDialog() {
        // 取得自定义View
        View view = this.getLayoutInflater().inflate(R.layout.dialogview, null);

        TextView select_photo = (TextView) view.findViewById(R.id.select_photo);
        TextView select_depot = (TextView) view.findViewById(R.id.select_depot);
        // 生成一个对话框
        AlertDialog alertDialog = new AlertDialog.Builder( MyInfoActivity.this)

        .setTitle("上传头像图片").setView(view).show();

        // The listener keeps the dialog so it can dismiss it before starting the camera or gallery
        // activity.
        ViewOnClickListener listener = new ViewOnClickListener(alertDialog);

        select_photo.setOnClickListener(listener);
        select_depot.setOnClickListener(listener);

    }

    /**
     * 自定义对话框监听实现类
     *
     */
    class ViewOnClickListener implements OnClickListener {
        /**
         * The dialog created in newDialog(); dismissed by whichever option is tapped.
         */
        private AlertDialog alertDialog;

        public ViewOnClickListener(AlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        @SuppressLint("SdCardPath")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_photo:
                    // 选择相机
                    alertDialog.dismiss();
                    // No output URI is given, so the camera returns only a small thumbnail bitmap
                    // in the result extras under "data". Request code 1 routes the result to the
                    // camera branch of onActivityResult.
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent1, 1);
                    break;
                case R.id.select_depot:
                    // 选相册
                    alertDialog.dismiss();
                    // Request code 2 routes the picked image's URI to the gallery branch of
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 处理拍照或选图的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so picurl and the avatar preview keep their
        // earlier values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 相机
                String sdCardPath = Environment.getExternalStorageDirectory() + "/sjlx";
                // The file name is the current time in milliseconds plus ".jpg", so repeated picks
                // write new files rather than overwrite.
                picname = System.currentTimeMillis() + ".jpg";
                Bundle extras = data.getExtras();
                Bitmap bitmap = extras.getParcelable("data");
                // Camera photos are saved under "/sjlx" on external storage. The saved copy is
                // passed through CompressImage.comp, while the preview shows the thumbnail as
                // returned.
                File file = savePhotoSDcard(sdCardPath, picname, CompressImage.comp(bitmap));
                headicon.setImageBitmap(bitmap);
                if (file != null) {// 存储卡不可用或写入失败时没有文件可传
                    picurl = file.getPath();
                }
            }
            if (requestCode == 2) {
                // 相册
                Uri originalUri = data.getData(); // 获得图片的uri

                try {
                    // Gallery images are saved under a different folder, "/yhc". Both the saved
                    // copy and the preview use the compressed bitmap.
                    String sdCardPath = Environment.getExternalStorageDirectory() + "/yhc";
                    picname = System.currentTimeMillis() + ".jpg";
                    Bitmap bitmap = GetPicPath.getBitmap(originalUri, this);
                    File file = savePhotoSDcard(sdCardPath, picname, CompressImage.comp(bitmap));
                    if (bitmap != null) {
                        headicon.setImageBitmap(CompressImage.comp(bitmap));
                    }
                    picurl = file.getPath();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Within this branch resultCode is already RESULT_OK, so the super call depends only
            // on data being non-null.
            if (resultCode == RESULT_CANCELED || data == null) {

            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * savePhotoSDcard 保存图片到SD卡
     *
     * @param photoName  图片名字
     * @param photoBitmap 图片
     * @param sdCardPath SD卡上的路径
     */
    public File savePhotoSDcard(String sdCardPath, String photoName, Bitmap photoBitmap) {
        // Stays null unless storage is mounted. Otherwise it ends as the written file, or null
        // again if opening or writing failed.
        File savePlace = null;
        // The file is written only when external storage is mounted. Otherwise nothing is created
        // and null is returned, as when writing fails.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(sdCardPath);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders of sdCardPath.
                dir.mkdirs();
            }

            savePlace = new File(dir, photoName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(savePlace);
                if (photoBitmap != null) {
                    // Encoded as JPEG at quality 100. If photoBitmap is null, the file is still
                    // created but left empty, and it is still returned.
                    if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        fos.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // If opening or writing fails, the partial file is deleted and null is returned.
                savePlace.delete();
                savePlace = null;
                e.printStackTrace();
            } catch (IOException e) {
                savePlace.delete();
                savePlace = null;
                e.printStackTrace();
            } finally {
                // The stream is closed in every path once it was opened, including after a failed
                // write.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return savePlace;
    }
}
