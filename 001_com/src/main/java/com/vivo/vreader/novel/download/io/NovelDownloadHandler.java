/*
 * Runs download jobs on one named background Handler and reports their outcome. downloadNovel,
 * posted by NovelDownloadManager, turns a DownloadProgressBean into a NovelContentDownloadHandler
 * and counts the chapters already present. It splits the rest into batches of three, starts up to
 * six at once and queues the others. It then drops the job from taskQueue so an equal job can be
 * accepted again. showDownloadResult sends the outcome to data reporting and, when a listener is
 * given, posts progress to the reader menu and shows a toast.
 */
package com.vivo.vreader.novel.download.io;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.presenter.ProgressRunnable;
import com.vivo.vreader.novel.reader.presenter.ReaderDownloadListener;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小说章节下载Handler
 */
public class NovelDownloadHandler {
    /**
     * Shared with NovelDownloadManager, which adds jobs under the same monitor that downloadNovel
     * uses for removal.
     */
    public final DownloadTaskQueue taskQueue = new DownloadTaskQueue();

    /**
     * Recursive byte count. A file gives its length and a directory gives the sum of its entries.
     * A missing path or an unreadable directory gives 0.
     */
    public static long calculateFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        size += calculateFileSize(f);
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }

    public static void showDownloadResult(String bookId, int successCount, int totalCount, int errorCode, String errorInfo, DownloadListener listener) {
        Map<String, String> properties = new HashMap<>();
        properties.put("bookid", bookId);
        // The job counts as a success only when every chapter is accounted for. For example, 10 of
        // 10 sends result 1, while 7 of 10 sends result 0 with the error code and message.
        if (successCount == totalCount) {
            properties.put("result", "1");
        } else {
            properties.put("result", "0");
            properties.put("errorinfo", String.valueOf(errorCode));
            properties.put("errormsg", errorInfo);
        }
        // num is the configured chapter limit, not the number fetched in this job.
        properties.put("num", String.valueOf(AdConfigModel.getInstance(1).getDownloadConfig().downloadNum));
        DataReportUtil.reportSingleDefault("00783|216", properties);
        NovelReaderUtils.reportToCashTask("00783|216", properties);
        if (listener != null) {
            ReaderDownloadListener novelDownloadListener = (ReaderDownloadListener) listener;
            LinearLayout menuView = novelDownloadListener.presenter.menuView;
            if (menuView != null) {
                menuView.post(new ProgressRunnable(novelDownloadListener, successCount, totalCount));
            }
            if (successCount > 0) {
                // Partial success says how many chapters are missing; for example, 10 in total
                // with 7 done gives 3.
                if (successCount < totalCount) {
                    ToastUtils.showToast(SkinHelper.getFormattedString(R.string.novel_download_end_success_toast_hint, totalCount - successCount));
                } else {
                    ReaderPresenter readerBasePresenter = novelDownloadListener.presenter;
                    // The first full success for this presenter sets isInitDone and shows a
                    // different message. Later successes show the usual one.
                    if (!readerBasePresenter.isInitDone) {
                        readerBasePresenter.isInitDone = true;
                        ToastUtils.showToast(SkinHelper.getString(R.string.novel_download_end_success_toast_first));
                    } else {
                        ToastUtils.showToast(SkinHelper.getString(R.string.novel_download_end_success_toast));
                    }
                }
            } else {
                // Also reached when successCount and totalCount are both 0, even though the report
                // above sent result 1.
                ToastUtils.showToast(SkinHelper.getString(R.string.novel_download_end_failed_toast));
            }
        }
    }

    /**
     * The per-user download directory with the book id added as the final path element.
     */
    public static String getBookDir(String bookId) {
        return NovelDownloadManager.getDownloadDir() + File.separator + bookId;
    }

    public final void downloadNovel(DownloadProgressBean downloadProgressBean) {

        if (downloadProgressBean == null) {
            return;
        }
        VivoLog.info("NOVEL_NovelDownloadHandler", "downloadNovel downloadProgressBean" + downloadProgressBean);
        final String bookId = downloadProgressBean.bookId;
        // Ids starting with N08 are refused with error code 4 before any directory or handler
        // work.
        boolean notLocalBook = !TextUtils.isEmpty(bookId) && bookId.startsWith("N08");
        // 如果是头条渠道，则不支持下载
        if (notLocalBook) {
            VivoLog.debug("NOVEL_NovelDownloadHandler", "Toutiao Book not support download");
            showDownloadResult(downloadProgressBean.bookId, 0, downloadProgressBean.downloadCounts, 4, "toutiao book:" + downloadProgressBean.bookId, downloadProgressBean.listener);
        } else {
            // 支持下载
            VivoLog.debug("NOVEL_NovelDownloadHandler", "Book support download");
            NovelContentDownloadHandler downloadHandler = new NovelContentDownloadHandler(downloadProgressBean);
            VivoLog.debug("NOVEL_NovelContentDownloadHandler", "startDownload:" + downloadHandler.progress);
            String chapterDir = downloadHandler.chapterDir;
            File rootDir = FileUtils.externalStorageDir;
            if (!TextUtils.isEmpty(chapterDir)) {
                File dir = new File(chapterDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            // If the directory still does not exist after mkdirs, the job ends with code 6 and
            // sends no requests.
            if (!new File(downloadHandler.chapterDir).exists()) {
                DownloadProgressBean progress = downloadHandler.progress;
                showDownloadResult(downloadHandler.bookId, 0, progress.downloadCounts, 6, "", progress.listener);
            } else {
                ArrayList<Map<String, String>> versionBatches = new ArrayList<>();
                ArrayList<List<Integer>> orderBatches = new ArrayList<>();
                ArrayList<List<String>> idBatches = new ArrayList<>();
                Map<String, String> versions = new HashMap<>();
                List<Integer> orders = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                int batchSize;
                if (!QCrashUtils.isListEmpty(downloadHandler.progress.dirItems)) {
                    int index = 0;
                    batchSize = 0;
                    while (true) {
                        DownloadProgressBean progress = downloadHandler.progress;
                        // Walks at most downloadCounts items of dirItems, stopping at whichever
                        // limit comes first. Every item walked adds one to totalCount.
                        if (index >= progress.downloadCounts || index >= progress.dirItems.size()) {
                            break;
                        }
                        downloadHandler.totalCount++;
                        NovelStoreDirItem item = downloadHandler.progress.dirItems.get(index);
                        // Chapters already on disk count as successes and need no request.
                        if (item.isDownload()) {
                            downloadHandler.successCount++;
                        } else {
                            versions.put(item.getChapterId(), item.chapterVersion);
                            ids.add(item.getChapterId());
                            orders.add(Integer.valueOf(item.getOrder()));
                            downloadHandler.failedChapterIds.add(item.getChapterId());
                            // 每3个章节合并为一次批量请求
                            if (++batchSize >= 3) {
                                // A full batch is closed and fresh collections are started. With 7
                                // chapters to fetch this happens twice, and the seventh chapter
                                // forms its own batch after the loop.
                                downloadHandler.requestCount++;
                                versionBatches.add(versions);
                                idBatches.add(ids);
                                orderBatches.add(orders);
                                versions = new HashMap<>();
                                ids = new ArrayList<>();
                                orders = new ArrayList<>();
                                batchSize = 0;
                            }
                        }
                        index++;
                    }
                } else {
                    batchSize = 0;
                }
                // Closes the partial last batch. Nothing is added when the count was a multiple of
                // three or nothing needed fetching; in the second case no batch runs and
                // onFinishCheck is never reached.
                if (batchSize > 0) {
                    downloadHandler.requestCount++;
                    versionBatches.add(versions);
                    idBatches.add(ids);
                    orderBatches.add(orders);
                }
                VivoLog.debug("NOVEL_NovelContentDownloadHandler", "startDownload, requestCount:" + downloadHandler.requestCount
                        + ", actualDownloadCount:" + downloadHandler.totalCount);
                for (int index = 0; index < versionBatches.size(); index++) {
                    Map<String, String> batchVersions = versionBatches.get(index);
                    List<String> batchIds = idBatches.get(index);
                    List<Integer> batchOrders = orderBatches.get(index);
                    // 同时进行的请求过多时，放入等待队列
                    if (downloadHandler.runningRequests > 5) {
                        VivoLog.debug("NOVEL_NovelContentDownloadHandler", "add runnable--new BatchRequestContentHandler");
                        // runningRequests is checked before it is increased, so batches start
                        // while it is 0 to 5, six in all. The seventh batch onward waits in
                        // pendingRequests.
                        downloadHandler.pendingRequests.add(new BatchRequestRunnable(downloadHandler, batchOrders, batchIds, batchVersions));
                    } else {
                        VivoLog.debug("NOVEL_NovelContentDownloadHandler", "new BatchRequestContentHandler");
                        // The constructor sends the request, so the batch is already running
                        // before runningRequests is raised.
                        new BatchRequestContentHandler(downloadHandler.bookId, downloadHandler.progress.cpBookId, batchOrders, batchIds,
                                downloadHandler.new BatchRequestContentCallback(batchVersions));
                        downloadHandler.runningRequests++;
                    }
                }
            }
        }
        // Removal happens once batches are dispatched, not when they finish. The same book and
        // order can therefore be queued again while its requests are still in flight.
        synchronized (taskQueue) {
            taskQueue.tasks.remove(downloadProgressBean);
        }
        VivoLog.info("NOVEL_NovelDownloadHandler", "downloadNovel end thread id=" + Thread.currentThread().getName());
    }

    public Handler handler;

    /**
     * Created on first use and then reused; every job is posted to this Handler.
     */
    public final Handler getHandler() {
        if (null == handler) {
            handler = ThreadHandlerManager.getInstance().getOrCreateHandler("NovelDownloadHandler", false);
        }
        return handler;
    }

}
