/*
 * Loads a draw ad for a media id and a position. The constructor checks its arguments and starts
 * SDK initialization. loadAd loads at once when a cached position config exists; otherwise it
 * refreshes the media config first. The refresh callback starts Pangle and loads, or reports no ad
 * on failure, and a handler message 10 s later unregisters the callback and loads with whatever
 * config is present. Each load releases the previous wrapper and creates a new DrawAdWrapper that
 * reports to the listener.
 */
package com.vivo.adsdk.ads.group.tt.draw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.core.init.AdSdkInitializer;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.tt.base.BaseDrawAdWrapper;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.base.TTAdManagerHolder;
import com.vivo.adsdk.ads.group.tt.draw.tt.DrawAdExtListener;
import com.vivo.adsdk.ads.group.tt.draw.tt.DrawAdExtListenerAdapter;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.lang.ref.WeakReference;

public class VivoDrawAdExt {

    private static final String TAG = "VivoNativeAdExt";
    private Context mContext;
    private NativeAdParams mNativeAdParams;
    private DrawAdExtListener mListener;
    private BaseDrawAdWrapper mBaseDrawAdWrap;
    private String mMediaId;

    private VivoADSDKImp.ConfigRefreshListener mConfigRefreshListener;
    /**
     * Set when any argument is null or the media id is empty; loadAd then reports AdError(0) and
     * returns without loading.
     */
    private boolean initError = false;
    /**
     * The handler keeps this object only through a weak reference, so a pending timeout message
     * does not hold it in memory.
     */
    private ConfigFailHandler configFailHandler = new ConfigFailHandler(this);

    public VivoDrawAdExt(Context context, NativeAdParams nativeAdParams, DrawAdExtListener listener, String mediaId) throws NullPointerException {
        // Invalid input does not throw here; it only sets initError and leaves the other fields
        // null.
        if (context == null || listener == null || nativeAdParams == null || TextUtils.isEmpty(mediaId)) {
            VOpenLog.w(TAG, "context or listener or nativeAdParams is null");
            initError = true;
        } else {
            this.mContext = context;
            this.mNativeAdParams = nativeAdParams;
            this.mListener = new DrawAdExtListenerAdapter(listener);
            this.mMediaId = mediaId;

            AdSdkInitializer.init(context.getApplicationContext(), mediaId);

        }

    }

    /**
     * Does nothing without a context, which is null only after invalid construction.
     */
    private void loadAdForReal() {
        if (mContext != null) {
            if (null != mBaseDrawAdWrap) {
                mBaseDrawAdWrap.release();
            }
            mBaseDrawAdWrap = new DrawAdWrapper(mContext, mNativeAdParams, mListener);

            mBaseDrawAdWrap.load();
        }
    }

    private void refreshConfigAndLoadAd() {
        // A listener left over from an earlier call is removed first, so only this instance's
        // newest listener remains registered.
        if (mConfigRefreshListener != null) {
            VivoADSDKImp.getInstance().removeConfigRefreshListener(mConfigRefreshListener);
        }
        mConfigRefreshListener = new VivoADSDKImp.ConfigRefreshListener() {
            @Override
            public void onConfigRefreshed(boolean isSuccess) {
                // Cancels the pending timeout so the fallback load does not also run after this
                // result.
                configFailHandler.removeMessages(1);
                if (isSuccess) {
                    // 初始化媒体和策略的id trick
                    TTAdManagerHolder.init(VAdContext.getGAppContext(), mNativeAdParams.getPositionId());

                    loadAdForReal();

                } else {
                    // 告诉媒体失败
                    AdError adError = new AdError(5);
                    mListener.onNoAd(adError);
                }

            }
        };

        VivoADSDKImp.getInstance().addConfigRefreshListener(mConfigRefreshListener);

        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();

        // Fallback: message 1 runs cancelConfigListener after 10 s (10 * 1000 ms), unless a
        // refresh result arrives first.
        configFailHandler.sendEmptyMessageDelayed(1, 10 * 1000L);
    }

    private void cancelConfigListener() {
        // 超时取消配置监听
        if (mConfigRefreshListener != null) {
            VivoADSDKImp.getInstance().removeConfigRefreshListener(mConfigRefreshListener);
        }
        // 原有配置重新加载
        loadAdForReal();
    }

    public void loadAd() {
        try {
            if (initError) {
                VOpenLog.w(TAG, "参数不正确！广告无法加载");
                if (mListener != null) {
                    AdError adError = new AdError(0);
                    mListener.onNoAd(adError);
                }
                return;
            }
            // Media config is set up on first use so the position lookup below has something to
            // read.
            if (VivoADSdkConfig.getInstance().getMediaConfig() == null) {
                // 初始化
                VivoADSdkConfig.getInstance().initMediaConfig(mContext, mMediaId);
            }

            PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(mNativeAdParams.getPositionId());
            // 无本地配置 则更新之
            if (positionConfig == null) {
                refreshConfigAndLoadAd();
            } else {
                // 初始化媒体和策略的id trick
                if (!TTAdManagerHolder.issInit() && positionConfig.getPanglePstConfig() != null) {
                    TTAdManagerHolder.init(VAdContext.getGAppContext(), positionConfig.getPositionID());
                }
                loadAdForReal();

                // The ad is loaded from the cached config before the refresh, and no listener is
                // registered on this path, so the refresh result does not trigger a load here.
                VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
            }

        } catch (Exception e) {
            // Any exception is logged and swallowed, and the listener is not told.
            VOpenLog.e(TAG, "" + e.getMessage());

        }

    }

    public static class ConfigFailHandler extends Handler {

        private WeakReference<VivoDrawAdExt> extRef;

        private ConfigFailHandler(VivoDrawAdExt vivoDrawAdExt) {
            this.extRef = new WeakReference<VivoDrawAdExt>(vivoDrawAdExt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message delivered here calls cancelConfigListener, unless the owner has already
            // been garbage collected.
            if (extRef == null) {
                return;
            }

            VivoDrawAdExt vivoRewardedVideoAdExt = extRef.get();
            if (vivoRewardedVideoAdExt == null) {
                return;
            }

            vivoRewardedVideoAdExt.cancelConfigListener();
        }
    }
}
