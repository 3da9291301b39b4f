/*
 * Base for download buttons: it holds the shared state code, progress, listeners and display
 * flags, and the frame-counting animation that subclasses start and stop. While attached to a
 * window, the button sits in InstalledAppManager's listener set. An app status change then calls
 * DownloadButtonHelper.refreshStatus, and an install of the tracked package posts setInitState(1).
 * When grayPaint is set, drawing goes through a layer with a zero-saturation filter. Custom text
 * replaces the label only in the zh-CN locale, never in states 11 and 12, and never for an ad in
 * state 1.
 */
package com.vivo.content.common.download.app;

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

import com.vivo.browser.ui.FloorModeManager;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.StringUtils;
import com.vivo.content.common.download.helper.scene.DownloadDetailChecker;

import java.util.Locale;

public abstract class BaseAppDownloadButton extends AppCompatTextView implements InstalledAppListener {
    /**
     * State code written by the subclasses and read by touch handling and listeners. 0 is the idle
     * state.
     */
    public int state = 0;
    public AppDownloadListener appDownloadListener;
    public DetailButtonListener detailButtonListener;
    public boolean isSceneDownload;
    /**
     * Download percent from 0 to 100, set by subclasses; loadingFrame counts animation frames.
     */
    public int progress = 0;
    public int loadingFrame = 0;
    public String customText;
    public String downloadPackageName = null;
    // 每25ms刷新一帧加载动画
    public Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            loadingFrame++;
            invalidate();
            DownloadNotifyManager.getInstance().postDelayed(animRunnable, 25L);
        }
    };
    public boolean isDownloadAd;
    public boolean pressable = true;
    public Paint grayPaint;

    public BaseAppDownloadButton(Context context) {
        super(context);
    }

    public BaseAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAppDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getBtnType();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ensureInit runs before the listener set is used. The detach path removes the button so
        // that detached views get no callbacks.
        final InstalledAppManager instance = InstalledAppManager.INSTANCE;
        instance.ensureInit();
        instance.listeners.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final InstalledAppManager instance = InstalledAppManager.INSTANCE;
        instance.ensureInit();
        instance.listeners.remove(this);
    }

    @Override
    public void onAppStatusChanged() {
        DownloadButtonHelper.refreshStatus(this);
    }

    @Override
    public void onPackageInstalled(final String packageName) {
        // Reacts only when both names are non-empty and equal. setInitState is posted through
        // DownloadNotifyManager rather than called here.
        if (!TextUtils.isEmpty(downloadPackageName)
                && !TextUtils.isEmpty(packageName)
                && TextUtils.equals(downloadPackageName, packageName)) {
            DownloadNotifyManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setInitState(1);
                }
            });
        }
    }

    public void refreshInstallText() {
        // Only an idle scene-download button is reset to the default install label.
        if (isSceneDownload && state == 0) {
            setText(this.getContext().getResources().getString(com.vivo.content.common.download.R.string.download_btn_install));
        }
    }

    public void checkNeedShowCustomText() {
        // For example, an ad in state 1 keeps its open label, while a non-ad in state 1 shows the
        // custom text when there is one.
        if (!isDownloadAd || state != 1) {
            // 状态11、12不显示自定义文案
            if (state != 11 && state != 12) {
                String customText = getCustomText();
                if (!StringUtils.isEmpty(customText)) {
                    setText(customText);
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer applies grayPaint's filter to everything drawn in between. restore closes the
        // layer.
        if (grayPaint != null) {
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (grayPaint != null) {
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.save();
            canvas.restore();
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public String getCustomText() {
        // Any locale other than language zh with country CN gives null, so the label is left
        // alone.
        Locale locale = AppContextProxy.getContext().getResources().getConfiguration().locale;
        if ("zh".equals(locale.getLanguage())) {
            if ("CN".equals(locale.getCountry())) {
                return customText;
            }
        }
        return null;
    }

    public int getState() {
        return state;
    }

    public void grayImpl() {
        // Zero saturation turns the colors to grayscale. It takes effect from the next draw.
        grayPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /**
     * Click listeners are ignored; taps reach the AppDownloadListener through the subclass's touch
     * handling.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // 不设置点击监听
    }

    public abstract void reset();

    public abstract void setInitState(int state);

    public boolean isPressable() {
        return pressable;
    }

    public void setAppGray() {
        // Gray drawing is switched on only when FloorModeManager's mode is 1.
        if (FloorModeManager.getInstance().mode == 1) {
            grayImpl();
        }
    }

    public void setCurrentDownloadScene(String scene) {
        isSceneDownload = DownloadDetailChecker.isSceneDownload(scene);
    }

    public void setCustomText(String text) {
        customText = text;
    }

    public void setIsDownloadAd(boolean isDownloadAd) {
        this.isDownloadAd = isDownloadAd;
    }

    public void setIsPressable(boolean isPressable) {
        this.pressable = isPressable;
    }

    public void setOnAppDownloadButtonListener(AppDownloadListener listener) {
        this.appDownloadListener = listener;
    }

    public void setOnShowDetailButtonListener(DetailButtonListener listener) {
        this.detailButtonListener = listener;
    }

    public abstract void setOpenStr(int openStrId);

    public abstract void setSupportDeeplink(boolean supportDeeplink);

    public abstract void updateStatus(DownloadInfo info);

    /**
     * Callbacks the button calls on a tap in a given state or on a status change, such as
     * onDownloadSuccess or refresh.
     */
    public interface AppDownloadListener {
        void onSceneInstall();

        void onInstall();

        void onResume();

        void onPause();

        void onOpenApp();

        void onAppointment();

        void onDownloadAppointmentApp();

        void onDownloadSuccess();

        void onInstallSuccess();

        void onDownloadFail();

        void onInstallFail();

        void onOpenFail();

        void refresh(int state);
    }

    public interface DetailButtonListener {
        void onOpenDeepLink();
    }
}
