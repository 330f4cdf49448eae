/*
 * Notification built from an icon, ticker text and time, marked auto-cancel, whose content view is
 * a RemoteViews inflated from the given layout in this app's package.
 */
package com.syranix.YOWiFi_browser.bean;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import java.io.Serializable;

public class MyNotification extends Notification implements Serializable{

	public MyNotification(Context context, int iconId, String tickerText,
			long when, int layout, Class<? extends Activity> cls, int flage) {
		super(iconId, tickerText, when);
		this.flags = Notification.FLAG_AUTO_CANCEL;
		this.contentView = new RemoteViews(context.getPackageName(),
				layout);

	}

}
