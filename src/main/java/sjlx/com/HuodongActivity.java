/*
 * Builds a three-page tab screen from two hooks, layout() and pages(), which onCreate reads in
 * that order before it sizes the indicator line, links the ViewPager and wires the tab labels.
 * Swipes slide the line, a settled page recolors the labels through changeState, and a tapped
 * label jumps to its page. tabs, colors and pages() must be the same length, since changeState
 * indexes colors both by tab and by page.
 */
package sjlx.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;

import sjlx.com.fragment.FieldDinnerFragment;
import sjlx.com.fragment.FoodPartyFragment;
import sjlx.com.fragment.QualityPartyFragment;

/**
 * 活动：三个文字标签（外景专场、美食聚会、品质聚会）下面是三页的 ViewPager，指示线跟着滑动。
 * tab_app 是第 0 页，tab_huodong 是第 1 页，tab_game 是第 2 页。MasterActivity 换掉 layout() 和 pages() 沿用这个结构。
 */
public class HuodongActivity extends FragmentActivity {
	private ViewPager viewPager;
	private Fragment[] fragments;
	private TextView[] tabs;
	// 每页选中时标签和指示线的颜色
	private int[] colors = { R.color.green, R.color.purse, R.color.orange_red };
	private View line;
	private int line_width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_app), (TextView) findViewById(R.id.tab_huodong),
				(TextView) findViewById(R.id.tab_game) };
		line = findViewById(R.id.line);
		// Only the first label starts enlarged, to match page 0; label colors stay as the layout
		// sets them until a page is selected.
		ViewPropertyAnimator.animate(tabs[0]).scaleX(1.2f).setDuration(0);
		ViewPropertyAnimator.animate(tabs[0]).scaleY(1.2f).setDuration(0);

		fragments = pages();
		// Each tab gets an equal share of the screen width: 1080 pixels over 3 pages gives 360,
		// and the line is drawn 160 narrower, at 200.
		line_width = getWindowManager().getDefaultDisplay().getWidth() / fragments.length;
		line.getLayoutParams().width = line_width - 160;
		line.requestLayout();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// A limit of 3 keeps all three pages alive rather than recreating them on each swipe.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.length;
			}

			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeState(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The pixel offset is divided by the page count to match the line's shorter
				// travel: halfway from page 0 to page 1 on a 1080 screen gives 0 + 540 / 3 = 180.
				float targetX = line_width * position + positionOffsetPixels / fragments.length;
				ViewPropertyAnimator.animate(line).translationX(targetX).setDuration(0);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int page = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					viewPager.setCurrentItem(page);
				}
			});
		}
	}

	protected int layout() {
		return R.layout.huodong;
	}

	/** 三个标签对应的三页，顺序就是页码。 */
	protected Fragment[] pages() {
		return new Fragment[] { new FieldDinnerFragment(), new FoodPartyFragment(), new QualityPartyFragment() };
	}

	/**
	 * 选中页的标签变色并放大 1.2 倍，其他标签恢复默认颜色和大小，指示线用选中页的颜色。
	 */
	private void changeState(int position) {
		for (int i = 0; i < tabs.length; i++) {
			float scale = i == position ? 1.2f : 1.0f;
			tabs[i].setTextColor(getResources().getColor(i == position ? colors[i] : R.color.inside_text_default));
			ViewPropertyAnimator.animate(tabs[i]).scaleX(scale).setDuration(200);
			ViewPropertyAnimator.animate(tabs[i]).scaleY(scale).setDuration(200);
		}
		line.setBackgroundResource(colors[position]);
	}
}
