/*
 * Hosts three collection fragments in a swipeable ViewPager under a row of three tab labels and a
 * sliding underline. The fragments are built once in onCreate and served from one shared list by
 * the pager adapter. That list also sets the page count and the underline's slot width. Swipes
 * drive two things: onPageScrolled slides the underline as the page moves, and onPageSelected
 * calls changeState to recolor and rescale the tabs. Tapping a label only moves the pager, which
 * then fires those same callbacks.
 */
package sjlx.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

import sjlx.com.fragment.FiveCollectionActivityFragment;
import sjlx.com.fragment.FiveCollectionBeautifulFragment;
import sjlx.com.fragment.FiveCollectionLoveFragment;

public class FiveCollectionActivity extends FragmentActivity {
    private ImageView back;
    private TextView tab_game;
    private TextView tab_app;
    private TextView tab_huodong;
    FiveCollectionLoveFragment first;
    FiveCollectionBeautifulFragment second;
    FiveCollectionActivityFragment third;
    /**
     * Pager pages in order: index 0 is first, 1 is second, 2 is third; getItem, getCount and the
     * underline width all read this list.
     */
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private View line;
    /**
     * Width in pixels of one tab slot, the display width split evenly over the pages; it is the
     * step used to position the underline.
     */
    private int line_width;
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.five_collection);

        back = (ImageView) findViewById(R.id.five_collection_image_back);
        back.setOnClickListener(backOnClickListener);
        tab_game = (TextView) findViewById(R.id.tab_game);
        tab_app = (TextView) findViewById(R.id.tab_app);
        tab_huodong = (TextView) findViewById(R.id.tab_huodong);
        line = findViewById(R.id.line);
        // The pager opens on page 0, so tab_app gets the selected 1.2 scale at once (duration 0),
        // matching what changeState sets for that page.
        ViewPropertyAnimator.animate(tab_app).scaleX(1.2f).setDuration(0);
        ViewPropertyAnimator.animate(tab_app).scaleY(1.2f).setDuration(0);
        fragments = new ArrayList<Fragment>();
        first = new FiveCollectionLoveFragment();
        second = new FiveCollectionBeautifulFragment();
        third = new FiveCollectionActivityFragment();
        fragments.add(first);
        fragments.add(second);
        fragments.add(third);
        // Example: on a 1080-pixel-wide display with three pages, line_width is 360 and the
        // underline below is set to 360 - 160 = 200 pixels.
        line_width = getWindowManager().getDefaultDisplay().getWidth() / fragments.size();
        line.getLayoutParams().width = line_width - 160;
        line.requestLayout();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps every other page attached while any one is shown.
        viewPager.setOffscreenPageLimit(3);
        // getItem hands back the prebuilt instances from fragments instead of creating new ones,
        // so each index maps to the same fragment object.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeState(position);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int offset) {
                // offset is the pixel scroll past page position, divided by the page count with
                // integer division. Example: line_width 360, position 1, offset 540 gives 360 +
                // 180 = 540.
                float tagerX = line_width * position + offset / fragments.size();
                ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
                ViewPropertyAnimator.animate(line).rotationY(0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Tab-to-page mapping: tab_game opens page 1, tab_app page 0 and tab_huodong page 2, the
        // same order changeState uses for coloring.
        tab_game.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        tab_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tab_huodong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    /**
     * Highlights the tab for the selected page. Its text takes that page's color and grows to 1.2
     * scale over 200 ms, while the other two return to the default text color and scale 1. The
     * underline takes the same color. Positions outside 0 to 2 change nothing.
     */
    private void changeState(int position) {
        if (position == 0) {
            tab_app.setTextColor(getResources().getColor(R.color.green));
            tab_game.setTextColor(getResources().getColor(R.color.inside_text_default));
            tab_huodong.setTextColor(getResources().getColor(R.color.inside_text_default));
            ViewPropertyAnimator.animate(tab_app).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_app).scaleY(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleY(1f).setDuration(200);
            line.setBackgroundResource(R.color.green);
        } else if (position == 1) {
            tab_game.setTextColor(getResources().getColor(R.color.orange_red));
            tab_app.setTextColor(getResources().getColor(R.color.inside_text_default));
            tab_huodong.setTextColor(getResources().getColor(R.color.inside_text_default));
            ViewPropertyAnimator.animate(tab_app).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_app).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleY(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleY(1f).setDuration(200);
            line.setBackgroundResource(R.color.orange_red);
        } else if (position == 2) {
            tab_huodong.setTextColor(getResources().getColor(R.color.purse));
            tab_app.setTextColor(getResources().getColor(R.color.inside_text_default));
            tab_game.setTextColor(getResources().getColor(R.color.inside_text_default));
            ViewPropertyAnimator.animate(tab_app).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_app).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleY(1.2f).setDuration(200);
            line.setBackgroundResource(R.color.purse);
        }
    }
}
