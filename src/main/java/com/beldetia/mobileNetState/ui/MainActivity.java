/*
 * First screen after the splash: shows two text views that its network hooks update, and opens
 * MainActivity2 on top of itself. All lifecycle, receiver and state tracking come from
 * BaseActivity.
 */
package com.beldetia.mobileNetState.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldetia.mobileNetState.R;
import com.beldetia.mobileNetState.util.Logger;

public class MainActivity extends BaseActivity {
	/**
	 * Both are assigned in setupView, which BaseActivity runs before the receiver is registered,
	 * so the hooks never see them null.
	 */
	TextView tv_main_, tv_main_islogin;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void setupView() {
		tv_main_ = (TextView) findViewById(R.id.tv_main_);
		tv_main_islogin = (TextView) findViewById(R.id.tv_main_islogin);
	}

	/**
	 * While MainActivity2 is in front this screen stays paused but registered, and on return
	 * onResumeParent replays any state change made meanwhile.
	 */
	public void button1(View view) {
		Intent intent = new Intent(MainActivity.this, MainActivity2.class);
		startActivity(intent);
	}

	@Override
	public void netWorkEnableClild() {
		Logger.i("NetWorkStateManager",
				"MainActivity.java---netWorkEnableClild-- ");
		tv_main_.setText("\u9366\u2566ava\u6d93\ue15f\u6d3f\u93c0\u7b42ainActivity\u6d93\u7497extView \u9428\u52ec\u6a09\u7ec0\ufffd");
	}

	@Override
	public void yowifiIsLoginSuccessClild() {
		Logger.i("NetWorkStateManager",
				"MainActivity.java---yowifiIsLoginSuccessClild-- ");
		tv_main_islogin.setText("MainAcitvity1\u6d93\ue15f\u6d3f\u93c0\ufffd--islogin\u93b4\u612c\u59db\u9427\u5a5a\u6ab0");

	}

	@Override
	public void yowifiIsLoginFailClild() {
		Logger.i("NetWorkStateManager",
				"MainActivity.java---yowifiIsLoginFailClild-- ");
		tv_main_islogin.setText("MainAcitvity1\u6d93\ue15f\u6d3f\u93c0\ufffd--islogin\u9427\u5a5a\u6ab0\u6fb6\u8fab\u89e6");
	}

	/**
	 * Only logs; the text views keep whatever text the earlier hooks set.
	 */
	@Override
	public void netWorkNoEnableClild() {
		Logger.i("NetWorkStateManager",
				"MainActivity.java---netWorkNoEnableClild-- ");
	}

}
