/*
 * Keeps the download jobs currently accepted, so a second job equal to one already listed is
 * turned away.
 */
package com.vivo.vreader.novel.download.io;

import java.util.ArrayList;

/**
 * 线程池执行队列：用于校验相同的小说不会被多次添加任务
 */
public class DownloadTaskQueue {
    public ArrayList<DownloadProgressBean> tasks = new ArrayList<>();

    /**
     * 添加任务到队列
     *
     * @param downloadProgressBean 下载进度
     * @return true 表示已添加成功
     */
    public synchronized boolean addTask(DownloadProgressBean downloadProgressBean) {
        // Returns true only when the bean was added. An equal bean (same bookId and order) already
        // in the list gives false.
        if (tasks == null) {
            return false;
        } else if (!tasks.contains(downloadProgressBean)) {
            tasks.add(downloadProgressBean);
            return true;
        }
        return false;
    }

}
