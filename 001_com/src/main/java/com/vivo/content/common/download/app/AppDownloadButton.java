/*
 * A download-state button that maps a download task's status onto an internal state code, label
 * text and colors. It draws its own rounded background, progress fill, sweeping shader bitmap and
 * outline in doDraw, and turns taps into listener callbacks chosen by that state.
 * updateStateWithItem and setInitState write state, progress and text, and onDraw and
 * setTextColorByState then read them, so callers change state through those methods and let
 * invalidate redraw. Colors come from loadResource, which init, setSupportNightMode,
 * setConfigTextColor, setInitState and reset all rerun. loadResource also reloads the shader
 * bitmap, which attaching loads and detaching drops.
 */
package com.vivo.content.common.download.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.common.deeplinkintercept.deeplink.intercept.ui.DeepLinkOpener;
import com.vivo.content.common.download.R;
import com.vivo.content.ui.module.networkui.NetworkStateHolder;

/**
 * APP下载按钮类
 */
public class AppDownloadButton extends BaseAppDownloadButton {

    public boolean forceDisabled = false;
    public boolean forceEnabled = false;
    public CharSequence appointmentText;
    public CharSequence downloadFailText;
    public CharSequence resumeText;
    public CharSequence installingText;
    public CharSequence reinstallText;
    public CharSequence openText;
    public CharSequence immediateAppointmentText;
    public CharSequence appointmentGameText;
    /**
     * -1 means no configured color; any other value replaces primaryColor at the end of every
     * loadResource call.
     */
    public int configTextColor = -1;
    /**
     * These color defaults hold only until init calls loadResource, which overwrites all of them
     * except defaultBgColor; init likewise replaces cornerRadius from a dimension resource.
     */
    public int primaryColor = 0x4998F9;
    public int pressedBgColor = 0x7FB6FA;
    public int defaultBgColor = 0;
    public int progressColor = 0x9AC7FF;
    public int finishedProgressColor = 0xDEDEDE;
    public int whiteTextColor = 0xFFFFFF;
    public int cornerRadius = 6;


    /**
     * Read from the strokeWidth attribute in init, default 4; doDraw insets the drawing bounds by
     * half of it so the outline stays inside the clip.
     */
    public float strokeWidth = 4.0f;

    public boolean supportNightMode = true; //是否支持夜间模式，默认支持，影响加载图片显示

    public AppDownloadButton(Context context) {
        super(context);
        init(context, null);
    }

    public AppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; while set, the background switches to
     * pressedBgColor, progress and outline are hidden, and the text turns white.
     */
    public boolean pressed = false;
    public Paint paint = new Paint();

    /**
     * Scales only the alpha channel, with rounding; e.g. alpha 128 with ratio 0.5 gives 64 while
     * red, green and blue stay unchanged.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        return Color.argb(Math.round(Color.alpha(color) * ratio), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 根据下载任务 设置btn的状态
     * 该方法考虑所有状态
     */
    @Override
    public void updateStateWithItem(DownloadInfo2 taskItem) {

        downloadPackageName = taskItem.packageName;

        // When the total is unknown, it is estimated from the size in kilobytes at 1000 bytes
        // each: sizeInKb 2048 gives 2,048,000 bytes, and 1,024,000 downloaded bytes then yield
        // progress 50. With neither value known, progress keeps its previous value.
        if (taskItem.totalBytes <= 0 && taskItem.sizeInKb > 0) {
            taskItem.totalBytes = taskItem.sizeInKb * 1000L;
        }
        if (taskItem.totalBytes > 0) {
            progress = (int) (taskItem.currentBytes * 100 / taskItem.totalBytes);
        }

        // Clamped so an overshooting byte count never draws the fill past the full width.
        if (progress > 100) {
            progress = 100;
        }

        // Each status number maps to one state code; a status matching no branch leaves state and
        // text untouched but still redraws with the new progress.
        if (8 == taskItem.status) {
            state = 10;
            setText(resumeText);
        } else if (1 == taskItem.status) {
            // State 2 is the only state whose label is the live percentage; doDraw pairs it with
            // the progress fill.
            state = 2;
            setProgressText();
        } else if (2 == taskItem.status) {
            state = 3;
            setText(downloadFailText);
        } else if (4 == taskItem.status
                || 5 == taskItem.status) {
            // Only status 4 reports success to the listener; status 5 reaches the same state 5
            // without a callback.
            if (4 == taskItem.status
                    && appDownloadListener != null) {
                appDownloadListener.onDownloadSuccess();
            }

            state = 5;
            // Any pending animRunnable is withdrawn before it is posted anew; this branch returns,
            // so the invalidate at the end of the method is not reached.
            DownloadNotifyManager.getInstance().removeRunnable(animRunnable);
            DownloadNotifyManager.getInstance().postRunnable(animRunnable);
            setText(installingText);
            return;
        } else if (7 == taskItem.status) {
            state = 1;
            setText(openText);
            checkNeedShowCustomText();
            // Branches that move to state 1 or 8 withdraw animRunnable; the other branches leave
            // any pending one in place.
            DownloadNotifyManager.getInstance().removeRunnable(animRunnable);
        } else if (3 == taskItem.status) {
            state = 4;
            setText(resumeText);
        } else if (taskItem.status == 0) {
            state = 7;
            setText(resumeText);
        } else if (6 == taskItem.status) {
            state = 8;
            setText(reinstallText);
            DownloadNotifyManager.getInstance().removeRunnable(animRunnable);
        }
        invalidate();
    }

    @Override
    public int getBtnType() {
        return 1;
    }

    /**
     * Even when enabled, the install animation applies only while the button is in state 0.
     */
    public boolean isInstallAnimEnabled() {
        return installAnimEnabled && state == 0;
    }

    /**
     * When true, doDraw gives the text paint a CLEAR transfer mode, so the glyphs erase pixels
     * instead of painting them.
     */
    public boolean shouldUseNightStyle() {
        return SkinModeHelper.isNightMode() && isInstallAnimEnabled();
    }

    /**
     * Paints in three layers under a rounded clip of the full view. First comes the state
     * background, then either the progress fill (states 2 and 4, not pressed) or the primary fill
     * with the moving shader (state 5), then the outline. Last, it sets the text paint's transfer
     * mode and the text color for the base class's drawing.
     */
    public void doDraw(Canvas canvas) {
        LogUtils.debug("AppDownloadButton", "doDraw() mState=" + state);
        int width = getWidth();
        int height = getHeight();
        // bounds is reused between frames; onConfigurationChanged nulls it to force a fresh
        // rectangle.
        if (bounds == null) {
            bounds = new RectF(0, 0, width, height);
        } else {
            bounds.set(0, 0, width, height);
        }


        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));


        // The clip uses the full, uninset size, so the square-cornered progress rectangle below
        // gets its rounded corners from it.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        // Inset by half the stroke so a stroke centred on this line stays within the view:
        // strokeWidth 4 gives left 2.5, top 2, right width-2.5 and bottom height-2.
        bounds.set(strokeWidth / 2 + 0.5f, strokeWidth / 2,
                getWidth() - strokeWidth / 2 - .5f,
                getHeight() - strokeWidth / 2);


        //draw bg
        int bgColor = getBgColor(state, pressed);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);


        //draw progress
        if (!pressed && (state == 2 || state == 4)) {
            int color = getProgressColor(state);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);

            // The fill spans the full height and a share of the full width: progress 40 on a
            // 200-pixel button fills 0 to 80.
            RectF r = new RectF(0, 0, progress * width * 1.0f / 100, height);
            canvas.drawRect(r, paint);
        }
        if (isDrawDE()) {
            paint.setColor(primaryColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);


            // The shader moves two pixels per animStep, starting one bitmap width off the left
            // edge. With a width of 200 and a 60-pixel bitmap, left runs up from -60 and wraps
            // back once it passes 200, at animStep 131 (262 - 60 = 202).
            int left = animStep * 2 - shaderBitmap.getWidth();
            if (left > width) {
                animStep = 0;
                left = -shaderBitmap.getWidth();
            }
            RectF targetRect = new RectF(left, 0, shaderBitmap.getWidth() + left, height);
            canvas.drawBitmap(shaderBitmap, shaderRect, targetRect, null);
        }


        //draw stroke
        if (isDrawStroke()) {
            // The corner radius grows by half the stroke width to match the half-stroke inset of
            // bounds.
            paint.setFlags(3);
            paint.setAntiAlias(true);
            paint.setColor(primaryColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(bounds, cornerRadius + strokeWidth / 2, cornerRadius + strokeWidth / 2, paint);
        }
        // The text mode is chosen on every draw, so toggling night mode or the install animation
        // takes effect at the next redraw.
        if (shouldUseNightStyle()) {
            getPaint().setXfermode(clearXfermode);
        } else {
            getPaint().setXfermode(normalXfermode);
        }
        setTextColorByState(pressed, state);
        canvas.restore();
    }


    /**
     * State 5 keeps the primary color whether pressed or not; in every other state, pressing swaps
     * the default background for pressedBgColor.
     */
    public int getBgColor(int state, boolean pressed) {
        if (pressed) {
            if (state == 5) {
                return primaryColor;
            }
            return pressedBgColor;
        } else {
            if (state == 5) {
                return primaryColor;
            }
            return defaultBgColor;
        }
    }


    /**
     * State 4 uses the gray finished color; state 2 and any other state use progressColor, though
     * doDraw calls this only for 2 and 4.
     */
    public int getProgressColor(int state) {
        if (state == 2) {
            return progressColor;
        } else if (state == 4) {
            return finishedProgressColor;
        } else {
            return progressColor;
        }
    }

    public ValueAnimator animator;
    public float animAlpha;

    /**
     * Falls back to fully opaque whenever no animator is running.
     */
    public float getAnimAlpha() {
        if (animator != null && animator.isRunning()) {
            return animAlpha;
        } else {
            return 1f;
        }
    }

    public int lastState;
    public int lastProgress;
    public int cachedWidth;

    public final void init(Context context, @Nullable AttributeSet attrs) {
        // Only strokeWidth is read from XML attributes, and the array is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppDownloadButton);
        if (a != null) {
            strokeWidth = a.getFloat(R.styleable.AppDownloadButton_strokeWidth, 4.0f);
            a.recycle();
        }

        paint.setAntiAlias(true);
        paint.setFlags(3);
        // A software layer gives the view its own buffer, which the rounded clipPath and the CLEAR
        // text mode draw into.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

        // Colors are loaded before the first setTextColorByState call below so the text gets them.
        loadResource();

        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.default_btn_corner);

        loadStateStr(context);

        this.setTextColorByState(pressed, state);
        // The first label is the network-dependent download text for state 0.
        setText(getDownloadStr());
        checkNeedShowCustomText();
        refreshInstallText();
        setFocusableInTouchMode(true);

        // The text paint's original transfer mode is saved so doDraw can put it back after night
        // style has used CLEAR.
        if (getPaint() != null) {
            normalXfermode = getPaint().getXfermode();
        }
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    public Xfermode normalXfermode;
    public Xfermode clearXfermode;

    /**
     * Off by default; setInstallAnim turns it on, but it takes effect only in state 0 (see
     * isInstallAnimEnabled).
     */
    public boolean installAnimEnabled = false;

    public void setInstallAnim(boolean enabled) {
        installAnimEnabled = enabled;
    }

    public int getCorner() {
        return cornerRadius;
    }

    /**
     * 加载字符串
     *
     * @param context
     */
    public void loadStateStr(Context context) {
        // All labels are read once from resources here; setOpenStr can later replace openText.
        appointmentText = context.getResources()
                .getString(R.string.game_appointment);
        downloadFailText = context.getResources()
                .getString(R.string.download_btn_download_fail_short);
        resumeText = context.getResources()
                .getString(R.string.download_btn_resume);
        installingText = context.getResources()
                .getString(R.string.download_btn_installing);
        reinstallText = context.getResources()
                .getString(R.string.download_btn_reinstall_short);
        openText = context.getResources()
                .getString(R.string.download_btn_open);
        immediateAppointmentText = context.getResources()
                .getString(R.string.download_btn_immediately_appointment_game);
        appointmentGameText = context.getResources()
                .getString(R.string.download_btn_appointment_game);
    }

    /**
     * 设置开启应用的文字
     *
     * @param id
     */
    @Override
    public void setOpenStr(int id) {
        // Only the stored text changes; the visible label follows at the next state change that
        // sets openText.
        openText = getContext().getResources().getString(id);
    }

    /**
     * 设置button是否支持深度链接
     *
     * @param isSupportDeeplink
     */
    @Override
    public void setSupportDeeplink(boolean isSupportDeeplink) {
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the shader bitmap, withdraws animRunnable and cancels a running
        // animator; onAttachedToWindow reloads the bitmap.
        releaseShader();
        DownloadNotifyManager.getInstance().removeRunnable(animRunnable);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadShader();
    }

    /**
     * True only in state 5, the state that draws the primary fill with the moving shader bitmap.
     */
    public boolean isDrawDE() {
        return 5 == state;
    }

    public Bitmap shaderBitmap;
    public Rect shaderRect;

    /**
     * Uses the skin resource source when night mode is supported and the app's own resources
     * otherwise; the drawable must be a BitmapDrawable for the cast. shaderRect covers the whole
     * bitmap as the source rectangle.
     */
    public void loadShader() {
        releaseShader();
        if (isNightMode()) {
            shaderBitmap = ((BitmapDrawable) SkinResourceUtils.getDrawable(R.drawable.shader_small)).getBitmap();
        } else {
            shaderBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.shader_small)).getBitmap();
        }
        shaderRect = new Rect(0, 0, shaderBitmap.getWidth(), shaderBitmap.getHeight());
    }

    /**
     * Clears only the references; loadShader calls it first so every reload starts from null.
     */
    public void releaseShader() {
        if (shaderBitmap != null) {
            shaderBitmap = null;
            shaderRect = null;
        }
    }

    /**
     * Reports the supportNightMode flag, not the current skin mode; shouldUseNightStyle asks
     * SkinModeHelper for that.
     */
    public boolean isNightMode() {
        return supportNightMode;
    }

    public void setSupportNightMode(boolean support) {
        // Colors and shader are reloaded only when the flag actually changes.
        if (supportNightMode != support) {
            supportNightMode = support;
            loadResource();
        }
    }

    public void loadResource() {
        // With night support, colors follow the skin theme: progress uses the theme color at alpha
        // 140 and the pressed background uses it at alpha 76. Otherwise fixed app colors are used.
        if (supportNightMode) {
            primaryColor = SkinResourceUtils.getThemeColor();
            progressColor = SkinResourceUtils.getThemeColorWithAlpha(140);
            whiteTextColor = SkinResourceUtils.getColor(R.color.app_download_btn_white);
            finishedProgressColor = SkinResourceUtils.getColor(R.color.app_download_btn_gray);
            pressedBgColor = SkinResourceUtils.getThemeColorWithAlpha(76);

        } else {
            Resources resources = getContext().getResources();
            primaryColor = resources.getColor(R.color.app_download_btn_dark_blue);
            progressColor = resources.getColor(R.color.app_download_btn_blue);
            whiteTextColor = resources.getColor(R.color.app_download_btn_white);
            finishedProgressColor = resources.getColor(R.color.app_download_btn_gray);
            pressedBgColor = resources.getColor(R.color.global_color_blue_sel);
        }

        // A configured color overrides the primary color last, so it survives every reload.
        if (configTextColor != -1) {
            primaryColor = configTextColor;
        }
        setTextColorByState(pressed, state);
        loadShader();
    }



    /**
     * Refreshes the label only in state 0, e.g. after the network changes the download text; other
     * states keep their labels.
     */
    public void updateButtonText() {
        if (state == 0) {
            setText(getDownloadStr());
            checkNeedShowCustomText();
            refreshInstallText();
        }
    }

    public void setConfigTextColor(int color) {
        configTextColor = color;
        // Primary color and text color are updated at once; loadResource then reloads the rest and
        // re-applies configTextColor.
        primaryColor = color;
        setTextColorByState(pressed, state);
        loadResource();
    }


    /**
     * 判断是否绘制描边
     */
    public boolean isDrawStroke() {
        // getBtnType is 1 here, so the type test passes; the outline is hidden while pressed, in
        // state 5 and during the install animation.
        return !pressed && 5 != state && !isInstallAnimEnabled() && (getBtnType() == 1 || getBtnType() == 3);
    }

    public CharSequence getDownloadStr() {
        NetworkStateHolder holder = WindowUtils.getNetworkStateHolder();
        int networkState = holder.getDownloadTextRes();
        // A resource id of 0 means the holder has no text, so the default install string is used.
        if (networkState == 0) {
            networkState = R.string.download_btn_install;
        }
        return getContext().getResources().getString(networkState);
    }

    /**
     * 设置按钮的初始状态
     *
     * @param buttonState 初始状态
     */
    @Override
    public void setInitState(int buttonState) {
        // Any pending animRunnable is withdrawn because none of the initial states is state 5.
        DownloadNotifyManager.getInstance().removeRunnable(animRunnable);

        // States 0, 6, 11 and 12 are kept, each with its own label; any other value becomes state
        // 1 with openText.
        if (buttonState == 0) {
            state = 0;
            setText(getDownloadStr());
        } else if (6 == buttonState) {
            state = 6;
            setText(appointmentText);
        } else if (11 == buttonState) {
            state = 11;
            setText(immediateAppointmentText);
        } else if (12 == buttonState) {
            state = 12;
            setText(appointmentGameText);
        } else {
            state = 1;
            setText(openText);
        }
        checkNeedShowCustomText();
        refreshInstallText();
        // Progress restarts at 0, and colors are reloaded before the redraw.
        progress = 0;
        loadResource();
        LogUtils.info("AppDownloadButton", "updateStateWithAppItem() mState=" + state);
        invalidate();
    }

    @Override
    public void reset() {
        // loadResource runs here and again inside setInitState.
        loadResource();
        setInitState(0);
    }

    public void setProgressText() {
        setText(progress + "%");
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * 根据按钮状态设置文字的颜色
     *
     * @param isPress
     * @param state
     */
    public void setTextColorByState(boolean isPress, int state) {
        if (isPress) {
            this.setTextColor(whiteTextColor);
        } else if (isInstallAnimEnabled()) {
            setTextColor(whiteTextColor);
        } else if (5 == state) {
            this.setTextColor(whiteTextColor);
        } else {
            this.setTextColor(primaryColor);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bounds = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the base class reports the button as not pressable, touches get the default
        // handling and no listener callback fires.
        if (!isPressable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            // The release picks one listener callback by state. For example, 2 pauses, 4 and 10
            // resume, and 0 installs (or does a scene install when isSceneDownload is set). States
            // 6, 11 and 12 all go to onAppointment, and state 13 opens a deep link through
            // DeepLinkOpener directly.
            case MotionEvent.ACTION_UP:
                if (appDownloadListener != null) {
                    if (state == 0) {
                        if (isSceneDownload) {
                            appDownloadListener.onSceneInstall();
                        } else {
                            appDownloadListener.onInstall();
                        }
                    } else if (3 == state) {
                        appDownloadListener.onDownloadFail();
                    } else if (2 == state) {
                        appDownloadListener.onPause();
                    } else if (4 == state) {
                        appDownloadListener.onResume();
                    } else if (1 == state) {
                        appDownloadListener.onOpenApp();
                    } else if (6 == state) {
                        appDownloadListener.onAppointment();
                    } else if (7 == state) {
                        appDownloadListener.onDownloadAppointmentApp();
                    } else if (8 == state) {
                        appDownloadListener.onInstallFail();
                    } else if (10 == state) {
                        appDownloadListener.onResume();
                    } else if (11 == state) {
                        appDownloadListener.onAppointment();
                    } else if (12 == state) {
                        appDownloadListener.onAppointment();
                    } else if (13 == state) {
                        DeepLinkOpener.onOpenDeepLink();
                    }

                    // onUserTouch is an empty hook here, called after the callback on every
                    // release that has a listener.
                    onUserTouch();
                }
                // pressed is cleared on release even without a listener.
                pressed = false;
                break;
            // Moves are ignored, so dragging off the button keeps the pressed look until UP or
            // CANCEL.
            case MotionEvent.ACTION_MOVE:
                break;
        }
        setTextColorByState(pressed, state);
        invalidate();
        // Consuming every event keeps the whole gesture, including UP, coming to this view.
        return true;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The custom layers are drawn first so the base class's drawing lands on top of them.
        doDraw(canvas);
        super.onDraw(canvas);

        canvas.save();
        canvas.restore();
    }

    public RectF bounds;

    /**
     * Reused every frame; doDraw resets it before adding the rounded rectangle.
     */
    public Path clipPath = new Path();

    public void onUserTouch() {
    }

    public void setCallHomePageListener(DeepLinkOpener deepLinkOpener) {
    }

}
