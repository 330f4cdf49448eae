/*
 * Holds the process-wide download queue and the task being downloaded, reached through a lazily
 * created single instance. TaskLoadService takes the head of getTasks and records it with
 * setCurrentTask. When the task is done, the service removes it and writes the list back with
 * setTasks.
 */
package com.syranix.YOWiFi_browser.manager;

import com.syranix.YOWiFi_browser.bean.DownloadTaskBean;

import java.util.ArrayList;

/**
 * 任务管理类
 */

public class TaskManager {
    private static TaskManager taskManager;
    private ArrayList<DownloadTaskBean> tasks;
    private DownloadTaskBean currentTask;

    private TaskManager() {
        tasks = new ArrayList<DownloadTaskBean>();
    }

    public static TaskManager getInstance() {
        if (null == taskManager) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    public DownloadTaskBean getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(DownloadTaskBean currentTask) {
        this.currentTask = currentTask;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes is seen by the download
     * thread.
     */
    public ArrayList<DownloadTaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<DownloadTaskBean> tasks) {
        this.tasks = tasks;
    }

    /**
     * 开始任务
     * @return true 开始成功 false 开始失败
     */
    public boolean startTask() {
        boolean isStart = false;

        return isStart;
    }

    /**
     * 取消任务
     *
     * @return true 取消成功  false取消失败
     */
    public boolean cancelTask() {
        boolean isCancel = false;

        return isCancel;
    }

    /**
     * 是否是第一个任务
     *
     * @param loadTask
     * @return true  是  false  不是第一个
     */
    public boolean isFirstTasks(DownloadTaskBean loadTask) {
        // Compares by equals against index 0. The list must be non-empty, or get throws
        // IndexOutOfBoundsException.
        DownloadTaskBean fistTask = getTasks().get(0);
        return loadTask.equals(fistTask);
    }
}
