/*
 * Second screen using the same hook pattern as MainActivity, with its own layout and views;
 * button3 closes it to return to the screen below.
 */
package com.beldetia.mobileNetState.ui;

import android.view.View;
import android.widget.TextView;

import com.beldetia.mobileNetState.R;
import com.beldetia.mobileNetState.util.Logger;

public class MainActivity2 extends BaseActivity {
	/**
	 * Looked up in setupView from activity_main2, before any hook can run.
	 */
	TextView tv_main2_, tv_main2_islogin;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_main2);
	}

	@Override
	public void setupView() {
		tv_main2_ = (TextView) findViewById(R.id.tv_main2_);
		tv_main2_islogin = (TextView) findViewById(R.id.tv_main2_islogin);
	}

	public void button3(View view) {
		// Finishing leads to onDestroy, which unregisters this screen's receiver; the screen below
		// then resumes and replays any change it missed.
		finish();
	}

	@Override
	public void netWorkEnableClild() {
		Logger.i("NetWorkStateManager",
				"MainActivity2.java---netWorkEnableClild-- ");
		tv_main2_.setText("\u9366\u2566ava\u6d93\ue15f\u6d3f\u93c0\u7b42ainActivity2\u6d93\u7497extView \u9428\u52ec\u6a09\u7ec0\ufffd");
	}

	@Override
	public void yowifiIsLoginSuccessClild() {
		Logger.i("NetWorkStateManager",
				"MainActivity2.java---yowifiIsLoginSuccessClild-- ");
		tv_main2_islogin.setText("\u9366\u2215ainActivity2\u6d93\ufffd-isLoing\u93b4\u612c\u59db\u9427\u5a5a\u6ab0");
	}

	@Override
	public void yowifiIsLoginFailClild() {
		Logger.i("NetWorkStateManager",
				"MainActivity2.java---yowifiIsLoginFailClild-- ");
		tv_main2_islogin.setText("\u9366\u2215ainActivity2\u6d93\ufffd-isLoing\u9427\u5a5a\u6ab0\u6fb6\u8fab\u89e6");
	}

	@Override
	public void netWorkNoEnableClild() {
		// Only logs; neither text view changes when the network is lost.
		Logger.i("NetWorkStateManager",
				"MainActivity2.java---netWorkNoEnableClild-- ");
	}

}
