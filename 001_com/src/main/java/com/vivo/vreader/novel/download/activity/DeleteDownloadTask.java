/*
 * Deletes the stored data of each download in a list, subtracts each item's size from the page's
 * running total, posts a ChapterDownloadStatusBus event, then hands the same list to
 * DeleteDoneTask on the main thread. The view's totalDownloadSize is shared state that this task
 * changes before the main-thread step runs.
 */
package com.vivo.vreader.novel.download.activity;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.download.bean.ChapterDownloadStatusBus;
import com.vivo.vreader.novel.download.bean.DownloadBean;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DeleteDownloadTask implements Runnable {

    public final DownloadViewImpl view;
    /**
     * Raw list: run() casts it to List<DownloadBean>, so any element of another type throws
     * ClassCastException in the loop.
     */
    public final List beans;

    public DeleteDownloadTask(DownloadViewImpl view, List beans) {
        this.view = view;
        this.beans = beans;
    }

    @Override
    public void run() {
        // 清除 数据库 文本压缩存储数据 中删除的数据
        for (DownloadBean bean : (List<DownloadBean>) beans) {
            DownloadDbManager.getInstance().clearBookDir(bean.getBookId());
            // 删除时减去对应为删除的内容占用大小
            view.totalDownloadSize -= bean.mDownloadSize;
        }
        // 通知其他地方更新
        EventBus.getDefault().post(new ChapterDownloadStatusBus());
        // 回归主线程更新
        ThreadManager.getInstance().postToMainThread(new DeleteDoneTask(this, beans));
    }

}
