/*
 * Picks the first screen from the phone number that GetPhone returns. With no number, it shows
 * three guide fragments in a ViewPager with one indicator dot per page; both the skip and the
 * experience buttons then open LoginAndStrlooActivity and finish. With a number, it opens
 * MainTabActivity at once and finishes without building the guide views.
 */
package sjlx.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sjlx.com.fragment.Sg_SplashFragment01;
import sjlx.com.fragment.Sg_SplashFragment02;
import sjlx.com.fragment.Sg_SplashFragment03;
import sjlx.com.util.GetPhone;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	// 指引页面数据列表
	private List<Fragment> pages = new ArrayList<Fragment>();
	// 加载页面容器
	LinearLayout group;
	// 加载页面的图片
	ImageView[] imgs;
	ImageView splash_skip;
	ImageView splash_experienc;
	private SharedPreferences sharepreference;
	Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharepreference = getSharedPreferences("userInfo", MODE_PRIVATE);
        String phone = GetPhone.getPhone(MainActivity.this);
        //如果本地不存有用户的手机号码，就进行引导页面的展示，如果存有用户的手机号码，就不在进行引导页面
        if (TextUtils.isEmpty(phone)) { // 展示引导页面
            Sg_SplashFragment01 f1 = new Sg_SplashFragment01();
            Sg_SplashFragment02 f2 = new Sg_SplashFragment02();
            Sg_SplashFragment03 f3 = new Sg_SplashFragment03();
            // 添加到引导页面的列表
            pages.add(f1);
            pages.add(f2);
            pages.add(f3);
            splash_skip = (ImageView) findViewById(R.id.splash_skip);
            splash_skip.setOnClickListener(this);
            // splash_experienc
            splash_experienc = (ImageView) findViewById(R.id.splash_experienc);
            splash_experienc.setOnClickListener(this);
            
            // 导航的小图标
            group = (LinearLayout) this.findViewById(R.id.group);
            // One dot per page, three here; dot 0 starts green to match page 0, which the
            // ViewPager shows first.
            imgs = new ImageView[pages.size()];
            // 设置小圆点
            for (int i = 0; i < imgs.length; i++) {
                ImageView img = new ImageView(MainActivity.this);
                img.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                imgs[i] = img;
                if (i == 0) {
                    img.setBackgroundResource(R.drawable.point_cycle_green);
                } else {
                    img.setBackgroundResource(R.drawable.point_cycle_grey);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins of 20 on both sides put a gap of 40 between neighbouring dots.
                layoutParams.leftMargin = 20;
                layoutParams.rightMargin = 20;
                group.addView(img, layoutParams);
            }
			// 创建出ViewPager
            ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager);
            // 把适配器放入ViewPager内
            viewPager.setAdapter(new GuidePagerAdapter(this.getSupportFragmentManager()));
            // 设置OnPageChangeListener事件
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    // 设置当前选择的点是绿色小圆点，其他的都是灰色小圆点
                    for (int i = 0; i < imgs.length; i++) {
                        if (i == arg0) {
                            imgs[i].setBackgroundResource(R.drawable.point_cycle_green); // 设为绿色小圆点
                        } else {
                        	imgs[i].setBackgroundResource(R.drawable.point_cycle_grey); // 设为灰色小圆点
                        }
                    }
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else { // 跳转到主界面
        	Intent intent = new Intent(MainActivity.this,MainTabActivity.class);
        	startActivity(intent);
        	finish();
        }
    }

    // 引导页面适配器
    class GuidePagerAdapter extends FragmentPagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return pages.get(arg0);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

	@Override
	public void onClick(View arg0) {
		// Both buttons lead to the same place, so one intent is built up front; any other view
		// falls to default and does nothing.
		Intent intent = new Intent(MainActivity.this, LoginAndStrlooActivity.class);
		switch (arg0.getId()) {
		case R.id.splash_skip://跳过引导跳转到登录页面
			startActivity(intent);
			finish();
			break;
		case R.id.splash_experienc://体验跳转到登录页面
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
