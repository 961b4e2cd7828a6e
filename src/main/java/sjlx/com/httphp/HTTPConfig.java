/*
 * Mutable request settings. setParams stores the caller's map by reference, so later changes by
 * the caller show through, and the getters return the same objects.
 */
package sjlx.com.httphp;

import java.util.Map;

/**
 * HttpsPost的请求配置: url and form values (String or java.io.File).
 */
public class HTTPConfig {

	private String url;
	private String module;
	private String funName;
	private Map<String, Object> params;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getModule() {
		return module;
	}

	public String getFunName() {
		return funName;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}
