/*
 * An entry screen with two choices: login opens LoginActivity and leaves this screen beneath it,
 * while skip opens MainTabActivity and finishes. The static LOGINANDSTROLL points at the live
 * instance so LoginActivity can finish it after a successful login.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class LoginAndStrlooActivity extends Activity {
    private TextView login; // 登录
    private TextView stroll; // 跳过
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static LoginAndStrlooActivity LOGINANDSTROLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_login_and_stroll);
        LOGINANDSTROLL = this;
        initview();
    }

    private void initview() {
        login = (TextView) findViewById(R.id.sg_login_and_stroll_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginAndStrlooActivity.this, LoginActivity.class);
                // Not finished here, so Back from the login screen returns to this choice.
                startActivity(intent);
            }
        });
        stroll = (TextView) findViewById(R.id.sg_login_and_scroll_stroll);
        stroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginAndStrlooActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clear the reference only when it still points at this instance, so a newer instance
        // created before this one is destroyed stays reachable.
        if (LOGINANDSTROLL == this) {
            LOGINANDSTROLL = null;
        }
        super.onDestroy();
    }
}
