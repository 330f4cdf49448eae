/*
 * Shows a full-screen ad image from layout_ad and keeps the user on it: the back key is consumed
 * and does nothing, so tapping the image, which finishes the activity, is the only exit this code
 * offers.
 */
package com.syranix.YOWiFi_browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.syranix.yowifi_android.R;

public class AdActivity   extends Activity implements android.view.View.OnClickListener{
    ImageView  iv_ad;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ad);
		iv_ad=(ImageView) findViewById(R.id.iv_ad);
		iv_ad.setOnClickListener(this);
		
	}
	// 主要处理 返回键的 点击事件 逻辑
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 按下back回退键
				return true;
			
			default:
				return super.onKeyDown(keyCode, event);
			}				
		}

		@Override
		public void onClick(View v) {
			finish();
		}
}
