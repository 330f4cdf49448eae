/*
 * Runs queued downloads one at a time on a background thread for the life of the service. The
 * thread reads the queue from the TaskManager singleton and downloads the head task through
 * DownFile according to its load type. It posts the outcome to a MyHandler, removes the task, and
 * waits on its own monitor once the queue is empty. An ADD_LOAD_TASK broadcast reaches
 * displayAddLoadTask through AddTaskReceive, which posts to the main-thread handler, and that
 * handler calls wakeUpThread to notify the waiting thread. onDestroy unregisters the receiver,
 * clears isLoop and wakes the thread so it can exit.
 */
package com.syranix.YOWiFi_browser.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.syranix.YOWiFi_browser.bean.DownloadTaskBean;
import com.syranix.YOWiFi_browser.bean.MyHandler;
import com.syranix.YOWiFi_browser.interface1.AddLoadTaskInterface;
import com.syranix.YOWiFi_browser.manager.TaskManager;
import com.syranix.YOWiFi_browser.receiver.AddTaskReceive;
import com.syranix.YOWiFi_browser.util.DownFile;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载服务
 */
public class TaskLoadService extends Service implements AddLoadTaskInterface {

    private static final String TAG = "DemoService";
    /**
     * Receives the FINISHED and FAIL messages the download thread posts, and is also passed into
     * each DownFile call.
     */
    private MyHandler myHandler;
    /**
     * Copy of TaskManager's list reference, re-read by the thread before each task and written
     * back after a task is removed.
     */
    ArrayList<DownloadTaskBean> taskServices;
    private Thread taskLoadThread;
    /**
     * Loop flag for the download thread: set true in onCreate and cleared in onDestroy.
     */
    private boolean isLoop;
    private File downFile;
    AddTaskReceive mAddTaskReceive;

    /**
     * Created as a field while the service is constructed on the main thread, so it runs on the
     * main looper. Only HANDLE_SERVICE_WAKE_UP_THREAD is handled; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GlobalConstants.HANDLE_SERVICE_WAKE_UP_THREAD:
                    //继续下载逻辑
                    wakeUpThread();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private void wakeUpThread() {
        // notify needs the monitor of taskLoadThread, the same object the thread waits on. Without
        // the synchronized block, notify throws IllegalMonitorStateException.
        synchronized (taskLoadThread) {
            taskLoadThread.notify();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before the thread exists. A broadcast still reaches
        // wakeUpThread only through a handler message, which the main thread runs after onCreate
        // has returned and taskLoadThread has been set.
        registerAddTaskReceive();
        myHandler = new MyHandler(this);
        taskServices = new ArrayList<DownloadTaskBean>();
        isLoop = true;
        taskLoadThread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (isLoop) {
                    // Re-read on each pass so that a list replaced through setTasks is picked up.
                    taskServices = TaskManager.getInstance().getTasks();
                    // An empty or null queue only logs, then falls through to the wait below.
                    if (taskServices == null || taskServices.size() == 0) {
                        Log.i("QQQ", "集合为空");
                    } else {
                        // Keeps taking tasks until the list is empty or isLoop is cleared. A stop
                        // that arrives during a download takes effect only once that download
                        // returns.
                        while (taskServices.size() > 0 && isLoop) {
                            taskServices = TaskManager.getInstance().getTasks();
                            // The shared stop flag is reset before each task, so a value left set
                            // by the previous task does not carry over.
                            GlobalConstants.isStop = false;
                            DownloadTaskBean currentTask = taskServices.get(0);
                            if (null != currentTask) {
                                // setCurrentTask exposes the running task through TaskManager
                                // while its download runs.
                                TaskManager.getInstance().setCurrentTask(currentTask);
                                try {
                                    // 针对不同的下载类型下载广告Apk、书籍、网页等文件
                                    switch (currentTask.getLoadType()) {
                                        // On success each branch posts HANDLE_SERVICE_FINISHED with
                                        // the file and the task's notify id in arg1. On a null result
                                        // it posts HANDLE_SERVICE_FAIL with the task, and only type
                                        // 151 also sets arg1.
                                        case 1:
                                            //下载百度广告的Apk
                                            downFile = DownFile.downloadFileBaiDuGuangGaoHttpClient(currentTask, myHandler);
                                            //下载完成或失败后通知handler
                                            if (null != downFile) {
                                                Message msg = myHandler.obtainMessage();
                                                msg.what = GlobalConstants.HANDLE_SERVICE_FINISHED;
                                                msg.obj = downFile;
                                                msg.arg1 = currentTask.getNotifyID();
                                                myHandler.sendMessage(msg);
                                            } else {
                                                Message msg = myHandler.obtainMessage();
                                                msg.what = GlobalConstants.HANDLE_SERVICE_FAIL;
                                                msg.obj = currentTask;
                                                myHandler.sendMessage(msg);
                                            }
                                            // Removed by equals and written back to TaskManager,
                                            // so the next pass takes the following task.
                                            taskServices.remove(currentTask);
                                            TaskManager.getInstance().setTasks(taskServices);
                                            break;

                                        // Type 151 uses the ebook download and LOAD_TYPE_WEB the
                                        // web download; like type 1, both branches end by removing
                                        // the task.
                                        case 151:
                                            //下载小说
                                            downFile = DownFile.downloadFileEbook(currentTask, myHandler);
                                            //下载完成或失败后通知handler
                                            if (null != downFile) {
                                                Message msg = myHandler.obtainMessage();
                                                msg.what = GlobalConstants.HANDLE_SERVICE_FINISHED;
                                                msg.obj = downFile;
                                                msg.arg1 = currentTask.getNotifyID();
                                                myHandler.sendMessage(msg);
                                            } else {
                                                Log.i("break", "break======\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7===\u951f\u65a4\u62f7\u951f\u65a4\u62f7handler===\u5c0f\u8bf4");
                                                Message msg = myHandler.obtainMessage();
                                                msg.what = GlobalConstants.HANDLE_SERVICE_FAIL;
                                                msg.obj = currentTask;
                                                msg.arg1 = currentTask.getNotifyID();
                                                myHandler.sendMessage(msg);
                                            }
                                            taskServices.remove(currentTask);
                                            TaskManager.getInstance().setTasks(taskServices);
                                            break;
                                        case GlobalConstants.LOAD_TYPE_WEB:
                                            Logger.i("WebLoad", "\u6d93\u5b2d\u6d47\u93c8\u5d85\u59df\u6d93\ue160\u88ab\u9352\ufffd==============");
                                            downFile = DownFile.downloadFileWeb(currentTask, myHandler);
                                            Logger.i("WebLoad", "\u6d93\u5b2d\u6d47\u7039\u5c7e\u579a===============");
                                            if (null != downFile) {
                                                Message msg = myHandler.obtainMessage();
                                                msg.what = GlobalConstants.HANDLE_SERVICE_FINISHED;
                                                msg.obj = downFile;
                                                msg.arg1 = currentTask.getNotifyID();
                                                myHandler.sendMessage(msg);
                                            } else {
                                                Log.i("break", "break======\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7===\u951f\u65a4\u62f7\u951f\u65a4\u62f7handler===\u5c0f\u8bf4");
                                                Message msg = myHandler.obtainMessage();
                                                msg.what = GlobalConstants.HANDLE_SERVICE_FAIL;
                                                msg.obj = currentTask;
                                                myHandler.sendMessage(msg);
                                            }
                                            taskServices.remove(currentTask);
                                            TaskManager.getInstance().setTasks(taskServices);
                                            break;
                                        // Unknown load types are dropped with no download and no
                                        // message. For example, a queue of a type-1 task followed
                                        // by a type-99 task posts one result for the first task
                                        // and silently removes the second.
                                        default:
                                            taskServices.remove(currentTask);
                                            TaskManager.getInstance().setTasks(taskServices);
                                            break;
                                    }
                                } catch (Exception e) {
                                    // A download that throws fails its task, which is removed
                                    // like the others so the queue moves on.
                                    e.printStackTrace();
                                    Message msg = myHandler.obtainMessage();
                                    msg.what = GlobalConstants.HANDLE_SERVICE_FAIL;
                                    msg.obj = currentTask;
                                    myHandler.sendMessage(msg);
                                    taskServices.remove(currentTask);
                                    TaskManager.getInstance().setTasks(taskServices);
                                }
                            }
                        }
                    }
                    // Here this is the thread object itself, so wakeUpThread's notify on
                    // taskLoadThread ends this wait. The queue is checked under the lock, so a
                    // task added before the wait is not missed.
                    synchronized (this) {
                        try {
                            // If onDestroy has cleared isLoop, the wait is skipped and the outer
                            // while then ends the thread.
                            if (TaskManager.getInstance().getTasks().isEmpty() && isLoop) {
                                wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        taskLoadThread.start();

        new Thread() {
            @Override
            public void run() {

            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps Service's default start result; the intent is not read.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 添加新任务让下载线程继续运行
     */
    @Override
    public void displayAddLoadTask() {
        // Posts to the main-thread handler instead of notifying directly.
        // HANDLE_SERVICE_WAKE_UP_THREAD is the case handled above.
        Message msg = handler.obtainMessage();
        // Reached from AddTaskReceive.onReceive for each ADD_LOAD_TASK broadcast.
        msg.what = GlobalConstants.HANDLE_SERVICE_WAKE_UP_THREAD;
        handler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterAddTaskReceive();
        // The download thread ends after its current task.
        isLoop = false;
        // isLoop is cleared first, so the woken thread sees false and leaves its loops instead of
        // waiting again.
        wakeUpThread();
    }

    /**
     * 注册添加任务广播并传递参数
     *
     */
    public void registerAddTaskReceive() {
        IntentFilter filter = new IntentFilter();
        // Reuses the receiver instance if one exists. In this class, onCreate is the only caller.
        if (null == mAddTaskReceive) {
            mAddTaskReceive = new AddTaskReceive(this);
        }
        filter.addAction("com.syranix.action.ADD_LOAD_TASK");
        registerReceiver(mAddTaskReceive, filter);
    }

    /**
     * 取消注册广播
     */
    public void unRegisterAddTaskReceive() {
        if (null != mAddTaskReceive) {
            // Clearing the field makes a second call a no-op and lets registerAddTaskReceive build
            // a fresh receiver.
            unregisterReceiver(mAddTaskReceive);
            mAddTaskReceive = null;
        }
    }

}
