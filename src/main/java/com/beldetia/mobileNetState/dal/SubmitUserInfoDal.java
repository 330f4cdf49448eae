/*
 * Sends one HTTP GET and returns the UTF-8 body on status 200; any other status or an exception,
 * which is only logged, gives null.
 */
package com.beldetia.mobileNetState.dal;

import com.beldetia.mobileNetState.util.Logger;

import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 描        述：以GET方式提交用户信息
 */
public class SubmitUserInfoDal {

	/**
	 * 成功时返回响应内容，否则返回null；查询串中的json原文按URI规则转义后再发送
	 */
	public static String submitUserInfoGet(String url) {
		try {
			URL u = new URL(url);
			// The multi-argument URI constructor quotes characters such as spaces or braces in the
			// path and query that HttpGet would reject in a raw string; a port of -1 means the URL
			// named none.
			URI uri = new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null);
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(uri));
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			Logger.i("submit", "submitUserInfoGet: " + e);
		}
		return null;
	}
}
