/*
 * Drives one splash ad request through one BaseSplashAd created on demand. preLoadAd and loadAd
 * each run at most once, guarded by flags under the instance lock. Both go through the private
 * loadAd(boolean), which initializes the SDK with the media ID, fills SafeSplashAdListener, then
 * reuses an existing BaseSplashAd or creates one. Only a non-preload creation checks media status,
 * position validity and show type first. splashAdShowMap collects IDs and timings for both
 * BaseSplashAd and failure reports. A container or start-activity listener set before creation is
 * applied on creation; other calls do nothing until an instance exists.
 */
package com.vivo.adsdk.ads.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @brief VivoADSDK启动广告 (单次请求)
 * 
 *        可以预加载。
 */
public class SplashAD {

	/** 广告上下文 */
	private Context mContext;
	/** 广告参数 */
	private SplashADSettings mSplashADSettings;

	/** 开屏广告视图容器 */
	private ViewGroup mAdContainer;
	/** 广告请求ID	 */
	private String mRequestID = MD5Util.getRandomID32();
	/** 广告上游传入的额外参数 */
	private String mHotSplashAd;
	/** 安全广告listener */
	private SafeSplashAdListener mSafeSplashAdListener = new SafeSplashAdListener();
	/** 广告监听接口 */
	private SplashADListener mSplashADListener;
	/** startActivity监听 */
	private IStartActivityListener mStartActivityListener;
	/** 广告预加载 */
	private boolean mPreLoaded = false;
	/** 广告已拉取 */
	private boolean mLoaded = false;

	/** 广告展示基本信息上报Map */
	private Map<String, String> splashAdShowMap = new ConcurrentHashMap<String, String>();

	private static final String TAG = "SplashAD";

	/** 开屏广告基类 */
	private volatile BaseSplashAd mBaseSplashAD;

	/**
	 * 本地记录的条件日期是今天，且条件标记为1时返回true
	 * @return true：今天已满足条件；false：不满足
	 */
	public static boolean isSplashFreqToday() {
		SharedPreferences sharedPreferences = VAdContext.getGAppContext().getApplicationContext().getSharedPreferences("com.vivo.adsdk_sp_config", Context.MODE_PRIVATE);
		// Both the stored day and the flag must match. The default 0 never equals DAY_OF_YEAR,
		// which starts at 1, so a missing date yields false.
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == sharedPreferences.getInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION_DATE", 0) && sharedPreferences.getInt("com.vivo.adsdk.spkey.LOCAL_AD_CONDITION", 0) == 1;
	}

	public SplashAD(Context context, SplashADSettings splashADSettings) {
		// Uses an empty string as the extra hot-splash value.
		this(context, splashADSettings, "");
	}

	/**
	 * Field initializers run before this body, so the request ID and map already exist when reqId
	 * is stored. splashADSettings is dereferenced here and must be non-null.
	 */
	public SplashAD(Context context, SplashADSettings splashADSettings, String hotSplashad) {
		if (splashAdShowMap != null) {
			splashAdShowMap.put("init_time", String.valueOf(VivoADSDKImp.getInstance().getInitTime()));
			splashAdShowMap.put("puuid", splashADSettings.getPositionID());
			splashAdShowMap.put("reqId", getRequestId());
		}

		mContext = context;
		mSplashADSettings = splashADSettings;
		mHotSplashAd = hotSplashad;
	}

	/**
	 * 获取请求id
	 * @return String
	 */
	public String getRequestId() {
		return mRequestID;
	}

	/**
	 * 隐藏视频容器中的其他控件
	 */
	public void hideOtherView() {
		if (mBaseSplashAD != null) {
			mBaseSplashAD.hideOtherView();
		}
	}

	private void loadAd(final boolean preLoad) {
		if (splashAdShowMap != null) {
			// The start time is recorded before any check, so failure reports also carry it.
			splashAdShowMap.put("load_start_time", String.valueOf(System.currentTimeMillis()));
		}
		// Needs a context, no SDK error, settings and a non-empty media ID. Otherwise only a
		// non-preload call reports a failure (6, 3); a failed preload returns silently.
		if (mContext != null && !CommonHelper.isSDKError() && mSplashADSettings != null && !TextUtils.isEmpty(mSplashADSettings.getMediaId())) {
			String mediaId = mSplashADSettings.getMediaId();
			if (!TextUtils.isEmpty(mediaId)) {
				VivoADSDKImp.getInstance().init(mContext.getApplicationContext(), mediaId, preLoad);
			}
		} else {
			if (!preLoad) {
				reportFail(6, 3);
			}
			return;
		}
		// The safe listener is refilled on every call. A listener set after preLoadAd is therefore
		// picked up by a later loadAd.
		mSafeSplashAdListener.setHotSplashAd(mHotSplashAd);
		mSafeSplashAdListener.setPositionId(mSplashADSettings.getPositionID());
		mSafeSplashAdListener.setSplashADListener(mSplashADListener);
		mSafeSplashAdListener.setRequestId(mRequestID);
		// loadAd after a successful preload lands here. It reuses the preloaded instance and skips
		// the status, position and show-type checks below.
		if (mBaseSplashAD != null) {
			mBaseSplashAD.setSplashAdListener(mSafeSplashAdListener);
			mBaseSplashAD.loadAd(preLoad);
			return;
		} else {
			if (preLoad) {
				mBaseSplashAD = new BaseSplashAd(mContext, mSplashADSettings, mRequestID, mHotSplashAd, splashAdShowMap);
				mBaseSplashAD.setAdContainer(mAdContainer);
				mBaseSplashAD.setSplashAdListener(mSafeSplashAdListener);
				if (mStartActivityListener != null) {
					mBaseSplashAD.setStartActivityListener(mStartActivityListener);
				}
			} else {
				// Only here is the media config status checked. Status 2 is logged as frozen and
				// fails with (6, 1).
				final int mediaStatus = VivoADSdkConfig.getInstance().getMediaConfig().getStatus();
				VADLog.e(TAG, "mediaStatus::" + mediaStatus);
				if (mediaStatus == 2) {
					VOpenLog.e(TAG, "splash sdk config status is frozen");
					reportFail(6, 1);
					return;
				}
				final String positionID = mSplashADSettings.getPositionID();
				PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionID);
				// A nonzero result from checkAdValid is reported as the error code itself.
				final int adIdValid = MediaConfig.checkAdValid(positionConfig, 2);
				if (adIdValid != 0) {
					VOpenLog.e(TAG, "the positionID splashAd is invalid, cannot show, errorCode: " + adIdValid);
					reportFail(adIdValid, 1);
					return;
				} else {
					final int showType;
					// If the config is null yet passed the check, showType defaults to 0 and a
					// realtime ad is prepared.
					if (positionConfig != null) {
						showType = positionConfig.getShowType();
						VADLog.d(TAG, "The ShowType:" + positionConfig.getShowType());
					} else {
						showType = 0;
					}
					// Only show types 0 and 1 create an instance; any other value fails with (0,
					// 4).
					if (showType == 0 || showType == 1) {
						VADLog.d(TAG, "prepare realtime splash ad");
						mBaseSplashAD = new BaseSplashAd(mContext, mSplashADSettings, mRequestID, mHotSplashAd, splashAdShowMap);
						mBaseSplashAD.setAdContainer(mAdContainer);
						mBaseSplashAD.setSplashAdListener(mSafeSplashAdListener);
						if (mStartActivityListener != null) {
							mBaseSplashAD.setStartActivityListener(mStartActivityListener);
						}
					} else {
						VADLog.d(TAG, "splashAd showType is invalid, showType");
						reportFail(0, 4);
						return;
					}
				}
			}
			// Reached by both creation paths, so preload and realtime creation share this single
			// load call.
			if (mBaseSplashAD != null) {
				mBaseSplashAD.loadAd(preLoad);
			}
			return;
		}
	}

	/**
	 * 广告加载失败上报
	 */
	private void reportFail(int errorCode, int reason) {

		// Marks the shared map as failed (status -1), adds reason and end time, then hands it to
		// the presenter.
		if (splashAdShowMap != null) {
			splashAdShowMap.put("reason", String.valueOf(reason));
			splashAdShowMap.put("status", String.valueOf(-1));
			splashAdShowMap.put("load_end_time", String.valueOf(System.currentTimeMillis()));
			SplashAdPresenter.reportLoadResult(splashAdShowMap,mRequestID);
		}

		// onAdFailed runs only if an instance already exists. A failure before creation is
		// reported through the map alone, with no listener callback.
		if (mBaseSplashAD != null) {
			mBaseSplashAD.onAdFailed(errorCode);
		}
	}

	/**
	 * 启动广告的预加载方法
     * 请求广告的方法请调用 loadAD
	 */
	public void preLoadAd() {

		// A preload is skipped once either method has run. mLoaded is read here, so preload after
		// loadAd does nothing.
		synchronized (SplashAD.this) {
			if (mPreLoaded) {
				return;
			}
			if (mLoaded) {
				return;
			}
			mPreLoaded = true;
		}

		loadAd(true);
	}
	
	/**
	 * 上报deeplink
	 * @param remainTime 剩余时间
	 * @param deepLink deeplink地址
	 */
    public void reoprtDeepLink(int remainTime, String deepLink) {
		if (mBaseSplashAD != null) {
            mBaseSplashAD.reportDeepLink(remainTime, deepLink);
		}
	}

	/**
	 * 请求广告
	 */
	public void loadAd() {

		// Only mLoaded is checked, so loadAd can still follow a preload and use the preloaded
		// instance.
		synchronized (SplashAD.this) {
			if (mLoaded) {
				return;
			}
			mLoaded = true;
		}

		loadAd(false);
	}

	/**
	 * 上报点击坐标
	 * 
	 * @param xDis x轴的坐标
	 * @param yDis y轴的坐标
	 */
	public void reportClick(int xDis, int yDis) {
		if (mBaseSplashAD != null) {
			// Forwards the coordinates with a fixed 103.
			mBaseSplashAD.reportClick(xDis, yDis, 103);
		}
	}

	public void setAdContainer(ViewGroup mAdContainer) {
		// Stored so that an instance created later receives it, and applied at once if one exists.
		this.mAdContainer = mAdContainer;
		if (mBaseSplashAD != null) {
			mBaseSplashAD.setAdContainer(mAdContainer);
		}
	}

	/**
	 * 设置启动广告的监听
	 * @param listener splashADListener
	 */
	public void setSplashADListener(SplashADListener listener) {
		// Takes effect only through the copy into the safe listener in the private loadAd. It must
		// be set before preLoadAd or loadAd reaches that step.
		mSplashADListener = listener;
	}

	/**
	 * 设置startActivity监听
	 * @param listener IStartActivityListener
	 */
	public void setStartActivityListener(IStartActivityListener listener) {
		// The listener is stored so that an instance created later also receives it.
		mStartActivityListener = listener;
		if (mBaseSplashAD != null) {
			mBaseSplashAD.setStartActivityListener(listener);
		}
	}

    /**
     * @brief 显示广告
     * 
     *        调用该方法后,会显示开屏广告。
     */
	public void show() {
		// Does nothing until a load or preload has created an instance.
		if (mBaseSplashAD != null) {
			mBaseSplashAD.show();
		}
	}
}
