/*
 * Provides the shared base for ad download buttons: a text view that holds the current state,
 * progress, listeners and an animation loop, and leaves state mapping, labels and background
 * drawing to subclasses. bindAdModel and bindModel derive a download status from an ad model and
 * whether its package is installed, then pass it to the subclass's updateState. updateCustomText
 * picks the idle label, and an optional grayscale paint wraps all drawing in a desaturating layer.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.thread.AdThreadPool;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

import java.util.Locale;

public abstract class BaseAppDownloadButton extends AppCompatTextView {
    public AppDownloadButtonListener listener;
    public View.OnClickListener clickListener;
    public ShowDetailListener detailListener;
    public boolean isDownloadAd;
    public Paint filterPaint;
    public String customText;
    /**
     * Set by subclasses; 0 is the idle state, the only one in which updateCustomText and
     * getDownloadStyleText act.
     */
    public int state = 0;
    public int progress = 0;
    /**
     * Advanced by animRunnable and reset by subclass drawing when the sweep wraps.
     */
    public int animOffset = 0;
    /**
     * When false, the idle label becomes the install string; bindModel sets it from its flag.
     */
    public boolean immediateDownload = true;

    /**
     * 0:x
     * 1:y
     */
    public int[] clickXY = new int[2];

    /**
     * Reposts itself every 25 ms on the main handler, incrementing animOffset and invalidating,
     * until AdThreadPool.cancelMainTask removes it.
     */
    public Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            BaseAppDownloadButton.this.animOffset++;
            BaseAppDownloadButton.this.invalidate();
            AdThreadPool.InstanceHolder.instance.mainHandler.postDelayed(BaseAppDownloadButton.this.animRunnable, 25L);
        }
    };
    /**
     * When false, subclass touch handling falls back to the plain text view.
     */
    public boolean pressable = true;

    /**
     * 是否需要跳转到详情
     */
    public boolean showDetail = false;

    /**
     * 在bindModel时设置此标记
     */
    public boolean hasAppInfo = false;

    public abstract int getBtnType();

    public abstract CharSequence getDownloadStr();

    public abstract void resetState();

    public abstract void setInitState(int i);

    public abstract void setOpenStr(int i);

    public abstract void setSupportDeeplink(boolean z);

    public abstract void updateState(String str, int i, int i2);

    public BaseAppDownloadButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseAppDownloadButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void bindAdModel(AdTemplateBase adTemplateBase, boolean z) {
        // Null models are ignored; any other template must be an AdButtonModel or the cast throws.
        if (adTemplateBase == null) {
            return;
        }
        AdButtonModel adButtonModel = (AdButtonModel) adTemplateBase;
        VivoAdModel adModel = adButtonModel.adModel;
        // Game appointment ads are skipped: no status is written and bindModel is not called. A
        // missing adModel counts as not a game appointment.
        if (adModel == null ? true : !adModel.isTypeOfGameAppointmentAd()) {
            // An installed package gets status 7 with progress 100, otherwise -1 with 0, written
            // into the model before binding.
            if (AppStatusManager.INSTANCE.isInstalled(adButtonModel.pkgName)) {
                adTemplateBase.downloadStatus = 7;
                adTemplateBase.downloadProgress = 100;
            } else {
                adTemplateBase.downloadStatus = -1;
                adTemplateBase.downloadProgress = 0;
            }
            bindModel(adButtonModel, z);
        }
    }

    private String getDownloadStyleText() {
        // Returns the install string only for idle, non-immediate downloads, otherwise an empty
        // string, which updateCustomText skips.
        if (this.immediateDownload || this.state != 0) {
            return "";
        }
        return getContext().getResources().getString(StringIds.download_btn_install);
    }

    public void updateCustomText() {
        AdLog.log("BaseAppDownloadButton", "checkNeedShowCustomText= mState" + this.state);
        if (this.state != 0) {
            return;
        }
        String downloadStyleText = getDownloadStyleText();
        String customText = getCustomText();
        CharSequence downloadStr = getDownloadStr();
        // Priority: non-immediate install text, then custom text (zh-CN only), then
        // getDownloadStr; if all are empty the label is left unchanged.
        if (!TextUtils.isEmpty(downloadStyleText)) {
            setText(downloadStyleText);
        } else if (!TextUtils.isEmpty(customText)) {
            setText(customText);
        } else if (!TextUtils.isEmpty(downloadStr)) {
            setText(downloadStr);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // With a filter paint, drawing goes into an offscreen layer (31 is ALL_SAVE_FLAG) that is
        // composited through the paint's colour filter on restore.
        if (this.filterPaint != null) {
            canvas.saveLayer(null, this.filterPaint, 31);
            super.dispatchDraw(canvas);
            canvas.restore();
            return;
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The same layer wraps the whole view draw, including background and text.
        if (this.filterPaint != null) {
            canvas.saveLayer(null, this.filterPaint, 31);
            super.draw(canvas);
            canvas.restore();
            return;
        }
        super.draw(canvas);
    }

    /**
     * Standard click listeners are ignored; clicks go only to the listener set with
     * setAppDownloadButtonClickListener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
    }

    public void setAppDownloadButtonClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setOnShowDetailButtonListener(ShowDetailListener showDetailListener) {
        this.detailListener = showDetailListener;
    }

    public void bindModel(AdButtonModel adButtonModel, boolean z) {
        // Progress is read before the status is rewritten below, so it holds the model's stored
        // value.
        this.progress = adButtonModel.downloadProgress;
        this.showDetail = adButtonModel.hasDeepLink();
        this.hasAppInfo = adButtonModel.isValid();
        this.immediateDownload = z;
        // Status is rewritten only for a valid model with app info: 7 with progress 100 if
        // installed, else -1.
        if (adButtonModel.isValid() && adButtonModel.getModel() != null && adButtonModel.getModel().appInfo != null) {
            if (AppStatusManager.INSTANCE.isInstalled(adButtonModel.getModel().appInfo.appPackage)) {
                adButtonModel.downloadProgress = 100;
                adButtonModel.downloadStatus = 7;
            } else {
                adButtonModel.downloadStatus = -1;
            }
        }
        AdLog.log("BaseAppDownloadButton", "reset progress=" + this.progress);
        // Video ads take precedence and get the open-button text without updateState; without app
        // info the custom text, or the open-detail string if that is empty, is shown.
        if (adButtonModel.isVideoAd()) {
            setText(getContext().getResources().getString(StringIds.adsdk_hybrid_open_btn_text));
        } else if (this.hasAppInfo) {
            updateState(adButtonModel.pkgName, this.progress, adButtonModel.downloadStatus);
        } else if (TextUtils.isEmpty(getCustomText())) {
            setText(getContext().getResources().getString(StringIds.download_btn_open_detail));
        } else {
            setText(getCustomText());
        }
    }

    public void initGrayFilter() {
        // Saturation 0 gives grayscale; the paint is created only when the config enables gray
        // mode, and nothing here clears it.
        if (AdEnvironment.AdManagerHolder.AdSdkManager.getConfig().isGrayModeEnabled()) {
            this.filterPaint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0f);
            this.filterPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }

    public int[] getClickXY() {
        // Returns the live array, overwritten on each release.
        return this.clickXY;
    }

    public void setDownloadImmediate(boolean z) {
        this.immediateDownload = z;
    }

    public void setOnAppDownloadButtonListener(AppDownloadButtonListener appDownloadButtonListener) {
        this.listener = appDownloadButtonListener;
    }

    public void setIsPressable(boolean z) {
        this.pressable = z;
    }

    public void setIsDownloadAd(boolean z) {
        this.isDownloadAd = z;
    }

    public String getCustomText() {
        // Custom text is returned only when the core context's locale is zh-CN; otherwise null, so
        // updateCustomText falls through.
        Locale locale = AdSdkUtils.getCoreContext().getResources().getConfiguration().locale;
        if ("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry())) {
            return this.customText;
        }
        return null;
    }

    public void setCustomText(String str) {
        this.customText = str;
    }

    public int getState() {
        return this.state;
    }

    public interface AppDownloadButtonListener {
        void onReinstallClick();

        void onInstallClick();

        void onDownloadClick();

        void onOpenDetailClick();

        void onOpenClick();

        void onDownloadFinished();

        void onPause();

        void onResumeClick();

        void onCancelClick();
    }

    public interface ShowDetailListener {
        void onShowDetailClick();
    }
}
