/*
 * Process-wide singleton that prefetches recommended books for the half reader. At construction it
 * restores a HalfReaderConfig and a HalfReaderState from BookshelfSp. requestConfig re-reads the
 * config if it is still missing, then calls fetchRecBooks when no request is running and nothing
 * is loaded. fetchRecBooks respects the cooling-off period, asks for recommended books and
 * requests chapter content for the first one that builds a HalfReaderBookInfo.
 * HalfReaderBookResultCallback then queues a loaded book in loadedBeans and clears isRequesting.
 * pendingCount, recBookQueue and loadedBeans are shared with the callback classes in this package.
 */
package com.vivo.vreader.novel.halfreader;

import android.text.TextUtils;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bean.HalfReaderConfig;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.halfreader.bean.HalfBookInfoBean;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderState;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HalfReaderManager {

    private static final String TAG = "NOVEL_HalfReaderManager";
    private static final String KEY_CONFIG = "KEY_HALF_READER_CONFIG";
    private static final String KEY_STATE = "KEY_HALF_READER_STATE";

    public HalfReaderConfig mConfig;
    public final HalfReaderState state;
    public boolean hasNext = true;
    /**
     * True from the start of fetchRecBooks until the recommendation fails, yields no buildable
     * book, or the chapter result arrives. While true, requestConfig does not start another fetch.
     */
    public boolean isRequesting;
    /**
     * Counts chapter requests started by HalfReaderRecBooksCallback whose HalfReaderCountdownTask
     * has not run yet.
     */
    public int pendingCount = 0;
    public final ConcurrentLinkedQueue<HalfReaderBookInfo> loadedBeans = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<HalfBookInfoBean> recBookQueue = new ConcurrentLinkedQueue<>();

    public void fetchRecBooks() {
        if (mConfig == null) {
            VivoLog.debug(TAG, "mConfig is null");
            return;
        }
        // 当处于冷淡期，且在冷淡期范围内
        if (mConfig.coolingStrategy != null && state.isInCool
                && CashTaskUtils.daysBetween(state.lastShowTime, System.currentTimeMillis()) <= mConfig.coolingStrategy.coolingOffPeriod) {
            VivoLog.debug(TAG, "in cool");
            return;
        }
        isRequesting = true;
        CashTaskUtils.requestRecommendBooks(3, new HalfReaderRecBooksListener() {
            @Override
            public void onFail(int errorCode, String exception) {
                com.android.tools.r8.a_2.Q0("onRequestRecBooksFail ", errorCode, ", ", exception, TAG);
                isRequesting = false;
            }

            @Override
            public void onSuccess(boolean hasNext, List<HalfBookInfoBean> bookList) {
                com.android.tools.r8.a_2.e1(new StringBuilder().append("onRequestRecBooksSuccess hasNext:").append(hasNext)
                        .append(", bookList.size:"), bookList == null ? 0 : bookList.size(), TAG);
                HalfReaderManager.this.hasNext = hasNext;
                if (QCrashUtils.isListEmpty(bookList)) {
                    isRequesting = false;
                    return;
                }
                // Any leftover entries are replaced by the new list; books after the one requested
                // stay in recBookQueue.
                recBookQueue.clear();
                recBookQueue.addAll(bookList);
                boolean requested;
                // Polls until one book builds a HalfReaderBookInfo and requests only that book's
                // chapter; books that fail to build are dropped. Example: with A, B, C where A
                // fails, A is dropped, B is requested and C stays queued. If the queue empties
                // first, requested is false.
                while (true) {
                    HalfBookInfoBean item = recBookQueue.poll();
                    HalfReaderBookInfo bean;
                    if (item != null && (bean = CashTaskUtils.buildHalfReaderBookInfo(item)) != null) {
                        requested = true;
                        CashTaskUtils.requestHalfReaderChapterContent(bean,
                                new HalfReaderBookResultCallback(HalfReaderManager.this));
                        break;
                    }
                    if (recBookQueue.isEmpty()) {
                        requested = false;
                        break;
                    }
                }
                if (!requested) {
                    isRequesting = false;
                }
            }
        });
    }

    public final void saveState() {
        // Persists the whole state as JSON, so it must run after state fields change, as
        // SpeedDialogCheckTask does.
        BookshelfSp.SP.putString(KEY_STATE, JsonUtils.toJsonString(state));
    }

    /**
     * Cold start: loads the stored config when none is in memory and, with a config, prefetches
     * the recommended books unless a request is running or books are already loaded.
     */
    public void requestConfig() {
        if (mConfig == null) {
            final String configStr = BookshelfSp.SP.getString(KEY_CONFIG, null);
            if (!TextUtils.isEmpty(configStr)) {
                mConfig = JsonUtils.fromJsonString(configStr, HalfReaderConfig.class);
            }
        }
        // Fetching is skipped while a request is in flight or loaded books are still waiting in
        // loadedBeans.
        if (mConfig != null && !isRequesting && loadedBeans.isEmpty()) {
            fetchRecBooks();
        }
    }

    public static class SingletonHolder {
        public static final HalfReaderManager INSTANCE = new HalfReaderManager();
    }

    private HalfReaderManager() {
        // Config and state are read once here; a missing or empty state string yields a fresh
        // HalfReaderState.
        final String configStr = BookshelfSp.SP.getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(configStr)) {
            mConfig = JsonUtils.fromJsonString(configStr, HalfReaderConfig.class);
        }
        final String stateStr = BookshelfSp.SP.getString(KEY_STATE, null);
        if (!TextUtils.isEmpty(stateStr)) {
            state = JsonUtils.fromJsonString(stateStr, HalfReaderState.class);
        } else {
            state = new HalfReaderState();
        }
    }
}
