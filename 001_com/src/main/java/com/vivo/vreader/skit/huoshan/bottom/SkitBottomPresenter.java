/*
 * Runs the strip under the skit player. It requests a bottom ad, limited by the configured
 * interval, and switches between an ad presenter and a default presenter. It also builds a lock
 * presenter for ad items on first use. bindData, onResume and the delayed runnable all enter
 * requestBotAd, which ends in showAd or in a fetch task. isPaused stops both requestBotAd and
 * requestAdDelayed, and onPause and onDestroy remove the pending runnable from ThreadManager.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Animation;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.SkitAdapter.SkitAdapterListener;
import com.vivo.vreader.skit.huoshan.bean.SkitInitConfig;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;

public class SkitBottomPresenter extends PrimaryPresenter {
    /**
     * Passed on as the lock presenter's skitType and to the BottomAdPresenter.
     */
    public final int presentationType;
    public final BottomHost host;

    public boolean isAdRequested;
    /**
     * Time of the last real ad pre-request, in milliseconds. Starting at 0 means the first request
     * is not throttled.
     */
    public long lastRequestTime;

    /**
     * Created lazily by getLockPresenter; updateSkipCountdown does nothing while it is null.
     */
    public SkitBottomLockPresenter lockPresenter;
    /**
     * Created in showAd before showDefaultAd runs, because showDefaultAd binds it without a null
     * check.
     */
    public BottomAdPresenter botAdPresenter;
    public BottomDefaultPresenter defaultPresenter;
    public final SkitAdapterListener skitCallback;
    public View animationLayout;
    public Animation showAnimation;
    public Animation hideAnimation;
    public View defaultView;
    public View adContainer;
    /**
     * While true, showAd ignores null ads, so a shown ad is not replaced by the default view.
     */
    public boolean isShowingBotAd;
    public boolean isPaused;
    // 底部是否处于广告锁定样式（当前项为广告）
    public boolean lockMode;
    public View adLockLayout;

    /**
     * Counts retries made because the config was missing; requestBotAd stops re-posting once it
     * reaches 2.
     */
    public int retryCount;

    /**
     * One shared instance, so removeCallbacks in onPause and onDestroy can cancel what
     * requestAdDelayed posted.
     */
    public final Runnable requestAdRunnable = new Runnable() {
        @Override
        public void run() {
            requestBotAd();
        }
    };

    public SkitBottomPresenter(View view, int presentationType,
                               SkitAdapterListener skitCallback, BottomHost host) {
        super(view);
        this.presentationType = presentationType;
        this.skitCallback = skitCallback;
        this.host = host;
    }

    @Override
    public void bindData(Object o) {
        VivoLog.debug("SKIT_SkitBottomPresenter", "onBind");
        // The bound object is ignored; each bind just starts a request.
        requestBotAd();
    }

    @Override
    public void initViews(View view) {
        animationLayout = view.findViewById(R.id.skit_bot_animation_layout);
        defaultView = view.findViewById(R.id.skit_bot_default_view);
        adContainer = view.findViewById(R.id.skit_bot_ad_container);
        adLockLayout = view.findViewById(R.id.skit_bot_ad_lock_layout);
    }

    public SkitBottomLockPresenter getLockPresenter() {
        // Uses adLockLayout, so initViews must have run first or the lock presenter gets a null
        // view.
        if (null == lockPresenter) {
            lockPresenter = new SkitBottomLockPresenter(adLockLayout,
                    skitCallback, presentationType);
        }
        return lockPresenter;
    }

    // Without an ad the default view is shown; with one it is hidden.
    public final void showDefaultAd(final AdObject adObject) {
        isShowingBotAd = null != adObject;
        botAdPresenter.bind(adObject);
        boolean showDefault = !isShowingBotAd;
        VivoLog.debug("SKIT_SkitBottomPresenter", "showDefault:" + showDefault);
        // The first time through, the new default presenter is bound once here. With no ad it is
        // then bound again below; with an ad it is hidden right away.
        if (null == defaultPresenter) {
            defaultPresenter = new BottomDefaultPresenter(defaultView, new BottomMarginCallback(this));
            defaultPresenter.bind(null);
        }
        if (showDefault) {
            defaultPresenter.bind(null);
        } else {
            defaultPresenter.hide();
        }
    }

    /**
     * Example: seconds 3 shows the countdown hint; seconds 0 with episodeCount 2 shows the next
     * hint for 2; seconds 0 with episodeCount 0 shows the plain skip hint.
     */
    public void updateSkipCountdown(int seconds, int episodeCount) {
        if (null != lockPresenter) {
            if (seconds > 0) {
                lockPresenter.isCountingDown = true;
                lockPresenter.titleView.setText(SkinHelper.getFormattedString(
                        R.string.skit_ad_skip_countdown_hint, seconds,
                        HuoshanAdManager.getInstance().getConfig().skitConfigVO.episodes));
                lockPresenter.titleView.setTextColor(SkinHelper.getColor(R.color.vui_color_dark_txt_ic_2));
            } else {
                lockPresenter.isCountingDown = false;
                if (episodeCount > 0) {
                    lockPresenter.titleView.setText(
                            SkinHelper.getFormattedString(R.string.skit_ad_skip_next_hint, episodeCount));
                    lockPresenter.titleView.setTextColor(SkinHelper.getColor(R.color.vui_color_img_txt_ic_1));
                } else {
                    lockPresenter.titleView.setText(R.string.skit_ad_skip_hint);
                    lockPresenter.titleView.setTextColor(SkinHelper.getColor(R.color.vui_color_dark_txt_ic_1));
                }
            }
        }
    }

    public final void requestAdDelayed(long delayMillis) {
        // A delay asked for while paused is dropped, not queued; onResume starts a new request
        // instead.
        if (isPaused) {
            VivoLog.debug("SKIT_SkitBottomPresenter", "requestAdDelay Paused:");
            return;
        }
        VivoLog.debug("SKIT_SkitBottomPresenter", "requestAdDelay:" + delayMillis);
        ThreadManager.getInstance().postDelayed(requestAdRunnable, delayMillis);
    }

    public final void requestBotAd() {
        if (isPaused) {
            VivoLog.debug("SKIT_SkitBottomPresenter", "requestBotAd Paused:");
            return;
        }
        VivoLog.debug("SKIT_SkitBottomPresenter", "requestBotAd");
        if (HuoshanCashTaskManager.getInstance().getRemainingAdFreeTime() > 0) {
            VivoLog.debug("SKIT_SkitBottomPresenter", "showInAdFree");
            // Cleared so showAd(null) gets past its guard and swaps out any shown ad during
            // ad-free time.
            isShowingBotAd = false;
            showAd(null);
            return;
        }
        HuoshanAdManager adManager = HuoshanAdManager.getInstance();
        SkitInitConfig config = adManager.getConfig();
        // With no bottom-ad config it shows the default and retries after 1 s, at most twice, so
        // three tries in all.
        if (config.bottomAdConfigVO == null) {
            showAd(null);
            if (retryCount < 2) {
                VivoLog.debug("SKIT_SkitBottomPresenter", "config null, retryCount add");
                retryCount++;
                requestAdDelayed(1000);
            } else {
                VivoLog.debug("SKIT_SkitBottomPresenter", "config null, retryCount max, return");
            }
            return;
        }
        // Example: with timeInterval 30 and the last request 10 s ago, 30000 - 10000 = 20000, so
        // the default is shown and a retry is posted in 20 s. Math.abs counts a clock that went
        // backward as elapsed time.
        long intervalDifferenceToNextRequest = config.bottomAdConfigVO.timeInterval * 1000L
                - Math.abs(System.currentTimeMillis() - lastRequestTime);
        if (intervalDifferenceToNextRequest > 0) {
            showAd(null);
            requestAdDelayed(intervalDifferenceToNextRequest);
            return;
        }
        // Set before the pre-request, so later calls are throttled even if it fails.
        lastRequestTime = System.currentTimeMillis();
        HuoshanAdManager.PreRequestCallback callback = new BottomAdCallback(this) {
            @Override
            public void onPreRequestState(int result) {
                // Result 1 shows the default view; any other result runs BottomAdFetchTask on the
                // main thread with this callback and the config.
                if (result == 1) {
                    showAd(null);
                } else {
                    ThreadManager.getInstance().runOnMainThread(new BottomAdFetchTask(this, config));
                }
            }
        };
        adManager.preRequestAd(1, callback);
    }

    public void showAd(final AdObject adObject) {
        VivoLog.debug("SKIT_SkitBottomPresenter", "showAd, mIsShowBotAd:" + isShowingBotAd
                + ", adObject null:" + (adObject == null));
        if (adObject == null && isShowingBotAd) {
            return;
        }
        // Before initViews the container is null and nothing is shown.
        if (adContainer == null) {
            return;
        }
        if (null == botAdPresenter) {
            botAdPresenter = new BottomAdPresenter(adContainer, presentationType,
                    host, new BottomAdHostImpl(this));
        }

        // If the default presenter is in state 1 and no ad-free time is left, its collapse runs
        // first and the switch happens when the collapse animation ends; otherwise the switch is
        // immediate.
        if (defaultPresenter != null && defaultPresenter.state == 1 &&
                HuoshanCashTaskManager.getInstance().getRemainingAdFreeTime() <= 0) {
            defaultPresenter.collapse(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showDefaultAd(adObject);
                }
            });
        } else {
            showDefaultAd(adObject);
        }
    }

    @Override
    public void onDestroy() {
        VivoLog.debug("SKIT_SkitBottomPresenter", "onDestroy");
        if (null != botAdPresenter) {
            botAdPresenter.onDestroy();
        }
        ThreadManager.getInstance().removeCallbacks(requestAdRunnable);
    }

    @Override
    public void onPause() {
        VivoLog.debug("SKIT_SkitBottomPresenter", "onPause");
        // Later calls to requestBotAd or requestAdDelayed return early until onResume clears this
        // flag.
        isPaused = true;
        if (null != botAdPresenter) {
            botAdPresenter.onDetach();
        }
        ThreadManager.getInstance().removeCallbacks(requestAdRunnable);
    }

    @Override
    public void onResume() {
        VivoLog.debug("SKIT_SkitBottomPresenter", "onResume");
        isPaused = false;
        if (null != botAdPresenter) {
            botAdPresenter.onResume();
        }
        // Requests right away to replace the delayed request that onPause removed; the interval
        // throttle still applies through lastRequestTime.
        requestBotAd();
    }

    /**
     * Has no members; BottomMarginCallback casts it to SkitActivity.BottomHostImpl to reach the
     * activity.
     */
    public interface BottomHost {
    }

    /** The presenter as host of its bottom ad presenter. */
    public static class BottomAdHostImpl implements BottomAdPresenter.BottomAdHost {
        public final SkitBottomPresenter presenter;

        public BottomAdHostImpl(SkitBottomPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
