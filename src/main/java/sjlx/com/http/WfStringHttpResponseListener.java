/*
 * Callers subclass it anonymously and override only what they need; WfHttpUtil calls all four for
 * every request it starts.
 */
package sjlx.com.http;

/**
 * 请求回调: all four run on the UI thread; onStart first, then onSuccess (HTTP 200) or
 * onFailure, then onFinish. Each does nothing unless overridden.
 */
public class WfStringHttpResponseListener {

	public void onStart() {
	}

	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onFinish() {
	}
}
