/*
 * Loads a book's chapter directory for the store reader and reports it through the
 * DirectoryCallback passed in. A request first serves the in-memory list, or else posts a
 * local-cache read to a background handler. It then starts a catalogue POST to the network unless
 * one is already pending or the network is switched off. Volatile flags keep a second call from
 * starting a duplicate local or network load while one is in progress. A static helper marks list
 * items that match downloaded chapters and, when online, re-downloads any whose chapter version
 * has changed.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;
import com.vivo.vreader.novel.download.io.NovelDownloadManager;
import com.vivo.vreader.novel.reader.model.request.ChapterCommentRequest;
import com.vivo.vreader.novel.reader.model.request.RequestAvailability;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelStoreDirModel extends NovelStoreDirBaseModel {
    private static final String TAG = "NOVEL_NovelStoreDirModel";

    public volatile boolean refreshing = false;
    /**
     * Set to true before the local read is posted, so repeated calls while it is pending do not
     * post a second task; this class resets it only on the empty-bookId path.
     */
    public volatile boolean loadingLocal = false;
    /**
     * Same guard for the network request: true from the moment the POST is started, reset here
     * only when bookId is empty.
     */
    public volatile boolean loadingNet = false;

    /**
     * When true, onDirectoryResult never starts a network request, whatever loadCache says.
     */
    public boolean netDisabled = false;

    public NovelStoreDirModel(DirectoryCallback callback, ChapterCommentRequest cacheReq,
            RequestAvailability availability) {
        super(callback, cacheReq, availability);
    }

    @Override
    public void onDirectoryResult(String bookId, int chapterOrder, boolean loadCache,
            int loadMode) {
        // With loadCache false, both cache steps are skipped and only the network branch below can
        // run.
        if (loadCache) {
            // The inherited items list wins over the disk cache: it is delivered at once with mode
            // 0 and no local task is posted.
            if (!GeneralUtils.isListEmpty(items)) {
                // 有本地缓存装载内存的缓存
                callback.onDirectoryLoaded(items, 0);
            } else {
                if (!loadingLocal) {
                    // 本地有缓存则先读缓存
                    loadingLocal = true;
                    if (TextUtils.isEmpty(bookId)) {
                        VivoLog.e(TAG, "loadLocalDirectory failed, bookId = " + bookId);
                        // Resetting the flag lets a later call with a valid bookId try the local
                        // read again.
                        loadingLocal = false;
                    } else {
                        // The task gets this model and the bookId, and is posted under a token
                        // built from this instance's hash code.
                        ThreadHandlerManager.getInstance().postToHandler(
                                new LoadLocalDirectoryTask(this, bookId), String.valueOf(hashCode()));
                    }
                }
            }
        }

        // The network request does not depend on the cache branch, so a cached list is shown first
        // and the network result can follow it.
        if (!loadingNet && !netDisabled) {
            loadingNet = true;
            if (TextUtils.isEmpty(bookId)) {
                VivoLog.d(TAG, "requestNetDirectory failed, bookId = " + bookId);
                // An empty bookId clears the directory through the callback and ends the call
                // without any request.
                loadingNet = false;
                callback.onDirectoryCleared();
                return;
            }
            JSONObject json = NovelUtils.buildBaseJson();
            // If a put fails the exception is only printed, and the request is still sent with the
            // fields added so far.
            try {
                json.put("bookId", bookId);

                AccountToken accountToken = AccountManager.getInstance().loginInfo;
                // openId and token are added only when a login token exists; otherwise the body
                // carries just the base fields and bookId.
                if (accountToken != null) {
                    json.put("openId", accountToken.openId);
                    json.put("token", accountToken.vivoToken);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This query-string url is only handed to NetDirCallback; the POST itself goes to the
            // bare endpoint with bookId in the JSON body.
            String url = "https://books.example/book/catalogue.do?bookId=" + bookId;
            // Elapsed-realtime start stamp passed to the callback, so the request duration can be
            // measured on a clock unaffected by wall-clock changes.
            long startTime = SystemClock.elapsedRealtime();
            NetCenter.getInstance().postJson("https://books.example/book/catalogue.do", json.toString(),
                    new NetDirCallback(this, startTime, url, bookId));
        }
    }

    /**
     * 判断下载任务中是否有相同的章节，如果有相同的，给列表赋值下载信息
     */
    public static boolean updateDownloadFlags(String bookId, List<NovelStoreDirItem> list,
            Map<String, DownloadCatalogueBean> downloadMap) {
        // Returns true when at least one item's chapterId has an entry in downloadMap; a null
        // list, a null map or an empty map returns false without touching any item.
        VivoLog.d(TAG, "handleDownloadFlag bookId = " + bookId);
        if (list == null || downloadMap == null || downloadMap.size() == 0) {
            return false;
        }
        boolean isHasDownload = false;

        // This throwaway ShelfBook carries only the bookId that startDownload needs.
        ShelfBook book = new ShelfBook();
        book.bookId = bookId;

        // Network state is read once, before the loop, and applies to every item.
        boolean isNetworkAvailable = NetworkUtilities
                .isNetworkAvailableQuietly(AdSdkUtils.getCoreContext());

        for (NovelStoreDirItem item : list) {
            String chapterId = item.getChapterId();
            if (!TextUtils.isEmpty(chapterId)) {
                DownloadCatalogueBean downLoadInfo = downloadMap.get(chapterId);
                if (downLoadInfo != null) {
                    item.setDownload(true); // 此章节已下载
                    isHasDownload = true;
                    // Offline, downloaded items are marked but their needUpdate flag is left
                    // unchanged.
                    if (isNetworkAvailable) {
                        // 更新已下载章节
                        item.setNeedUpdate(!TextUtils.equals(item.chapterVersion,
                                downLoadInfo.chapterVersion));
                        // Example: stored chapterVersion "a" and item chapterVersion "b" give
                        // needUpdate true, so a download starts from that item's order; equal
                        // versions give false and no download.
                        if (item.isNeedUpdate()) {
                            NovelDownloadManager.getInstance().startDownload(item.getOrder(), book,
                                    list, null, null);
                        }
                    }
                }
            }
        }
        return isHasDownload;
    }
}
