/*
 * Shows the splash layout fading in, then opens MainActivity when a message delayed by two seconds
 * arrives, and finishes itself with a fade transition. The delay runs through a Handler created
 * with the activity on the main thread.
 */
package com.beldetia.mobileNetState.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.beldetia.mobileNetState.R;

public class SplashActivity extends Activity {
	/**
	 * Message code that the handler acts on; messages with any other code are ignored.
	 */
	public final int SPLASH_DELAYED = 0x1040;// 欢迎界面延时消息的标识

	private LinearLayout rl_splash_main;// 启动入口层
	private SharedPreferences sp;
	private Message msg;

	long start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		setContentView(R.layout.splash);
		// 初始化splash
		rl_splash_main = (LinearLayout) findViewById(R.id.rl_splash_main);

		// 初始化alpha 动画
		AlphaAnimation aa = new AlphaAnimation(0.4f, 1.0f);
		// At 1800 ms the fade ends before the 2000 ms message fires, so the switch happens on a
		// fully opaque layout.
		aa.setDuration(1800);// 动画时间
		rl_splash_main.setAnimation(aa);

		start = System.currentTimeMillis();
		msg = handle.obtainMessage();
		msg.what = SPLASH_DELAYED;
		// The message goes to the same handler that checks its what field.
		handle.sendMessageDelayed(msg, 2000);
	}

	/**
	 * Created in a field initializer on the main thread, so it is bound to the main looper and
	 * handleMessage runs on the UI thread.
	 */
	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unused")
			long during = System.currentTimeMillis();
			switch (msg.what) {
			case SPLASH_DELAYED:
				loadMainUI();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 进入应用程序主界面
	 */
	private void loadMainUI() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing the splash means pressing back in MainActivity does not return here.
		finish();
		// Called right after startActivity and finish so the switch uses the fade-in and fade-out
		// animations instead of the default ones.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

}
