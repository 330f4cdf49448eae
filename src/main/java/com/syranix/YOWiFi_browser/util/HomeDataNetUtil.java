/*
 * Fetches a URL once through AsyncImageHttpUtils.getEntity with no extra headers and returns the
 * body as UTF-8 text, or null when the request fails, the status is not 200, or reading the body
 * throws.
 */
package com.syranix.YOWiFi_browser.util;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 首页数据请求
 */
public class HomeDataNetUtil {

	/**
	 * 以GET方式请求url，状态码为200时返回响应内容，否则返回null
	 */
	public static String queryStringForGetEbook(String url) {
		try {
			HttpEntity entity = AsyncImageHttpUtils.getEntity(url, null, 1);
			if (entity != null) {
				return EntityUtils.toString(entity, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
