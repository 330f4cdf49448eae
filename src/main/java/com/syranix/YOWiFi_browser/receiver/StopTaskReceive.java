package com.syranix.YOWiFi_browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.syranix.YOWiFi_browser.bean.DownloadTaskBean;
import com.syranix.YOWiFi_browser.bean.MyHandler;
import com.syranix.YOWiFi_browser.util.GlobalConstants;

/**
 * 下载时停止任务广播接收器
 */
public class StopTaskReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras with a Serializable stored under "DownloadTaskBean";
        // without extras getExtras returns null and this line throws.
        DownloadTaskBean downloadTaskBean = (DownloadTaskBean) intent.getExtras().getSerializable("DownloadTaskBean");
        // A new MyHandler is built for each broadcast, and the bean is posted to it with message
        // code HANDLE_SERVICE_STOP.
        MyHandler myHandler = new MyHandler(context);
        Message msg = myHandler.obtainMessage();
        msg.what = GlobalConstants.HANDLE_SERVICE_STOP;
        msg.obj = downloadTaskBean;
        myHandler.sendMessage(msg);
    }
}
