/*
 * Lets the user compose and publish a share post. The post has a required sentence of text, an
 * optional place picked in PublicShareCityActivity, a restaurant name typed into a dialog, and up
 * to three photos from the camera or the gallery. Each photo is downscaled and written under one
 * of three fixed file names in a folder on external storage. The decoded bitmaps and their file
 * paths are kept in two lists that must stay index-aligned, because the grid, the preview,
 * deletion and upload all address photos by the same position. Publishing hands the fields and
 * photo files to HttpsPost; a "200" result broadcasts the action "PublicShareActivity" and closes
 * the screen.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.adapter.UploadPhotoAdapter;
import sjlx.com.httphp.HTTPConfig;
import sjlx.com.httphp.HTTPResult;
import sjlx.com.httphp.HttpsPost;
import sjlx.com.httphp.IDisposeHttpMsg;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;

/**
 * 发布分享页面
 */
public class PublicShareActivity extends Activity {

    /*
     * 照片路径
     */
    private static String path = Environment.getExternalStorageDirectory()
            + "/" + "linb" + "/" + "myHead" + "/";
    // 后台返回值容器
    private String result_backstage;

    /**
     * Both lists are created before Initview because the adapter built there receives these same
     * list objects; replacing either list later would leave the grid showing the old one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_share);
        bitmaplist = new ArrayList<Bitmap>();
        urllist = new ArrayList<String>();
        Initview();

    }

    /**
     * Wires every view and listener; called once from onCreate, after the photo lists exist.
     */
    private void Initview() {
        back = (TextView) findViewById(R.id.public_share_back);
        back.setOnClickListener(backOnClickListener);
        edittext = (EditText) findViewById(R.id.public_share_edittext);
        // 实现所在城市内容
        ll_city = (LinearLayout) findViewById(R.id.public_share_city_lin);
        ll_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        PublicShareActivity.this, PublicShareCityActivity.class);

                // The place screen answers with result code 121, and onActivityResult recognises
                // the answer by that code rather than by this request code.
                startActivityForResult(intent, 1);
            }
        });
        // 实现展示餐厅名称容器
        ll_restaurant = (LinearLayout) findViewById(R.id.public_share_restaurant_name);
        ll_restaurant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputTitleDialog();

            }
        });
        show_restaurant_name = (TextView) findViewById(R.id.public_share_text_restaurant_name);
        gridview = (GridView) findViewById(R.id.public_share_gridview);
        // While fewer than three photos exist, the cell right after the last photo opens the
        // picker and every other cell previews its photo. Example: with 2 photos, position 2 calls
        // newDialog and positions 0 and 1 call pop; with 3 photos, every tap previews.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (bitmaplist.size() < 3) {
                    if (position == bitmaplist.size()) {
                        newDialog();
                    } else {
                        pop(PublicShareActivity.this, position);
                    }
                } else {
                    pop(PublicShareActivity.this, position);
                }
            }
        });
        /*
         * 长按删除照片
         */
        adapter = new UploadPhotoAdapter(this, bitmaplist, urllist);
        gridview.setAdapter(adapter);
        // Returning true consumes the long press, so the item click listener does not also fire
        // for it.
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // A tap on the add cell sits at position bitmaplist.size(), so this test lets only
                // real photos be deleted.
                if (position < bitmaplist.size()) {// 只有照片可删，加号格子不可删
                    new AlertDialog.Builder(PublicShareActivity.this)
                            .setTitle("是否确定要删除")
                            .setPositiveButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Both lists drop the same index so they stay aligned;
                                            // the file name this photo held becomes free, and
                                            // setPicToView reuses it for the next photo.
                                            bitmaplist
                                                    .remove(position);
                                            urllist.remove(position);
                                            adapter.notifyDataSetChanged();
                                        }
                                    })
                            .setNegativeButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    }).create().show();
                }
                return true;
            }
        });
        showcity = (TextView) findViewById(R.id.public_share_show_city);
        submit = (TextView) findViewById(R.id.public_share_public);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 发布
                initation();
            }
        });
        // Keeps the soft keyboard closed when the screen opens, even though it contains an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 数据初始化
     */
    private void initation() {
        // Only the text is required; city, place, restaurant name and photos may all be left empty
        // and are then sent as empty strings or omitted.
        str_edittext = edittext.getText().toString().trim();
        if (TextUtils.isEmpty(str_edittext)) {
            ToastUtil.show(this, "请填写想说的一句话");
            return;
        }

        publicshare_backstage();
    }

    /**
     * 自己输入餐厅名称用
     */
    private void inputTitleDialog() {

        // inputName changes only when 确定 is pressed; 取消 keeps whatever name was entered before.
        final EditText nameInput = new EditText(this);
        nameInput.setFocusable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请填写餐厅名称").setView(nameInput)
                .setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                inputName = nameInput.getText().toString();
                show_restaurant_name.setText(inputName);

            }
        });
        builder.show();
    }

    /**
     * 调用网络接口 后台操作
     */
    private void publicshare_backstage() {
        // 发布中dialog
        dialog = new ProgressDialog(this);

        // The progress dialog stays up until disposeMsg dismisses it on success, on failure, or on
        // a parse error.
        dialog.setMessage("分享发布中，请您耐心等待……");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
        // The keys are the server's form field names; values are Strings, except the photos, which
        // are File objects.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("clientEntity.client_id",
                GetUserId.getUserid(PublicShareActivity.this));
        params.put("clientShare.share_title", str_edittext);
        params.put("clientShare.share_city", city);
        params.put("clientShare.share_district", district);
        params.put("clientShare.share_place", name);
        params.put("clientShare.share_shopName", inputName);// 餐厅名称
        // Location is sent as "lng,lat" only when a latitude was returned; for example lng 116.40
        // and lat 39.90 give "116.40,39.90". Otherwise the field is empty.
        if (TextUtils.isEmpty(lat)) {
            params.put("clientShare.shop_location", "");

        } else {
            params.put("clientShare.shop_location", lng + "," + lat);

        }
        // Photos are sent in list order under pic1, pic2 and pic3, so the second photo in the grid
        // always goes as pic2, whatever its file name is.
        for (int i = 0; i < urllist.size(); i++) {
            File file = new File(urllist.get(i));

            params.put(pics[i], file);
        }

        HTTPConfig par = new HTTPConfig();
        par.setUrl(Serverl_SJLX.New_SJLX_AddShare);
        par.setParams(params);
        new HttpsPost(new IDisposeHttpMsg() {

            @Override
            public void disposeMsg(HTTPResult result) {
                // result_backstage keeps the raw body; JSONObject throws if it is null or not
                // JSON, which lands in the catch below.
                result_backstage = result.getResult();
                try {
                    JSONObject object = new JSONObject(result_backstage);
                    String result_code = object.getString("result");
                    // Only a result of "200" closes this screen. Any other code, an unparseable
                    // body or no answer at all closes the progress dialog and says the upload failed.
                    if ("200".equals(result_code)) {
                        dialog.dismiss();
                        ToastUtil.show(PublicShareActivity.this, "上传成功");
                        Intent intent2 = new Intent();
                        // Any receiver registered for this action string is told that a share was
                        // published before the screen finishes.
                        intent2.setAction("PublicShareActivity");
                        sendBroadcast(intent2);// 发送广播;
                        finish();
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(PublicShareActivity.this, "上传失败");
                    }

                } catch (Exception e) {// 解析失败，或请求失败时没有返回内容
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtil.show(PublicShareActivity.this, "上传失败");
                }
            }

        }).execute(par);
    }

    /*
     * 获取到GridView上面的照片路径
     */
    private String[] pics = { "pic1", "pic2", "pic3" };

    /**
     * Decoded, downscaled photos shown in the grid; element i always belongs to the path
     * urllist.get(i).
     */
    private List<Bitmap> bitmaplist;

    /**
     * Shows the photo at position full screen in a popup anchored below the back view and shifted
     * up 150 pixels. Tapping the popup closes it and clears mPopupWindow, so each preview builds a
     * fresh window.
     */
    private void pop(Context context, int position) {

        View popupView = LayoutInflater.from(context).inflate(
                R.layout.imgshowwindow, null);
        mPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mPopupWindow.showAsDropDown(back, 0, -150);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });

        ImageView img = (ImageView) popupView.findViewById(R.id.img_s);
        img.setImageBitmap(bitmaplist.get(position));

    }

    /**
     * Offers the camera (request code 55) or the gallery (request code 66). Both paths end in
     * onActivityResult, which appends the photo to both lists.
     */
    public void newDialog() {

        // 上传图片弹出界面
        View selectlogo = getLayoutInflater().inflate(R.layout.dialogview,
                null);
        TextView select_photo = (TextView) selectlogo
                .findViewById(R.id.select_photo);
        TextView select_depot = (TextView) selectlogo
                .findViewById(R.id.select_depot);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("上传菜品图片")
                .setView(selectlogo).show();
        ViewOnClickListener listener = new ViewOnClickListener(alertDialog);
        select_photo.setOnClickListener(listener);
        select_depot.setOnClickListener(listener);

    }

    /**
     * Handles both choices in the picker dialog and dismisses that dialog before starting the
     * chosen activity.
     */
    class ViewOnClickListener implements View.OnClickListener {
        private AlertDialog alertDialog;

        public ViewOnClickListener(AlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        @Override
        @SuppressLint("SdCardPath")
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.select_photo:
                alertDialog.dismiss();
                // The camera writes its full-size image to head.jpg in the storage root.
                // onActivityResult reads that same path back, so the two must agree; each capture
                // overwrites the previous one.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 下面这句指定调用相机拍照后的照片存储的路径
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "head.jpg")));
                startActivityForResult(intent, 55);
                break;
            case R.id.select_depot:
                alertDialog.dismiss();
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 66);
                break;

            default:
                break;
            }

        }

    }

    String fileName;

    /**
     * Writes photoBitmap as JPEG at quality 100 into path/photoName, creating the folder if
     * needed. It returns null when external storage is not mounted; otherwise it returns the File,
     * which is deleted first if opening or writing it failed.
     */
    public File savePhotoSDcard(String path, String photoName,
            Bitmap photoBitmap) {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(dir, photoName);// 在指定的文件夹中创建文件
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {// 判断图片是否存在
                    if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            fileOutputStream)) {
                        fileOutputStream.flush();

                        fileOutputStream.close();
                    }
                }

            } catch (FileNotFoundException e) {

                photoFile.delete();
                e.printStackTrace();
            } catch (IOException e) {

                photoFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            return photoFile;
        }
        return null;
    }

    /**
     * Turns a gallery content Uri into a file path by reading the DATA column of the first row.
     * managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 把图片按比例缩小
     */
    public static final Bitmap lessenUriImage(String path) {

        // Decodes in two passes. The bounds-only pass reads the height without loading pixels. The
        // sample size is then height / 480 rounded down, with a minimum of 1, so a 1920-pixel-high
        // image gives 4 (480 px) and a 400-pixel one gives 1. BitmapFactory rounds non-powers of
        // two down, so 1440 gives 3, which is used as 2. The result is null if the file cannot be
        // decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // 按高度480计算缩放比例
        options.inJustDecodeBounds = false;
        int sampleSize = (int) (options.outHeight / (float) 480);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;

    }

    // 保存路径
    private void setPicToView(final Bitmap mBitmap, int flag) {
        // Saves mBitmap under the first name in flagnames that is not already in urllist, and
        // leaves that full path in fileName for the caller. The loop reassigns the flag parameter,
        // so the value passed in does not affect the chosen name.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOutputStream out = null;

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // 取第一个没有被列表中照片占用的文件名（删除的照片让出它的文件名）
            for (flag = 0; urllist.contains(path + flagnames[flag]); flag++) {
            }
            // Example: if urllist holds photo01.jpg and photo03.jpg because photo02 was deleted,
            // the search stops at index 1 and the new photo becomes photo02.jpg.
            fileName = path + flagnames[flag];// 设置文件名

            try {
                // fileName is set before this open, so if the open fails the caller still records
                // a path whose file was not written.
                out = new FileOutputStream(fileName);
                // 压缩图片写入文件
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Three names, matching the three-photo limit enforced by the grid click handler.
     */
    String[] flagnames = { "photo01.jpg", "photo02.jpg", "photo03.jpg" };
    /**
     * Saved file paths, in the same order as bitmaplist; these are the files that get uploaded.
     */
    private List<String> urllist;

    /**
     * Handles the place result first, by result code 121, then photo results by request code.
     * Because 121 is not RESULT_OK, a place result stops at the RESULT_OK check and never reaches
     * the photo branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Converts 70 dp to pixels: at density 2.0, 70 * 2 + 0.5 = 140.5, which truncates to 140.
        float scale = getResources().getDisplayMetrics().density;// 获取一个比例因子，为了适配不同像素密度下的尺寸
        switch (resultCode) {
        case 121:
            Bundle bundle = data.getExtras();
            city = bundle.getString("city");
            lat = bundle.getString("lat");
            lng = bundle.getString("lng");
            name = bundle.getString("name");
            district = bundle.getString("district");

            // Shown as "city-district"; either part may be empty if the chosen suggestion lacked
            // it.
            showcity.setText(city + "-" + district);
            break;

        default:
            break;
        }
        // 选择图片回调
        if (resultCode != RESULT_OK) // 此处的 RESULT_OK 是系统自定义得一个常量
            return;
        // 拍照
        if (requestCode == 55) {

            // Order matters here. setPicToView names the file with the first name that no photo in
            // urllist holds and sets fileName, and only then is fileName added to urllist.
            if (resultCode == RESULT_OK) {
                // Reads back the file named in the camera intent's EXTRA_OUTPUT.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/head.jpg");
                Bitmap cameraBitmap = lessenUriImage(temp.getPath());
                if (cameraBitmap == null) // 照片文件缺失或无法解码，不加入
                    return;
                // 保存到路径
                setPicToView(cameraBitmap, flag);
                ThumbnailUtils.extractThumbnail(cameraBitmap,
                        (int) (70 * scale + 0.5f), (int) (70 * scale + 0.5f));
                // bitmaplist存放底部收到的bitmap
                bitmaplist.add(cameraBitmap);
                // 修改标记（照片名称）
                flag++;
                // 存放路径
                urllist.add(fileName);
                // The grid adapter holds these same lists, so notifying is enough to show the new
                // photo and move the add cell.
                adapter.notifyDataSetChanged();

            }

        }

        // 从图库
        if (requestCode == 66) {
            // Same order as the camera path. An image that cannot be decoded adds nothing.
            Uri uri = data.getData();
            // Resolves the picked image's file path so it can be downscaled like a camera photo.
            String selectedImagePath = getPath(uri);

            Bitmap bitmapsingle = lessenUriImage(selectedImagePath);
            if (bitmapsingle == null) // 无法解码的图片不加入，两个列表保持对齐
                return;
            // 保存
            setPicToView(bitmapsingle, flag);
            ThumbnailUtils.extractThumbnail(bitmapsingle,
                    (int) (70 * scale + 0.5f), (int) (70 * scale + 0.5f));

            if (bitmapsingle != null) {
                bitmaplist.add(bitmapsingle);
                // 修改标记（照片名称）
                flag++;

            }
            // 存放路径
            urllist.add(fileName);
            adapter.notifyDataSetChanged();
        }
    }

    // 所在城市展示
    private String city = "";
    /**
     * Filled only from a 121 result, together with city, lat and lng; until then they stay empty,
     * and publicshare_backstage sends them as they are.
     */
    private String district = "";
    private String name = "";
    private String lat = "";
    private String lng = "";

    // 所在城市
    private LinearLayout ll_city;

    // 餐厅名称
    private LinearLayout ll_restaurant;

    // 展示所在城市

    private TextView showcity;

    // 发布 以及后边删除用到的项目

    private TextView submit;

    /**
     * Both this view and the popup anchor use back; tapping it closes the screen without
     * publishing.
     */
    private TextView back;

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    // 所属餐厅名称
    private String inputName = "";
    /**
     * Holds the required sentence; its trimmed text is copied to str_edittext when publishing.
     */
    private EditText edittext;
    private TextView show_restaurant_name;
    private String str_edittext;
    /**
     * Created anew on each publish and dismissed by the HTTP callback.
     */
    private ProgressDialog dialog;

    /**
     * Incremented after each added photo, but file names come from setPicToView's own search, not
     * from this counter.
     */
    private int flag;
    /**
     * 展示
     */
    private PopupWindow mPopupWindow;

    /**
     * Shows bitmaplist through adapter, which also supplies the add cell.
     */
    private GridView gridview;
    private UploadPhotoAdapter adapter;

}
