/*
 * Shows a full-screen, swipeable gallery of the image paths passed in the launching intent,
 * opening at the passed index, with a row of dots marking the current page. onCreate builds one
 * ImageView per path and loads it through the shared ImageLoader, then builds one dot per image
 * and hands the prebuilt views to a PagerAdapter. A page-change listener keeps one dot green by
 * tracking currentPage, and its scroll-state handling wraps a drag past either end to the opposite
 * end. The back image finishes the activity.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import sjlx.com.serverl_sjlx.Serverl_SJLX;

public class ShowDishessActivity extends Activity {
	private ViewPager viewPage;
	/**
	 * Index of the dot that is green; onPageSelected greys this one before recording the new page,
	 * so it has to name the dot last set green or two dots end up green.
	 */
	private int currentPage = 0; // 当前页面
	private ImageView[] images; // 存放滚动的图片容器
	private ImageView[] tips; // 存放滚动的小点容器
	private LinearLayout tipBox; // 小点的容器
	/**
	 * Set true when a page starts settling and false when a drag begins; the idle case reads it to
	 * tell a finished page change from a drag that moved nowhere.
	 */
	private boolean isAutoPlay = false; // 设置是否自动播放
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_dishess);
		back = (ImageView) findViewById(R.id.show_dishess_image_back);
		back.setOnClickListener(backOnClickListener);
		viewPage = (ViewPager) findViewById(R.id.images);
		Intent intent = getIntent();
		String[] imagurls = intent.getStringArrayExtra("imagurls");
		// 创建ImageView数组,记录图片
		images = new ImageView[imagurls.length];
		// 图片显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 接收传递过来的序号
		int index = intent.getIntExtra("index", 0);
		// 为imageview设置路径
		for (int i = 0; i < images.length; i++) {
			images[i] = new ImageView(this);
			// A null path still gets its own blank page and dot, so page and dot indexes stay
			// aligned with the array.
			if (imagurls[i] != null) {
				// The full address is the BASE2 prefix followed by the path from the intent;
				// memory and disc caching are on, and RGB_565 decoding uses less memory per pixel
				// than ARGB_8888.
				ImageLoader.getInstance().displayImage(
						Serverl_SJLX.BASE2 + imagurls[i], images[i], options);
			}
		}

		// 设置小圈圈
		tips = new ImageView[images.length];
		tipBox = (LinearLayout) findViewById(R.id.tipBox);
		for (int i = 0; i < images.length; i++) {
			ImageView img = new ImageView(this);
			// 设置控件大小
			img.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			// 根据传递过来的序号来设置原点图片
			if (i == index) {
				img.setBackgroundResource(R.drawable.point_cycle_green);
			} else {
				img.setBackgroundResource(R.drawable.point_cycle_grey);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// 为每一个原点做设置
			params.leftMargin = 5;
			params.rightMargin = 5;
			tips[i] = img;
			tipBox.addView(img, params);
		}
		// 实例化适配器
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
                                    Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is the one prebuilt view for that position; adding it again works
				// because destroyItem has taken it out of the container first, as a view can have
				// only one parent.
				ImageView im = images[position];
				container.addView(im);
				return im;
			}

		};
		viewPage.setAdapter(adapter);

		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageIndex) {
				tips[currentPage].setBackgroundResource(R.drawable.point_cycle_grey);
				currentPage = pageIndex;
				tips[pageIndex].setBackgroundResource(R.drawable.point_cycle_green);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A drag past the first or last page never settles, so isAutoPlay stays false and
				// idle wraps to the other end. With a single image both ends are page 0.
				switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
					isAutoPlay = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
					isAutoPlay = true;
					break;
				case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
					// 当前为最后一张，此时从右向左滑，则切换到第一张
					if (viewPage.getCurrentItem() == viewPage.getAdapter()
							.getCount() - 1 && !isAutoPlay) {
						viewPage.setCurrentItem(0);
					}
					// 当前为第一张，此时从左向右滑，则切换到最后一张
					else if (viewPage.getCurrentItem() == 0 && !isAutoPlay) {
						viewPage.setCurrentItem(viewPage.getAdapter()
								.getCount() - 1);
					}
					break;
				}
			}
		};
		viewPage.setOnPageChangeListener(listener);

		// For a start at index 3, currentPage becomes 2, so if setCurrentItem(3) reports a
		// selection the listener greys dot 2 and greens dot 3; at index 0 it stays 0, matching the
		// dot greened above.
		if (index != 0) {
			currentPage = index - 1;
		}

		viewPage.setCurrentItem(index);

	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

}
