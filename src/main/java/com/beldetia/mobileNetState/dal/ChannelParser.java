/*
 * Parses JSON response strings into raw HashMaps, each holding a fixed set of string fields for
 * one kind of response. Each method builds a new map, stores it in the shared jsonMap field and
 * returns it. A missing key makes getString throw, and that exception reaches the caller
 * unchanged.
 */
package com.beldetia.mobileNetState.dal;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * 描        述：对返回的json进行解析
 * </p>
 */

public class ChannelParser {
	/**
	 * Replaced by each parse call, so it refers to the map from the most recent call on this
	 * instance.
	 */
	HashMap jsonMap;

	/**
	 * Keeps only msg and code; any other keys in the JSON are dropped.
	 */
	public HashMap openResultParser(String openResult) throws Exception {
		jsonMap = new HashMap();
		JSONObject jsonObject = new JSONObject(openResult);
		jsonMap.put("msg", jsonObject.getString("msg"));
		jsonMap.put("code", jsonObject.getString("code"));

		return jsonMap;
	}

	public HashMap isLoginResultParser1(String openResult) throws Exception {
		jsonMap = new HashMap();
		JSONObject jsonObject = new JSONObject(openResult);
		jsonMap.put("msg", jsonObject.getString("msg"));
		jsonMap.put("id", jsonObject.getString("id"));

		return jsonMap;
	}

	/**
	 * Reads only the flag field, unlike isLoginResultParser1, which reads msg and id.
	 */
	public HashMap isLoginResultParser(String openResult) throws Exception {
		jsonMap = new HashMap();
		JSONObject jsonObject = new JSONObject(openResult);
		jsonMap.put("flag", jsonObject.getString("flag"));

		return jsonMap;
	}

	public HashMap shutdownIpResultParser(String openResult) throws Exception {
		jsonMap = new HashMap();
		JSONObject jsonObject = new JSONObject(openResult);
		jsonMap.put("msg", jsonObject.getString("msg"));
		jsonMap.put("id", jsonObject.getString("id"));

		return jsonMap;
	}

	/**
	 * Expects serverId and serverName; for example {"serverId":"7","serverName":"a"} yields a map
	 * with exactly those two entries.
	 */
	public HashMap remoteServierResultParser(String remoteServierResult)
			throws Exception {
		jsonMap = new HashMap();
		JSONObject jsonObject = new JSONObject(remoteServierResult);
		jsonMap.put("serverId", jsonObject.getString("serverId"));
		jsonMap.put("serverName", jsonObject.getString("serverName"));
		return jsonMap;
	}

}
