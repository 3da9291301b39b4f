/*
 * Resumes reading aloud the current chapter of the ListenManager. The chapter is set to status 1
 * in both branches. A chapter that was in status 3 then gets a ResetTask, and any other chapter
 * gets a StartDeclaimTask for that chapter and its index; DeclaimManager runs either task off the
 * main thread.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.declaim.control.DeclaimManager;
import com.vivo.vreader.declaim.control.ResetTask;
import com.vivo.vreader.declaim.control.StartDeclaimTask;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;

public final class DeclaimResumeTask implements Runnable {
    public final ListenManager manager;

    public DeclaimResumeTask(ListenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // getCurrentChapter must return a chapter here, because its status is read without a null
        // check.
        ListenChapterInfo prev = manager.getCurrentChapter();
        VivoLog.info("NOVEL_DeclaimNovelManager", "resume declaim => " + prev);
        if (prev.getStatus() == 3) {
            manager.updateChapterStatus(prev, 1);
            DeclaimManager declaimManager = DeclaimManager.getInstance();
            declaimManager.runOffMainThread(new ResetTask(declaimManager));
        } else {
            manager.updateChapterStatus(prev, 1);
            DeclaimManager declaimManager = DeclaimManager.getInstance();
            declaimManager.runOffMainThread(new StartDeclaimTask(declaimManager, prev,
                    prev.getIndex()));
        }
    }
}
