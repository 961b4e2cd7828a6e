/*
 * Mutable holder with no checks: setState takes any int and setResult any string or null, so
 * readers should check state first.
 */
package sjlx.com.httphp;

/**
 * HttpsPost的结果: state 200 on success (0 until set), result the response text (null until set).
 */
public class HTTPResult {

	private int state;
	private String result;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
