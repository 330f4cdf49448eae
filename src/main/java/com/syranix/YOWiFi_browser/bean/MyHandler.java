/*
 * Handles download events on the handler's thread and shows them to the user through toasts and
 * progress notifications keyed by each task's notification ID. A start message posts the task's
 * notification with a close button, progress messages update it, and a finish or failure message
 * cancels it. Stopping shares state with the download code: the running task is flagged through
 * GlobalConstants.isStop, while a queued task is just removed from TaskManager's list.
 */
package com.syranix.YOWiFi_browser.bean;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syranix.YOWiFi_browser.manager.TaskManager;
import com.syranix.YOWiFi_browser.util.DownFile;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.Logger;
import com.syranix.yowifi_android.R;

import java.io.File;

public class MyHandler extends Handler {

	protected Context context;
	protected NotificationManager notiManager;

	public MyHandler(Context context) {
		this.context = context;
		notiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Each case expects a DownloadTaskBean in obj, except HANDLE_SERVICE_FINISHED, which expects a
	 * File and the notification ID in arg1.
	 */
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case GlobalConstants.HANDLE_SERVICE_FAIL:
			Logger.i("break", "break======Myhandler====");
			DownloadTaskBean downBean = (DownloadTaskBean) msg.obj;
			// isStop set by a user stop (HANDLE_SERVICE_STOP) turns this into a plain failure
			// message. Otherwise the failure is reported as lack of storage.
			if (GlobalConstants.isStop) {
				Toast.makeText(context, "下载失败", 500).show();
			} else {
				Toast.makeText(context, "手机空间不足", 500).show();
			}
			notiManager.cancel(downBean.getNotifyID());
			break;
		case GlobalConstants.HANDLE_SERVICE_FINISHED:
			// 安装APK
			File downFile = (File) msg.obj;
			Toast.makeText(context, "下载完成", 500).show();
			DownFile.installApk(context, downFile);
			// 当前被点击的任务对应的通知关闭
			notiManager.cancel(msg.arg1);
			break;
		case GlobalConstants.HANDLE_SERVICE_UPDATE_PROGRESS:
			downBean = (DownloadTaskBean) msg.obj;
			MyNotification notiBean = downBean.getMyNotification();
			// arg1 is a percentage against a maximum of 100; arg1 = 42 sets the bar to 42 and the
			// text to 下载42%.
			notiBean.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
			notiBean.contentView.setTextViewText(R.id.tv, "下载" + msg.arg1 + "%");
			// Notifying with the existing ID replaces this task's notification instead of adding
			// another.
			notiManager.notify(downBean.getNotifyID(), downBean.getMyNotification());
			break;
		case GlobalConstants.HANDLE_SERVICE_START:
			// 显示新任务的通知
			downBean = (DownloadTaskBean) msg.obj;
			// Only the task TaskManager reports as first shows 0%; any later task is shown as
			// waiting.
			boolean isFirst = TaskManager.getInstance().isFirstTasks(downBean);
			MyNotification noti = downBean.getMyNotification();
			noti.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
			noti.contentView.setTextViewText(R.id.tv_appname, downBean.getTaskName() + "下载");
			if (isFirst) {
				noti.contentView.setTextViewText(R.id.tv, "下载 0%");
			} else {
				noti.contentView.setTextViewText(R.id.tv, "等待中");
			}
			// 关闭按钮点击时发送广播
			PendingIntent it = setPendingIntent(context, downBean);
			noti.contentView.setOnClickPendingIntent(
					R.id.iv_remote_view_delete, it);
			notiManager.notify(downBean.getNotifyID(),
					downBean.getMyNotification());
			break;
		case GlobalConstants.HANDLE_SERVICE_STOP:
			downBean = (DownloadTaskBean) msg.obj;
			DownloadTaskBean taskBean = TaskManager.getInstance()
					.getCurrentTask();
			// The comparison is by URL, since DownloadTaskBean.equals checks only that field.
			if (taskBean.equals(downBean)) {
				GlobalConstants.isStop = true;
			} else {
				TaskManager.getInstance().getTasks().remove(downBean);
			}
			notiManager.cancel(downBean.getNotifyID());
			break;
		}
	}

	/**
	 * 创建停止下载任务的广播
	 * 
	 * @param downloadTaskBean
	 *            下载任务
	 */
	private PendingIntent setPendingIntent(Context context,
			DownloadTaskBean downloadTaskBean) {

		Intent intent = new Intent();
		// Appending the notification ID gives each task its own action, so the PendingIntents stay
		// distinct even though all use request code 0; for ID 3 the action ends in service3.
		// FLAG_CANCEL_CURRENT replaces an earlier intent for the same task.
		intent.setAction("com.syranix.action.delete_stop_task_service"
				+ downloadTaskBean.getNotifyID());
		Bundle bundle = new Bundle();
		bundle.putSerializable("DownloadTaskBean", downloadTaskBean);
		intent.putExtras(bundle);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		return pendingIntent;
	}
}
