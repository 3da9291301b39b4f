/*
 * Manages the ad strip at the bottom of the reader. It inflates one of two ad layouts into the
 * bottom container on first use, binds ad items into a ReaderBottomAdPresenter, slides that
 * content in and out, and reports exposures. showBottomAd creates the view, binds the ad, updates
 * container visibility and posts an exposure report. reportExposureIfVisible and
 * reportBottomAdExpose share exposedPage so a CPC ad is reported once per page. bottomContainer is
 * set in initViews and used without a null check by showBottomAd, updateBottomAdVisibility and
 * refreshSkin.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter.HostAdapter;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.utils.ActivationTaskCache;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

import java.util.HashMap;

public class BottomAdPresenter extends PrimaryPresenter {
    private static final String TAG = "NOVEL_ReaderBottomViewPresenter";

    /**
     * Every use in this class casts the host to HostAdapter to reach the reader presenter.
     */
    public final PresenterHost presenterHost;

    /**
     * Null until showBottomAd inflates the stub, so each caller here checks it first.
     */
    public ReaderBottomAdPresenter bottomAdView;
    public boolean isShown = false;
    // 底部广告倒计时已启动
    public boolean timerInitialized;
    public String bookId;

    public AdItem bottomAd;
    /**
     * Page on which the CPC ad was last reported. reportBottomAdExpose skips a repeat on this
     * page, and showBottomAd clears it so a newly bound ad reports again.
     */
    public TextPage exposedPage;

    /**
     * Not created in this class. It is paused and resumed with the presenter, then cancelled and
     * dropped in onDestroy.
     */
    public AdPreviewHelper countdownTimer;

    public long adShowTime;
    public long lastAdTime;

    /**
     * Fixed per reader. It selects the AdConfigModel instance, and only value 1 lets
     * reportBottomAdExpose send a report.
     */
    public final int readerMode;
    public ReaderBookItem readerModel;
    public RelativeLayout bottomContainer;
    public BottomAdPresenter(View rootView, int readerMode,PresenterHost host) {
        super(rootView);
        this.readerMode = readerMode;
        this.presenterHost = host;
    }

    @Override
    public void bindData(Object model) {
        // Other model types are ignored, and the previous book id is kept.
        if (model instanceof ReaderBookItem){
            readerModel = (ReaderBookItem) model;
            bookId = readerModel.bookId;
        }
    }

    @Override
    public void onDetach() {
        if (bottomAdView != null) {
            bottomAdView.stopLottieAnimation();
        }
    }

    @Override
    public void initViews(View rootView) {
        bottomContainer = rootView.findViewById(R.id.reader_bottom_container);
    }

    /**
     * Slides the content in when isAnimStart is true, otherwise out. It acts only when both the ad
     * view and its content are visible. Show moves translationY from the content height to 0 while
     * fading in over 300 ms, and hide reverses this over 200 ms. animState becomes 1 after a show
     * starts and 0 after a hide starts, and isBottomAdShowing reads it.
     */
    public void animateBottomAd(boolean isAnimStart) {
        if (bottomAdView == null) {
            return;
        }
        ReaderBottomAdPresenter adView = bottomAdView;
        if (adView.view.getVisibility() == View.VISIBLE) {
            View contentView = adView.bottomAdView;
            if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
                // Build the slide-in and slide-out animations once the content height is known
                if (adView.animOffset == 0) {
                    adView.animOffset = adView.bottomAdView.getHeight();
                    adView.showAnimator = new AnimatorSet();
                    ObjectAnimator showTranslation = ObjectAnimator.ofFloat(adView.bottomAdView, "translationY",
                            adView.animOffset, 0.0F);
                    ObjectAnimator showAlpha = ObjectAnimator.ofFloat(adView.bottomAdView, "alpha", 0.0F, 1.0F);
                    adView.showAnimator.playTogether(showTranslation, showAlpha);
                    adView.showAnimator.setDuration(300L);
                    adView.hideAnimator = new AnimatorSet();
                    ObjectAnimator hideTranslation = ObjectAnimator.ofFloat(adView.bottomAdView, "translationY",
                            0.0F, adView.animOffset);
                    ObjectAnimator hideAlpha = ObjectAnimator.ofFloat(adView.bottomAdView, "alpha", 1.0F, 0.0F);
                    adView.hideAnimator.playTogether(hideTranslation, hideAlpha);
                    adView.hideAnimator.setDuration(200L);
                }
                // A show starts only from the fully hidden offset and a hide only from 0, so a
                // call in any other state does nothing. For example, with 120 px content, a show
                // needs translationY to equal 120.
                if (isAnimStart && adView.bottomAdView.getTranslationY() == adView.animOffset) {
                    adView.showAnimator.start();
                    adView.animState = 1;
                } else if (!isAnimStart && adView.bottomAdView.getTranslationY() == 0.0F) {
                    adView.hideAnimator.start();
                    adView.animState = 0;
                }
            }
        }
    }

    /**
     * Re-reports the bound ad while it counts as showing. CPC ads pass through the per-page check
     * in reportBottomAdExpose, while CPD ads are reported and their token cached on every call.
     */
    public void reportExposureIfVisible() {
        if (isBottomAdShowing()) {
            AdItem adHolder = bottomAdView.adHolder;
            if (adHolder != null) {
                if (adHolder.isCpcType()) {
                    reportBottomAdExpose(adHolder.adObject);
                } else if (adHolder.isCpdType()) {
                    VivoLog.d(TAG, "reportCpdAdExpose");
                    AdReportWorker.getInstance().reportBottomCpdExposure(adHolder.cpdAdObject,
                            bookId,"503|001|02|216");
                    ActivationTaskCache.add(adHolder.cpdAdObject.token);
                }
            }
        }
    }

    /**
     * Reports a CPC exposure at most once per reader page, and not while the reader menu popup is
     * showing. The page is recorded only after those checks pass, so a suppressed report can still
     * be sent later on the same page.
     */
    public final void reportBottomAdExpose(AdObject adObject) {
        if (adObject == null) {
            return;
        }

        TextPage currentPage = null;
        if (null != ((HostAdapter)presenterHost).readerPresenter.contentPresenter) {
            currentPage = ((HostAdapter)presenterHost).readerPresenter.contentPresenter.getCurrentPage();
        }
        // With no contentPresenter, currentPage is null, this check cannot match, and every call
        // reports again.
        if (exposedPage != null && exposedPage == currentPage) {
            return;
        }
        ReaderMenuView menuView = ((HostAdapter)presenterHost).readerPresenter.menuView;
        if (menuView != null && menuView.popShowing) {
            VivoLog.i(TAG, "reader menu is showing, not report bottom ad exposure");
            return;
        }
        exposedPage = currentPage;

        HashMap<String, String> params = new HashMap<>();
        int pageTurnStyle = ReaderSettings.getInstance().getPageTurnStyle();
        // expomutual is "1" when the page turn style is 3, otherwise "2".
        params.put("expomutual", pageTurnStyle == 3 ? "1" : "2");

        // In other modes exposedPage is still updated but nothing is sent.
        if (readerMode == 1) {
            params.put("bookID", bookId);
            String position = String.valueOf(6);
            AdReportWorker.getInstance().reportExposureWithPosition(adObject, position, params,
                    bottomContainer != null ? ViewAnimUtils.getVisibleBounds(bottomContainer) :
                            new int[4]);
            NovelOCPCManager.getInstance().reportExpose(
                    NovelOCPCManager.buildAdFromAdObject(0, adObject));
            ActivationTaskCache.add(adObject.getAdUniqueKey());
        }
    }

    /**
     * Binds adHolder, which may be null, into the bottom ad view and later reports its exposure.
     * isPre marks a preload, in which the content presenter re-checks the network instead of
     * redrawing.
     */
    public void showBottomAd(final AdItem adHolder, boolean isPre) {
        VivoLog.i(TAG, "showBottomAd, ad is null:" + (adHolder == null));

        // On the first call it shows the container and picks the stub by bottom ad style: 1
        // selects bottom_ad, any other value bottom_ad_new.
        if (bottomAdView == null) {
            bottomContainer.setVisibility(View.VISIBLE);
            ViewStub ad = AdConfigModel.getInstance(readerMode).bottomAdStyle == 1
                    ? (ViewStub) findView(R.id.bottom_ad)
                    : (ViewStub) findView(R.id.bottom_ad_new);

            // A missing stub leaves bottomAdView null, and the method returns below without
            // binding.
            if (ad != null) {
                View adView = ad.inflate();
                bottomAdView = new ReaderBottomAdPresenter(adView, bottomContainer, readerMode,
                        new BottomAdCondition(this));
                bottomAdView.sourceId = bookId;
                bottomAdView.lastTouchTime = ((HostAdapter)presenterHost).readerPresenter
                        .lastActionTime;
            }
        }
        if (bottomAdView == null) return;
        PresenterHost presenter = presenterHost;
        final AdItem currentAd = bottomAdView.adHolder;
        // True only when going from no ad to an ad or back. Replacing one ad with another does not
        // count.
        boolean isAdUpdate = ((currentAd == null && adHolder != null))
                || ((currentAd != null && adHolder == null));
        // A redraw happens only for such a change and not in multi-window mode.
        if (isPre) {
            ((HostAdapter)presenter).readerPresenter.contentPresenter.checkNetwork();
        } else if (!((HostAdapter)presenter).readerPresenter.isInMultiWindow && isAdUpdate) {
            ((HostAdapter)presenter).readerPresenter.contentPresenter.refreshDisplay();
        }

        bottomAdView.bind(adHolder);
        // Visibility is updated through the reader presenter's bottomAdPresenter field, which may
        // be null and is not necessarily this instance.
        BottomAdPresenter bap = ((HostAdapter)presenterHost).readerPresenter.bottomAdPresenter;
        if (bap != null)
            bap.updateBottomAdVisibility();
        // Cleared so the new ad is reported even on the same page.
        exposedPage = null;

        // Runs after the current main-thread work. It reports the adHolder argument rather than
        // whatever is bound when the task runs.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                AdItem holder = adHolder;
                if (holder != null) {
                    if (holder.isCpcType()) {
                        reportBottomAdExpose(holder.adObject);
                    } else if (holder.isCpdType()) {
                        VivoLog.d(TAG, "reportCpdAdExpose");
                        AdReportWorker.getInstance().reportBottomCpdExposure(
                                holder.cpdAdObject, bookId, "503|001|02|216");

                        ActivationTaskCache.add(holder.cpdAdObject.token);
                    }
                }
            }});
    }

    /**
     * The container is visible only while the ad view reports an ad showing. Otherwise, including
     * before the view exists, it is GONE.
     */
    public void updateBottomAdVisibility() {
        if (bottomAdView != null && bottomAdView.isAdShowing()) {
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        if (bottomAdView != null) {
            bottomAdView.refreshSkin();
        }
        // Night mode uses the fixed night color; otherwise the container follows the reader
        // background style's color.
        int bgId = ReaderSettings.getInstance().getBackgroundStyle().backgroundColor;
        int bgcolor = SkinHelper.getColor(bgId);
        if (SkinState.isNightMode()) {
            bottomContainer.setBackgroundColor(SkinHelper.getColor(R.color.module_novel_read_mode_bg_color_night));
        } else {
            bottomContainer.setBackgroundColor(bgcolor);
        }
    }

    /**
     * Requires the ad view to be visible and the last started animation to have been a show
     * (animState 1).
     */
    public boolean isBottomAdShowing() {
        if (bottomAdView != null) {
            return bottomAdView.view.getVisibility() == View.VISIBLE && bottomAdView.animState == 1;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (bottomAdView != null) {
            bottomAdView.onDestroy();
        }
        // Nulled so that later onPause and onResume calls skip it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onPause() {
        if (countdownTimer != null)
            countdownTimer.pause();
    }

    @Override
    public void onResume() {
        if (countdownTimer != null)
            countdownTimer.resume();
        if (bottomAdView != null)
            bottomAdView.onResume();
    }

    /**
     * Has no members; the code here casts hosts to HostAdapter.
     */
    public interface PresenterHost {
    }
}
