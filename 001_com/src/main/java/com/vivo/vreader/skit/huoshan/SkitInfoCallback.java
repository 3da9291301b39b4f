/*
 * Network callback for a skit's info request. onSuccess checks the code, reads the data object and
 * parses it into a HuoshanSkitBean, which it caches under cacheKey. It stores the bean and its
 * source on the presenter, pads the presenter's chapterIds with null slots up to the chapter
 * count, and posts ShowSkitRunnable on the main thread. Failures report the elapsed time with a
 * status string and pass the code and message to the listener, which must be a SkitLoadCallback.
 */
package com.vivo.vreader.skit.huoshan;

import android.os.SystemClock;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;

import org.json.JSONObject;

public class SkitInfoCallback extends BaseNetResult<JSONObject> {

    public final long startTime;
    public final String cacheKey;
    public final String skitId;
    public final HuoshanSkitApi.SkitInfoListener listener;

    public SkitInfoCallback(long j, String str, String str2, HuoshanSkitApi.SkitInfoListener skitInfoListener) {
        this.startTime = j;
        this.cacheKey = str;
        this.skitId = str2;
        this.listener = skitInfoListener;
    }

    @Override // com.vivo.vreader.common.net.ok.call.BaseNetResult
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onError(int i, String str) {
        // Transport errors use status "2", and errors found in onSuccess pass "1".
        handleError(i, str, "2", SystemClock.elapsedRealtime() - this.startTime);
    }

    public final void handleError(int i, String str, String str2, long j) {
        com.android.tools.r8.a_2.Q0("requestSkitInfo onError:", i, ",", str, "SKIT_HuoshanSkitModel");
        // Server code 30020 replaces whichever status the caller passed with "3", on both error
        // paths.
        if (i == 30020) {
            str2 = "3";
        }
        NovelReaderUtils.reportTransFailure(this.skitId, str2, false, j, "5", HuoshanSkitApi.REPORT_SOURCE);
        ((SkitLoadCallback) this.listener).onError(i, str);
    }

    @Override // com.vivo.vreader.common.net.ok.call.BaseNetResult
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onSuccess(JSONObject jSONObject) {
        VivoLog.debug("SKIT_HuoshanSkitModel", "requestSkitInfo onSuccess");
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        int code = JsonUtils.getIntOrZero("code", jSONObject);
        if (code != 0) {
            handleError(code, JsonUtils.getString("msg", jSONObject), "1", elapsedRealtime);
            return;
        }
        JSONObject jSONObjectSafe = JsonUtils.getJSONObjectSafe("data", jSONObject);
        if (jSONObjectSafe == null) {
            handleError(-1001, "requestSkitInfo data null", "1", elapsedRealtime);
            return;
        }
        HuoshanSkitBean huoshanSkitBean = JsonUtils.fromJsonString(jSONObjectSafe.toString(), HuoshanSkitBean.class);
        if (huoshanSkitBean == null) {
            handleError(-1002, "skitBean null", "1", elapsedRealtime);
            return;
        }
        VivoLog.debug("SKIT_HuoshanSkitModel", "requestSkitInfo onSkitInfoNetLoaded:" + huoshanSkitBean);
        // Caching happens only after parsing succeeds, so failed responses never reach the cache.
        HuoshanSkitDataManager.cacheSkitBean(this.cacheKey, huoshanSkitBean, true);
        NovelReaderUtils.reportTransFailure(this.skitId, "0", false, elapsedRealtime, "5", HuoshanSkitApi.REPORT_SOURCE);
        SkitLoadCallback skitLoadCallback = (SkitLoadCallback) this.listener;
        HuoshanSkitPresenter huoshanSkitPresenter = skitLoadCallback.presenter;
        huoshanSkitPresenter.skitBean = huoshanSkitBean;
        huoshanSkitPresenter.skitSource = huoshanSkitBean.source;
        // pad the chapter id list up to the full chapter count
        if (huoshanSkitBean.chapterCount > huoshanSkitPresenter.chapterIds.size()) {
            int size = skitLoadCallback.presenter.chapterIds.size();
            while (size < huoshanSkitBean.chapterCount) {
                skitLoadCallback.presenter.chapterIds.add(null);
                size++;
            }
        }
        // The presenter fields are set on this background thread before ShowSkitRunnable is
        // posted, so the main-thread work runs after they are in place.
        ThreadManager.getInstance().runOnMainThread(new ShowSkitRunnable(skitLoadCallback, huoshanSkitBean));
    }
}
