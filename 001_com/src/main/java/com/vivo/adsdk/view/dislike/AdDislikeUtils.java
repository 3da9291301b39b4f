/*
 * Builds an AdDislikeReasonDialog anchored on the tapped view, shows it at once and returns the
 * shown dialog to the caller.
 */
package com.vivo.adsdk.view.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.vivo.adsdk.vivo.model.AdDislikeReasonCategory;

import java.util.List;

/**
 * Dislike 工具类
 */
public class AdDislikeUtils {
    public static Dialog showDislikeDialog(View clickView, IDislikeWindowListener dislikeWindowListener, List<AdDislikeReasonCategory> reasonList
            , boolean isNeedNightMode, boolean isShowAccuse, boolean isAppAd) {
        // The view's context is cast to Activity, so the view must belong to an Activity;
        // otherwise the cast throws ClassCastException.
        Activity activity = (Activity) clickView.getContext();
        AdDislikeReasonDialog adDislikeReasonDialog = new AdDislikeReasonDialog(activity, clickView, dislikeWindowListener, reasonList, isNeedNightMode, isShowAccuse, false);
        adDislikeReasonDialog.show();
        return adDislikeReasonDialog;
    }

}
