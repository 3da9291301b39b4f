/*
 * Network callback for one page of a skit's chapter list. onSuccess validates the code, the data
 * array and the parsed chapters, then writes each chapter id into the presenter's chapterIds slot
 * at order - 1. It resets the presenter's retryCount and posts ItemRangeRefreshRunnable for the
 * returned range. While full pages keep arriving and the following slot is empty, it requests the
 * next page, so pages load one after another. Every outcome is reported together with the time
 * elapsed since startTime.
 */
package com.vivo.vreader.skit.huoshan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapter;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkitChapterListCallback extends BaseNetResult<JSONObject> {

    public final long startTime;
    public final String skitId;
    public final HuoshanSkitApi.ChapterListListener listener;

    public SkitChapterListCallback(long j, String str, HuoshanSkitApi.ChapterListListener chapterListListener) {
        this.startTime = j;
        this.skitId = str;
        this.listener = chapterListListener;
    }

    @Override // com.vivo.vreader.common.net.ok.call.BaseNetResult
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onError(int i, String str) {
        // Transport errors report status "2", while server and parsing errors found in onSuccess
        // report "1".
        handleError(i, str, "2", SystemClock.elapsedRealtime() - this.startTime);
    }

    /**
     * Logs, reports the failure with the given status and elapsed time, then forwards the code and
     * message to the listener, which must be a ChapterListCallback.
     */
    public final void handleError(int i, String str, String str2, long j) {
        com.android.tools.r8.a_2.Q0("requestSkitChapterList onError:", i, ",", str, "SKIT_HuoshanSkitModel");
        NovelReaderUtils.reportTransFailure(this.skitId, str2, false, j, "1", HuoshanSkitApi.REPORT_SOURCE);
        ((ChapterListCallback) this.listener).onError(i, str);
    }

    @Override // com.vivo.vreader.common.net.ok.call.BaseNetResult
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onSuccess(JSONObject jSONObject) {
        VivoLog.debug("SKIT_HuoshanSkitModel", "requestSkitChapterList onSuccess");
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        int code = JsonUtils.getIntOrZero("code", jSONObject);
        if (code != 0) {
            handleError(code, JsonUtils.getString("msg", jSONObject), "1", elapsedRealtime);
            return;
        }
        JSONArray jSONArray = JsonUtils.getJSONArray("data", jSONObject);
        if (jSONArray == null) {
            handleError(-1001, "data null", "1", elapsedRealtime);
            return;
        }
        // An array that parses to no chapters is its own failure (-1002), distinct from a missing
        // array (-1001).
        List<HuoshanSkitChapter> chapters = JsonUtils.parseArray(jSONArray.toString(), HuoshanSkitChapter.class);
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(chapters)) {
            handleError(-1002, "skitChapterList null", "1", elapsedRealtime);
            return;
        }
        VivoLog.debug("SKIT_HuoshanSkitModel", com.android.tools.r8.a_2.newStringBuilder("requestSkitChapterList onSkitChapterListLoaded, size:").append(chapters.size()).toString());
        // Success goes through the same report call with status "0".
        NovelReaderUtils.reportTransFailure(this.skitId, "0", false, elapsedRealtime, "1", HuoshanSkitApi.REPORT_SOURCE);
        ChapterListCallback chapterListCallback = (ChapterListCallback) this.listener;
        HuoshanSkitPresenter huoshanSkitPresenter = chapterListCallback.presenter;
        huoshanSkitPresenter.retryCount = 0;
        int index = -1;
        for (HuoshanSkitChapter huoshanSkitChapter : chapters) {
            // After the loop, index holds the last chapter's order - 1, which the next-page check
            // below relies on.
            index = huoshanSkitChapter.order - 1;
            // Out-of-range orders and empty ids are skipped. For example, order 3 fills slot 2
            // only if chapterIds has at least 3 entries, and SkitInfoCallback pads the list to the
            // chapter count.
            if (index >= 0 && huoshanSkitPresenter.chapterIds.size() > index && !TextUtils.isEmpty(huoshanSkitChapter.chapterId)) {
                huoshanSkitPresenter.chapterIds.set(index, huoshanSkitChapter.chapterId);
            }
        }
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(chapters)) {
            int order = chapters.get(0).order;
            int size = chapters.size();
            // The refreshed range starts at the first chapter's order and spans the page size. For
            // example, orders 51..100 give order 51 and size 50.
            ThreadManager.getInstance().runOnMainThread(new ItemRangeRefreshRunnable(chapterListCallback, order, size));
        }
        HuoshanSkitPresenter huoshanSkitPresenter2 = chapterListCallback.presenter;
        SkitActivity skitActivity = (SkitActivity) huoshanSkitPresenter2.skitCallback;
        Objects.requireNonNull(skitActivity);
        // a full page was returned and the next chapter id is still missing: load the next page
        if (AdSdkUtils.isActivityAlive(skitActivity) && chapters.size() >= 50 && index != -1 && index < huoshanSkitPresenter2.chapterIds.size() - 1 && TextUtils.isEmpty(huoshanSkitPresenter2.chapterIds.get(index + 1))) {
            HuoshanSkitPresenter.requestChapterList(huoshanSkitPresenter2, huoshanSkitPresenter2.skitId, huoshanSkitPresenter2.chapterIds.get(index), true);
        }
    }
}
