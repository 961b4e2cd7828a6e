/*
 * Shows one dish's detail screen: a swipeable banner of advertisement images with a row of
 * indicator dots, a web page of dish details, and a comment popup. onCreate binds the views and
 * then starts two POST requests. The ad reply fills the ad list, and only then are the pager pages
 * and dots built. The item reply supplies a page path that the WebView loads. The pages, the dots
 * and currentPage share one index per ad and are kept in step by onPageSelected, while tapping the
 * comment text opens a full-screen popup that the back key or a touch above its panel closes.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.hackyviewpager.HackyViewPager;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonloadActivityImage;

/**
 * Registers itself as the pager's page-change listener so the dots follow swipes.
 */
public class BeautifulDelicactDetailsActivity extends Activity implements ViewPager.OnPageChangeListener {
	/**
	 * 首页轮播广告
	 */
	private HackyViewPager viewPager;

	/**
	 * One indicator dot per ad, index-aligned with images; created in putImageViewPager, so it
	 * stays null until the ad request succeeds.
	 */
	private ImageView[] tips;

	/**
	 * Pager pages, one ImageView per ad in list order; the adapter hands out these same instances
	 * rather than creating new views.
	 */
	private ImageView[] images;

	/**
	 * Position of the dot currently shown green; onPageSelected greys this one before recording
	 * the new position.
	 */
	private int currentPage = 0;

	/**
	 * Position whose dot starts green when the dots are built; it is never reassigned in this
	 * class, so it stays 0.
	 */
	int index = 0;

	private LinearLayout tipBox;
	/**
	 * Ads parsed from the ad reply, appended in reply order; both view arrays are sized from it.
	 */
	private List<AdSkaiting> list;
	private WfHttpUtil httpUtil;
	private WebView webview;
	private ImageView back;
	private TextView comment;
	/**
	 * Null until the comment text is first tapped; each tap replaces it with a new popup, which is
	 * why onKeyDown checks it for null.
	 */
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View popupWindowView;
	private Button button4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beautiful_delicact_details);
		httpUtil = WfHttpUtil.getInstance(this);
		// The list must exist before GetAdvertising, whose success handler appends to it.
		list = new ArrayList<AdSkaiting>();
		// Views are bound before the requests start so the pager, dot box and WebView exist when
		// the replies are handled.
		initview();
		GetAdvertising();
		GetItemDetails();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.beautifuldelicacy_details_image_back);
		back.setOnClickListener(backOnClickListener);
		viewPager = (HackyViewPager) findViewById(R.id.iv_baby);
		tipBox = (LinearLayout) findViewById(R.id.tipBox);
		webview = (WebView) findViewById(R.id.beautifuldelicacy_details_webview);
		comment = (TextView) findViewById(R.id.love_comment_share_comment);
		// Tapping the comment text opens the comment popup built in ButtonOnClickListener.
		comment.setOnClickListener(new ButtonOnClickListener());
	}

	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Back dismisses the comment popup when it is showing and otherwise closes the screen; every
	 * key, back included, is then still passed to the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != popupWindow) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds one centre-cropped image page per ad, then one dot per ad in tipBox, and finally
	 * attaches the adapter and listener. It must run after list is filled, since both arrays are
	 * sized from it; an empty list gives zero pages and no dots.
	 */
	private void putImageViewPager() {

		images = new ImageView[list.size()];
		tips = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(this);
			images[i] = imageView;
			images[i].setScaleType(ScaleType.CENTER_CROP);
			// Ad image paths are joined onto BASE2 before the full address and the target view are
			// handed to the image loader.
			ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE2 + list.get(i).getAd_img(),
					imageView);
		}

		for (int i = 0; i < images.length; i++) {
			ImageView img = new ImageView(this);
			// These 10x10 params are replaced by the params passed to addView below.
			img.setLayoutParams(new LayoutParams(10, 10));
			// With index 0 the first dot starts green, matching currentPage 0 selected at the end.
			if (i == index) {
				img.setBackgroundResource(R.drawable.point_cycle_green);
			} else {
				img.setBackgroundResource(R.drawable.point_cycle_grey);
			}
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Margins are in pixels: 5 on each side gives 10 between neighbouring dots, and 20
			// lifts the row off the bottom.
			params.leftMargin = 5;
			params.rightMargin = 5;
			params.bottomMargin = 20;
			tips[i] = img;
			tipBox.addView(img, params);
		}
		viewPager.setAdapter(new MyAdapter());
		// The listener is set only after tips is filled, so onPageSelected finds a dot for each of
		// the pager's positions.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(currentPage);
	}

	/**
	 * Serves the prebuilt images array, so a position maps to the same ImageView every time;
	 * destroyItem must take it out of the container before instantiateItem can add it again, since
	 * a view can have one parent.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison is enough.
			return view == object;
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
			return images.length;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Example: swiping from page 0 to page 2 greys tips[0], stores 2, then greens tips[2],
		// leaving one green dot.
		tips[currentPage].setBackgroundResource(R.drawable.point_cycle_grey);
		currentPage = position;
		tips[position].setBackgroundResource(R.drawable.point_cycle_green);
	}

	/**
	 * Posts with no parameters; on success reads the adList array, wraps each entry's ad_img,
	 * ad_url and ad_id in an AdSkaiting, then builds the pager.
	 */
	private void GetAdvertising() {
		String url = Serverl_SJLX.SJLX_GetAd;
		httpUtil.post(url, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try {
					// Dialog errors are swallowed so showing or removing the progress dialog
					// cannot break the request callbacks.
					ShowCProgressDialog.showCProgressDialog("加载中...",
							BeautifulDelicactDetailsActivity.this);

				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONArray jsonArray = jsonObject.getJSONArray("adList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jj = jsonArray.getJSONObject(i);

						// getString throws when a field is missing, which skips building the
						// pager; entries added before that point stay in list.
						list.add(new AdSkaiting(jj.getString("ad_img"), jj
								.getString("ad_url"), jj.getString("ad_id")));
					}
					putImageViewPager();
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

			// A failed request only clears the dialog and the banner is left without pages.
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
	 * Requests details for one fixed item id and loads the page named in the reply into the
	 * WebView.
	 */
	private void GetItemDetails() {
		String url = Serverl_SJLX.SJLX_GetOneItem;
		WfRequestParams params = new WfRequestParams();
		params.put("itemsEntity.item_id", "402880b7510e5c8001510f1496f50013");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",
							BeautifulDelicactDetailsActivity.this);
				} catch (Exception e) {
				}
			}

			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// dishes_info holds a path relative to BASE2; a reply without it throws and
					// the WebView stays blank.
					String url = jsonObject.getString("dishes_info");
					// JavaScript is enabled before loading so the page's scripts run.
					webview.getSettings().setJavaScriptEnabled(true);
					webview.removeAllViews();
					webview.loadUrl(Serverl_SJLX.BASE2 + url);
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

	// 定义button点击监听类
	private class ButtonOnClickListener implements OnClickListener {
		/**
		 * Every tap builds a new full-screen, focusable popup from comment_item and shows it over
		 * the comment text's window, replacing any earlier popup reference.
		 */
		@Override
		public void onClick(View v) {
			// LayoutInflater的作用：对于一个没有被载入或者想要动态载入的界面，都需要LayoutInflater.inflate()来载入
			// LayoutInflater对象不能够直接使用构造函数初始化，必须使用getLayoutInflater()或者getSystemService()
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 参数1:引入的布局 参数2:指定布局的父控件
			popupWindowView = inflater.inflate(R.layout.comment_item, null);
			// 参数2,3：指明popupwindow窗口的宽度和高度 参数4:设置弹窗的焦点
			popupWindow = new PopupWindow(popupWindowView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			// 设置弹窗背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 第一个参数显示本视图找到合适的父视图；第二个参数是基于父视图的重力,用于定位视图的位置；第三个参数是重力的X轴偏移位置;第四个参数是重力的Y轴的偏移位置。
			popupWindow.showAtLocation(
					(View) findViewById(R.id.love_comment_share_comment),
					Gravity.NO_GRAVITY, 0, 0);
			// 获取焦点
			popupWindow.setFocusable(true);
			// 显示的动画效果
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			// update applies the focus and animation settings made after showAtLocation to the
			// popup already on screen.
			popupWindow.update();
			button4 = (Button) popupWindowView.findViewById(R.id.button4);
			// The lookup goes through popupWindowView because button4 belongs to the popup's
			// layout, not the activity's.
			button4.setOnClickListener(new ButtonsOnClickListener());
			// 切换输入法显示状态
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// Touches released above the top of pop_layout dismiss the popup. Example: with the
			// panel's top at 600 px, releasing at y 400 dismisses it, releasing at y 700 keeps it
			// open.
			popupWindowView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int height = popupWindowView.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							popupWindow.dismiss();
						}
					}
					// Returning true consumes each touch that reaches the popup's root view,
					// including those that do not dismiss it.
					return true;
				}
			});

		}
	}

	// 定义popwindow监听类
	private class ButtonsOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Only button4 is given this listener, and its click just prints a message.
			switch (v.getId()) {

			case R.id.button4:
				System.out.println("点击了按钮4");
				break;

			default:
				break;
			}
		}
	}
}
