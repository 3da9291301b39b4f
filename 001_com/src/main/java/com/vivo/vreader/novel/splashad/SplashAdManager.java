/*
 * Decides whether a splash ad may appear at launch, shows a cached ad when one exists, and
 * otherwise requests one from the ad network. The singleton shares four pieces of state: the
 * config, the cached ad, the listener set by showSplashAd and the current preview view. The config
 * and cached ad are mirrored in SplashAdPrefs so they survive restarts. A request stores the new
 * ad; for a vertical ad, a worker task downloads its preview image before a show task adds the
 * preview to the activity on the main thread. Each show records its time and the day's count,
 * clears the cache and runs a callback that may fetch the next ad.
 */
package com.vivo.vreader.novel.splashad;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.main.LaunchPreview;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.vreader.teenager.sp.YouthSettingStore;

import java.io.File;

public class SplashAdManager {
    private static final String TAGS = "NOVEL_SplashAdManagerV2";

    public static SplashAdManager instance;
    /**
     * Set true by SplashAdShowTask when a preview is added; nothing here resets it.
     */
    public static volatile boolean isPreviewShowing = false;
    /**
     * Mirrors the splash_ad_cache pref: set by requestAd and cleared by clearCachedAd.
     */
    public AdObject cachedAd;
    public AdSplashConfig config;
    public SplashAdListener listener;
    public LaunchPreview preview;

    /**
     * Loads the config and any cached ad from memory or prefs at construction.
     */
    public SplashAdManager() {
        loadCachedAd();
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each failed check logs a tag and returns false. The checks run in this order: user mode and
     * window mode, then config and cache, the show flag, the interval, the daily limit and the ad
     * id. requestAd only decides whether a missing cached ad disqualifies.
     */
    public boolean canShowSplashAd(Activity activity, long now, boolean requestAd) {
        if (PrivacyPolicyPrefs.isBasicMode()
                || !AppInitUtils.isUserAgreed()
                || YouthSettingStore.INSTANCE.isYouthMode()
                || NetworkUtilities.isWindowModeFreeForm(activity)
                || AppLaunchUtils.isInMultiWindow(activity)) {
            VivoLog.debug(TAGS, "enter_BasicMode");
            return false;
        }

        // Reloads only when something is missing; a config still null after loading always
        // refuses.
        if (this.config == null || this.cachedAd == null) {
            loadCachedAd();
            if (this.config == null) {
                VivoLog.debug(TAGS, "enter_mAdSplashConfig = null");
                return false;
            }
            if (requestAd && this.cachedAd == null) {
                VivoLog.debug(TAGS, "enter_needCheckHasAd");
                return false;
            }
        }
        int todayDisplayCount = getTodayDisplayCount();
        if (!this.config.isShow()) {
            VivoLog.debug(TAGS, "enter_isShow");
            return false;
        }

        SplashAdListener splashAdListener = this.listener;

        // The interval applies only when a listener exists and reports not ready. Example: a last
        // show at T with an interval of 300 refuses until now reaches T + 300000 ms.
        if (splashAdListener != null && !splashAdListener.isAdReady()) {
            String string = SplashAdPrefs.prefs.getString("splash_ad_show_info", "");
            long parseLongOrDefault = 0;
            // The first comma-separated field of splash_ad_show_info is the last show time; empty
            // info counts as time 0, so the interval check lets it through.
            if (string != null && !TextUtils.isEmpty(string)) {
                parseLongOrDefault = NovelUtils.parseLongOrDefault(string.split(",")[0], 0L);
            }
            if (now - parseLongOrDefault < this.config.getIntervalTime() * 1000L) {
                VivoLog.debug(TAGS, "enter_IntervalTime");
                return false;
            }
        }
        // Example: with 5 shows today and a limit of 5, the ad is refused.
        if (todayDisplayCount >= this.config.getDailyDisplayLimit()) {
            VivoLog.debug(TAGS, "enter_DailyDisplayLimit");
            return false;
        }
        if (TextUtils.isEmpty(this.config.getAdId())) {
            VivoLog.debug(TAGS, "enter_AdId");
            return false;
        }
        return true;
    }

    /**
     * Removing the pref as well keeps loadCachedAd from bringing the ad back.
     */
    public final void clearCachedAd() {
        this.cachedAd = null;
        SplashAdPrefs.prefs.remove("splash_ad_cache");
    }

    public final void loadCachedAd() {
        // Prefers the shared AdConfigModel config; when it has none, the JSON in splash_config is
        // parsed and written back to the model so later readers share it.
        if (this.config == null) {
            AdConfigModel adConfigModel = AdConfigModel.getInstance(1);
            AdSplashConfig splashConfig = adConfigModel.splashConfig;
            if (splashConfig == null) {
                splashConfig = JsonUtils.fromJsonString(SplashAdPrefs.prefs.getString("splash_config", ""), AdSplashConfig.class);
                adConfigModel.splashConfig = splashConfig;
            }
            this.config = splashConfig;
        }
        // An ad already in memory is never overwritten from prefs.
        if (this.cachedAd == null) {
            String string = SplashAdPrefs.prefs.getString("splash_ad_cache", "");
            if (!TextUtils.isEmpty(string)) {
                this.cachedAd = AdObject.fromJson(string);
            }
        }
    }

    public final int getTodayDisplayCount() {
        String string = SplashAdPrefs.prefs.getString("splash_ad_show_info", "");
        int parseIntOrDefault = 0;
        // The count is only used when the stored time is today. Example: "T,3" with T today gives
        // 3; with T yesterday it gives 0, starting a new day's count.
        if (string != null && !TextUtils.isEmpty(string) && CashTaskUtils.isSameDay(NovelUtils.parseLongOrDefault(string.split(",")[0], 0L))) {
            parseIntOrDefault = NovelUtils.parseIntOrDefault(string.split(",")[1], 0);
        }
        return parseIntOrDefault;
    }

    public void releasePreview() {
        LaunchPreview launchPreview = this.preview;
        if (launchPreview != null) {
            // Player teardown runs only when a player is attached, and the field is nulled so the
            // player is not released twice.
            if (launchPreview.playerManager != null) {
                launchPreview.playerManager.releaseItem(launchPreview.playerRequest);
                PurePlayManager.unregisterStateCallback(launchPreview.playerListener);
                launchPreview.playerManager = null;
            }
            // Removes main-thread messages posted with the preview's hash code as their token.
            ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(Integer.valueOf(launchPreview.hashCode()));
            AdPreviewHelper adPreviewHelper = launchPreview.previewHelper;
            if (adPreviewHelper != null) {
                adPreviewHelper.dismiss();
            }
            // Cleared last, so a later call finds no preview and does nothing.
            this.preview = null;
        }
    }

    public final void requestAd(Activity activity, AdSplashConfig config, boolean isFirstRequest, boolean adReady, long startTime) {
        // Requests one ad for the configured ad id. The callbacks carry the activity, config and
        // start time so that a later show can be checked against the overtime.
        NovelReaderUtils.requestAd(config.getAdId(), "feeds", 1, "-1", new AdCallbacks() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onAdReady(AdObject ad) {
                SplashAdManager.this.cachedAd = ad;
                // The cache time is saved with the ad so showSplashAd can expire it.
                SplashAdPrefs.prefs.edit().putString("splash_ad_cache", ad.getJsonString())
                        .putLong("splash_ad_cached_time", System.currentTimeMillis()).apply();
                if (ad.isVertical()) {
                    RequestManager manager = Glide.with(AdSdkUtils.getCoreContext());
                    String previewImgUrl;
                    if (ReaderAdUtils.isVideoFileAd(ad)) {
                        previewImgUrl = ad.adVideo.getPreviewImgUrl();
                    } else {
                        AdObject.Materials materials = ad.materials;
                        previewImgUrl = materials == null ? "" : materials.fileUrl;
                    }
                    // Integer.MIN_VALUE is Glide's original-size marker, so the file is downloaded
                    // at full size; the wait for it happens on the worker thread in
                    // SplashAdLoadTask.
                    FutureTarget<File> target = manager.load(previewImgUrl)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    VWorkThreadManager.runAsync("WorkerThread",
                            new SplashAdLoadTask(SplashAdManager.this, target, startTime, adReady, activity, config, isFirstRequest));
                } else if (adReady) {
                    SplashAdManager.this.showPreview(activity, SplashAdManager.this.cachedAd, null,
                            new SplashAdRetryCallback(SplashAdManager.this, activity, config, startTime, isFirstRequest));
                    return;
                }
                // cachedAd was just set, so this requests again only if the ad has been cleared
                // meanwhile and isFirstRequest is true.
                SplashAdManager.this.requestAdIfNeeded(activity, config, startTime, isFirstRequest);
            }

            @Override
            public void onFailed() {
                // Retries once: a first request passes true here, and the retry runs with
                // isFirstRequest false, so the retry's own failure requests nothing more. The
                // listener then gets error code 3.
                SplashAdManager.this.requestAdIfNeeded(activity, config, startTime, isFirstRequest);
                SplashAdListener splashAdListener = SplashAdManager.this.listener;
                if (splashAdListener != null) {
                    splashAdListener.onError(3);
                }
            }
        });
    }

    public final void requestAdIfNeeded(Activity activity, AdSplashConfig adSplashConfig, final long startTime, boolean allowRequest) {
        // Never requests while an ad is cached.
        if (this.cachedAd == null && allowRequest) {
            requestAd(activity, adSplashConfig, false, false, startTime);
        }
    }

    /**
     * Returns 3 when no ad can be shown, or when none is cached and the listener is not ready.
     * Returns 1 whenever the listener is ready, and 2 when a cached ad is shown to a listener that
     * is not ready. The listener is stored before any check so canShowSplashAd can consult it.
     */
    public int showSplashAd(Activity activity, SplashAdListener splashAdListener) {
        final long currentTimeMillis = System.currentTimeMillis();
        this.listener = splashAdListener;
        if (!canShowSplashAd(activity, currentTimeMillis, false)) {
            VivoLog.debug(TAGS, "enter_cantShowSplashAd RESULT_CODE_NOT_SHOW");
            return 3;
        }
        splashAdListener.setAdOvertime(this.config.getAdOvertime());
        // A stored time of -1 means no cache time was ever saved, so no expiry applies.
        long cachedTime = SplashAdPrefs.prefs.getLong("splash_ad_cached_time", -1L);
        // a cached ad expires after three hours
        if (cachedTime != -1 && System.currentTimeMillis() - cachedTime >= 10800000) {
            clearCachedAd();
        }
        if (this.cachedAd == null) {
            // Picks up an ad cached by an earlier run; after the expiry above, the pref is gone
            // and this finds nothing.
            loadCachedAd();
        }
        boolean isAdReady = splashAdListener.isAdReady();
        AdObject adObject = this.cachedAd;
        if (adObject == null) {
            // Marks the first request of this launch, so one failure is retried.
            requestAd(activity, this.config, true, isAdReady, currentTimeMillis);
            return !isAdReady ? 3 : 1;
        }
        // The show clears the cache, and the fallback callback then requests the next ad.
        showPreview(activity, adObject, null, new SplashAdFallbackCallback(this, activity, currentTimeMillis));
        return !isAdReady ? 2 : 1;
    }

    public final void showPreview(Activity activity, AdObject adObject, File file, Action action) {
        // All view work is posted to the main thread, where the show task checks that the activity
        // is still active.
        ThreadManager.getInstance().runOnMainThread(new SplashAdShowTask(this, activity, adObject, file, action));
    }
}
