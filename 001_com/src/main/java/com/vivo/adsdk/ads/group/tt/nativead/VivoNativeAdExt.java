/*
 * Loads native ads for one position, first making sure that position's config is available. The
 * constructor checks its inputs, wraps the listener and starts SDK initialization. loadAd then
 * loads at once when the config knows the position, or else asks for a config refresh and waits
 * for it. A refresh listener and a 1500 ms timeout on the main-thread Handler race. A successful
 * refresh or the timeout leads to loadAdForReal, which replaces any earlier loader, while a failed
 * refresh reports AdError(5).
 */
package com.vivo.adsdk.ads.group.tt.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.media.init.AdSdkInitializer;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.base.TTAdManagerHolder;
import com.vivo.adsdk.ads.group.tt.base.BaseNativeAdWrapper;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

public class VivoNativeAdExt {
    private static final String TAG = "VivoNativeAdExt";
    private Context mContext;
    private NativeAdExtListener mListener;
    private BaseNativeAdWrapper mBaseNativeAdWrap;
    private NativeAdParams mParams;
    private String mMediaId;
    private boolean initError = false;
    private VivoADSDKImp.ConfigRefreshListener mConfigRefreshListener;
    private Runnable mConfigRunnable = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            cancelConfigListener();
        }
    });

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * On any null argument or empty mediaId, the fields stay null and initError makes every later
     * loadAd return without loading.
     */
    public VivoNativeAdExt(Context context, NativeAdParams params, NativeAdExtListener listener, String mediaId) throws NullPointerException {
        if (context == null || listener == null || params == null || TextUtils.isEmpty(mediaId)) {
            VOpenLog.w(TAG, "context or listener or videoAdParams is null");
            initError = true;
            return;
        }
        mContext = context;
        this.mParams = params;
        mListener = new NativeListenerWrapper(listener);
        this.mMediaId = mediaId;
        AdSdkInitializer.init(mContext.getApplicationContext(), mMediaId);
    }

    /**
     * Runs when the 1500 ms timeout fires before a refresh result arrives. It unregisters the
     * waiting listener and then loads with whatever config there is.
     */
    private void cancelConfigListener() {
        if (mConfigRefreshListener != null) {
            VivoADSDKImp.getInstance().removeConfigRefreshListener(mConfigRefreshListener);
        }
        loadAdForReal();
    }

    /**
     * 真正加载接口
     */
    private void loadAdForReal() {
        // Does nothing if construction failed. Otherwise it destroys the previous loader first, so
        // repeated loadAd calls hold only the newest NativeAdLoader.
        if (mContext != null) {
            if (mBaseNativeAdWrap != null) {
                mBaseNativeAdWrap.destroy();
            }
            mBaseNativeAdWrap = new NativeAdLoader(mContext, mParams, mListener);
            mBaseNativeAdWrap.loadAd();
        }
    }

    private void refreshConfigAndLoadAd() {
        // Removing the earlier listener first keeps at most one of this object's listeners
        // registered across repeated calls.
        if (mConfigRefreshListener != null) {
            VivoADSDKImp.getInstance().removeConfigRefreshListener(mConfigRefreshListener);
        }
        mConfigRefreshListener = new VivoADSDKImp.ConfigRefreshListener() {
            @Override
            public void onConfigRefreshed(boolean isSuccess) {
                // Clearing every pending callback cancels the timeout, so the timeout path and
                // this one do not both load.
                mHandler.removeCallbacksAndMessages(null);
                if (isSuccess) {
                    TTAdManagerHolder.init(VAdContext.getGAppContext(),mParams.getPositionId());
                    loadAdForReal();
                } else {
                    AdError adError = new AdError(5);
                    mListener.onNoAD(adError);
                }
            }
        };
        VivoADSDKImp.getInstance().addConfigRefreshListener(mConfigRefreshListener);
        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
        mHandler.postDelayed(mConfigRunnable, 1500L);
    }

    /**
     * 加载广告方法
     */
    public void loadAd() {
        try {
            if (initError) {
                VOpenLog.w(TAG, "参数不正确！广告无法加载");
                if (mListener != null) {
                    mListener.onNoAD(new AdError(0));
                }
                return;
            }
            // Builds the media config lazily when none exists yet, before the position is looked
            // up.
            if (VivoADSdkConfig.getInstance().getMediaConfig() == null) {
                VivoADSdkConfig.getInstance().initMediaConfig(mContext, mMediaId);
            }
            PositionConfig config = VivoADSdkConfig.getInstance().getPositionConfigFromID(mParams.getPositionId());
            // Unknown position: the load is deferred until a refresh answers or the timeout
            // passes.
            if (config == null) {
                refreshConfigAndLoadAd();
            } else {
                // Known position: the holder is initialized once if needed, the ad loads
                // immediately, and a config refresh is still requested.
                if (!TTAdManagerHolder.issInit()) {
                    if (config.getPanglePstConfig() != null) {
                        TTAdManagerHolder.init(VAdContext.getGAppContext(), config.getPositionID());
                    }
                }
                loadAdForReal();
                VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
            }
        } catch (Exception e) {
            // Any exception is only logged, so a failure here gives the listener no callback.
            VOpenLog.w(TAG, "" + e.getMessage());
        }
    }
}
