/*
 * Shows one detail screen, filled from a single POST request whose success handler loads two image
 * pagers, a web detail page, four text fields and a map image. Each pager has its own set of
 * state: a URL list, an ImageView array, a dot indicator row and a current-page counter. A pager's
 * put method must run only after its list is filled, because the arrays take their size from the
 * list at that moment. The loading dialog opens in onStart and is removed in onFinish or
 * onFailure.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.hackyviewpager.HackyViewPager;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonloadActivityImage;

/**
 * 
 *         外景专场详情Activity
 * 
 */
public class FieldDinnerDetailsActivity extends Activity {
	// 网络请求
	private WfHttpUtil httpUtil;
	// 标题image
	private ImageView back;
	// 照片展示viewpager
	private HackyViewPager viewPager;
	// ImageView分页布局
	private LinearLayout tipBox;
	// 照片展示viewpager
	private HackyViewPager viewPager_two;
	// ImageView分页布局
	private LinearLayout tipBox_two;
	// 用来放置图片的数组（轮播图片）
	private ImageView[] images, images_two;
	// 用来显示标签的ImageView数组 （圆点标签）
	private ImageView[] tips, tips_two;
	// 当前切换的页码
	private int currentPage = 0;
	// 将所有的图片存入新的list中
	private List<String> list_first;
	// 将所有的图片存入新的list中（第二个viewpager）
	private List<String> list_second;
	/**
	 * Dot position coloured green when the first indicator row is built; each dot index i is
	 * compared against it in putImageViewPager.
	 */
	int index = 0;
	// 当前切换的页码
	private int currentPageTwo = 0;
	/**
	 * Same role as index, but for the second indicator row built in putImageViewPagerTwo.
	 */
	int indexTwo = 0;
	// 当前包含的活动名称
	private TextView activity;
	// 展示活动详情
	private WebView webview;
	// 当前专场的日期
	private TextView date;
	// 当前专场地点
	private TextView address;
	// 反馈信息
	private TextView feedback;
	// 漫游图
	private ImageView img_map;
	// 喜欢
	private TextView love;
	// 评论
	private TextView comment;
	// 分享
	private TextView share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.field_dinner_details);
		// The shared HTTP helper must exist before GetDiaryselectdetails runs, since that method
		// posts through it.
		httpUtil = WfHttpUtil.getInstance(this);
		// Both lists are created here, before the request, because the success callback appends to
		// them.
		list_first = new ArrayList<String>();
		list_second = new ArrayList<String>();
		// initview must come before the request: the success callback writes into the WebView, the
		// TextViews and both tip boxes that initview looks up.
		initview();
		GetDiaryselectdetails();
	}

	// 初始化控件
	private void initview() {
		back = (ImageView) findViewById(R.id.field_dinner_details_image_back);
		back.setOnClickListener(backOnClickListener);
		viewPager = (HackyViewPager) findViewById(R.id.iv_baby);
		tipBox = (LinearLayout) findViewById(R.id.tipBox);
		viewPager_two = (HackyViewPager) findViewById(R.id.iv_baby_two);
		tipBox_two = (LinearLayout) findViewById(R.id.tipBox_two);
		activity = (TextView) findViewById(R.id.field_dinner_details_activity_name);
		webview = (WebView) findViewById(R.id.field_dinner_details_activity_webview);
		date = (TextView) findViewById(R.id.field_dinner_details_date);
		address = (TextView) findViewById(R.id.field_dinner_details_address);
		feedback = (TextView) findViewById(R.id.field_dinner_details_feedback);
		img_map = (ImageView) findViewById(R.id.field_dinner_details_img_map);
		love = (TextView) findViewById(R.id.love_comment_share_love);
		comment = (TextView) findViewById(R.id.love_comment_share_comment);
		share = (TextView) findViewById(R.id.love_comment_share_share);
		love.setOnClickListener(loveOnClickListener);
		comment.setOnClickListener(commentOnClickListener);
		share.setOnClickListener(shareOnClickListener);
	}

	// 放置第一个ViewPager
	private void putImageViewPager() {
		// Both arrays take their size from list_first at call time; an empty list gives
		// zero-length arrays, an adapter with zero pages and no dots.
		images = new ImageView[list_first.size()];
		tips = new ImageView[images.length];
		// 轮播图片
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(this);
			images[i] = imageView;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each image address is the server prefix BASE2 joined to the relative path taken from
			// the response, and ImageDonloadActivityImage loads it into this view.
			ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE2+list_first.get(i), imageView);
		}
		// 广告栏的小图标
		for (int i = 0; i < images.length; i++) {

			ImageView imageView = new ImageView(this);
			// addView at the end of this loop assigns the WRAP_CONTENT params instead, so the
			// dot's on-screen size follows its background drawable.
			ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(10, 10);
			imageView.setLayoutParams(para);
			// index is 0, so dot 0 starts green, matching page 0, which
			// setCurrentItem(currentPage) shows below.
			if (i == index) {
				imageView.setBackgroundResource(R.drawable.point_cycle_green);
			} else {
				imageView.setBackgroundResource(R.drawable.point_cycle_grey);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.bottomMargin = 20;
			tips[i] = imageView;
			tipBox.addView(imageView, layoutParams);
		}
		// 广告页面设置首图
		viewPager.setAdapter(new MyAdapter());
		// 广告页面设置监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				// 设置当前页面显示的序号所对应的背景
				tips[currentPage].setBackgroundResource(R.drawable.point_cycle_grey);
				currentPage = position;
				tips[position].setBackgroundResource(R.drawable.point_cycle_green);

			}
		});
		// currentPage starts at 0, so the pager opens on the first image.
		viewPager.setCurrentItem(currentPage);
	}
	//放置第二个ViewPager
	private void putImageViewPagerTwo() {
		// Same steps as putImageViewPager, applied to list_second, images_two, tips_two and
		// tipBox_two.
		images_two = new ImageView[list_second.size()];
		tips_two = new ImageView[images_two.length];
		// 轮播图片
		for (int i = 0; i < images_two.length; i++) {
			ImageView imageView = new ImageView(this);
			images_two[i] = imageView;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE2+list_second.get(i), imageView);
		}
		// 广告栏的小图标
		for (int i = 0; i < images_two.length; i++) {

			ImageView imageView = new ImageView(this);
			ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(10, 10);
			imageView.setLayoutParams(para);
			if (i == indexTwo) {
				imageView.setBackgroundResource(R.drawable.point_cycle_green);
			} else {
				imageView.setBackgroundResource(R.drawable.point_cycle_grey);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.bottomMargin = 20;
			tips_two[i] = imageView;
			tipBox_two.addView(imageView, layoutParams);
		}
		// 广告页面设置首图
		viewPager_two.setAdapter(new MyAdapterTwo());
		// 广告页面设置监听
		viewPager_two.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageSelected(int position) {
				// 设置当前页面显示的序号所对应的背景
				tips_two[currentPageTwo].setBackgroundResource(R.drawable.point_cycle_grey);
				currentPageTwo = position;
				tips_two[position].setBackgroundResource(R.drawable.point_cycle_green);

			}
		});
		viewPager_two.setCurrentItem(currentPageTwo);
	}
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FieldDinnerDetailsActivity.this.finish();
		}
	};
	private View.OnClickListener loveOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToastUtil.show(FieldDinnerDetailsActivity.this, "收藏还没弄好呢");
		}
	};
	private View.OnClickListener commentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToastUtil.show(FieldDinnerDetailsActivity.this, "评论还没弄好呢");
		}
	};
	private View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToastUtil.show(FieldDinnerDetailsActivity.this, "分享还没弄好呢");
		}
	};
	/**
	 * Hands out the ImageViews built in advance; each view is also its own key object, so
	 * isViewFromObject compares identity. destroyItem only detaches the view, so instantiateItem
	 * can add the same instance again when the user pages back.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView im = images[position];
			container.addView(im);
			return im;
		}

		@Override
		public int getCount() {
			// The page count equals the size of the images array at the time the adapter was
			// created.
			return images.length;
		}
	}
	private class MyAdapterTwo extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView im = images_two[position];
			container.addView(im);
			return im;
		}
		
		@Override
		public int getCount() {
			return images_two.length;
		}
	}
	// 美食专场详情
	private void GetDiaryselectdetails() {
		String url = Serverl_SJLX.New_getOneDishes;
		WfRequestParams params = new WfRequestParams();
		// A fixed item id is sent as the only request parameter; the response for that id fills
		// the whole screen.
		params.put("itemDishes.item_dishes_id", "402880b751cd51710151cd54293a0000");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try {
					// Any exception thrown while showing the dialog is caught and ignored, so the
					// request still goes ahead.
					ShowCProgressDialog.showCProgressDialog("加载中...", FieldDinnerDetailsActivity.this);
				} catch (Exception e) {}
			}

			@Override
			@SuppressLint("SetJavaScriptEnabled")
			public void onSuccess(int statusCode, String content) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					// The result code is compared as the string "200"; any other value leaves the
					// screen unfilled and shows no message.
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						JSONObject contentI = jsonObject.getJSONObject("content");
						// 得到菜品图片等
						JSONArray dishesImgList = contentI.getJSONArray("dishesImgList");
						for(int i = 0;i<dishesImgList.length();i++){
							// Each array element is stored through toString, as a relative image
							// path.
							list_first.add(dishesImgList.get(i).toString());
						}
						//放置图片
						putImageViewPager();
						// 得到图片环境等
						JSONArray environmentImgList = contentI.getJSONArray("environmentImgList");
						for(int i = 0;i<environmentImgList.length();i++){
							list_second.add(environmentImgList.get(i).toString());
						}
						putImageViewPagerTwo();
						//菜品详情
						String dishesDetail_url = contentI.getString("dishesDetail");
						// JavaScript is turned on before loadUrl, so scripts in the detail page
						// run on its first load.
						webview.getSettings().setJavaScriptEnabled(true);
						webview.removeAllViews();
						// A random number is added as the html query value, so each load uses a
						// different address, for example "...?html=0.4172". A response cached for
						// an earlier address therefore does not match.
						webview.loadUrl(Serverl_SJLX.BASE2+dishesDetail_url+"?html="+Math.random());
						//餐厅名和餐厅地址等
						String dishesName = contentI.getString("dishesName");
						String dishesShopName = contentI.getString("dishesShopName");
						String openingHours = contentI.getString("openingHours");
						String dishesAddress = contentI.getString("dishesAddress");
						String dishesPhone = contentI.getString("dishesPhone");
						// The dish name and the shop name share one line, separated by two spaces.
						activity.setText(dishesName + "  " + dishesShopName);
						date.setText("营业时间：" + openingHours);
						address.setText("地址：" + dishesAddress);
						feedback.setText("电话：" + dishesPhone);
						//漫游图
						String dishesMapImg_url = contentI.getString("dishesMapImg");
						ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE2+dishesMapImg_url, img_map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				try {
					// onFinish and onFailure both remove the dialog, and errors from removing it
					// are ignored.
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {}
			}
		});
	}
}
