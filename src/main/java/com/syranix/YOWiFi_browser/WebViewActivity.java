/*
 * Shows a web page in a WebView with a bottom bar for back, reload, home and bookmarks, and a
 * progress overlay while the network state is settled. The page loads only when netWorkEnableClild
 * or yowifiIsLoginSuccessClild calls setData, which picks the start URL from the intent extras and
 * creates a BackManager for it. Links clicked in the page load in the same view and are saved to
 * BackManager, which then drives the on-screen back button. A no-network callback only sets
 * isNoEnableClild, and onResumeChild turns that flag into the offline progress display.
 */
package com.syranix.YOWiFi_browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldetia.mobileNetState.ui.BaseActivity;
import com.syranix.YOWiFi_browser.bean.YouBean;
import com.syranix.YOWiFi_browser.manager.BackManager;
import com.syranix.YOWiFi_browser.util.Contants;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.yowifi_android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 浏览网页界面
 * 
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ll_main_back;// 左1按钮
	private ImageView ll_main_push;// 左3按钮
	private ImageView ll_main_collect;// 左4按钮
	private ImageView ll_main_bookmark;// 左2按钮
	private WebView webView;
	private ProgressBar progressBar1;
	private LinearLayout rl_main_label;// 底部栏
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	String homeURL;
	/**
	 * Stays true until the first in-page link is followed. While true, the on-screen back button
	 * closes the page instead of stepping through BackManager.
	 */
	boolean isHomeBack = true;
	/**
	 * Search URLs are url_pre followed by center and the URL-encoded key.
	 */
	private String center = "s?q=";
	private String url_pre = "http://m.sm.cn/";
	private BackManager mBackManager;
	int screenWidth;// 屏幕宽度
	int screenHeight;// 屏幕高度
	private FrameLayout fl_webview_ing;
	private RelativeLayout rl_webview_progress;
	int p_labelHeight;// 底栏
	int moveY, downY;// 拖延距离
	protected String currentUrl;// 当前网址
	protected String currentTitle;// 当前网址标题
	/**
	 * Set by the no-network callback and cleared by setupView and setData. onResumeChild and the
	 * last delayed step in noNet read it.
	 */
	boolean isNoEnableClild;// 断开网络

	/**
	 * Shows or hides the bottom bar from vertical drags over the page. Returning false lets the
	 * WebView still get every event, so it scrolls as usual.
	 */
	private void setOnTouch() {
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下并且按着事件
					Log.i("tran", "sl_home_touch--按下");
					downY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:// 移动事件
					Log.i("tran", "sl_home_touch--移动");
					moveY = (int) event.getRawY();
					int dy = moveY - downY;
					Log.i("tran", "sl_home_touch--移动---dy:" + dy);
					// Example: a press at y=400 and a move to 408 give dy 8, which shows the bar.
					// A next move to 402 gives dy -6, which hides it. Steps of 5 px or less leave
					// the bar as it is.
					if (dy > 5)// 下移
					{
						rl_main_label.setVisibility(View.VISIBLE);
					} else if (dy < -5)// 上移
					{
						rl_main_label.setVisibility(View.GONE);
					}
					// Resetting the reference on every move makes dy the step since the previous
					// event, not the distance since the press.
					downY = (int) event.getRawY();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Clears the offline flag before loading, so a pending noNet step sees the network as back.
	 * The start URL is taken from the first extra present: youBean's download URL, then a search
	 * built from seachKey, then the URL extra. Only the youBean branch also stores it as homeURL.
	 */
	private void setData() {
		fl_webview_ing.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		isNoEnableClild = false;
		Bundle bundle = this.getIntent().getExtras();
		YouBean youBean = (YouBean) bundle.getSerializable("youBean");
		String seachKey = bundle.getString("seachKey");
		String url = "";
		if (youBean != null) {
			mBackManager = new BackManager(getAcitivity(),
					youBean.getDownloadUrl());
			homeURL = youBean.getDownloadUrl();
			loadWebView(youBean.getDownloadUrl());

		} else if (seachKey != null) {
			// URLEncoder turns "a b" into "a+b", which is then appended after url_pre and center.
			// UTF-8 is a charset every Java platform supports, so encode does not return null
			// here.
			seachKey = encode(seachKey);
			url = url_pre + center + seachKey;
			mBackManager = new BackManager(getAcitivity(), url);
			loadWebView(url);
		} else if (youBean == null) {
			url = bundle.getString("URL");
			mBackManager = new BackManager(getAcitivity(), url);
			loadWebView(url);
		}
		// Each call replaces mBackManager with a new one seeded by the start URL.
		int count = mBackManager.getTotalCount();
		Logger.i("OnClick", "setData--count=" + count);
	}

	public void loadWebView(String url) {
		if (TextUtils.isEmpty(url) || url.equals("http://")) {
			url = "";
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar1.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			public boolean onCreateWindow(WebView view, boolean dialog,
					boolean userGesture, android.os.Message resultMsg) {
				return true;
			}
		});
		webView.loadUrl(url);
		// 运行执行js脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// loadUrl only starts loading, so the title read here comes before the new page has
		// loaded; onPageFinished takes the new page's url and title.
		initCurrent(url, webView.getTitle());
		Logger.i("webviewURL", "加载的url=loadWebView==" + url);
	}

	private void initWebView() {
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// 运行执行js脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// 提高渲染的优先级
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		{ // 加载位置优先使用缓存 ，不管是否过期。
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);
			String cacheDirPath = getFilesDir().getAbsolutePath()
					+ APP_CACAHE_DIRNAME;

			webView.getSettings().setDatabasePath(cacheDirPath);
			webView.getSettings().setAppCachePath(cacheDirPath);
			webView.getSettings().setAppCacheEnabled(true);
		}
	}

	/**
	 * Keeps currentUrl and currentTitle in step with the page and routes link clicks through
	 * BackManager.
	 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			initCurrent(url, view.getTitle());
			Logger.i("webviewURL", "加载的url=onPageFinished=" + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loads the link in this view and returns true so the WebView does not load it a
			// second time. The link goes into BackManager history, and isHomeBack turns false,
			// which hands the on-screen back button over to BackManager.
			view.loadUrl(url);
			initCurrent(url, webView.getTitle());
			Logger.i("webviewURL", "加载的url=" + url);
			mBackManager.saveBrowsingHistory(url);
			isHomeBack = false;
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

	/**
	 * Holds the values that the bookmark button passes on to HistoryRecordActivity.
	 */
	private void initCurrent(String currentUrl, String currentTitle) {
		this.currentTitle = currentTitle;
		this.currentUrl = currentUrl;
	}

	/**
	 * 编码转换
	 * 
	 */
	private String encode(String str) {
		// Returns null only if the charset is unsupported, after printing the stack trace.
		String encoded = null;
		try {
			encoded = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded;
	}

	private Activity getAcitivity() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			viewFinish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroyChild() {
		super.onDestroyChild();
		if (mBackManager != null) {
			mBackManager.clearAll();
		}
		mBroadcastReceiverUtil.unRegisterConnYoWiFiResultReceive();
		rl_webview_progress.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_main_back:// 返回
			Logger.i("OnClick", "点击返回");
			if (isHomeBack) {
				viewFinish();
			} else {
				// 链接用点击网页内的后退按钮
				String back_url = mBackManager.clickBack();
				// The count is read after clickBack, so it reflects the state after stepping back.
				// A non-zero count loads back_url in place, and zero closes the page.
				int count = mBackManager.getTotalCount();
				Logger.i("OnClick", "count=" + count);
				if (count != 0) {
					webView.loadUrl(back_url);
				} else if (count == 0) {
					viewFinish();
				}

			}
			break;

		case R.id.ll_main_push:// 刷新
			Logger.i("OnClick", "点击刷新");
			webView.reload();
			break;

		case R.id.ll_main_collect:// 收藏夹点击跳转主页
			Logger.i("OnClick", "点击home");
			viewFinish();
			break;

		case R.id.ll_main_bookmark:// 书签
			// The static flag is set before HistoryRecordActivity starts. The current URL, title
			// and screen height travel as extras.
			Contants.isBookMark = true;
			Intent intent2 = new Intent(this, HistoryRecordActivity.class);
			intent2.putExtra("currentUrl", currentUrl);
			intent2.putExtra("currentTitle", currentTitle);
			intent2.putExtra("screenHeight", screenHeight);
			startActivity(intent2);
			overridePendingTransition(com.beldetia.mobileNetState.R.anim.tran_in,
					com.beldetia.mobileNetState.R.anim.tran_out);
			break;
		}
	}

	/**
	 * Shows the progress overlay before finishing, so the overlay covers the page during the exit.
	 * onDestroyChild hides it again.
	 */
	private void viewFinish() {
		rl_webview_progress.setVisibility(View.VISIBLE);
		WebViewActivity.this.finish();
	}

	@Override
	protected void onStartChild() {
		super.onStartChild();
		Logger.i("NetWorkStateManager", "WebView.java---onStartChild-- ");
	}

	@Override
	protected void onResumeChild() {
		super.onResumeChild();
		Logger.i("NetWorkStateManager", "WebView.java---onResumeChild-- ");
		// The no-network callback only records the state, and the offline display is built here,
		// once the page is back in front.
		if(isNoEnableClild){
			noNet();
		}
	}

	@Override
	protected void onPauseChild() {
		super.onPauseChild();
		// HANDLE_ENDPLAY is sent on every pause. MainActivity.mMyHandlerUserPlayTime must already
		// be set, or pausing this page throws.
		MainActivity.mMyHandlerUserPlayTime
				.sendEmptyMessage(GlobalConstants.HANDLE_ENDPLAY);
		Logger.i("NetWorkStateManager", "WebView.java---onPauseChild-- ");
	}

	@Override
	protected void onStopChild() {
		super.onStopChild();
		Logger.i("NetWorkStateManager", "WebView.java---onStopChild-- ");
	}

	@Override
	public void loadLayout() {
		Logger.i("NetWorkStateManager", "WebView.java---loadLayout-- ");
		setContentView(R.layout.layout_webview);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		p_labelHeight = screenHeight / 18;// 默认底栏高度为屏幕高度/18

	}

	@Override
	public void setupView() {
		Logger.i("NetWorkStateManager", "WebView.java---setupView-- ");
		rl_main_label = (LinearLayout) findViewById(R.id.rl_main_label);
		RelativeLayout.LayoutParams p_label = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, p_labelHeight);
		p_label.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_main_label.setLayoutParams(p_label);

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		webView = (WebView) findViewById(R.id.wb_webview_show);
		progressBar1.setMax(100);
		ll_main_back = (ImageView) findViewById(R.id.ll_main_back);
		ll_main_push = (ImageView) findViewById(R.id.ll_main_push);
		ll_main_collect = (ImageView) findViewById(R.id.ll_main_collect);
		ll_main_bookmark = (ImageView) findViewById(R.id.ll_main_bookmark);
		fl_webview_ing = (FrameLayout) findViewById(R.id.fl_webview_ing);
		rl_webview_progress = (RelativeLayout) findViewById(R.id.rl_webview_progress);
		rl_webview_progress.setVisibility(View.VISIBLE);
		isNoEnableClild=false;
	}

	@Override
	protected void setListenter() {
		super.setListenter();
		Logger.i("NetWorkStateManager", "WebView.java---setListenter-- ");
		ll_main_back.setOnClickListener(this);
		ll_main_push.setOnClickListener(this);
		ll_main_collect.setOnClickListener(this);
		ll_main_bookmark.setOnClickListener(this);
		setOnTouch();
		Logger.i("NetWorkStateManager", "WebView.java---setListenter--注册 ");
		mBroadcastReceiverUtil.registerConnYoWiFiResultReceive(this);

	}

	@Override
	public void netWorkEnableClild() {
		Logger.i("NetWorkStateManager", "WebView.java---netWorkEnableClild-- ");
		rl_webview_progress.setVisibility(View.GONE);
		setData();
	}

	@Override
	public void yowifiIsLoginSuccessClild() {
		Logger.i("NetWorkStateManager",
				"WebView.java---yowifiIsLoginSuccessClild-- ");
		rl_webview_progress.setVisibility(View.GONE);
		setData();
	}

	@Override
	public void yowifiIsLoginFailClild() {
		Logger.i("NetWorkStateManager",
				"WebView.java---yowifiIsLoginFailClild-- ");
		finish();
	}

	@Override
	public void netWorkNoEnableClild() {
		Logger.i("NetWorkStateManager", "WebView.java---netWorkNoEnableClild-- ");
		isNoEnableClild = true;
	}

	/**
	 * Hides the page. The overlay is shown and then hidden at once, so only the progress bar is
	 * left visible.
	 */
	private void noNet() {
		webView.setVisibility(View.GONE);
		rl_webview_progress.setVisibility(View.VISIBLE);
		rl_webview_progress.setVisibility(View.GONE);
		Logger.i("NetWorkStateManager",
				"WebView.java---netWorkNoEnableClild-- 1");

		progressBar1.setVisibility(View.VISIBLE);
		// Sets 10, 20 and 30 500 ms apart, posted so the UI thread never sleeps and each step is
		// drawn; 1.5 s on come the remaining steps and the offline frame, unless the network is
		// back by then.
		for (int i = 1; i < 4; i++) {
			Logger.i("NetWorkStateManager",
					"WebView.java---netWorkNoEnableClild-- 1----" + i);
			// A final local made on each pass lets each Runnable capture its own value rather than
			// the loop variable.
			final int progress = i * 10;
			progressBar1.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressBar1.setProgress(progress);
				}
			}, (i - 1) * 500);
		}
		progressBar1.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flag is checked when this step runs, not when it was posted. A setData call
				// in between clears it, and the step stops here.
				if (!isNoEnableClild) {
					return;
				}
				Logger.i("NetWorkStateManager",
						"WebView.java---netWorkNoEnableClild-- 2");
				progressBar1.setProgress(40);
				Logger.i("NetWorkStateManager",
						"WebView.java---netWorkNoEnableClild-- 3");
				progressBar1.setProgress(50);
				Logger.i("NetWorkStateManager",
						"WebView.java---netWorkNoEnableClild-- 4");
				progressBar1.setProgress(60);

				Logger.i("NetWorkStateManager",
						"WebView.java---netWorkNoEnableClild-- 5");
				progressBar1.setProgress(70);
				Logger.i("NetWorkStateManager",
						"WebView.java---netWorkNoEnableClild-- 6");
				progressBar1.setProgress(80);
				Logger.i("NetWorkStateManager",
						"WebView.java---netWorkNoEnableClild-- 7");
				progressBar1.setProgress(90);
				Logger.i("NetWorkStateManager",
						"WebView.java---netWorkNoEnableClild-- 8");
				progressBar1.setProgress(100);
				// This is the frame that setData hides again once the network returns.
				fl_webview_ing.setVisibility(View.VISIBLE);
			}
		}, 1500);
	}
}
