/*
 * Hosts three fragments in a swipeable ViewPager, with three tab TextViews above it. Tapping a tab
 * and swiping both go through the state field and changeTextColor, which keeps the selected tab,
 * its colour and its underline in step with the visible page. A tab click sets state and calls
 * setCurrentItem, while a swipe arrives through onPageSelected, which sets state. The search icon
 * opens HomepagerSecondActivity.
 */
package sjlx.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sjlx.com.fragment.BeautifulDelicacyFragment;
import sjlx.com.fragment.DiarySelectionFragment;
import sjlx.com.fragment.NearMeFragment;

/***
 * 第一个内部的大界面,用了FragmentPagerAdapter+viewpager
 * 
 * 
 */
public class FirstShowInsideActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	// viewpager
	private ViewPager mViewPager;
	// 控制页面
	private FragmentPagerAdapter fragPagerAdapter;
	// 三个navigate的fragment
	private List<Fragment> fragments;
	// 搜索按钮
	private ImageView search;
	/**
	 * Tab labels for pages 0, 1 and 2, in that order.
	 */
	private TextView tv_shangjia, tv_xiajia, tv_goods;
	// 设置头部布局隐藏显示
	private LinearLayout left_user;
	// 三个green横线
	private ImageView green_line1, green_line2, green_line3;
	// 用于设置onpagechange
	int state = 0;
	// 三个fragment
	DiarySelectionFragment first;
	BeautifulDelicacyFragment second;
	NearMeFragment third;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_show_inside);
		// intView must run first, because initViewPager calls changeTextColor, which uses the tabs
		// and lines that intView looks up.
		intView();
		initViewPager();
	}

	private void initViewPager() {
		// 获取ViewPager对象
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		fragments = new ArrayList<Fragment>();
		// 添加要显示的fragment
		first = new DiarySelectionFragment();
		second = new BeautifulDelicacyFragment();
		third = new NearMeFragment();
		// 将要分页显示的fragment装入集合中
		fragments.add(first);
		fragments.add(second);
		fragments.add(third);
		fragPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		// 实现左右滑动
		mViewPager.setAdapter(fragPagerAdapter);
		// A limit of 3 keeps up to three pages on each side alive, so with three pages no fragment
		// is destroyed when the user swipes away from it.
		mViewPager.setOffscreenPageLimit(3);
		// 设置滑动时的监听
		mViewPager.setOnPageChangeListener(this);
		// state is still 0 here, so the pager opens on the first tab.
		mViewPager.setCurrentItem(state);
		changeTextColor(state);
	}

	/**
	 * ViewPager适配器
	 * 
	 * 
	 */
	class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the instances made in initViewPager; page position maps to their order in
			// fragments.
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		state = position;
		changeTextColor(state);
	}

	private void intView() {
		// 三个
		tv_shangjia = (TextView) findViewById(R.id.tv_goods_shelves_shang);
		tv_xiajia = (TextView) findViewById(R.id.tv_goods_shelves_xia);
		tv_goods = (TextView) findViewById(R.id.tv_library_of_goods);
		// 设置监听
		tv_shangjia.setOnClickListener(this);
		tv_xiajia.setOnClickListener(this);
		tv_goods.setOnClickListener(this);
		// 三个绿色线
		green_line1 = (ImageView) findViewById(R.id.goods_green_line1);
		green_line2 = (ImageView) findViewById(R.id.goods_green_line2);
		green_line3 = (ImageView) findViewById(R.id.goods_green_line3);
		// 设置监听为了tophead
		left_user = (LinearLayout) findViewById(R.id.lin_title_left_user);
		left_user.setOnClickListener(this);
		// This runs before the pager exists and touches only views already found above, which is
		// why the tabs and lines are looked up before this call.
		changeTextColor(state);
		// 右侧搜索
		search = (ImageView) findViewById(R.id.img_right_search);
		search.setOnClickListener(this);
	}

	/**
	 * 顶部文本框颜色改变，并在文本框下面横线做标记
	 * 
	 * @param pos
	 *            当前页卡的位置
	 */
	private void changeTextColor(int pos) {
		// 文本框被选中状态
		tv_shangjia.setSelected(0 == pos);
		tv_xiajia.setSelected(1 == pos);
		tv_goods.setSelected(2 == pos);
		// 暗色
		int inside_text_default = getResources().getColor(R.color.inside_text_default);
		int green = getResources().getColor(R.color.green);
		int purse = getResources().getColor(R.color.purse);
		int orange_red = getResources().getColor(R.color.orange_red);
		tv_shangjia.setTextColor(0 == pos ? green : inside_text_default);
		tv_xiajia.setTextColor(1 == pos ? purse : inside_text_default);
		tv_goods.setTextColor(2 == pos ? orange_red : inside_text_default);
		green_line1.setVisibility(0 == pos ? View.VISIBLE : View.GONE);
		green_line2.setVisibility(1 == pos ? View.VISIBLE : View.GONE);
		green_line3.setVisibility(2 == pos ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.img_right_search:
			Intent intent = new Intent(FirstShowInsideActivity.this, HomepagerSecondActivity.class);
			startActivity(intent);
			break;
		// 日记精选
		case R.id.tv_goods_shelves_shang:
			state = 0;
			changeTextColor(state);
			// Setting the item may also fire onPageSelected, which sets the same state again, so
			// both paths end in the same state.
			mViewPager.setCurrentItem(state);
			break;
		// 精选美食
		case R.id.tv_goods_shelves_xia:
			state = 1;
			changeTextColor(state);
			mViewPager.setCurrentItem(state);
			break;
		// 周围见闻
		case R.id.tv_library_of_goods:
			state = 2;
			changeTextColor(state);
			mViewPager.setCurrentItem(state);
			break;
		}
	}
}
