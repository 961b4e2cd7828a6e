/*
 * Shows the service terms from a bundled HTML asset in a web view, with an image that closes the
 * screen.
 */
package sjlx.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ServiceTermActivity extends Activity {
	private WebView webview;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg_service_term);
		initview();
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

	private void initview() {
		webview = (WebView) findViewById(R.id.webview_service_terms);
		img = (ImageView) findViewById(R.id.serviceterm_img);
		img.setOnClickListener(backOnClickListener);
		String str = readHTML("sjlx_server_new.html");
		// The asset base URL lets relative links and images in the HTML resolve to files in the
		// assets folder.
		webview.loadDataWithBaseURL("file:///android_asset/", str, "text/html", "UTF-8", "");
	}

	/* 获取html文本文件 */
	private String readHTML(String path) {
		// Reads the asset line by line. If opening or reading fails, the error is logged and
		// whatever text was read so far, possibly none, is returned.
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(getAssets().open(path)));
			String str = null;
			while ((str = reader.readLine()) != null) {
				// readLine strips line breaks, so each line gets its own back.
				sb.append(str).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 处理流关闭和异常
			if (reader != null) {
				try {
					// Closing in finally releases the asset stream whether or not reading failed.
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};
}
