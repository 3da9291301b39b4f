/*
 * Advances the incentive ad's bottom area through staged displays each time the presenter's stay
 * timer fires, driven by presenter.stayState. Stage 0 shows the info view's move-up hint and
 * requests the next run with 1000L. Stage 1 shows the theme-color slide and requests the next run
 * with 2000L. Stage 2 shows the sliding view for a non-downloadable ad, or otherwise inflates and
 * binds the dynamic download card. It then sets the state to 3, which like any other value does
 * nothing. Each run reads and writes the presenter's fields directly, so the presenter owns all
 * the views involved.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.IncentiveAdTemplate;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveBarrageView;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveDownloadButton;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveDynamicView;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveInfoView;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingCard;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingView;
import com.vivo.ad.adsdk.view.ad.incentive.SlidingCardHeightTask;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.android.base.log.VivoLog;

import java.util.Objects;

public final class IncentiveStateRunnable implements java.lang.Runnable {
    /**
     * The timer task that posted this run; the presenter is reached through owner.presenter.
     */
    public final IncentiveAdDownloadPresenter2.StayTimerTask owner;

    public IncentiveStateRunnable(IncentiveAdDownloadPresenter2.StayTimerTask owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        IncentiveAdDownloadPresenter2.StayTimerTask presenterStayTimerTask = this.owner;
        // While the bottom area is hidden, the run does nothing: stayState stays the same, and no
        // new timer is requested from here.
        if (presenterStayTimerTask.presenter.bottomVisible) {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("in runnable pos : ");
            localStringBuilder.append(0);
            localStringBuilder.append(", ad state ");
            localStringBuilder.append(presenterStayTimerTask.presenter.stayState);
            VivoLog.info("IncentiveAdDownloadPresenter2", localStringBuilder.toString());

            switch (presenterStayTimerTask.presenter.stayState) {
                case 0:
                    AdIncentiveInfoView infoView = presenterStayTimerTask.presenter.infoView;
                    if (infoView != null) {
                        infoView.setMoveUpVisible(true, true);
                    }
                    // The next run is requested before stayState moves to 1.
                    presenterStayTimerTask.presenter.startStayTimer(1000L);
                    presenterStayTimerTask.presenter.stayState = 1;
                    break;
                case 1:
                    presenterStayTimerTask.presenter.showStyleAInThemeColorSlide(true);
                    // Stage 2 comes only after both requested waits, 1000L and then 2000L.
                    presenterStayTimerTask.presenter.startStayTimer(2000L);
                    presenterStayTimerTask.presenter.stayState = 2;
                    break;
                case 2:
                    IncentiveAdTemplate adObject = presenterStayTimerTask.presenter.adObject;
                    // A null adObject fails this test and takes the dynamic-card path below.
                    if (adObject != null && !adObject.isDownloadable()) {
                        //当广告为非下载类型的广告视图
                        IncentiveAdDownloadPresenter2 presenter = presenterStayTimerTask.presenter;
                        // If the sliding view is still null after init, nothing is shown, but
                        // stayState still becomes 3.
                        presenter.initSlidingView();
                        if (presenter.slidingView != null) {
                            AdIncentiveInfoView infoView1 = presenter.infoView;
                            if (infoView1 != null) {
                                AdIncentiveDownloadButton downloadButton1 = infoView1.downloadButton;
                                if (downloadButton1 != null) {
                                    //先停止闪电动画
                                    downloadButton1.cancelShimmerAnimator();
                                }
                            }
                            AdIncentiveBarrageView barrageView = presenter.barrageView;
                            // The barrage is stopped only when it is running.
                            if (barrageView != null && barrageView.running) {
                                barrageView.stopBarrage();
                            }
                            //滑动手势view展示
                            presenter.animateBottomAlpha(false);
                            AdIncentiveSlidingView slidingView = presenter.slidingView;
                            // show() is posted to the view's queue instead of being called at
                            // once; the lambda captures the local reference.
                            slidingView.post(() -> slidingView.show());
                            AdButtonModel adButton = presenter.adObject;
                            // Element info is filled only for a valid model.
                            if (adButton != null && adButton.isValid()) {
                                presenter.slidingView.showAdElementInfo(presenter.adObject);
                            }
                            AdIncentiveSlidingCard card1 = presenter.slidingView.card;
                            if (card1 != null) {
                                View background = card1.background;
                                // The height task needs the background to sit inside a ViewGroup;
                                // it is posted to that parent, so it runs after the parent handles
                                // its pending work.
                                if (background != null && background.getParent() instanceof ViewGroup) {
                                    ViewGroup parent = (ViewGroup) card1.background.getParent();
                                    parent.post(new SlidingCardHeightTask(card1, parent));
                                }
                            }
                        }
                    } else {
                        //广告形式为可下载类型广告
                        IncentiveAdDownloadPresenter2 presenter = presenterStayTimerTask.presenter;
                        ViewStub stub;
                        boolean inflateSkipped;
                        // A ViewStub can be inflated only once, so inflation happens only when no
                        // dynamic view exists and the stub is still found; otherwise
                        // inflateSkipped becomes true and the bindings below are skipped.
                        if (presenter.dynamicView == null
                                && (stub = (ViewStub) presenter.findView(AdsdkResourceIds.adsdk_dynamic_card_view_stub)) != null) {
                            View inflated = stub.inflate();
                            if (inflated != null) {
                                AdIncentiveDynamicView adIncentiveDynamicView = presenter.dynamicView =
                                        (AdIncentiveDynamicView) inflated.findViewById(AdsdkResourceIds.adsdk_dynamic_card);
                                IncentiveAdTemplate adTemplate = presenter.adObject;
                                AdIncentiveInfoView infoView2 = presenter.infoView;
                                if (infoView2 != null) {
                                    infoView2.getDownloadBtn();
                                }
                                adIncentiveDynamicView.bindAd(adTemplate);
                                presenter.dynamicView.updateElementView(presenter.adObject);

                                if (presenter.adObject != null) {
                                    BaseAppDownloadButton downloadBtn = presenter.dynamicView.getDownloadBtn();
                                    IncentiveAdTemplate adObject1 = presenter.adObject;
                                    Objects.requireNonNull(adObject1);
                                    downloadBtn.bindAdModel(adObject1, true);
                                }
                                // The shimmer starts even when adObject is null.
                                presenter.dynamicView.getDownloadBtn().startShimmerAnimation();
                                AdIncentiveDynamicView dynamicView = presenter.dynamicView;
                                if (dynamicView != null) {
                                    dynamicView.setCardListener(new DynamicCardListener(presenter));
                                }
                                presenter.dynamicView.getDownloadBtn().setOnTouchListener(new ControllerTouchListener(presenter));
                            }
                            inflateSkipped = false;
                        } else {
                            inflateSkipped = true;
                        }

                        // The button binding, with mode 1, and the click listener are added only
                        // on the run that inflated the card.
                        if (!inflateSkipped) {
                            //viewButton下载状态绑定
                            presenter.bindDownloadButton(presenter.dynamicView.getDownloadBtn(), 1);
                            //viewCard点击监听绑定
                            presenter.dynamicView.setClickListener(new DynamicClickListener(presenter));
                        }

                        AdButtonModel buttonModel = presenter.adObject;
                        // Needs a model and a dynamic view; otherwise the run only logs and skips.
                        if (buttonModel != null && buttonModel.getModel() != null && presenter.dynamicView != null) {
                            int showable;
                            // Button states 0, 1, 2, 4 and 5 allow the card, while 3 and any other
                            // value do not. For example, state 3 sets showable to 0 and logs.
                            switch (presenter.dynamicView.getDownloadBtn().state) {
                                case 0:
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    showable = 1;
                                    break;
                                case 3:
                                default:
                                    showable = 0;
                            }

                            if (showable != 0) {
                                VivoLog.debug("IncentiveAdDownloadPresenter2", "showStyleB");
                                AdIncentiveInfoView infoView3 = presenter.infoView;
                                if (infoView3 != null) {
                                    // The info view's download state is reset before the refresh
                                    // task is posted on the presenter's view.
                                    infoView3.resetDownloadState();
                                }

                                presenter.view.post(new ViewRefreshTask(presenter));
                            } else {
                                VivoLog.info("IncentiveAdDownloadPresenter2", "showStyleB, but has been closed or installed before, so ignore it.");
                            }
                        } else {
                            VivoLog.info("IncentiveAdDownloadPresenter2", "showStyleB, but has been closed or installed before, so ignore it.");
                        }
                    }
                    // Stage 2 always ends at 3, whichever path ran and even when nothing was
                    // shown, so the sequence does not repeat on its own.
                    presenterStayTimerTask.presenter.stayState = 3;
                    break;
                default:
            }

        }
    }
}
