/*
 * Ordered form fields that WfHttpUtil reads directly through the package-private map; putting a
 * key again replaces its value but keeps its first position.
 */
package sjlx.com.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: form fields of a WfHttpUtil POST, kept in the order they were put.
 */
public class WfRequestParams {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}
}
