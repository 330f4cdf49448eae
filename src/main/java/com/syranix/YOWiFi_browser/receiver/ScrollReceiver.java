/*
 * Receiver that calls scrollBottom on its callback for every broadcast it receives; the intent's
 * action and extras are not read.
 */
package com.syranix.YOWiFi_browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syranix.YOWiFi_browser.interface1.ScrollBottom;

/**
 * 滚动到底部,加载更多广播
 */
public class ScrollReceiver extends BroadcastReceiver {
    ScrollBottom mScrollBottom;

    public ScrollReceiver(ScrollBottom mScrollBottom) {
        this.mScrollBottom = mScrollBottom;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mScrollBottom.scrollBottom();
    }
}
