/*
 * Queues a new download. It caps the shared task list at nine entries and gives each task a
 * notification id from a global counter that cycles from 1 to 9. It rejects a task that the list
 * already contains. For an accepted task it stores the updated list, hands a start message
 * straight to a handler, then broadcasts that a task was added.
 */
package com.syranix.YOWiFi_browser.util;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.syranix.YOWiFi_browser.MainActivity;
import com.syranix.YOWiFi_browser.bean.DownloadTaskBean;
import com.syranix.YOWiFi_browser.bean.MyHandler;
import com.syranix.YOWiFi_browser.bean.MyNotification;
import com.syranix.YOWiFi_browser.manager.TaskManager;
import com.syranix.yowifi_android.R;

import java.util.ArrayList;

public class AddTask {

	public static void addTask(Context context, String resName, String resURl, int type, String resSize, int userOperate){
		ArrayList<DownloadTaskBean> taskList = TaskManager.getInstance().getTasks();
		DownloadTaskBean task = null;
		// Nine entries is the limit; with nine already queued, nothing is built and the counter is
		// left untouched.
		if (taskList.size() < 9) {
			// The counter advances before the task exists, so its new value is both the
			// notification id and the task id; e.g. count 4 becomes 5 and the task gets id 5.
			GlobalConstants.count++;
			GlobalConstants.isStop = false;
			MyHandler myHandler = new MyHandler(context);
			MyNotification myNotification = new MyNotification(context,R.drawable.app_icon, resName+"正在下载",
					System.currentTimeMillis(),R.layout.remote_view, MainActivity.class, GlobalConstants.count);
			// Every case builds the same task; case 9 differs only by wrapping the counter to 0,
			// so the following call gets id 1 again.
			switch(GlobalConstants.count){
				case 1:
					 task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
								"0", resName,type,userOperate);
					 task.setSize(resSize);
					 break;
				case 2: 
					 task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
								"0", resName,type,userOperate);
					 task.setSize(resSize);
					 break;
				case 3: task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
						"0", resName,type,userOperate);
				        task.setSize(resSize);
				        break;
				case 4: task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
						"0", resName,type,userOperate);
				       task.setSize(resSize);
				       break;
				case 5: task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
						"0", resName,type,userOperate);
				       task.setSize(resSize);
				       break;
				case 6: task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
						"0", resName,type,userOperate);
				       task.setSize(resSize);
				       break;
				case 7: task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
						"0", resName,type,userOperate);
				       task.setSize(resSize);
				       break;
				case 8: task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
						"0", resName,type,userOperate);
				       task.setSize(resSize);
				       break;
				case 9: task = new DownloadTaskBean(resURl, GlobalConstants.count, myNotification,
						"0", resName,type,userOperate);
				       task.setSize(resSize);
				       GlobalConstants.count = 0;
				       break;
			}
			// Duplicate detection rests on DownloadTaskBean's equals; on a match the handler and
			// notification built above are not used further.
			if (taskList.contains(task)) {
				Toast.makeText(context, "已经在下载列表了", 300).show();
				// The refused task gives its id back, so the next task gets it.
				GlobalConstants.count = task.getNotifyID() - 1;
			} else {
				taskList.add(task);
				TaskManager.getInstance().setTasks(taskList);
				Message msg = myHandler.obtainMessage();
				msg.what = GlobalConstants.HANDLE_SERVICE_START;
				msg.obj = task;
				// Calling handleMessage directly runs it at once on the caller's thread instead of
				// queueing the message, so the start work finishes before the broadcast below.
				myHandler.handleMessage(msg);
				sendReceive(context);
			}
		} else {
			Toast.makeText(context, "下载列表已满", 300).show();
		}
	}
	
	
	/**
	 * 发送广播
	 */
	private static void sendReceive(Context context){
		// The broadcast carries only the action string and no extras, so a receiver gets no task
		// data from it.
		Intent intent = new Intent();
		intent.setAction("com.syranix.action.ADD_LOAD_TASK");
		context.sendBroadcast(intent);
	}
}
