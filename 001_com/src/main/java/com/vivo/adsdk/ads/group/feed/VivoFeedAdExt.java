/*
 * Loads feed ads for one set of FeedAdParams and sends the results to a wrapped FeedAdListener.
 * The constructor stores the context and params and initialises the SDK, and loadAd then runs two
 * phases: it first reports the request and any invalid input, then checks the inputs in a fixed
 * order and either reports onNoAD or builds a NativeAdWrap. The dismiss and switch handlers are
 * passed to the wrap when it is created, so they must be set before loadAd for that load to use
 * them. One request id, made per instance, is shared by every report and every wrap.
 */
package com.vivo.adsdk.ads.group.feed;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.BaseNativeAdWrap;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.List;

public class VivoFeedAdExt {

    private static final String TAG = "VivoNativeAdExt";

    private Context mContext;
    private FeedAdListener mListener;
    private BaseNativeAdWrap mBaseNativeAdWrap;
    private FeedAdParams mParams;
    private String mMediaId;

    private IActionDismiss mActionDismiss;
    private IActionDismiss mLockActionDismiss;
    private IActionSwitch mActionSwitch;
    /**
     * Generated once per instance, so repeated loadAd calls reuse the same request id.
     */
    private String adReqId = MD5Util.getRandowID15();

    /**
     * If any argument is null the constructor returns early, and every field other than the
     * listener stays null.
     */
    public VivoFeedAdExt(Context context, FeedAdParams feedAdParams, FeedAdListener feedAdListener) {
        if (feedAdListener != null) {
            // The listener is wrapped before the null checks, so a supplied listener can still get
            // onNoAD from loadAd when context or params were null.
            this.mListener = new FeedAdListenerWrapper(feedAdListener);
        }
        if (context == null || feedAdListener == null || feedAdParams == null) {
            VOpenLog.w(TAG, "context or listener or feedAdParams is null");
            return;
        }
        this.mContext = context;
        this.mParams = feedAdParams;
        this.mMediaId = feedAdParams.getMediaId();
        // The SDK is initialised with the application context rather than the passed context.
        VivoADSDK.getInstance().init(context.getApplicationContext(), mMediaId);
    }

    /**
     * Destroys any previous wrap before creating a new one, so at most one wrap per instance is
     * live; the handler fields are read at this moment, so later setter calls only affect the next
     * load.
     */
    private void loadAdForReal() {
        if (null != this.mContext) {
            if (null != this.mBaseNativeAdWrap) {
                this.mBaseNativeAdWrap.destroy();
            }

            mBaseNativeAdWrap = new NativeAdWrap(this.mContext, this.mParams, this.mListener,mActionDismiss,mLockActionDismiss,mActionSwitch);
            mBaseNativeAdWrap.setAdReqId(adReqId);
            mBaseNativeAdWrap.load();
        }
    }

    public void loadAd() {
        try {
            // First phase: report bad input to the data reporting calls without stopping; when
            // only the context is missing, each position id gets its own report.
            String sceneId = "";
            List<String> posList = null;
            if (mParams == null) {
                DataReportUtil.sdk2media(null, sceneId, adReqId, "0", "3", "adParams is null");
            } else {
                sceneId = mParams.getSceneId();
                posList = mParams.getPositionIdList();
                if (posList == null || posList.isEmpty()) {
                    DataReportUtil.sdk2media(null, sceneId, adReqId, "0", "3", "posId is null");
                } else if (mContext == null) {
                    for (int i = 0; i< posList.size(); i++) {
                        DataReportUtil.sdk2media( posList.get(i), sceneId, adReqId, "0", "3", "context is null");
                    }
                }
            }
            // The media-to-SDK request report is sent whenever params exist, even if a later check
            // rejects the load.
            if (mParams != null) {
                DataReportUtil.media2Sdk(sceneId, mParams.getPositionListAsString(), adReqId );
            }
            // Checks run in this order and the first failure ends the call with error code 30,
            // e.g. a null context and null params together yield "context is null".
            if (mContext == null) {
                mListener.onNoAD(new AdError(30, "context is null"));
                return;
            }
            if (mParams == null) {
                mListener.onNoAD(new AdError(30, "feedAdParams is null"));
                return;
            }
            if (posList == null || posList.isEmpty()) {
                mListener.onNoAD(new AdError(30, "posId is null"));
                return;
            }
            // mMediaId was copied from the params in the constructor, so an empty media id is
            // caught only here.
            if (TextUtils.isEmpty(mMediaId)) {
                mListener.onNoAD(new AdError(30, "mediaId is null"));
                return;
            }
            mParams.setPositionIdList(posList);
            loadAdForReal();
            // The media config refresh is requested only after a load has been started.
            VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
        } catch (Exception e) {
            VOpenLog.e(TAG, "" , e);
        }
    }

    /**
     * Unlock dismiss
     */
    public void setActionDismiss(IActionDismiss actionDismiss) {
        mActionDismiss = actionDismiss;
    }

    public void setActionSwitch(IActionSwitch actionSwitch) {
        mActionSwitch = actionSwitch;
    }

    /**
     * Lock dismiss
     */
    public void setLockActionDismiss(IActionDismiss actionDismiss) {
        mLockActionDismiss = actionDismiss;
    }

}
