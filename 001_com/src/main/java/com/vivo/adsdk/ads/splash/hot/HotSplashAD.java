/*
 * Wraps a hot splash ad. The constructor either reports failure at once or builds a delegate, and
 * the other methods forward to that delegate only when it exists.
 */
package com.vivo.adsdk.ads.splash.hot;

import android.app.Activity;
import android.util.Log;

import com.vivo.adsdk.ads.BaseSplashAD;
import com.vivo.adsdk.common.util.CommonHelper;

public class HotSplashAD extends BaseSplashAD {
    private static final String TAG = "HotSplashAD";
    /**
     * Stays null when construction failed, which turns the forwarding methods into no-ops.
     */
    private HotSplashDelegate mBaseSplashAD;

    public HotSplashAD(Activity whichActivity, HotSplashADSettings settings, HotSplashADListener adListener) {
        super(whichActivity, settings, adListener);
        if (whichActivity == null || CommonHelper.isSDKError()) {
            // A listener call that throws, including on a null listener, is only logged, so the
            // failure is still reported below.
            try {
                adListener.onHotSplashFail();
            } catch (Exception e) {
                Log.w(TAG, "warn: " + e.getMessage());
            }
            reportFail(0);
        } else {
            mBaseSplashAD = new HotSplashDelegate(whichActivity, settings, mRequestID, adListener) {};
        }
    }

    @Override
    public String getRequestId() {
        return mRequestID;
    }

    public void hideOtherView() {
        if (mBaseSplashAD != null) {
            mBaseSplashAD.hideOtherView();
        }
    }

    @Override
    public void reoprtDeepLink(int type, String adData) {
        if (mBaseSplashAD != null) {
            mBaseSplashAD.reportDeepLink(type, adData);
        }
    }
}
