/*
 * Collects a dish recommendation (dish name, description, shop details and an optional photo) and
 * posts it to the server. Each row opens a child screen with request code 1, and onActivityResult
 * copies what comes back into string fields and labels, choosing the branch by result code. The
 * photo dialog starts the camera or the gallery; the returned bitmap is compressed, written as a
 * JPEG under external storage, and its path is kept in picurl. submit_info then sends the fields
 * plus that file. On a success answer carrying a new token, it stores the token and closes the
 * screen.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
import sjlx.com.util.GetPhone;
import sjlx.com.util.MyMD5;

public class OrderViewActivity extends Activity {
	private ImageView       orderview_img,img_select;
	private RelativeLayout  name,introduction,address;
	private TextView        text_name,text_introduction,text_address,submit;
	/**
	 * These are filled only by onActivityResult. Any value the user never set is still null when
	 * submit_info builds its parameters.
	 */
	private String          str_text_name,str_text_introduction,
	                        picurl,picname,str_shopname,str_phone,str_shopaddress;
	/**
	 * Holds the stored token. It is read to sign the request and compared with the token the
	 * server returns.
	 */
	private UserDAO dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg_order_view);
		dao = new UserDAO(this);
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
	private void initview() {
		orderview_img=(ImageView)findViewById(R.id.orderview_img);
		orderview_img.setOnClickListener(backOnClickListener);
		img_select=(ImageView)findViewById(R.id.img_select_picture);
		img_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newDialog();
			}
		});
		text_name=(TextView)findViewById(R.id.recommend_text_dishes_name);
		text_introduction=(TextView)findViewById(R.id.recommend_text_dishes_introduction);
		text_address=(TextView)findViewById(R.id.recommend_text_dishes_address);
		// All three rows use request code 1, so onActivityResult tells their answers apart by
		// result code instead.
		name=(RelativeLayout)findViewById(R.id.recommend_rel_dishes_name);
		name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderViewActivity.this,ShopNameActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
			}
		});
		introduction=(RelativeLayout)findViewById(R.id.recommend_rel_dishes_introduction);
		introduction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderViewActivity.this,ShopInfoActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
			}
		});
		address=(RelativeLayout)findViewById(R.id.recommend_address);
		address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderViewActivity.this,ShopAddressActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
			}
		});
		submit=(TextView)findViewById(R.id.order_complete);
		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				submit_info();
			}
		});
	}
	//提交信息
	private void submit_info() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The token field is the MD5 of the stored token, the phone number and a fixed suffix,
		// joined in that order. The plain phone number is sent as its own field.
		params.put("clientEntity.token",MyMD5.MD5(dao.selectToken()+GetPhone.getPhone(getApplicationContext())+"YOUR_TOKEN_SALT"));
		params.put("clientEntity.client_phone",GetPhone.getPhone(this));
		params.put("recommendEntity.recommend_dishes_info",str_text_introduction);
		params.put("recommendEntity.recommend_dishes_name",str_text_name);
		params.put("recommendEntity.recommend_shop_name",str_shopname);
		params.put("recommendEntity.recommend_shop_phone",str_phone);
		params.put("recommendEntity.recommend_shop_address",str_shopaddress);
		// picurl stays null until a picture has been saved, so the post carries only the text
		// fields when no photo was chosen.
		if (picurl!=null) {
			File file = new File(picurl);
			params.put("dishes_img", file);
		}
		HTTPConfig par = new HTTPConfig(); 
		par.setUrl(Serverl_SJLX.SJLX_AddRecommend);
		par.setParams(params);
		new HttpsPost(new IDisposeHttpMsg() {
			
			private String result_backstage;

			@Override
			public void disposeMsg(HTTPResult result) {
				result_backstage=result.getResult();
				try {
					JSONObject jsonObject = new JSONObject(result_backstage);
					String result_code = jsonObject.getString("result");
					// Any other result code leaves the screen open with no message. An unreadable
					// answer, or none when the request failed, says the submission failed.
					if("200".equals(result_code))
					{
						String token_backstage=jsonObject.getString("token");
						// The new token is saved together with the device's Android ID as a
						// UserInfo.
						String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
						UserInfo  userInfo = new UserInfo(token_backstage, androidId);
						Boolean tokenChanged = false;
						// Success is shown only when the returned token differs from the stored
						// one. A 200 that carries the same token leaves the screen open and the
						// stored token unchanged.
						if(!dao.selectToken().equals(token_backstage)){
							tokenChanged = true;
						}
						if(tokenChanged == true){
							ToastUtil.show(getApplicationContext(), "您推荐的菜品已经提交");
							// This must come after the comparison above, because it overwrites the
							// token that comparison reads.
							dao.update(userInfo);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "提交失败");
				}
			}
		}).execute(par);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches are keyed on result code, not request code: 11 carries dishes_name, 22
		// dishes_explain, and 33 the shop name, mobile and address. RESULT_OK is -1, so it never
		// matches these cases.
		switch (resultCode) {
		case 11:
			Bundle bundledies_name = data.getExtras();
			String dishes_name = bundledies_name.getString("dishes_name");
			str_text_name=dishes_name;
			text_name.setText(dishes_name);
			break;
		case 22:	
			Bundle bundle = data.getExtras();
			String dishes_explain = bundle.getString("dishes_explain");
			str_text_introduction=dishes_explain;
			text_introduction.setText(dishes_explain);
			break;
		case 33:
			Bundle bundleshop = data.getExtras();
			String shop_name = bundleshop.getString("name");
			String shop_mobile = bundleshop.getString("mobile");
			String shop_address = bundleshop.getString("address");
			str_shopname=shop_name;
			str_phone=shop_mobile;
			str_shopaddress=shop_address;
			// Only the address is displayed; the shop name and mobile are kept just for the
			// submission.
			text_address.setText(shop_address);
			break;
		}
		
		// Request codes 55 and 66 match the ones ViewOnClickListener uses for camera and gallery.
		if (resultCode == RESULT_OK) {
			// 点击相机
			if (requestCode == 55) {
				// The camera's data extra is a small thumbnail bitmap. Its compressed copy is
				// saved in the sjlx folder under a name made from the current time in milliseconds
				// plus .jpg.
				String path=Environment.getExternalStorageDirectory()+"/sjlx";
				picname = System.currentTimeMillis() + ".jpg";
				Bundle extras = data.getExtras();  
				Bitmap bitmap = extras.getParcelable("data");
				File bitmappath = savePhotoSDcard(path ,picname ,CompressImage.comp(bitmap));
				// The preview shows the uncompressed thumbnail, while the saved file holds the
				// compressed copy.
				img_select.setImageBitmap(bitmap);
				if (bitmappath != null) {// 存储卡不可用时没有文件可传
					picurl = bitmappath.getPath();
				}
			}
			// 点击相册
			if (requestCode == 66) {
				Uri uri=data.getData();
				try {
					// Gallery picks are saved in a separate yhc folder. GetPicPath loads the
					// chosen URI as a bitmap first.
					String path=Environment.getExternalStorageDirectory()+"/yhc";
					picname = System.currentTimeMillis() + ".jpg";
					Bitmap bitmap = GetPicPath.getBitmap(uri, this);
					File bitmappath = savePhotoSDcard(path, picname,CompressImage.comp(bitmap));
					// The preview is compressed again from the original bitmap, separately from
					// the copy that was saved.
					if(bitmap!=null){
						img_select.setImageBitmap(CompressImage.comp(bitmap));
					}
					picurl = bitmappath.getPath();
				} catch (Exception e) {
					// Any failure while loading or saving lands here and leaves picurl at its
					// previous value, so an earlier photo would still be sent.
					e.printStackTrace();
				}
			}
		}
	}
	private OnClickListener backOnClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Shows a dialog offering camera or gallery. One ViewOnClickListener serves both choices and
	 * needs the dialog so it can dismiss it before starting the picker.
	 */
	public void newDialog() {
		View layout = getLayoutInflater().inflate(R.layout.dialogview, null);
		TextView select_photo=(TextView)layout.findViewById(R.id.select_photo);
		TextView select_depot=(TextView)layout.findViewById(R.id.select_depot);
		AlertDialog dialog=new AlertDialog.Builder(this)
				.setTitle("上传菜品图片")
				.setView(layout)
				.show();
		ViewOnClickListener listener=new ViewOnClickListener(dialog);
		select_photo.setOnClickListener(listener);
		select_depot.setOnClickListener(listener);
	}
	class ViewOnClickListener implements View.OnClickListener {
		private AlertDialog alertDialog;
		public ViewOnClickListener(AlertDialog dialog) {
			this.alertDialog = dialog;
		}
		@SuppressLint("SdCardPath")
		@Override
		public void onClick(View v) {
			// The dialog is dismissed before each picker starts, so it is gone when this screen
			// returns to the foreground.
			switch (v.getId()) {
			case R.id.select_photo:
				alertDialog.dismiss();
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				startActivityForResult(intent1, 55);
				break;
			case R.id.select_depot:
				alertDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,    
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);    
				startActivityForResult(intent, 66);
				
				break;
			}
		}
	}
	// 保存图片到SD卡 (JPEG)
	public File savePhotoSDcard(String path,String photoName ,Bitmap photoBitmap) {
		File dir = null;
		File photoFile = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			photoFile = new File(dir,
					photoName);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					// Quality 100 requests the highest JPEG quality. The stream is flushed and
					// closed only when compress reports success; the finally block closes it as
					// well, which covers a null bitmap and failed writes.
					if (photoBitmap.compress(
							Bitmap.CompressFormat.JPEG, 100,
							fileOutputStream)) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
				}
			}
			catch (FileNotFoundException e) {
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
		}
		return photoFile;
	}
}
