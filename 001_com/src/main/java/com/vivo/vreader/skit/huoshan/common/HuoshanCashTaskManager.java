/*
 * Tracks the skit cash-task state: the ad-free window, the ad config answer, gold total and a
 * pending CPD download. The ad-free end time and the exclusion config are stored in shared
 * preferences and read back lazily, so they survive restarts. requestAdConfig posts a request with
 * login and device parameters, and AdConfigCallback together with AdConfigLoadListener handles the
 * answer. enterAdFree persists the new end time and posts a SkitAdFreeEvent on the default
 * EventBus. The class is a lazily created singleton.
 */
package com.vivo.vreader.skit.huoshan.common;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.skit.common.SkitAdFreeEvent;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.AdConfigCallback;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.SkitAdConfigResp;
import com.vivo.vreader.skit.huoshan.bean.SkitAdvConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HuoshanCashTaskManager {

    /**
     * Registration is guarded by locking the list itself, so any code that walks it should take
     * the same lock.
     */
    public final List<CashTaskListener> listeners = new ArrayList<>();

    public String source;
    /**
     * A boxed value so that null can mean not yet read from preferences.
     */
    public Long adFreeEndTime;
    public SkitAdConfigResp adConfigResp;

    private static final String TAG = "SKIT_HuoshanCashTaskManager";
    /**
     * When false, requestAdConfig does nothing unless the call forces it.
     */
    public boolean autoRequest;
    public long totalGold;
    public int adFreeState;
    public AdObject cpdAd;
    public long cpdStartTime;
    // 广告免看弹窗：还需曝光几次广告才再弹出
    public int exposureCounter;

    private HuoshanCashTaskManager() {
    }

    public static HuoshanCashTaskManager getInstance() {
        return CashTaskHolder.INSTANCE;
    }

    public static final class CashTaskHolder {
        public static final HuoshanCashTaskManager INSTANCE = new HuoshanCashTaskManager();
    }

    /**
     * True when either the gold or the app exclusion list has entries. Because getAdConfigResp
     * builds its answer from preferences, this works before any network reply.
     */
    public boolean hasExcludeAdConfig() {
        SkitAdConfigResp adConfigResp = getAdConfigResp();
        return adConfigResp != null && adConfigResp.excAdvVO != null &&
                (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(adConfigResp.excAdvVO.goldExcAdvConfigs) ||
                        !com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(adConfigResp.excAdvVO.appExcAdvConfigs));
    }

    /**
     * Duplicates are ignored, found by equals.
     */
    public void addListener(CashTaskListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 进入广告间隔
     */
    public void enterAdFree(long timeInterval) {
        VivoLog.debug(TAG, "enterAdFree:" + timeInterval);
        // An expired window restarts from now instead of its old end. Example: with the end 10
        // minutes ahead and an interval of 5 minutes the new end is now plus 15 minutes; with the
        // end an hour ago it is now plus 5 minutes.
        long adFreeEndTime = getAdFreeEndTime();
        long now = TimeSource.INSTANCE.now();
        if (adFreeEndTime <= now) {
            adFreeEndTime = now;
        }
        this.adFreeEndTime = adFreeEndTime + timeInterval;
        // The end time is persisted before the event is posted, so subscribers that read it see
        // the new value.
        SkitSpHolder.sp.putLong("KEY_SKIT_AD_FREE_END_TIME", this.adFreeEndTime);

        SkitAdFreeEvent payload = new SkitAdFreeEvent();
        EventBus.getDefault().post(payload);
    }

    public final long getAdFreeEndTime() {
        if (adFreeEndTime == null) {
            // A missing preference gives 0, which counts as already expired.
            adFreeEndTime = SkitSpHolder.sp.getLong("KEY_SKIT_AD_FREE_END_TIME", 0L);
        }
        return adFreeEndTime;
    }

    public long getRemainingAdFreeTime() {
        long adFreeEndTime = getAdFreeEndTime();
        long remainingTime = adFreeEndTime - TimeSource.INSTANCE.now();
        // Clamped so that an expired window reports 0 instead of a negative time.
        return remainingTime < 0 ? 0 : remainingTime;
    }

    /**
     * Built once and cached. After that, later login changes or preference writes do not change it
     * until the field is reassigned.
     */
    public SkitAdConfigResp getAdConfigResp() {
        if (adConfigResp == null) {
            adConfigResp = new SkitAdConfigResp();
            String openId = CashTaskManager.getInstance().getOpenId();
            String token = CashTaskManager.getInstance().token;
            // Without both an openId and a token the answer is marked with loginStatus 20001 and
            // no gold; otherwise it takes the current totalGold.
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
                adConfigResp.loginStatus = 20001;
            } else {
                adConfigResp.totalGold = totalGold;
            }
            String excAdvVOJson = SkitSpHolder.sp.getString("KEY_SKIT_AD_CONFIG", null);
            if (!TextUtils.isEmpty(excAdvVOJson)) {
                // A stored exclusion config that fails to parse leaves excAdvVO unset instead of
                // failing.
                SkitAdvConfig adConfigResp = JsonUtils.fromJsonString(excAdvVOJson, SkitAdvConfig.class);
                if (adConfigResp != null) {
                    this.adConfigResp.excAdvVO = adConfigResp;
                }
            }
        }
        return adConfigResp;
    }

    /**
     * Only runs while cpdStartTime is 0. It restores the last download start time and ad from a
     * JSON preference that holds the keys time and cpdInfo.
     */
    public final void restoreCpdDownload() {
        if (cpdStartTime == 0) {
            //上次开始下载广告的时间戳
            String cpdDownload = SkitSpHolder.sp.getString("KEY_SKIT_AD_CPD_DOWNLOADING", "");
            if (!TextUtils.isEmpty(cpdDownload)) {
                JSONObject jsonObj = JsonUtils.parseJSONObject(cpdDownload);
                if (jsonObj != null) {
                    cpdStartTime = JsonUtils.getLong("time", jsonObj);
                    cpdAd = JsonUtils.fromJsonString(JsonUtils.getString("cpdInfo", jsonObj), AdObject.class);
                }
            }
            // With nothing stored, the current time is used, so the value becomes non-zero and
            // later calls skip the restore.
            if (cpdStartTime == 0) {
                cpdStartTime = System.currentTimeMillis();
            }
        }
    }

    public void requestAdConfig(boolean force) {
        VivoLog.debug(TAG, "requestAdConfig");
        if (!(force || autoRequest)) {
            return;
        }
        String source = this.source;
        AdConfigLoadListener callback = new AdConfigLoadListener(this, source);
        VivoLog.debug("SKIT_HuoshanSkitModel", "requestSkitAdConfig, source:" + source + ", callback:" + callback);
        // An empty source fails locally with -1000 and sends no network request.
        if (TextUtils.isEmpty(source)) {
            callback.onDataNotAvailable(-1000, "requestSkitAdConfig params error");
        } else {
            JSONObject params = CashTaskUtils.buildCommonParams();
            // A failed put is only logged, and the request is still sent with whatever parameters
            // were added.
            try {
                params.put("openId", CashTaskManager.getInstance().getOpenId());
                params.put("token", CashTaskManager.getInstance().token);
                params.put("source", source);
            } catch (Exception e) {
                VivoLog.error("SKIT_HuoshanSkitModel", "append param error");
            }
            // Security and device fields are added after the business fields, to the same JSON
            // object that becomes the body.
            RequestParams.addSecurityParams(params);
            RequestParams.addDeviceParams(params);
            NetRequester.NetRequest builder = NetRequester.newRequest();
            String body = params.toString();
            AdConfigCallback responseCallback = new AdConfigCallback(params, callback);
            builder.requestType = 200;
            builder.url = "https://api.example/core/skit/adv/conf.do";
            builder.body = body;
            builder.callback.callback = responseCallback;
            builder.execute();
        }
    }

    /**
     * The ad config request's callback: AdConfigCallback fills manager from the answer and stamps
     * skitSource on its config; a failure is only logged.
     */
    public static class AdConfigLoadListener implements HuoshanSkitApi.SkitCallback {
        public final HuoshanCashTaskManager manager;
        public final String skitSource;

        public AdConfigLoadListener(HuoshanCashTaskManager manager, String skitSource) {
            this.manager = manager;
            this.skitSource = skitSource;
        }

        /**
         * Network failure takes the same path as missing data: it is only logged.
         */
        public void onFail(int code, String msg) {
            onDataNotAvailable(code, msg);
        }

        @Override
        public void onDataNotAvailable(int code, String msg) {
            VivoLog.debug(TAG, "requestAdConfig onDataNotAvailable:" + code + "," + msg);
        }
    }

    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    public interface CashTaskListener {

        default void onAdFreeEntered(long timeInterval) {
        }

        default void onAdConfigUpdated() {
        }

        default void onTotalGoldChanged(long totalGold) {
        }
    }
}
