/*
 * Main screen: four bottom tabs switch between four fragments that are declared in the layout.
 * onCreate wires the tabs first and marks tab 0, then looks up the fragments and shows index 0.
 * Each tab click calls showFragment, which hides all four and shows one in a single transaction,
 * and selectButton, which sets each tab's selected state and swaps its bottom icon between green
 * and grey. Pressing back exits the process only if it is pressed again within 2000 ms.
 */
package sjlx.com;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 首页界面
 *
 */
public class ShowActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tv_homepage, tv_search, tv_collection,tv_myinfo;// 底部四个导航

	/**
	 * Looked up from the layout by id in initFragment, not created here; indices 0 to 3 map to
	 * them in order.
	 */
	private Fragment fragment01,fragment02,fragment03,fragment04;// Fragment页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg_show);

		initTextView();
		initFragment();
	}
	
	/**
	 * 底部导航点击事件
	 */
	private void initTextView() {
		tv_homepage = (TextView) findViewById(R.id.tv_homepage);
		tv_homepage.setOnClickListener(this);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		tv_collection = (TextView) findViewById(R.id.tv_collection);
		tv_collection.setOnClickListener(this);
		tv_myinfo = (TextView) findViewById(R.id.tv_myinfo);
		tv_myinfo.setOnClickListener(this);
		// Tab 0 is marked here; the matching fragment is shown later, by initFragment.
		selectButton(0);
	}
	
	/**
	 * 四个Fragment的相互切换
	 */
	private void initFragment() {
		// The fragments are found, not added, so the layout must declare all four ids;
		// showFragment hides each of them on every call.
		fragment01 = getSupportFragmentManager().findFragmentById(R.id.HomePageFragment);
		fragment02 = getSupportFragmentManager().findFragmentById(R.id.SearchFragment);
		fragment03 = getSupportFragmentManager().findFragmentById(R.id.CollectionFragment);
		fragment04 = getSupportFragmentManager().findFragmentById(R.id.MyInfoFragment);
		// Called only after all four lookups, because showFragment uses every fragment field.
		showFragment(0);
	}

	// 只显示第index个Fragment，其余隐藏
	private void showFragment(int index) {
		// Hiding all four and then showing one, in one committed transaction, leaves exactly one
		// visible for index 0 to 3.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		transaction.hide(fragment01);
		transaction.hide(fragment02);
		transaction.hide(fragment03);
		transaction.hide(fragment04);
		
		switch (index) {
		case 0:
			transaction.show(fragment01);
			break;
		case 1:
			transaction.show(fragment02);
			break;
		case 2:
			transaction.show(fragment03);
			break;
		case 3:
			transaction.show(fragment04);
			break;

		// Any index outside 0 to 3 leaves all four hidden.
		default:
			break;
		}
		
		transaction.commit();
	}

	/**
	 * 选中时的效果
	 */
	private void selectButton(int index) {
		// For an index from 0 to 3, exactly one tab is selected and the other three are cleared.
		this.tv_homepage.setSelected(index == 0);
		this.tv_search.setSelected(index == 1);
		this.tv_collection.setSelected(index == 2);
		this.tv_myinfo.setSelected(index == 3);
		
		// setCompoundDrawables draws at the drawable's current bounds, so each icon gets its
		// minimum size as bounds first; the icon goes in the bottom slot.
		Drawable homeGreen = getResources().getDrawable(R.drawable.show_home_page_green);
		Drawable homeGrey = getResources().getDrawable(R.drawable.show_home_page_grey);
		homeGreen.setBounds(0, 0, homeGreen.getMinimumWidth(),homeGreen.getMinimumHeight());
		homeGrey.setBounds(0, 0, homeGrey.getMinimumWidth(),homeGrey.getMinimumHeight());
		this.tv_homepage.setCompoundDrawables(null, null, null, index == 0 ? homeGreen : homeGrey);

		Drawable searchGreen = getResources().getDrawable(R.drawable.show_serach_green);
		Drawable searchGrey = getResources().getDrawable(R.drawable.show_serach_grey);
		searchGreen.setBounds(0, 0, searchGreen.getMinimumWidth(),searchGreen.getMinimumHeight());
		searchGrey.setBounds(0, 0, searchGrey.getMinimumWidth(),searchGrey.getMinimumHeight());
		this.tv_search.setCompoundDrawables(null, null, null, index == 1 ? searchGreen : searchGrey);

		Drawable collectionGreen = getResources().getDrawable(R.drawable.show_collection_green);
		Drawable collectionGrey = getResources().getDrawable(R.drawable.show_collection_grey);
		collectionGreen.setBounds(0, 0, collectionGreen.getMinimumWidth(),collectionGreen.getMinimumHeight());
		collectionGrey.setBounds(0, 0, collectionGrey.getMinimumWidth(),collectionGrey.getMinimumHeight());
		this.tv_collection.setCompoundDrawables(null, null, null, index == 2 ? collectionGreen : collectionGrey);

		Drawable myinfoGreen = getResources().getDrawable(R.drawable.show_myinfo_green);
		Drawable myinfoGrey = getResources().getDrawable(R.drawable.show_myinfo_grey);
		myinfoGreen.setBounds(0, 0, myinfoGreen.getMinimumWidth(),myinfoGreen.getMinimumHeight());
		myinfoGrey.setBounds(0, 0, myinfoGrey.getMinimumWidth(),myinfoGrey.getMinimumHeight());
		this.tv_myinfo.setCompoundDrawables(null, null, null, index == 3 ? myinfoGreen : myinfoGrey);
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to indices: home page 0, search 1, collection 2, my info 3; the fragment and
		// the icons get the same index.
		switch (v.getId()) {
		case R.id.tv_homepage:
			showFragment(0);
			selectButton(0);
			break;
		case R.id.tv_collection:
			showFragment(2);
			selectButton(2);
			break;
		case R.id.tv_myinfo:
			showFragment(3);
			selectButton(3);
			break;
		case R.id.tv_search:
			showFragment(1);
			selectButton(1);
		default:
			break;
		}
	}
	
	// 上次点击“返回”按钮的时间
	private long exitTime = 0;

	// 双击返回键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down runs the exit check; other keys and events go to super at the end.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: exitTime starts at 0, so the first press gives a large difference, shows
			// the toast and stores the time t. A press at t+1500 gives 1500, not over 2000, and
			// exits. A press at t+2500 shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return false;
			}
			finish();
			// After finish, System.exit(0) ends the whole process, not just this screen.
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
}
