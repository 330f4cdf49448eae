/*
 * Receiver that turns each broadcast it gets into a call to displayAddLoadTask on the callback
 * passed to its constructor, ignoring the intent's contents.
 */
package com.syranix.YOWiFi_browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syranix.YOWiFi_browser.interface1.AddLoadTaskInterface;

/**
 * 添加下载任务的广播接收器
 */
public class AddTaskReceive extends BroadcastReceiver {
    private AddLoadTaskInterface addTask;

    /**
     * TaskLoadService registers this receiver for com.syranix.action.ADD_LOAD_TASK.
     */
    public AddTaskReceive(AddLoadTaskInterface addTask) {
        this.addTask = addTask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        addTask.displayAddLoadTask();
    }
}
