/*
 * Hosts four activities as tabs under string tags and switches between them when the bottom radio
 * group changes. Each radio button id maps to exactly one tag.
 */
package sjlx.com;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 主界面：底部四个单选按钮切换四个标签页（首页、高手、活动、我的），每页是一个 Activity。
 */
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String TAB_HOMEPAGER = "homepager";
	private static final String TAB_SERACH = "serach";
	private static final String TAB_COLLECTION = "collection";
	private static final String TAB_MYINFO = "myinfo";
	private TabHost tabHost;
	private RadioGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		tabHost = getTabHost();
		addTab(TAB_HOMEPAGER, FirstShowInsideNewActivity.class);
		addTab(TAB_SERACH, MasterActivity.class);
		addTab(TAB_COLLECTION, HuodongActivity.class);
		addTab(TAB_MYINFO, FiveShowActivity.class);
		group = (RadioGroup) findViewById(R.id.main_tab_group);
		group.setOnCheckedChangeListener(this);
	}

	private void addTab(String tag, Class<?> cls) {
		// Each tab's content is an Intent for the given activity class, so the tab host starts
		// that activity when the tab is shown.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, cls)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radiobutton_homepager:
			tabHost.setCurrentTabByTag(TAB_HOMEPAGER);
			break;
		case R.id.radiobutton_serach:
			tabHost.setCurrentTabByTag(TAB_SERACH);
			break;
		case R.id.radiobutton_collection:
			tabHost.setCurrentTabByTag(TAB_COLLECTION);
			break;
		case R.id.radiobutton_myinfo:
			tabHost.setCurrentTabByTag(TAB_MYINFO);
			break;
		// An id outside the four buttons leaves the current tab unchanged.
		default:
			break;
		}
	}
}
