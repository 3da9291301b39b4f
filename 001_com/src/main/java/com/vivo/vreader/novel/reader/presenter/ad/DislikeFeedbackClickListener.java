/*
 * Handles the dislike button on reader ads. A click reads the ad item, layout position and parent
 * view stored as tags on the clicked view, then opens a FeedbackDialog with reasons from the saved
 * feedback config or a default list. A chosen reason is reported, fades a CPC ad out and posts an
 * AdPoseEvent. A per-view showing tag stops repeated clicks from stacking dialogs. reportAdClick
 * separately reports an ad event and, unless the incentive manager's position is 3, requests a new
 * incentive ad.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.ad.adsdk.view.dislike.DislikeListener;
import com.vivo.ad.adsdk.view.dislike.DislikeUtils;
import com.vivo.ad.adsdk.view.dislike.fb.FeedbackDialog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.ad.IncentiveAdManager;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdVideoConfig;
import com.vivo.vreader.novel.reader.event.AdPoseEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import org.greenrobot.eventbus.EventBus;

/**
 * 负反馈监听
 */
public class DislikeFeedbackClickListener implements View.OnClickListener {

    public Context context;
    public String adPositionId;
    /**
     * Set only for layout position 2; dialogs for other positions stay local to onClick.
     */
    public FeedbackDialog dislikePopup;
    // 广告位置
    public int position;
    /**
     * Optional; invoked after every non-null reason, whatever the ad type.
     */
    public Function0<Void> dislikeCallback;

    public boolean showPopup = false;

    public DislikeFeedbackClickListener(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    /**
     * Reports only when the net client check or the mobile-connectivity check passes. Otherwise a
     * price-calculation-failed toast is shown and nothing is reported or requested.
     */
    public void reportAdClick(String reportUrl, AdObject adObject, int clickRegion) {
        boolean supportVideoAd = com.qiniu.droid.qcrash.QCrashUtils.initNetClient() instanceof VideoUiStyle;
        boolean isWifiConnected = NetworkUtilities.isMobileNetworkConnected(AdSdkUtils.getCoreContext());
        if (supportVideoAd || isWifiConnected) {
            AdConfigModel configModel = AdConfigModel.getInstance(position);
            AdVideoConfig videoConfig = configModel.videoConfig;
            // Free-ad time falls back to 0 when the position has no video config.
            int time = videoConfig != null ? videoConfig.freeAdvertisementTime : 0;
            if (adObject != null) {
                AdClickHandler.reportAdEvent(AdSdkUtils.getCoreContext(), adObject,
                        time, reportUrl, clickRegion, "");
            }
            IncentiveAdManager manager = IncentiveAdManager.forPosition(position);
            // Except at manager position 3, the cached incentive ad is cleared before a new
            // request is made.
            if (manager.position != 3) {
                manager.cachedAd = null;
                manager.requestAd();
            }
        } else {
            ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_reader_ad_item);
        // Clicks on views without an AdItem tag do nothing.
        if (!(tag instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) v.getTag(R.id.tag_reader_ad_item);
        AdObject adObject = adItem.adObject;
        // The position tag is unboxed to int, so it must be present whenever the AdItem tag is.
        int adLayoutPos = (int) v.getTag(R.id.tag_reader_ad_position);
        // A one-element holder carries the parent view into the reason listener, which fades that
        // view out later.
        View[] parentView = new View[1];
        parentView[0] = (View) v.getTag(R.id.tag_reader_ad_parent_view);
        DislikeListener dislikeListener = new DislikeListener() {
            @Override
            public void onReasonSelected(DislikeItem selectedReason) {
                // A null reason skips reporting, the pose event and the callback.
                if (selectedReason == null) {
                    return;
                }
                // Only CPC ads report reason details and fade out; other ad types go straight to
                // the pose event.
                if (TextUtils.equals(adItem.adType, "ad_type_cpc")) {
                    // 上报不喜欢的详细原因选择条目
                    if (selectedReason.selected) {
                        // 上报负反馈点击的原因事件
                        DislikeUtils.reportDislikeUrl(adObject.reportUrl, selectedReason);
                    }
                    // 上报负反馈详情
                    String adUuId = adObject.adUuid;
                    String docId = adObject.docId;
                    // The material uuid becomes an empty string when materials are absent or their
                    // uuid is empty.
                    String materialUuid = ((adObject.materials != null && !TextUtils.isEmpty(adObject.materials.uuid))
                            ? adObject.materials.uuid : "");
                    DislikeUtils.reportDislikeDetail(adUuId, docId,
                            4, selectedReason, materialUuid,
                            adObject.positionId, adObject.token, 0);
                    // 隐藏广告视图
                    dismissAd(parentView[0], false);
                }
                // Posted for every ad type, with the item and its layout position.
                EventBus.getDefault().post(new AdPoseEvent(adItem, adLayoutPos));
                if (dislikeCallback != null) {
                    dislikeCallback.invoke();
                }
            }
        };
        // Position 2 uses the app's showing tag and keeps the dialog in dislikePopup. Other
        // positions use the SDK tag, which the dialog clears on dismiss. Either way Submit hands
        // the chosen reason to dislikeListener, which closes the ad.
        if (adLayoutPos == 2) {
            String json = BookshelfSp.SP.getString("key_feed_back_config", "");
            List<DislikeItem> orderReason = DislikeUtils.parseFeedbackItems(json);
            // The showing tag is set before the dialog opens, so a second click while the tag is
            // set opens nothing.
            if (v.getTag(R.id.tag_dislike_popup_showing) == null) {
                v.setTag(R.id.tag_dislike_popup_showing, true);
                // Config reasons are used only if the saved JSON parses to a non-empty list and
                // the context is alive. Otherwise the default labels are used, each with id 0 and
                // unselected.
                if (orderReason != null && orderReason.size() > 0 &&
                        AdSdkUtils.isContextAlive(context)) {
                    dislikePopup = new FeedbackDialog(context, v, position, adPositionId,
                            dislikeListener, orderReason);
                    dislikePopup.show();
                } else {
                    List<DislikeItem> defaultReason = new ArrayList<>();
                    for (int i = 0; i < DislikeUtils.reasonLabels.length; i++) {
                        defaultReason.add(new DislikeItem(0, DislikeUtils.reasonLabels[i], false));
                    }
                    dislikePopup = new FeedbackDialog(context, v, position, adPositionId,
                            dislikeListener, defaultReason);
                    dislikePopup.show();
                }
            }
        } else {
            // Same flow as position 2, but with the SDK's showing tag, and the dialog is not kept
            // in a field.
            String json = BookshelfSp.SP.getString("key_feed_back_config", "");
            List<DislikeItem> orderReason = DislikeUtils.parseFeedbackItems(json);
            int popupShowingTag = AdsdkResourceIds.tag_dislike_popup_showing;
            if (v.getTag(popupShowingTag) == null) {
                v.setTag(popupShowingTag, true);
                if (orderReason != null && orderReason.size() > 0 &&
                        AdSdkUtils.isContextAlive(context)) {
                    FeedbackDialog feedbackDialog = new FeedbackDialog(context, v, position, adPositionId,
                            dislikeListener, orderReason);
                    feedbackDialog.show();
                } else {
                    List<DislikeItem> defaultReason = new ArrayList<>();
                    for (int i = 0; i < DislikeUtils.reasonLabels.length; i++) {
                        defaultReason.add(new DislikeItem(0, DislikeUtils.reasonLabels[i], false));
                    }
                    FeedbackDialog feedbackDialog = new FeedbackDialog(context, v, position, adPositionId,
                            dislikeListener, defaultReason);
                    feedbackDialog.show();
                }
            }
        }
    }

    /**
     * Fades the view from opaque to transparent over 200 ms; the listener then hides it and
     * restores its alpha. A null view is left alone.
     */
    private void dismissAd(final View targetView, final boolean showTips) {
        if (targetView != null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f).setDuration(200);
            alpha.addListener(new DismissAnimatorListener(this, showTips, targetView));
            alpha.start();
        }
    }
}
