// Stand-in for the Youmi offer-wall SDK class DiyUrls.
package net.youmi.android.offers.diyoffer;

/**
 * There is no ad server; the addresses only give requests a shape and are never called.
 */
final class DiyUrls {

	static final String AD_LIST_URL = "http://127.0.0.1/diy/list";

	static final String APP_DETAIL_URL = "http://127.0.0.1/diy/detail";

	static final String LIMIT_URL = "http://127.0.0.1/diy/limit";

	static final String DOWNLOAD_URL = "http://127.0.0.1/diy/download";
}
