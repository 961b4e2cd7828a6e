/*
 * Displays one dish entry chosen by the "item_id" intent extra. A details request fills two
 * swipeable image pagers with dot indicators, two WebViews, the shop text fields and a map image,
 * while a second request loads the first page of comments into a list. onCreate must find the
 * views in initview before either request starts, because the response callbacks write straight
 * into those fields. The image lists are filled from the response before the pager builders run,
 * since the builders size their view and dot arrays from them. Posting a comment, or an
 * "AllCommentActivity" broadcast, reruns the comment request.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.adapter.CommentUserAdapter;
import sjlx.com.hackyviewpager.HackyViewPager;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.listviewandscrollview.UtityListview;
import sjlx.com.modle.CommentUserAll;
import sjlx.com.mylistview.MyListview;
import sjlx.com.mylistview.NotifyingScrollView;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;
import sjlx.com.util.ImageDonloadActivityImage;

public class DiarySelectDetailsActivity extends Activity implements ViewPager.OnPageChangeListener {
	//评论区listview,显示用户评论的内容
	private MyListview listview;
	//评论用户的集合
	private List<CommentUserAll> commentuser;
	//评论用户的适配器
	private CommentUserAdapter useradapter;
	
	
	private WfHttpUtil httpUtil;//网络请求
	private HackyViewPager viewPager;
	
	private LinearLayout tipBox;// 存放点的容器 
	private ImageView[] images;// 存放图片组件 
	private ImageView[] tips;// 存放点组件 
	/**
	 * Holds the relative paths from "dishesImgList". BASE2 is prefixed only when an image is
	 * loaded or shared, and the full-screen viewer receives these raw paths.
	 */
	private List<String> list_first;// 大图片 
	// 放置轮播数的索引 
	private int currentPage = 0; 
	/**
	 * Position of the dot drawn green when the dots are first built. Nothing reassigns it, so the
	 * first dot starts highlighted, matching setCurrentItem(currentPage) with currentPage at 0.
	 */
	int index = 0;
	
	private HackyViewPager viewPager_two;
	
	private LinearLayout tipBox_two;// 存放点的容器 
	private ImageView[] images_two;// 存放图片组件 
	private ImageView[] tips_two;// 存放点组件 
	private List<String> list_second;// 第二张图 
	// 放置轮播数的索引 
	private int currentPageTwo = 0; 
	/**
	 * Same role as index, for the environment pager's dots.
	 */
	int indexTwo = 0;
	
	//存放店家菜品
	private WebView dishes_webview;
	
	//存放店家的环境
	private WebView environment_webview;
	
	private TextView dishesName;
	
	private TextView dishesShopName;
	
	private TextView openingHours;
	
	private TextView dishesAddress;
	
	private TextView dishesPhone;
	
	private ImageView map_img;
	
	private String item_id;
	
	
	//经纬度
	private String longitude;
	/**
	 * Both coordinates are kept as the server's strings and passed unchanged to the map screen.
	 * They stay null until the details response has been parsed.
	 */
	private String latitude;
	
	//分享到微信的参数
	private String weChat;
	/**
	 * The share URL path and share text from the details response. showShare reads them at tap
	 * time, so they are null if the user shares before the response arrives.
	 */
	private String weChatContent;
	private ImageView img_sharetoweixin;
	private String dishesTitle;
	
	//底部的留言条
	private TextView love;
	private TextView comment;
	private TextView share;
	//查看更多评论
	private TextView show_text;
	
	/**
	 * Local favourite state, which starts false on every launch. Each successful collection
	 * response flips it and swaps the icon to match.
	 */
	boolean isLoved = false;
	
	//底部留言的Popupwindow
	private View popupWindowView;
	/**
	 * A new popup is created on each tap of the comment button. onKeyDown and the post callback
	 * act on whichever instance was created last.
	 */
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private Button button4;
	
	//底部留言框
	private EditText edit_usercomment;
	
	private RelativeLayout rel;
	private TextView nickname;
	private ImageView usericonimg;
	
	private ImageView back;
	
	private RelativeLayout more;//查看更多
	
	private NotifyingScrollView notisrc;
	
	private FrameLayout framelayoutone;
	
	private LinearLayout ll_phone;
	private LinearLayout ll_address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_select_details);
		commentuser = new ArrayList<CommentUserAll>();
		// One shared HTTP helper carries every request this screen makes: details, comments,
		// posting and collection.
		httpUtil = WfHttpUtil.getInstance(this);

		
		
		// The receiver is registered before any request. An "AllCommentActivity" broadcast
		// arriving while this screen exists then reloads the comment list, and onDestroy
		// unregisters the same instance.
		br = new BroadCastDiarySelectDetailsActivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction("AllCommentActivity");
		registerReceiver(br, filter);
		
		
		list_first = new ArrayList<String>();
		list_second = new ArrayList<String>();
		
		// item_id keys every request made here. It is null if the extra is missing.
		item_id = getIntent().getStringExtra("item_id");
		
		initview();
		
		// Details and comments are requested back to back. Each request shows and removes the
		// shared progress dialog on its own.
		GetDiaryselectdetails();
		
		AllComment();
	}
	
	private void initview() {
		
		//全局布局的控件
		rel = (RelativeLayout) findViewById(R.id.rel);
		notisrc = (NotifyingScrollView) findViewById(R.id.notiScr);
		
		@SuppressWarnings("deprecation")
		Drawable tempBackground = rel.getBackground();
		// The header background starts fully transparent and is faded in by the scroll listener
		// below.
		tempBackground.setAlpha(0);
		notisrc.setHorizontalFadingEdgeEnabled(false);
		notisrc.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {

			@SuppressLint("UseValueOf")
			@Override
			public void onScrollChanged(ScrollView who, int l, int t,int oldl, int oldt) {
				Float float1;
				int iAlpha;
				// Alpha grows linearly over the first 800 pixels of scroll. For example, t = 400
				// gives 400 / 800 * 255 = 127.5, truncated to 127. Beyond 800 it is pinned at 255,
				// so it never leaves the drawable's 0 to 255 range.
				if (t <= 800) {
					float1 = new Float(t);
					Float float3 = new Float(800);
					Float float2 = float1 / float3 * 255;
					iAlpha = (int) float2.floatValue();
					@SuppressWarnings("deprecation")
					Drawable tempBackground = rel.getBackground();
					tempBackground.setAlpha(iAlpha);
				}else {
					iAlpha = 255;
					@SuppressWarnings("deprecation")
					Drawable tempBackground = rel.getBackground();
					tempBackground.setAlpha(iAlpha);
				}

			}
		});
		
		back = (ImageView) findViewById(R.id.diary_select_details_image_back);
		back.setFocusable(true);
		back.setFocusableInTouchMode(true);
		back.requestFocus();
		back.setOnClickListener(backOnClickListener);
		
		img_sharetoweixin = (ImageView) findViewById(R.id.diary_select_details_sharetoweixin);
		img_sharetoweixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		
		
		viewPager = (HackyViewPager) findViewById(R.id.iv_baby);
		tipBox = (LinearLayout) findViewById(R.id.tipBox);
		
		viewPager_two = (HackyViewPager) findViewById(R.id.iv_baby_two);
		tipBox_two = (LinearLayout) findViewById(R.id.tipBox_two);
		
		//底部布局控件
		dishes_webview = (WebView) findViewById(R.id.diary_select_details_dishes_webview);
		
		environment_webview = (WebView) findViewById(R.id.diary_select_details_environment_webview);
		
		dishesName = (TextView) findViewById(R.id.diary_select_details_dishesName);
		
		dishesShopName = (TextView) findViewById(R.id.diary_select_details_dishesShopName);
		
		openingHours = (TextView) findViewById(R.id.diary_select_details_openingHours);
		
		dishesAddress = (TextView) findViewById(R.id.diary_select_details_dishesAddress);
		
		dishesPhone = (TextView) findViewById(R.id.diary_select_details_dishesPhone);
		
		map_img = (ImageView) findViewById(R.id.diary_select_details_map_img);
		// The map image and the address row share one listener, so either one opens the map with
		// the stored coordinates.
		map_img.setOnClickListener(addressOnClickListener);

		ll_phone = (LinearLayout) findViewById(R.id.ll_diary_select_details_dishesPhone);
		ll_phone.setOnClickListener(dialTelephoneOnClickListener);
		
		ll_address = (LinearLayout) findViewById(R.id.ll_diary_select_details_dishesAddress);
		ll_address.setOnClickListener(addressOnClickListener);
		
		love = (TextView) findViewById(R.id.love_comment_share_love);
		comment = (TextView) findViewById(R.id.love_comment_share_comment);
		share = (TextView) findViewById(R.id.love_comment_share_share);
		love.setOnClickListener(loveOnClickListener);
		// The comment label gets its own ButtonOnClickListener, which builds a fresh popup input
		// on every tap.
		comment.setOnClickListener(new ButtonOnClickListener());
		share.setOnClickListener(shareOnClickListener);

		listview = (MyListview) findViewById(R.id.diary_select_details_listview);
		more = (RelativeLayout) findViewById(R.id.diary_select_details_rel_more);
		
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only item_id is passed, and the comments screen loads its own data. The receiver
				// registered in onCreate listens for the action named after that screen.
				Intent intent = new Intent(DiarySelectDetailsActivity.this,AllCommentActivity.class);
				intent.putExtra("item_id",item_id);
				startActivity(intent);
			}
		});

		//查看全部评论text
		show_text = (TextView) findViewById(R.id.diary_select_details_show_text);

		usericonimg = (ImageView) findViewById(R.id.diary_select_details_usericon);
		nickname = (TextView) findViewById(R.id.diary_select_details_username);


		framelayoutone = (FrameLayout) findViewById(R.id.framelayoutone);
			//获得手机分辨率
			WindowManager wm = (WindowManager) this
			.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			
			// The screen width in pixels drives the pager container height set below.
			int width = outMetrics.widthPixels;
			//设置viewpager的容器高度
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) framelayoutone.getLayoutParams();
		// The height is 1.3 times the width, using integer arithmetic. A 1080-pixel-wide screen
		// gives 1080 * 13 / 10 = 1404. The cast requires the container's parent to be a
		// LinearLayout, otherwise a ClassCastException is thrown.
		params.height = width * 13 /10;
		framelayoutone.setLayoutParams(params);
	}
	
	
	//分享操作
	
	public void showShare() {
		// ShareSDK is initialised on every share tap, before the one-key share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享的标题
		oks.setTitle(dishesTitle);
		// 分享文本
		oks.setText(weChatContent);
		// 图片还未加载时不设置分享图片
		if (!list_first.isEmpty()) {
			oks.setImageUrl(Serverl_SJLX.BASE2+list_first.get(0));
		}
		// The link joins BASE2 with the server-supplied weChat path.
		oks.setUrl(Serverl_SJLX.BASE2+weChat);
	
		oks.show(this);
		
	}
	
	
	// 批量添加图片对象到viewPager中 
	private void putImageViewPager() { 
		// One ImageView and one dot are made per path. An empty list gives zero-length arrays and
		// a pager with no pages.
		images = new ImageView[list_first.size()]; 
		tips = new ImageView[images.length]; 
		for (int i = 0; i < images.length; i++) { 
			ImageView imageView = new ImageView(this); 
			images[i] = imageView;
			images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			//给ImageView组件动态赋值 
			ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE2+list_first.get(i), images[i]);
		} 
		for (int i = 0; i < list_first.size(); i++) {
			
			// The loop index is copied into a final local so each click handler keeps its own
			// position for the full-screen viewer.
			final int imagei=i;
			images[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(DiarySelectDetailsActivity.this, ShowDishessActivity.class);
					// The viewer receives every raw relative path plus the tapped position. For
					// example, tapping the third image sends index 2.
					if (list_first != null && list_first.size() > 0) {
						String[] array = new String[list_first.size()];
						list_first.toArray(array);
						intent.putExtra("imagurls", array);
						intent.putExtra("index", imagei);
					}
					startActivity(intent);
				}
			});
			
		}
		// 动态生成轮播点图片 
		for (int i = 0; i < images.length; i++) { 
			ImageView img = new ImageView(this); 
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(10, 10); 
			img.setLayoutParams(layoutParams); 
			// 判断轮播点初时状态 
			if (i == index) { 
				img.setBackgroundResource(R.drawable.point_cycle_green); 
			} else { 
				img.setBackgroundResource(R.drawable.point_cycle_grey); 
			} 
			
			// Dots are spaced 5 pixels apart on each side and sit 20 pixels above the container's
			// bottom edge.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
					new ViewGroup.LayoutParams( 
							ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 5; // 間隔
			params.rightMargin = 5; // 間隔
			params.bottomMargin =20;
			
			tips[i] = img;
			// Dots are appended rather than replaced, so this builder expects to run once per
			// screen, after list_first is filled.
			tipBox.addView(img,params);
		}
		// The adapter is set only after images is assigned, since getCount and instantiateItem
		// read that array.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swapping colours needs the previous position. The old dot turns grey before
				// currentPage moves; going from page 0 to page 2 greys dot 0 and makes dot 2
				// green.
				tips[currentPage].setBackgroundResource(R.drawable.point_cycle_grey);
				currentPage = position;
				tips[position].setBackgroundResource(R.drawable.point_cycle_green);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		// 通过setCurrentItem方法是PagerAdapter启动 
		viewPager.setCurrentItem(currentPage);
	}

	//viewPagerTwo适配器
	
	private class MyAdapterTwo extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pager detaches off-screen pages here. instantiateItem later re-adds the same
			// prebuilt instance, which is only possible once it has been removed.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			// The returned view is itself the page key, which is why isViewFromObject compares by
			// identity.
			ImageView im = images_two[position];
			container.addView(im);
			return im;
		}

		@Override
		public int getCount() {
			return images_two.length;
		}
	}
	
	//ViewpagerTwo设置数据
	private void putImageViewPagerTwo() {
		// Mirrors putImageViewPager for the environment images, except that these images get no
		// click handler.
		images_two = new ImageView[list_second.size()];
		tips_two = new ImageView[images_two.length];
		for (int i = 0; i < images_two.length; i++) {
			ImageView imageView = new ImageView(this);
			images_two[i] = imageView;
			images_two[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE2+list_second.get(i), imageView);
		}
		// 动态生成轮播点图片 
		for (int i = 0; i < images_two.length; i++) {
			ImageView img = new ImageView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(10, 10); 
				img.setLayoutParams(layoutParams); 
				// 判断轮播点初时状态 
				if (i == indexTwo) { 
					img.setBackgroundResource(R.drawable.point_cycle_green); 
				} else { 
					img.setBackgroundResource(R.drawable.point_cycle_grey); 
				} 
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
						new ViewGroup.LayoutParams( 
								ViewGroup.LayoutParams.WRAP_CONTENT, 
								ViewGroup.LayoutParams.WRAP_CONTENT));
				params.leftMargin = 5; // 間隔
				params.rightMargin = 5; // 間隔
				params.bottomMargin =20;
				
				tips_two[i] = img;
				tipBox_two.addView(img,params);
		}
		// As with the first pager, the adapter is attached only after images_two exists.
		viewPager_two.setAdapter(new MyAdapterTwo());
		viewPager_two.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Greys the previously selected dot, then makes the dot for the new position
				// green.
				tips_two[currentPageTwo].setBackgroundResource(R.drawable.point_cycle_grey);
				currentPageTwo = position;
				tips_two[position].setBackgroundResource(R.drawable.point_cycle_green);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// 通过setCurrentItem方法是PagerAdapter启动 
		viewPager_two.setCurrentItem(currentPageTwo);
		
	}
	
	//viewpager适配器
	
	private class MyAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Pages are never created here. The prebuilt view for the slot is attached and
			// returned as its own key.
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
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}
	
	//Intent传过的item_id fang fa
	private void GetDiaryselectdetails() {
		// Posts item_id as itemDishes.item_dishes_id. The callbacks run after this method returns,
		// and they fill the screen only when result is the string "200".
		String url = Serverl_SJLX.New_getOneDishes;
		WfRequestParams params = new WfRequestParams();
		params.put("itemDishes.item_dishes_id", item_id);
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				try {
					// Exceptions from showing or removing the progress dialog are swallowed, so a
					// dialog failure never interrupts the response handling.
					ShowCProgressDialog.showCProgressDialog("加载中...", DiarySelectDetailsActivity.this);
				} catch (Exception e) {
				}
			}
			
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onSuccess(int arg0, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// Any other result code leaves every field as initialised. A missing key
					// throws JSONException, which stops parsing at that key and leaves the fields
					// set before it in place.
					if ("200".equals(result)) {
						JSONObject contentI= jsonObject.getJSONObject("content");
						
						weChat = contentI.getString("weChat");
						weChatContent = contentI.getString("weChatContent");
						dishesTitle = contentI.getString("dishesTitle");
						// The same title is also used as the share title in showShare.
						setTitle(dishesTitle);
						
						JSONObject userinfo = contentI.getJSONObject("clientInfo");
						
						//得到首页显示的用户昵稱
						String username = userinfo.getString("clientName");
						nickname.setText(username);
						String usericon = userinfo.getString("clientHead");
						// The avatar path is joined to BASE3, while the dish, environment and map
						// images use BASE2.
						ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE3+usericon, usericonimg);
						
						JSONArray dishesImgList = contentI.getJSONArray("dishesImgList");
						for (int i = 0; i < dishesImgList.length(); i++) {
							
							// Entries are appended, so list_first is expected to be empty at this
							// point. putImageViewPager then builds one page per entry.
							list_first.add(dishesImgList.get(i).toString());
						}
							putImageViewPager();
						JSONArray environmentImgList = contentI.getJSONArray("environmentImgList");
						
						for (int i = 0; i < environmentImgList.length(); i++) {
							
							list_second.add(environmentImgList.get(i).toString());
						}
							putImageViewPagerTwo();
						//两个放置html
						String dishesDetail_url = contentI.getString("dishesDetail");
						// JavaScript is enabled before loading, since the pages are loaded from
						// the server and may rely on scripts.
						dishes_webview.getSettings().setJavaScriptEnabled(true); 
						dishes_webview.removeAllViews();
						// A random number is appended as the html query value, so no two loads
						// request the same URL and a copy cached for an earlier URL is not
						// matched.
						dishes_webview.loadUrl(Serverl_SJLX.BASE2+dishesDetail_url+"?html="+Math.random());
						
						String evnironmentDetail_url = contentI.getString("evnironmentDetail");
						environment_webview.getSettings().setJavaScriptEnabled(true); 
						environment_webview.removeAllViews();
						environment_webview.loadUrl(Serverl_SJLX.BASE2+evnironmentDetail_url+"?html="+Math.random());
						
						String backstage_dishesName = contentI.getString("dishesName");
							String backstage_dishesShopName = contentI.getString("dishesShopName");
								String backstage_openingHours = contentI.getString("openingHours");
									String backstage_dishesAddress = contentI.getString("dishesAddress");
										String backstage_dishesPhone = contentI.getString("dishesPhone");
											dishesName.setText(backstage_dishesName);
											dishesShopName.setText(backstage_dishesShopName);
											openingHours.setText(backstage_openingHours);
											dishesAddress.setText(backstage_dishesAddress);
											dishesPhone.setText(backstage_dishesPhone);
									
									String dishesMapImg_url = contentI.getString("dishesMapImg");
									// The map preview loads from BASE2 plus the server path, and
									// tapping it opens the map screen.
									ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE2+dishesMapImg_url, map_img);
								// The coordinates are stored last, so a parse error anywhere above
								// leaves them null for the map screen.
								longitude = contentI.getString("longitude");
							latitude = contentI.getString("latitude");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFinish() {
				try {
					// Both onFinish and onFailure remove the dialog, so it is taken down whichever
					// way the request ends.
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open comment popup; otherwise it finishes the activity. In both
		// cases the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, using the same receiver instance.
		unregisterReceiver(br);
		super.onDestroy();
	}
	
	class BroadCastDiarySelectDetailsActivity extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in onCreate triggers a reload of the first comment page.
			if (intent.getAction().equals("AllCommentActivity")) {
				
				AllComment();
			}
		}
	}
	private BroadCastDiarySelectDetailsActivity br;
	
	//评论的接口
		private void CommentTobackStage(String usercomment) {
				// Sends the typed text together with item_id and the user id that GetUserId
				// returns for this context.
				String url = Serverl_SJLX.New_SJLX_addReview;
				WfRequestParams params = new WfRequestParams();
				params.put("itemDishes.item_dishes_id", item_id);
				params.put("reviewDishes.review_dishes_content", usercomment);
				params.put("reviewDishes.review_dishes_reviewer", GetUserId.getUserid(DiarySelectDetailsActivity.this));
				httpUtil.post(url, params, new WfStringHttpResponseListener() {
					@Override
					public void onStart() {
						try {
							ShowCProgressDialog.showCProgressDialog("加载中...", DiarySelectDetailsActivity.this);
						} catch (Exception e) {
						}
					}
					
					@Override
					public void onSuccess(int arg0, String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							String result = jsonObject.getString("result");
							if ("200".equals(result)) {
								// popupWindow is set here because this request starts only from
								// the popup's send button.
								popupWindow.dismiss();
								
								ToastUtil.show(DiarySelectDetailsActivity.this, "发表成功");
								// Reloading the first page refreshes the list so the new comment
								// can appear.
								AllComment();
								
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
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						try {
							ShowCProgressDialog.removeCProgressDialog();
						} catch (Exception e) {
						}
					}
				});
			}
	
		//底部留言板
		private class ButtonOnClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// A new popup and input field are inflated on each tap. edit_usercomment is
				// rebound to the new field, which ButtonsOnClickListener reads on send.
				inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popupWindowView = inflater.inflate(R.layout.comment_item, null);
				// 创建一个PopupWindow对象
				popupWindow = new PopupWindow(popupWindowView,
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT,true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());// 必须要实例化背景才能点击外围和按BACK消失
				popupWindow.showAtLocation(
						(View) findViewById(R.id.love_comment_share_comment),
						Gravity.NO_GRAVITY, 0, 0);
				popupWindow.setFocusable(true);
				popupWindow.setAnimationStyle(R.style.AnimBottom);// 设置弹层进入和消失的动画
				popupWindow.update();// 刷新状态
				
				button4= (Button) popupWindowView.findViewById(R.id.button4);
				edit_usercomment = (EditText) popupWindowView.findViewById(R.id.edit_demo);
				
				button4.setOnClickListener(new ButtonsOnClickListener());
				
				//强制软键盘弹出
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        /**    
		            参数2:flags
		            可选值为:
		            0
		            InputMethodManager.HIDE_IMPLICIT_ONLY
		            InputMethodManager.HIDE_NOT_ALWAYS    
		         */    
		        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				
				
				
				// 点击弹层内容上方的区域时关闭弹层
				popupWindowView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Releasing a touch above pop_layout's top edge closes the popup. With the
						// panel top at 600 pixels, releasing at y = 300 dismisses it, while y =
						// 700 does not. Returning true consumes every touch on the root view.
						int height = popupWindowView.findViewById(R.id.pop_layout).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								popupWindow.dismiss();
							}
						}
						return true;
					}
				});
			}
		}
		
		//发表
		private class ButtonsOnClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				
				
				// This listener is attached only to button4, so the send case is the one that
				// runs.
				switch (v.getId()) {
				
				case R.id.button4:
					String str_edit_usercomment = edit_usercomment.getText().toString();
					CommentTobackStage(str_edit_usercomment);
					break;

				default:
					break;
				}
			}
		}
	
		private void AllComment() {
			// Asks for page 1 with a count of 5. The full list is reached through the "more" row.
			String url = Serverl_SJLX.New_SJLX_getDishesReview;
			WfRequestParams params = new WfRequestParams();
			params.put("itemDishes.item_dishes_id", item_id);
			params.put("page", "1");
			params.put("count", "5");
			httpUtil.post(url, params, new WfStringHttpResponseListener() {
				@Override
				public void onStart() {
					try {
						ShowCProgressDialog.showCProgressDialog("加载中", DiarySelectDetailsActivity.this);
					} catch (Exception e) {
					}
				}
				
				@Override
				public void onSuccess(int arg0, String content) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						String result = jsonObject.getString("result");
						if ("200".equals(result)) {
							// The list is cleared before parsing, so a reload replaces the earlier
							// comments instead of appending to them.
							commentuser.clear();
							JSONArray commentlist = jsonObject.getJSONArray("content");
							if (commentlist.length()>0) {
								show_text.setText("查看更多");
								for (int i = 0; i < commentlist.length(); i++) {
									JSONObject js = commentlist.getJSONObject(i);
									String reviewerId = js.getString("reviewerId");
									String reviewerHead = js.getString("reviewerHead");
									String reviewerName = js.getString("reviewerName");
									String contentcomment = js.getString("content");
									String inputTime = js.getString("inputTime");
									String num = js.getString("num");
									CommentUserAll commentkistadd = new CommentUserAll(reviewerId, reviewerHead, reviewerName,contentcomment,inputTime,num);
									commentuser.add(commentkistadd);
									
								}
								// A new adapter is created and set on each reload. The height
								// helper runs afterwards so it works with the newly set rows.
								useradapter = new CommentUserAdapter(DiarySelectDetailsActivity.this,commentuser);
								listview.setAdapter(useradapter);
								
								UtityListview.setListViewHeightBasedOnChildren(listview);
							}else {
								System.out.println("0shu ju");
								// With an empty result, the label invites the user to comment
								// instead of offering more.
								show_text.setText("快去评论");
								
							}
							
							
						}
						System.out.println(jsonObject);
					} catch (JSONException e) {
						System.out.println(e);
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
				public void onFailure(int arg0, String arg1, Throwable arg2) {
					try {
						ShowCProgressDialog.removeCProgressDialog();
					} catch (Exception e) {
					}
				}
			});
		}


//收藏接口
private void userCollection() {
	// Posts the user id and item_id. The current favourite state is never fetched, so the icon
	// simply flips on every successful response, starting from isLoved being false.
	String url = Serverl_SJLX.New_SJLX_updCollection;
	WfRequestParams params = new WfRequestParams();
	params.put("myCollection.client_id", GetUserId.getUserid(DiarySelectDetailsActivity.this));
	params.put("myCollection.item_dishes_id", item_id);
	
	httpUtil.post(url, params, new WfStringHttpResponseListener() {
		
		@Override
		public void onStart() {
			try {
				ShowCProgressDialog.showCProgressDialog("加载中", DiarySelectDetailsActivity.this);
			
			} catch (Exception e) {
			}
		}

		@Override
		public void onSuccess(int arg0, String content) {
			
			try {
				JSONObject jsonObject = new JSONObject(content);
				String result = jsonObject.getString("result");
				if ("200".equals(result)) {
					// setBounds is needed because setCompoundDrawables, unlike the
					// WithIntrinsicBounds variant, draws with whatever bounds the drawable already
					// has.
					if (!isLoved) {
						Drawable drawablefb = getResources().getDrawable(R.drawable.mylove_press);     
						drawablefb.setBounds(0,0,drawablefb.getMinimumWidth(), drawablefb.getMinimumHeight());  
						love.setCompoundDrawables(null, drawablefb, null, null);     
						isLoved = true;
					}else {
						Drawable drawablefb = getResources().getDrawable(R.drawable.mylove_status);     
						drawablefb.setBounds(0,0,drawablefb.getMinimumWidth(), drawablefb.getMinimumHeight());  
						love.setCompoundDrawables(null, drawablefb, null, null);     
						isLoved = false;
					}
					
				}
				System.out.println(jsonObject);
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
		public void onFailure(int arg0, String arg1, Throwable arg2) {
			try {
				ShowCProgressDialog.removeCProgressDialog();
			} catch (Exception e) {
			}
		}
	});
	
	
}


//事件变量
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		};

	private View.OnClickListener dialTelephoneOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Both the dialog title and the tel: URI read dishesPhone's text at the moment of the
			// tap.
			Dialog alertDialog = new AlertDialog.Builder(DiarySelectDetailsActivity.this).
					setTitle("拨打电话"+dishesPhone.getText()).
					setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// ACTION_CALL places the call directly without showing the dialer, and it
						// requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+dishesPhone.getText()));
						startActivity(intent);
					}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
						}).
						create();
						alertDialog.show();
		}
	};
	private View.OnClickListener addressOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The map screen receives the stored strings under "lo" and "la". They are null before
			// the details response has been parsed.
			Intent intent = new Intent(DiarySelectDetailsActivity.this,BaiduMapActivity.class);
			intent.putExtra("lo",longitude);
			intent.putExtra("la",latitude);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener loveOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			ToastUtil.show(DiarySelectDetailsActivity.this,"收藏还没弄好呢");
			// Sends the collection request; the icon changes only when the server answers "200".
			userCollection();
		}
	};
	
	private View.OnClickListener commentOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			ToastUtil.show(DiarySelectDetailsActivity.this,"评论还没弄好呢");
		}
	};
	
	private View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			ToastUtil.show(DiarySelectDetailsActivity.this,"分享还没弄好呢");
		}
	};
}
