/*
 * Abstract base for an ad download/open button built on a text view. It holds the button's state
 * code (one of the constants below), the download progress and the listeners, and it chooses the
 * label text. Callers pass an ad to checkDownloadStatus, which refreshes the ad's download status
 * and progress from the download proxy or the installed-app check and then calls reset. reset
 * sends download ads to the subclass's updateStateWithAppItem and sets the label for other ad
 * types itself. When gray mode is configured, draw and dispatchDraw render through a
 * zero-saturation layer paint, and subclasses supply state-specific drawing and texts through the
 * abstract methods.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.thread.AdSdkThreadPool;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.vivo.model.AppInfo;
import com.vivo.browser.sdk.ad.R;

import java.util.Locale;

public abstract class BaseAppDownloadButton extends AppCompatTextView {
	public static final String TAG = "BaseAppDownloadButton";
	/**
	 * 未下载/安装/打开
	 */
	public static final int INIT_AS_INSTALL_APP = 0;

    /**
     * 进行包名检测/打开
     */
    public static final int INIT_AS_OPEN_APP = 1;

    /**
     * 正在下载中/已停止
	 */
	public static final int SHOW_PROGRESS = 2;

	/**
	 * 下载失败
	 */
	public static final int DOWNLOAD_FAIL = 3;

	/**
	 * 暂停
	 */
	public static final int PAUSE = 4;

	/**
	 * 安装中
	 */
	public static final int INSTALLING = 5;

	/**
	 * 游戏预约
	 */
	public static final int GAME_APPOINTMENT = 6;

	/**
	 * 等待下载
	 */
	public static final int WAITING_FOR_DOWNLOAD = 7;

	/**
	 * 安装失败
	 */
	public static final int INSTALL_FAIL = 8;

	/**
	 * 下载成功
	 */
	public static final int DOWNLOAD_SUCCESS = 9;

    /**
     * 下载满
     */
    public static final int DOWNLOAD_FULL = 10;

    /**
     * 游戏预约中
     */
    public static final int APPOINTMENT_GAME = 11;

    /**
     * 游戏预约成功
     */
    public static final int APPOINTMENT_GAME_SUCCESS = 12;

    /**
     * DeepLink，不下载处理
     */
    public static final int DEEPLINK_NOT_DOWNLOAD = 13;

	/**
	 * 当前状态
	 */
	public int mState = INIT_AS_INSTALL_APP;

	/**
	 * Label stored by setCustomText; getCustomText returns it only when the app locale is zh-CN.
	 */
	public String mCustomText;
	/**
	 * Layer paint used by draw and dispatchDraw; while it is null, drawing is unfiltered, and
	 * grayImpl is where this class creates it.
	 */
	public Paint mPaint;

	/**
	 * Download percentage, expected in 0 to 100, copied from the ad in reset.
	 */
	public int mProgress = 0;

	/**
	 * Tick counter raised by mUpdateUI every 25 ms, which subclasses can read to drive animation.
	 */
	public int mUpdateCount = 0;

	/**
	 * When false and the state is INIT_AS_INSTALL_APP, getDownloadStyleText yields the install
	 * label ahead of custom text; reset overwrites this with its delaySetIdlePercent argument.
	 */
	public boolean mDownloadImmediate = true;

	public String mPackageName = null;

	public boolean mIsDownloadAd;
	public  AppDownloadButtonListener mAppDownloadButtonListener;

	public View.OnClickListener mAppDownloadButtonClickListener;
    public IShowDetailButtonListener mShowDetailButtonListener;

	/**
	 * Self-rescheduling tick: each run bumps mUpdateCount, requests a redraw and posts itself
	 * again after 25 ms, so while it stays posted it repaints about 40 times a second.
	 */
	public Runnable mUpdateUI = new Runnable() {
		@Override
		public void run() {
			mUpdateCount++;
			invalidate();
			AdSdkThreadPool.runOnUiThreadDelayed(mUpdateUI, 25);
		}
	};

	public boolean mIsPressable = true;

	public BaseAppDownloadButton(Context context) {
		super(context);
	}

	public BaseAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseAppDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getState() {
		return mState;
	}
	
	/**
	 * Copies progress and the deep-link and download flags from the ad, and marks a download ad
	 * whose package is installed as progress 100 with status 7. It then sets the label: quick-link
	 * ads get the hybrid open text, download ads go to updateStateWithAppItem with package,
	 * progress and status, and other ads show custom text or else the open-detail text.
	 */
	public void reset(VivoAdTemplate ad, boolean delaySetIdlePercent) {
		mProgress = ad.mDownloadProgress;
		mIsDeeplink = ad.isSupportDeepLink();
        mIsDownload = ad.isTypeOfDownloadAd();
        mDownloadImmediate = delaySetIdlePercent;
        if(ad.isTypeOfDownloadAd()
				&& ad.getAdModel() != null
				&& ad.getAdModel().appInfo != null
				&& AdSystemAppStatusManager.getInstance().isInstalled(ad.getAdModel().appInfo.appPackage)) {
			// Status 7 is the same code checkDownloadStatus writes for an installed app.
			ad.mDownloadProgress = 100;
			// 已安装
			ad.mDownloadStatus = 7;
		}
		LogUtils.d(TAG, "reset progress=" + mProgress);
		if (ad.isTypeOfQuickLinkAd()) {
			setText(getContext().getResources().getString(R.string.adsdk_hybrid_open_btn_text));
		} else if (mIsDownload){
            updateStateWithAppItem(ad.getAdPackage(), mProgress, ad.mDownloadStatus);
        } else {
            if (TextUtils.isEmpty(getCustomText())) {
                setText(getContext().getResources().getString(R.string.download_btn_open_detail));
            } else {
                setText(getCustomText());
            }
		}
	}

	/**
	 * Status comes first from the download proxy's in-progress entry, then from the installed
	 * check, and otherwise it is -1 with progress 0; reset then reads these fields. Null ads and
	 * game appointment ads are left untouched, and the cast requires ad to be a VivoAdTemplate.
	 */
	public void checkDownloadStatus(AdTemplateBase ad, boolean delaySetIdlePercent) {
		if (ad == null || ad.isTypeOfGameAppointmentAd()) {
			return;
		}
		String appPkg = ad.getAdPackage();
		AppInfo appInfo = AdSdk.getInstance().getDownloadProxy().getDownloadingApp(appPkg);
		if (appInfo != null) {
			// Only the status is taken from the download entry; the ad's stored progress is kept.
			ad.mDownloadStatus = appInfo.status;
		} else if (AdSystemAppStatusManager.getInstance().isInstalled(appPkg)) {
			// 已安装
			ad.mDownloadStatus = 7;
			ad.mDownloadProgress = 100;
		} else {
			// 未下载
			ad.mDownloadStatus = -1;
			ad.mDownloadProgress = 0;
		}
		reset((VivoAdTemplate) ad, delaySetIdlePercent);
	}

	public abstract void updateStateWithAppItem(String pkg, int progress, int state);

	public abstract void reset();

	/**
	 * Only in INIT_AS_INSTALL_APP, shows the first non-empty of the install-style text, the
	 * locale-gated custom text and the subclass download text; if all three are empty the current
	 * text stays.
	 */
	public void checkNeedShowCustomText() {
		LogUtils.d(TAG, "checkNeedShowCustomText= mState" + mState);
		if (mState == INIT_AS_INSTALL_APP) {
			String downloadStyleText = getDownloadStyleText();
			String customText = getCustomText();
			CharSequence downloadStr = getDownloadStr();
			if (!TextUtils.isEmpty(downloadStyleText)) {
				setText(downloadStyleText);
			} else if (!TextUtils.isEmpty(customText)) {
				setText(customText);
			} else if (!TextUtils.isEmpty(downloadStr)) {
				setText(downloadStr);
			}
		}
	}

	public void setCustomText(String customText) {
		mCustomText = customText;
	}

	/**
	 * Reads the locale of the SDK context's resources on each call; for any locale other than
	 * language zh with country CN it returns null, which callers treat as empty so defaults win.
	 */
	public String getCustomText() {
		Locale locale = AdSdk.getContext().getResources().getConfiguration().locale;
		if("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry())) {
			return mCustomText;
		} else {
			return null;
		}
	}

	/**
	 * 设置按钮初始状态
	 **/
	public abstract void setInitState(int isFullSelected);

	public abstract void updateButtonText();

	public void setDownloadImmediate(boolean downloadImmediate) {
		mDownloadImmediate = downloadImmediate;
	}

	public void setIsDownloadAd(boolean isDownload) {
		mIsDownloadAd = isDownload;
	}
	
	public void setIsPressable(boolean value) {
		mIsPressable = value;
	}
	
	public boolean isPressable() {
		return mIsPressable;
	}
	
	/**
	 * Gray mode is read from the SDK config on each call; nothing in this class clears mPaint once
	 * grayImpl has set it.
	 */
	public void setAppGray() {
		if (AdSdk.getInstance().getIConfig().isAppGray()) {
			grayImpl();
		}
	}

	public void grayImpl() {
		mPaint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 turns every drawn color into its gray value.
		cm.setSaturation(0);
		mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mPaint != null) {
            // The offscreen layer collects everything super draws, and restore composites it back
            // through mPaint's color filter.
            canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPaint != null) {
            // Same layer wrapping as dispatchDraw, covering the view's own drawing too.
            canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

	public void setOnAppDownloadButtonListener(AppDownloadButtonListener listener) {
		mAppDownloadButtonListener = listener;
	}

	public void setAppDownloadButtonClickListener(View.OnClickListener listener) {
		mAppDownloadButtonClickListener = listener;
	}

    public void setOnShowDetailButtonListener(IShowDetailButtonListener listener) {
        mShowDetailButtonListener = listener;
    }

	/**
	 * Empty override, so a listener passed through the standard setter is ignored;
	 * setAppDownloadButtonClickListener stores one in a field instead.
	 */
	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
	}
	
    /**
     * 设置打开按钮文字
     */
    public abstract void setOpenStr(int btnType);
    
    public abstract CharSequence getDownloadStr();

    public abstract void setSupportDeeplink(boolean isSupportDeeplink);
    
    public abstract int getBtnType();

    /**
     * Both are set by reset from the ad; mIsDownload chooses the updateStateWithAppItem path
     * there.
     */
    public boolean mIsDeeplink = false;
    public boolean mIsDownload = false;
    
    /**
     * 若是下载样式的按钮，将待下载与待安装进行区分
     */
    private String getDownloadStyleText() {
    	// Otherwise returns an empty string, so checkNeedShowCustomText falls through to the next
    	// candidate.
    	if (!mDownloadImmediate && mState == INIT_AS_INSTALL_APP) {
    		return getContext().getResources().getString(R.string.download_btn_install);
    	} else {
    		return "";
    	}
    }
    
    public interface AppDownloadButtonListener {
		void onInstall();
		void onDownloadSuccess();
		void onInstallSuccess();
		void onInstallFail();
		void onDownloadFail();
		void onPause();
		void onResume();
		void onOpenApp();
		void onAppointment();
		void onDownloadAppointmentApp();
		void refresh(int value);
		void onOpenFail();
	}

	public interface BtnType {
	    int NORMAL = 1;
	    int BIG =    2;
	    int NORMAL_AD = 3;
    }

    /**
     * No-op highlight hooks for subclasses to override; startHighlightAnimator here always reports
     * false.
     */
    public void forceHighlight() {
	}

    public void resetHighlightAnimator() {
    }

    public boolean startHighlightAnimator() {
    	return false;
	}

    /**
     * 点击打开详情页接口
     */
    public interface IShowDetailButtonListener {
        void onOpenDeepLink();
    }
}
