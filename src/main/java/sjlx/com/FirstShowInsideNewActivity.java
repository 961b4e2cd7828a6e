/*
 * Hosts a three-page swipeable screen with a tab strip above it: three text tabs, a coloured
 * indicator line under them, and search and camera buttons. onCreate wires everything once. The
 * pager serves a fixed list of three fragments. A page-change listener slides the indicator while
 * the pager scrolls and calls changeState when a page is selected, and each tab click jumps the
 * pager to its page. changeState recolours and rescales the tabs and recolours the line for the
 * selected page, so the page order is tab_app (0), tab_huodong (1), tab_game (2), not the order
 * the fields are declared in. A nested image-loading listener keeps a static record of image URIs
 * already shown, and the back button clears it.
 */
package sjlx.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import sjlx.com.fragment.BeautifulDelicacyFragment;
import sjlx.com.fragment.DiarySelectionFragment;
import sjlx.com.fragment.NearMeFragment;
import sjlx.com.util.GetUserId;

public class FirstShowInsideNewActivity extends FragmentActivity {


    private ImageView search;
    private ImageView camera;
    /** 演示viewpager */
    private ViewPager viewPager;

    /** fragment的集合 */
    private ArrayList<Fragment> fragments;

    private TextView tab_game;
    private TextView tab_app;
    private TextView tab_huodong;
    /**
     * Indicator bar under the tabs: its width is set once from line_width in onCreate, and only
     * its translationX changes while the pager scrolls.
     */
    private View line;
    /*点线的宽度*/
    private int line_width;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_show_inside_new);



        /*搜索*/
        search = (ImageView) findViewById(R.id.img_right_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstShowInsideNewActivity.this,SearchNewActivity.class);
                startActivity(intent);
            }
        });

        /*照相机*/
        camera = (ImageView) findViewById(R.id.img_right_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user counts as logged out when the stored user id is null or empty; the login
                // screen is then started for a result with tag "camera" and request code 1124
                // instead of the share screen.
                if (TextUtils.isEmpty(GetUserId.getUserid(FirstShowInsideNewActivity.this))){
                    Intent intent_login = new Intent(FirstShowInsideNewActivity.this,LoginActivity.class);
                    intent_login.putExtra("tag","camera");
                    startActivityForResult(intent_login,1124);
                }else{
                    Intent intent = new Intent(FirstShowInsideNewActivity.this, PublicShareActivity.class);
                    startActivity(intent);
                }

            }
        });




        /*美食*/
        tab_game = (TextView) findViewById(R.id.tab_game);
        /*福利*/
        tab_app = (TextView) findViewById(R.id.tab_app);
        /*活动*/
        tab_huodong = (TextView) findViewById(R.id.tab_huodong);
        line = findViewById(R.id.line);

        /*设置APP 为scale 1.2*/
        ViewPropertyAnimator.animate(tab_app).scaleX(1.2f).setDuration(0);
        // Duration 0 applies the enlarged scale at once, matching what changeState(0) gives the
        // starting page 0; changeState itself is not called here, so until the first page change
        // the tab and line colours are whatever the layout sets.
        ViewPropertyAnimator.animate(tab_app).scaleY(1.2f).setDuration(0);

        // The order of the adds fixes the page indices (NearMeFragment 0, DiarySelectionFragment
        // 1, BeautifulDelicacyFragment 2), and both the tab click listeners and changeState depend
        // on that order.
        fragments = new ArrayList<Fragment>();

        NearMeFragment nearMe = new NearMeFragment();
        fragments.add(nearMe);
        /*活动*/
        DiarySelectionFragment diarySelection = new DiarySelectionFragment();
        fragments.add(diarySelection);
        /*美食*/
        BeautifulDelicacyFragment beautifulDelicacy = new BeautifulDelicacyFragment();
        fragments.add(beautifulDelicacy);
        // Each tab slot is the display width divided by the page count, using integer division;
        // e.g. a 1080 px display gives 360, and the indicator, drawn 160 px narrower, is 200 px
        // wide.
        line_width = getWindowManager().getDefaultDisplay().getWidth() / fragments.size();
        /*指示线的宽度*/
        line.getLayoutParams().width = line_width-160;
        // The width was changed directly on the existing LayoutParams object, which does not lay
        // the view out again by itself, so a new layout pass is requested.
        line.requestLayout();
        /*为viewpager设置适配器*/
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 is at least the page count minus one, so all three fragments stay alive
        // instead of being destroyed and rebuilt as the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // getItem hands back the same fragment instances from the list each time rather than
        // building new ones.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                /*返回fragment的数量*/
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                changeState(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The line goes to the start of the current slot plus the scroll offset divided by
                // the page count (integer division); e.g. with line_width 360, position 1 and 540
                // px scrolled toward page 2, tagerX is 360 + 180 = 540.
                float tagerX = line_width * position + positionOffsetPixels/fragments.size();

                ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
                ViewPropertyAnimator.animate(line).rotationY(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /*美食界面内容*/
        tab_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tabs map to pages as tab_game 2, tab_app 0, tab_huodong 1, matching the fragment
                // order above; when setCurrentItem changes the page, onPageSelected runs and so
                // does changeState.
                viewPager.setCurrentItem(2);
            }
        });
        /*福利界面内容*/
        tab_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        /*活动界面内容*/
        tab_huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

    }

    /**
     * Image-loading callback that fades an image in over 500 ms only the first time its URI
     * finishes loading; later loads of the same URI appear without the fade. The record is a
     * static synchronized list, so every instance shares it and it survives between loads until
     * onBackPressed clears it.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List displayedImages = Collections.synchronizedList(new LinkedList());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap records nothing, so a later successful load of the same URI still
            // fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared URI record before leaving makes images fade in again the next time
        // they load.
        AnimateFirstDisplayListener.displayedImages.clear();
        super.onBackPressed();
    }



    /**
     * 底部函数改变状态的函数
     * @param position 点击位置
     */
    private void changeState(int position) {
        // Each branch gives the chosen tab its own colour (green for 0, purse for 1, orange_red
        // for 2) and the other two inside_text_default. It animates the chosen tab to 1.2 scale
        // and the others to 1.0 over 200 ms, and paints the indicator in the chosen colour. A
        // position outside 0 to 2 changes nothing.
        if (position == 0){
            tab_app.setTextColor(getResources().getColor(R.color.green));
            tab_game.setTextColor(getResources().getColor(R.color.inside_text_default));
            tab_huodong.setTextColor(getResources().getColor(R.color.inside_text_default));

            ViewPropertyAnimator.animate(tab_app).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_app).scaleY(1.2f).setDuration(200);

            ViewPropertyAnimator.animate(tab_game).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleY(1.0f).setDuration(200);

            line.setBackgroundResource(R.color.green);
            return;
        }


        if (position == 2){
            tab_game.setTextColor(getResources().getColor(R.color.orange_red));
            tab_app.setTextColor(getResources().getColor(R.color.inside_text_default));
            tab_huodong.setTextColor(getResources().getColor(R.color.inside_text_default));

            ViewPropertyAnimator.animate(tab_app).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_app).scaleY(1.0f).setDuration(200);

            ViewPropertyAnimator.animate(tab_game).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleY(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleY(1.0f).setDuration(200);

            line.setBackgroundResource(R.color.orange_red);
            return;
        }

        if (position == 1){
            tab_huodong.setTextColor(getResources().getColor(R.color.purse));
            tab_app.setTextColor(getResources().getColor(R.color.inside_text_default));
            tab_game.setTextColor(getResources().getColor(R.color.inside_text_default));

            ViewPropertyAnimator.animate(tab_app).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_app).scaleY(1.0f).setDuration(200);

            ViewPropertyAnimator.animate(tab_game).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_game).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_huodong).scaleY(1.2f).setDuration(200);

            line.setBackgroundResource(R.color.purse);
            return;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
