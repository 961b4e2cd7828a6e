/*
 * Reuses the parent's three-tab pager screen with its own layout and three pages, and adds a
 * camera button. super.onCreate must run first, because it sets the content view that the camera
 * lookup searches.
 */
package sjlx.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import sjlx.com.fragment.MasterAttentionFragment;
import sjlx.com.fragment.MasterLastastFragment;
import sjlx.com.fragment.MastrerNearMeFragment;
import sjlx.com.util.GetUserId;

/**
 * 高手：和活动页一样是三个文字标签（最新、关注、附近）加 ViewPager，右上角多一个照相机发布分享（先要登录）。
 */
public class MasterActivity extends HuodongActivity {
	private ImageView camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*照相机*/
		camera = (ImageView) findViewById(R.id.img_right_camera_master);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 和首页的照相机一样：没有登录就先去登录（tag "camera"），登录了才去发布
				if (TextUtils.isEmpty(GetUserId.getUserid(MasterActivity.this))) {
					Intent intent_login = new Intent(MasterActivity.this, LoginActivity.class);
					intent_login.putExtra("tag", "camera");
					startActivityForResult(intent_login, 1124);
				} else {
					Intent intent = new Intent(MasterActivity.this, PublicShareActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected int layout() {
		return R.layout.master;
	}

	@Override
	protected Fragment[] pages() {
		return new Fragment[] { new MasterLastastFragment(), new MasterAttentionFragment(), new MastrerNearMeFragment() };
	}
}
