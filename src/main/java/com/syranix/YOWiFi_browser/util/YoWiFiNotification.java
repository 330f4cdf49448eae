/*
 * Posts a status-bar notification whose tap opens MainActivity in a new task. Both methods post
 * with id 0, so each call replaces whatever either posted before. pushYoWiFiNotiScreen also plays
 * the default sound, and pushYoWiFiNotiIsYou is silent.
 */
package com.syranix.YOWiFi_browser.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.beldetia.mobileNetState.R;
import com.syranix.YOWiFi_browser.MainActivity;

public class YoWiFiNotification {
    private NotificationManager notiManager ;
    private Context context ;

    public YoWiFiNotification(Context context) {
        this.context = context ;
    }

    public void pushYoWiFiNotiScreen(String content){
        notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // content serves both as the ticker text and as the body set below.
        Notification noti = new Notification(R.drawable.ic_launcher,
                content, System.currentTimeMillis());
        noti.defaults = Notification.DEFAULT_SOUND;
        Intent intent = new Intent(context,
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes both methods reuse one PendingIntent and
        // refresh it on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        noti.setLatestEventInfo(context, "YoWiFi就上网", content, pendingIntent);
        // The fixed id 0 is what makes a new notice replace the last one instead of stacking.
        notiManager.notify(0, noti);
    }

    public void pushYoWiFiNotiIsYou(String content){
        notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = new Notification(R.drawable.ic_launcher,
                content, System.currentTimeMillis());
        Intent intent = new Intent(context,
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        noti.setLatestEventInfo(context, "YoWiFi就上网", content, pendingIntent);
        notiManager.notify(0, noti);
    }
}
