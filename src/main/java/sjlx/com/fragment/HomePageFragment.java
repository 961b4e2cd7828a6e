/*
 * Builds a home screen with an image button, a row list and an image carousel that shows one
 * indicator dot per image. onCreateView wires the button to open HomepagerSecondActivity and fills
 * the list from HomePagerAdapter, where a row tap only toasts its position. The carousel is set up
 * separately by putImageViewPager, which needs the views found in onCreateView. onPageSelected
 * moves the lit dot and relies on the tips and images that putImageViewPager creates.
 */
package sjlx.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.HomepagerSecondActivity;
import sjlx.com.R;
import sjlx.com.adapter.HomePagerAdapter;
import sjlx.com.hackyviewpager.HackyViewPager;
import sjlx.com.listviewandscrollview.UtityListview;

public class HomePageFragment extends Fragment  {

	private HomePagerAdapter adaptertwo;
	private HackyViewPager viewPager;
	private int[] imageIds; // 放置图片的数组
	private ImageView[] images;
	/**
	 * Page whose dot is lit; it starts at 0, the same as index, so the first page and the lit dot
	 * agree.
	 */
	private int currentPage = 0; // 定义当前
	private ImageView[] tips; // 装载小点的数组
	private LinearLayout tipBox; // 装载小点的容器
	int index = 0; // 初始选中的小点的位置
	private ImageView edittext;
	private ListView homepager_listview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sg_homepager_fragment, container, false);
		homepager_listview = (ListView) rootView.findViewById(R.id.homepager_listview);
		viewPager = (HackyViewPager) rootView.findViewById(R.id.homepager_iv_baby);
		tipBox = (LinearLayout) rootView.findViewById(R.id.homepager_tipBox);
		edittext = (ImageView) rootView.findViewById(R.id.homepager_edittext);
				
		edittext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),HomepagerSecondActivity.class);
				startActivity(intent);
			}
		});
		adaptertwo = new HomePagerAdapter(getActivity());
		homepager_listview.setAdapter(adaptertwo);
		// Called after setAdapter, so the helper works on the adapter that was just set.
		UtityListview.setListViewHeightBasedOnChildren(homepager_listview);
		homepager_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only shows the tapped position as text, such as 0 for the first row.
				ToastUtil.show(getActivity(), position+"");
			}
		});
		return rootView;
	}

	public void putImageViewPager() {
		// 小图片数组
		imageIds = new int[] { R.drawable.guidepage01, R.drawable.guidepage02, R.drawable.guidepage03 };
		// One ImageView and one dot per drawable: three of each here.
		images = new ImageView[imageIds.length];
		tips = new ImageView[images.length];

		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			images[i] = imageView;
			images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			images[i].setImageResource(imageIds[i]);
		}

		// 为每一个轮播图片添加小点
		for (int i = 0; i < images.length; i++) {
			ImageView img = new ImageView(getActivity());
			img.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			// 设置初始状态，只有index对应的小点为选中状态
			if (i == index) {
				img.setBackgroundResource(R.drawable.image_pager_onfocus_white);
			} else {
				img.setBackgroundResource(R.drawable.image_pager_unfocus_grey);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 5;
			params.rightMargin = 5;
			params.bottomMargin = 20;
			tips[i] = img;
			// Dot i and page i share an index, which onPageSelected relies on.
			tipBox.addView(img, params);
		}

		viewPager.setAdapter(new MyAdapter());
		// The host activity must implement ViewPager.OnPageChangeListener or this cast throws
		// ClassCastException; page changes go to the activity, not to this fragment.
		viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) getActivity());
		viewPager.setCurrentItem(currentPage);

	}

	/**
	 * Greys the old dot, then lights the new one: moving from page 0 to 2 greys tips[0], sets
	 * currentPage to 2 and lights tips[2]. position must be below tips.length.
	 */
	public void onPageSelected(int position) {
		// 选中新页面时更新小点
		tips[currentPage].setBackgroundResource(R.drawable.image_pager_unfocus_grey);
		currentPage = position;

		tips[position]
				.setBackgroundResource(R.drawable.image_pager_onfocus_white);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Serves the prebuilt ImageViews: instantiateItem adds images[position] and returns it as the
	 * key, destroyItem removes it, and isViewFromObject compares the two by identity.
	 */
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
}
