/*
 * Handles the reply to a network directory request for a NovelStoreDirModel. Every outcome clears
 * the model's loadingNet flag and tells the model's callback that the directory was either updated
 * or cleared. Every outcome also reports the result with the time elapsed since startTime and the
 * session id of the model's bookRequest. On a usable, non-empty reply it replaces the model's
 * items, marks the model refreshing and writes the raw reply to the cache under cacheKey.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import android.os.SystemClock;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.callback.StringCallback;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.request.ChapterCommentRequest;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public class NetDirCallback extends StringCallback {
    public final NovelStoreDirModel model;
    public final long startTime;
    public final String bookId;
    public final String cacheKey;

    public NetDirCallback(NovelStoreDirModel novelStoreDirModel, long startTime, String bookId, String cacheKey) {
        this.model = novelStoreDirModel;
        this.startTime = startTime;
        this.bookId = bookId;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailureHook(IOException e) {
        String sessionId;
        // Elapsed milliseconds. The difference only holds if the caller took startTime from
        // SystemClock.elapsedRealtime as well.
        long endCostTime = SystemClock.elapsedRealtime() - this.startTime;
        boolean hasVpn = this.model.isRequestEnabled();
        ChapterCommentRequest chapterCommentRequest = this.model.bookRequest;
        if (chapterCommentRequest != null) {
            // bookRequest must be a ReaderPresenter, or this cast throws.
            ReaderPresenter readerBasePresenter = (ReaderPresenter) chapterCommentRequest;
            sessionId = readerBasePresenter.sessionId;
        } else {
            sessionId = null;
        }
        VivoLog.error("BaseOkCallback", com.android.tools.r8.a_2.newStringBuilder("requestNetDirectory failed, e = ").append(e.toString()).toString());
        this.model.loadingNet = false;
        // A transport failure clears the directory without touching items or the cache.
        this.model.callback.onDirectoryCleared();
        String resultStr = "1";
        // The third report argument tells the outcomes apart: 2 here for an I/O failure, 3 for
        // code 30020, 1 for any other error code or an empty list, and 0 for a delivered
        // directory.
        NovelReaderUtils.reportTransResult(this.bookId, "2", "2", hasVpn, endCostTime, resultStr, sessionId);
    }

    @Override
    public void onSuccess(String o) {
        String response = o;
        long endCostTime = SystemClock.elapsedRealtime() - this.startTime;
        boolean hasVpn = this.model.isRequestEnabled();
        ChapterCommentRequest chapterCommentRequest = this.model.bookRequest;
        String sessionId = chapterCommentRequest != null ? ((ReaderPresenter) chapterCommentRequest).sessionId : null;
        NovelStoreDirBaseModel.ParseResult result = NovelStoreDirBaseModel.parseDirectory(response);
        int code = result.code;
        // Codes 0 and 20002 both carry a directory. Any other code is an error, and 30020 gets its
        // own branch.
        if (code != 0 && code != 20002) {
            if (code == 30020) {
                VivoLog.info("BaseOkCallback", "onSuccess, novelStoreDirJson.mCode =  30020");
                this.model.loadingNet = false;
                // For 30020 the callback receives an empty list together with the code through
                // onDirectoryUpdated, instead of onDirectoryCleared, so it can tell this case
                // apart.
                this.model.refreshing = true;
                this.model.callback.onDirectoryUpdated(Collections.EMPTY_LIST, result.code);
                NovelReaderUtils.reportTransResult(this.bookId, "2", "3", hasVpn, endCostTime, "1", sessionId);
            } else {
                com.android.tools.r8.a_2.f1(com.android.tools.r8.a_2.newStringBuilder("requestNetDirectory failed, code = "), result.code,
                        "BaseOkCallback");
                this.model.loadingNet = false;
                this.model.callback.onDirectoryCleared();
                NovelReaderUtils.reportTransResult(this.bookId, "2", "1", hasVpn, endCostTime, "1", sessionId);
            }
        } else {
            // netDisabled is set even when the returned list is empty.
            this.model.netDisabled = true;
            if (GeneralUtils.isListEmpty(result.items)) {
                this.model.loadingNet = false;
                this.model.callback.onDirectoryCleared();
                NovelReaderUtils.reportTransResult(this.bookId, "2", "1", hasVpn, endCostTime, "1", sessionId);
            } else {
                this.model.loadingNet = false;
                // Setting refreshing before the update makes a later NetDirUpdateTask fill items
                // without firing onDirectoryLoaded over this result.
                this.model.refreshing = true;
                this.model.items.clear();
                this.model.items.addAll(result.items);
                this.model.callback.onDirectoryUpdated(result.items, result.code);
                // The raw reply string is cached, not the parsed list. This happens only after a
                // non-empty parse, so error and empty replies never reach the cache from here.
                NovelStoreDirBaseModel.saveDirectory(response, this.cacheKey);
                // Code 20002 also sends an analytics event with scene 10, both to the default
                // report and to the cash task.
                if (result.code == 20002) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("scene", "10");
                    DataReportUtil.reportSingleDefault("00177|216", params);
                    NovelReaderUtils.reportToCashTask("00177|216", params);
                }
                NovelReaderUtils.reportTransResult(this.bookId, "2", "0", hasVpn, endCostTime, "1", sessionId);
            }
        }
    }
}
