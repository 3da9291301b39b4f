/*
 * Entry point for chapter downloads, held as a process-wide singleton. It builds a
 * DownloadProgressBean from a shelf book and its chapter list and registers it in the shared
 * NovelDownloadHandler's task queue. When the job is accepted, it posts
 * NovelDownloadHandler.downloadNovel to that handler's background thread. It also works out the
 * per-user download directory under the app's external files directory.
 */
package com.vivo.vreader.novel.download.io;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.presenter.ProgressResetRunnable;
import com.vivo.vreader.novel.reader.presenter.ReaderDownloadListener;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小说章节下载Handler
 */
public class NovelDownloadManager {

    /**
     * volatile, so the double-checked getInstance publishes a fully built instance.
     */
    public static volatile NovelDownloadManager instance;

    /**
     * Serves both as the worker that runs jobs and as the monitor that serialises job creation.
     */
    public final NovelDownloadHandler lock = new NovelDownloadHandler();

    public static final String downloadDirPath =
            AdSdkUtils.getCoreContext().getExternalFilesDir(null) + File.separator + "com.vivo.novel.download";

    /**
     * 获取用户下载文件夹
     *
     * @return 下载文件夹
     */
    public static String getDownloadDir() {
        String uid = "";

        if (AccountManager.getInstance().isLogin()) {
            uid = AccountManager.getInstance().loginInfo.openId;
        }
        // A logged-out user and an empty openId both fall back to the shared base path.
        if (TextUtils.isEmpty(uid)) {
           return downloadDirPath;
        }
        // Separators are stripped and the id is appended with no separator; for example, openId
        // a/b gives downloadDirPath followed by ab.
        uid = uid.replace(File.separator, "");
        return downloadDirPath + uid;
    }

    public static NovelDownloadManager getInstance() {
        if (instance == null) {
            synchronized (NovelDownloadManager.class) {
                if (instance == null) {
                    instance = new NovelDownloadManager();
                }
            }
        }
        return instance;
    }

    public DownloadProgressBean startDownload(int order, ShelfBook bookInfoBean, List<NovelStoreDirItem> chapters, DownloadListener downloadListener, ReaderPresenter.DownloadNovelEvent event) {
        int downloadNum;
        int cacheChaptersCount = AdConfigModel.getInstance(1).getDownloadConfig().downloadNum;
        // A configured limit above 0 wins. Otherwise the whole chapter list is the limit.
        downloadNum = cacheChaptersCount > 0 ? cacheChaptersCount : chapters.size();

        DownloadProgressBean downloadProgressBean;

        synchronized (lock) {
            downloadProgressBean = new DownloadProgressBean();
            downloadProgressBean.bookId = bookInfoBean.bookId;
            downloadProgressBean.cpBookId = bookInfoBean.cpBookId;
            downloadProgressBean.bookType = bookInfoBean.title;
            downloadProgressBean.bookVersion = bookInfoBean.cover;
            downloadProgressBean.order = order;
            downloadProgressBean.listener = downloadListener;
            downloadProgressBean.downloadCounts = downloadNum;
            downloadProgressBean.downloadedCount = 0;
            downloadProgressBean.errorInfo = null;
            if (!GeneralUtils.isListEmpty(chapters)) {
                // When the limit equals the list length, the whole list is copied whatever order
                // is.
                if (downloadNum == chapters.size()) {
                    downloadProgressBean.dirItems = new ArrayList<>(chapters);
                } else {
                    // order is 1-based. For example, order 5 with limit 10 and 12 chapters takes
                    // indexes 4 to 11, which is eight chapters. Order 0 is clamped to index 0.
                    int startIndex = order - 1;
                    int minIndex = Math.max(0, startIndex);
                    int maxIndex = Math.min(startIndex + downloadProgressBean.downloadCounts, chapters.size());
                    // subList is a view of the caller's list, not a copy.
                    downloadProgressBean.dirItems = chapters.subList(minIndex, maxIndex);
                }
            }

            // Only a job not equal to one already queued (same bookId and order) is posted and
            // resets the menu progress to 0. A duplicate is returned without being run.
            if (lock.taskQueue.addTask(downloadProgressBean)) {
                lock.getHandler().post(() -> lock.downloadNovel(downloadProgressBean));
                if (downloadListener != null) {
                    ReaderDownloadListener novelDownloadListener = (ReaderDownloadListener) downloadListener;
                    LinearLayout menuView = novelDownloadListener.presenter.menuView;
                    if (menuView != null) {
                        menuView.post(new ProgressResetRunnable(novelDownloadListener, 0));
                    }
                }
            }
            VivoLog.info("NOVEL_NovelDownloadHandler", "startDownload bean" + downloadProgressBean);
        }
        return downloadProgressBean;
    }
}
