// Stand-in for the Youmi offer-wall SDK class JsonUtils.
package net.youmi.android.common.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every getter answers its default when the object is null or the value is missing or of
 * another type.
 */
public class JsonUtils {

	/**
	 * Answers null for null or unparsable text.
	 */
	public static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getInt(JSONObject jo, String name, int defaultValue) {
		try {
			return jo.getInt(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static String getString(JSONObject jo, String name, String defaultValue) {
		try {
			return jo.getString(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static JSONObject getJSONObject(JSONObject jo, String name, JSONObject defaultValue) {
		try {
			return jo.getJSONObject(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static JSONArray getJSONArray(JSONObject jo, String name, JSONArray defaultValue) {
		try {
			return jo.getJSONArray(name);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
