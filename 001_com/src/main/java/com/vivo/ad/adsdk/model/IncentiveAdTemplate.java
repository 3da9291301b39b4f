package com.vivo.ad.adsdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.video.player.presenter.SlideOpenCallback;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingView;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

/**
 * 激励广告模型
 */
public class IncentiveAdTemplate extends AdButtonModel {

    public AdPlayerHost presenter;
    /** The app's download count as shown in the barrage (e.g. "3万"), worked out once. */
    public String downloadCountText;

    public IncentiveAdTemplate(int sourceType, VivoAdModel model, Context context) {
        super(sourceType, model, context);
    }

    @Override
    public boolean isReady() {
        // presenter must be a SlideOpenCallback, or this cast throws ClassCastException. A null
        // presenter means not ready; otherwise it is ready when the presenter takes the back press
        // itself (an open sliding card collapses first).
        return presenter != null && ((SlideOpenCallback) presenter).presenter.handleBackPressed();
    }

    /**
     * 滑动视图状态大于2时视为完成
     */
    @Override
    public boolean isRewardComplete() {
        if (presenter != null) {
            AdIncentiveSlidingView slidingView = ((SlideOpenCallback) presenter).presenter.slidingView;
            // A missing sliding view counts as not rewarded; state 3 or higher counts as rewarded.
            return slidingView != null && slidingView.getCurrentState() > 2;
        }
        return false;
    }

    public boolean isDownloadable() {
        return !TextUtils.isEmpty(pkgName) && !AppStatusManager.INSTANCE.isInstalled(pkgName);
    }

    public interface AdPlayerHost {
    }
}
