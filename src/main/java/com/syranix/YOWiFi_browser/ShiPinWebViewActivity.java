package com.syranix.YOWiFi_browser;

/**
 * 视频页面：与网页浏览界面相同，按youBean的地址打开
 */
public class ShiPinWebViewActivity extends WebViewActivity {

}
