/*
 * Tracks the download of one book's chapters, split into batches. NovelDownloadHandler fills the
 * counters and failed ids, then starts the batches with one BatchRequestContentCallback each. Each
 * callback call, whether it wrote content or failed, ends in one onFinishCheck call. That call
 * lowers the outstanding count and posts a progress percentage to the reader menu. It then either
 * starts one queued batch or, when none remain outstanding, saves the written chapters to the
 * database and reports the result. Counter updates in the callback and in onFinishCheck share the
 * class monitor.
 */
package com.vivo.vreader.novel.download.io;

import android.widget.LinearLayout;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.novel.download.bean.ChapterDownloadStatusBus;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.request.RequestCallback;
import com.vivo.vreader.novel.reader.presenter.ProgressResetRunnable;
import com.vivo.vreader.novel.reader.presenter.ReaderDownloadListener;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * 单一小说的章节下载处理类
 */
public class NovelContentDownloadHandler {
    public final String bookId;
    public final DownloadProgressBean progress;
    public final String chapterDir;

    /**
     * Batches held back because too many were running. onFinishCheck polls them one at a time.
     */
    public final ConcurrentLinkedQueue<Runnable> pendingRequests = new ConcurrentLinkedQueue<>();
    public int runningRequests;

    public final List<DownloadCatalogueBean> catalogueBeans = new ArrayList<>();
    /**
     * Batches not yet finished. It is set to the full batch count before any batch starts.
     */
    public int requestCount;
    /**
     * Starts at the number of chapters already on disk and grows by one for each chapter written
     * here.
     */
    public int successCount;
    public int totalCount;
    /**
     * Starts with every chapter id that needed fetching. Written ids are removed, so whatever
     * remains is reported as failed.
     */
    public final List<String> failedChapterIds = new ArrayList<>();

    public NovelContentDownloadHandler(DownloadProgressBean progress) {
        this.progress = progress;
        this.bookId = progress.bookId;
        this.chapterDir = NovelDownloadHandler.getBookDir(this.bookId);
    }

    public class BatchRequestContentCallback implements RequestCallback {
        /**
         * Maps chapter id to chapter version for this batch only. Each returned chapter's
         * sourceUrl is used as the lookup key.
         */
        public final Map<String, String> chapterVersions;

        public BatchRequestContentCallback(Map<String, String> chapterVersions) {
            this.chapterVersions = chapterVersions;
        }

        @Override
        public void onLoadStart() {
            VivoLog.debug("NOVEL_NovelContentDownloadHandler", "BatchRequestContentCallback onError");
            // A failed batch still counts as finished, so the remaining batches and the final
            // report carry on.
            onFinishCheck(NovelContentDownloadHandler.this);
        }

        @Override
        public void onChaptersLoaded(List<BookChapterBean> chapterBeans) {
            VivoLog.debug("NOVEL_NovelContentDownloadHandler", "BatchRequestContentCallback onSuccess, size:" + (chapterBeans == null ? 0 : chapterBeans.size()));
            if (!GeneralUtils.isListEmpty(chapterBeans)) {
                for (BookChapterBean bookChapterBean : chapterBeans) {
                    String cpChapterId = bookChapterBean.sourceUrl;
                    String version = chapterVersions.get(cpChapterId);
                    DownloadCatalogueBean downloadCatalogueBean = new DownloadCatalogueBean();
                    downloadCatalogueBean.cpChapterId = cpChapterId;
                    downloadCatalogueBean.order = bookChapterBean.chapterOrder;
                    downloadCatalogueBean.title = bookChapterBean.chapterTitle;
                    downloadCatalogueBean.chapterVersion = version;
                    // Content goes to chapterDir/id.novel; for example, id c12 under directory D
                    // becomes D/c12.novel.
                    File contentFile = new File(chapterDir + File.separator + cpChapterId + ".novel");
                    // The write only happens when the file's canonical path lies under chapterDir.
                    // A returned id that resolves elsewhere counts as not written and stays in
                    // failedChapterIds.
                    boolean writeSuccess = isInsideDir(contentFile, chapterDir)
                            && FileUtils.writeStringToFile(bookChapterBean.content, contentFile);
                    VivoLog.debug("NOVEL_NovelContentDownloadHandler", "write " + bookChapterBean.chapterOrder + "-" + bookChapterBean.sourceUrl + " content" + " result:" + writeSuccess);
                    if (writeSuccess) {
                        // Locks the class object, the same monitor as the static synchronized
                        // onFinishCheck, so these updates never interleave with a finish check.
                        synchronized (NovelContentDownloadHandler.class) {
                            catalogueBeans.add(downloadCatalogueBean);
                            failedChapterIds.remove(cpChapterId);
                            successCount++;
                        }
                    }
                }
            }
            // Called even when no chapter was written.
            onFinishCheck(NovelContentDownloadHandler.this);
        }
    }

    /**
     * Compares canonical paths so that ".." segments and links are resolved before the prefix
     * check. Adding the separator stops a sibling such as D2 from matching D. An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void onFinishCheck(NovelContentDownloadHandler handler) {
        handler.requestCount--;
        handler.runningRequests--;
        DownloadListener downloadListener = handler.progress.listener;
        if (downloadListener != null) {
            // Integer percentage of chapters done; for example, 4 of 10 gives 40. totalCount
            // includes chapters that were already on disk.
            int curProgress = handler.successCount * 100 / handler.totalCount;
            ReaderDownloadListener novelDownloadListener = (ReaderDownloadListener) downloadListener;
            LinearLayout menuView = novelDownloadListener.presenter.menuView;
            if (menuView != null) {
                menuView.post(new ProgressResetRunnable(novelDownloadListener, curProgress));
            }
        }
        VivoLog.debug("NOVEL_NovelContentDownloadHandler", "onFinishCheck, requestCount:" + handler.requestCount);
        // The last batch to finish saves and reports. Earlier ones instead start one queued batch,
        // if there is one.
        if (handler.requestCount <= 0) {
            if (handler.successCount > 0) {
                File file = new File(handler.chapterDir);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    // The chapter count passed is the directory's entry count minus one, or 0 when
                    // listFiles returns null. The size is the recursive sum from
                    // calculateFileSize, and status == 1 is passed as a flag.
                    boolean insertSuccess = DownloadDbManager.getInstance().saveBook(handler.catalogueBeans, handler.progress.status == 1,
                            NovelDownloadHandler.calculateFileSize(file), files == null ? 0 : files.length - 1,
                            handler.bookId, handler.progress.bookType, handler.progress.bookVersion);
                    VivoLog.debug("NOVEL_NovelContentDownloadHandler", "insertNovelChapterIntoDb result:" + insertSuccess);
                    if (insertSuccess) {
                        VivoLog.debug("NOVEL_NovelContentDownloadHandler", "insertNovelChapterIntoDb, successCount:" + handler.successCount);
                        EventBus.getDefault().post(new ChapterDownloadStatusBus());
                        // failedChapterIds is passed in its toString form, for example [c3, c7].
                        NovelDownloadHandler.showDownloadResult(handler.bookId, handler.successCount, handler.totalCount, 5, handler.failedChapterIds.toString(), handler.progress.listener);
                    } else {
                        NovelDownloadHandler.showDownloadResult(handler.bookId, 0, handler.totalCount, 3, "", handler.progress.listener);
                    }
                }

            } else {
                // No chapter was written or already present, so a success count of zero is
                // reported.
                NovelDownloadHandler.showDownloadResult(handler.bookId, 0, handler.totalCount, 5, handler.failedChapterIds.toString(), handler.progress.listener);
            }
        } else {
            Runnable runnable = handler.pendingRequests.poll();
            if (runnable != null) {
                VivoLog.debug("NOVEL_NovelContentDownloadHandler", "new BatchRequestContentCallback");
                // The queued batch starts on the thread that delivered this callback.
                runnable.run();
            }
        }
    }

}
