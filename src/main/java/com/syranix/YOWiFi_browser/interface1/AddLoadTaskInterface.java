/*
 * Callback that TaskLoadService implements so AddTaskReceive can report a newly queued download.
 */
package com.syranix.YOWiFi_browser.interface1;

/**
 * 添加下载任务的回调接口
 */
public interface AddLoadTaskInterface {
    void displayAddLoadTask();
}
