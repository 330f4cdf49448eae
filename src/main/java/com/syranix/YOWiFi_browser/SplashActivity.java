/*
 * Shows the splash layout fading in, then after two seconds opens MainActivity and closes itself.
 * onCreate posts a SPLASH_DELAYED message to handle with a 2000 ms delay, and the handler calls
 * loadMainUI when it arrives. It also starts the StatService statistics library and records
 * open-app events.
 */
package com.syranix.YOWiFi_browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.syranix.YOWiFi_browser.util.HandlerConstants;
import com.syranix.yowifi_android.R;

import java.util.Properties;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {

	private LinearLayout rl_splash_main;
	private boolean first;
	private SharedPreferences sp;
	private Message msg;
	long start;
	private static final String TAG = "SplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);// 获取数据保存工具
		first = sp.getBoolean("first", true);// 查看使用第一次
		setContentView(R.layout.splash);
		rl_splash_main = (LinearLayout) findViewById(R.id.rl_splash_main);
		// Fades from 40% to full opacity over 1.8 s, so the fade ends 0.2 s before the delayed
		// message opens the main screen.
		AlphaAnimation aa = new AlphaAnimation(0.4f, 1.0f);
		aa.setDuration(1800);
		rl_splash_main.setAnimation(aa);
		start = System.currentTimeMillis();
		msg = handle.obtainMessage();
		msg.what = HandlerConstants.SPLASH_DELAYED;
		handle.sendMessageDelayed(msg, 2000);
		StatConfig.setDebugEnable(true);
		// 接口开始自动记录时长
		try {
			// Any exception from starting, tracking or committing is swallowed, so the delayed
			// switch goes ahead regardless. The key-value event below runs outside this guard.
			StatService.startStatService(this, "YOUR_MTA_APP_KEY", "1.8.0");
			StatService.trackCustomEvent(this, "oncreate", "true");
			StatService.commitEvents(this, 1);
		} catch (Exception e) {
		}
		Properties prop = new Properties();
		prop.setProperty("name", "OpenApp");
		StatService.trackCustomKVEvent(this, "OpenApp",
				prop);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left within the 2 s, the splash opens nothing.
		handle.removeMessages(HandlerConstants.SPLASH_DELAYED);
	}

	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only the SPLASH_DELAYED message posted in onCreate leads on; any other what value is dropped.
			case HandlerConstants.SPLASH_DELAYED:

				loadMainUI();
				break;
			default:
				break;
			
			}
		}
	};

	/**
	 * Finishing the splash keeps back on the main screen from returning here.
	 */
	private void loadMainUI() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.finish();
		//只有activity有过度动画
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
