/*
 * Draws and drives a large rounded download button whose look and click action follow an integer
 * state held by the base class. Download records enter through updateDownloadState, which turns
 * the record's status code and byte counts into a state, a progress percentage and a label.
 * setInitState and reset put the button back into a download or open state. onDraw reads state,
 * progress, touchPressed and loadingFrame to stack a base fill, a progress bar or sliding shader,
 * and a final fill or outline, while onTouchEvent turns a finger release into the listener
 * callback for the current state. Colors and the shader bitmap come from the skin library or from
 * app resources depending on useDefaultSkin.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.common.download.R;

public class AppDownloadBigButton extends BaseAppDownloadButton {
    /**
     * Full-view rectangle reused by onDraw; onConfigurationChanged clears it so onDraw builds a
     * fresh one.
     */
    public RectF bounds;
    public int mainColor;
    public int pressedColor;
    public int backgroundColor;
    public int progressColor;
    public int secondaryColor;
    public int lightColor;
    public Paint paint;
    public int cornerRadius;
    public int strokeWidth;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it chooses the pressed fill and the
     * pressed text color.
     */
    public boolean touchPressed;
    public String resumeText;
    public String downloadFailText;
    public String installingText;
    public String reinstallText;
    public String openText;
    public boolean supportDeeplink;
    /**
     * Rebuilt every frame so that everything drawn stays inside the rounded corners.
     */
    public Path clipPath;
    /**
     * Bitmap swept across the button in state 5, with shaderRect covering the whole bitmap; both
     * are null after the view is detached.
     */
    public Bitmap shaderBitmap;
    public Rect shaderRect;

    /**
     * Chooses app resources over the skin library for colors and the shader; setInitState sets it
     * back to false.
     */
    public boolean useDefaultSkin = false;

    public AppDownloadBigButton(Context context) {
        super(context);
        // init and loadResource replace these starting values before the first draw, except
        // backgroundColor, which keeps the value set here.
        mainColor = 0x4998F9;
        pressedColor = 0x7FB6FA;
        backgroundColor = 0x000000;
        progressColor = 0x9AC7FF;
        secondaryColor = 0xDEDEDE;
        lightColor = 0xFFFFFF;
        cornerRadius = 8;
        strokeWidth = 1;
        touchPressed = false;
        paint = new Paint();
        clipPath = new Path();
        init(context);
    }

    public AppDownloadBigButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mainColor = 0x4998F9;
        pressedColor = 0x7FB6FA;
        backgroundColor = 0x000000;
        progressColor = 0x9AC7FF;
        secondaryColor = 0xDEDEDE;
        lightColor = 0xFFFFFF;
        cornerRadius = 8;
        strokeWidth = 1;
        touchPressed = false;
        paint = new Paint();
        clipPath = new Path();
        init(context);
    }

    public AppDownloadBigButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainColor = 0x4998F9;
        pressedColor = 0x7FB6FA;
        backgroundColor = 0x000000;
        progressColor = 0x9AC7FF;
        secondaryColor = 0xDEDEDE;
        lightColor = 0xFFFFFF;
        cornerRadius = 8;
        strokeWidth = 1;
        touchPressed = false;
        paint = new Paint();
        clipPath = new Path();
        init(context);
    }

    /**
     * The constructors create paint and clipPath before calling this, because it configures paint
     * and loadResource runs inside it.
     */
    public final void init(Context context) {
        paint.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        loadResource();
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.app_download_big_btn_corner);
        strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.app_download_btn_frame);
        downloadFailText = context.getResources().getString(R.string.download_btn_download_fail);
        resumeText = context.getResources().getString(R.string.download_btn_resume2);
        installingText = context.getResources().getString(R.string.download_btn_installing);
        reinstallText = context.getResources().getString(R.string.download_btn_reinstall);
        // Re-applies the current flag, which is false on a new instance, so openText is filled
        // before any open state can show it.
        setSupportDeeplink(supportDeeplink);
        setText(getDownloadStr());
        checkNeedShowCustomText();
        setTextColor(lightColor);
    }

    /**
     * In the default-skin branch the derived colors keep the main color's red, green and blue and
     * change only alpha: 140 of 255 (about 55 percent opaque) for progress and 76 (about 30
     * percent) for pressed.
     */
    public final void loadResource() {
        if (useDefaultSkin) {
            mainColor = getContext().getResources().getColor(R.color.global_color_blue);
            progressColor = Color.argb(140, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor));
            lightColor = getContext().getResources().getColor(R.color.app_download_btn_white);
            secondaryColor = getContext().getResources().getColor(R.color.app_download_btn_gray);
            pressedColor = Color.argb(76, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor));
        } else {
            mainColor = SkinResourceUtils.getThemeColor();
            progressColor = SkinResourceUtils.getThemeColorWithAlpha(140);
            lightColor = SkinResourceUtils.getColor(R.color.app_download_btn_white);
            secondaryColor = SkinResourceUtils.getColor(R.color.app_download_btn_gray);
            pressedColor = SkinResourceUtils.getThemeColorWithAlpha(76);
        }

        // Reloads the shader so the bitmap comes from the same source as the colors.
        loadShader();
    }

    public final void loadShader() {
        if (shaderBitmap != null) {
            shaderBitmap = null;
            shaderRect = null;
        }

        if (useDefaultSkin) {
            // The casts require the drawable to be a BitmapDrawable; any other drawable type
            // throws ClassCastException here.
            shaderBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.big_shader)).getBitmap();
        } else {
            shaderBitmap = ((BitmapDrawable) SkinResourceUtils.getDrawable(R.drawable.big_shader)).getBitmap();
        }
        // Covers the full bitmap so that drawBitmap scales all of it into the destination
        // rectangle.
        shaderRect = new Rect(0, 0, shaderBitmap.getWidth(), shaderBitmap.getHeight());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow nulls the bitmap, and state 5 drawing dereferences it, so it is
        // loaded again each time the view is attached.
        loadShader();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The next onDraw creates a new rectangle from the current size.
        bounds = null;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shaderBitmap != null) {
            shaderBitmap = null;
            shaderRect = null;
        }
        // Cancels the scheduled animRunnable so it stops running for a view that is off screen.
        DownloadNotifyManager.getInstance().cancelTask(animRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layers are drawn bottom to top: a base fill, a progress or loading layer, then a fill or
        // outline for the state.
        int width = getWidth();
        int height = getHeight();
        if (bounds == null) {
            bounds = new RectF(0, 0, width, height);
        } else {
            bounds.set(0, 0, width, height);
        }

        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius,Path.Direction.CCW);
        canvas.clipPath(clipPath);
        // A base layer is drawn only while not pressed: backgroundColor for states outside the
        // fill set, mainColor for states inside it.
        if (!isFillState() && !touchPressed) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else if (isFillState() && !touchPressed) {
            paint.setColor(mainColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
        if (2 == state) {
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.FILL);
            // The bar width is proportional to progress: 40 percent of a 250 px wide view gives a
            // bar 100 px wide.
            canvas.drawRect(new RectF(0, 0, progress * width * 1.0f / 100, height), paint);
        } else if (5 == state) {
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            // slide the shader bitmap across the button, restarting once it leaves the right edge
            int left = loadingFrame * 12 - shaderBitmap.getWidth();
            if (left > width) {
                left = -shaderBitmap.getWidth();
                loadingFrame = 0;
            }
            int right = left + shaderBitmap.getWidth();
            canvas.drawBitmap(shaderBitmap, shaderRect, new RectF(left, 0, right, height), null);
        } else if (4 == state) {
            paint.setColor(secondaryColor);
            paint.setStyle(Paint.Style.FILL);
            // A paused download shows the same bar as state 2, drawn in the gray secondary color.
            canvas.drawRect(new RectF(0, 0, progress * width * 1.0f / 100, height), paint);
        }
        // Pressed in state 0 or 1 adds a translucent pressed layer. States 0, 1, 7 and 8 otherwise
        // get an opaque main fill, which also applies when pressed in 7 or 8. Every other state
        // gets only an outline, so its progress layer stays visible.
        if (touchPressed && (0 == state || 1 == state)) {
            paint.setColor(pressedColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else if (0 == state || 1 == state || 8 == state || 7 == state) {
            paint.setColor(mainColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else {
            paint.setColor(mainColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
        // Keeps the label color in step with the fill just drawn.
        setTextColorByState(touchPressed, state);
        canvas.restore();
        // The label is drawn after restore so it sits on top of the shapes and is not clipped.
        super.onDraw(canvas);
    }

    /**
     * States drawn with a solid fill and light text; state 5 is included because its
     * progress-colored fill covers the whole button.
     */
    public final boolean isFillState() {
        return 5 == state || 0 == state || 1 == state || 8 == state || 7 == state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchPressed = true;
                break;
            case MotionEvent.ACTION_UP:
                // Each state maps to one callback. State 10 resumes just as state 4 does, and
                // state 5 triggers nothing.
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
                    } else if (7 == state) {
                        appDownloadListener.onDownloadAppointmentApp();
                    } else if (8 == state) {
                        appDownloadListener.onInstallFail();
                    } else if (10 == state) {
                        appDownloadListener.onResume();
                    }
                }
                touchPressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchPressed = false;
                break;
        }

        // Redraws after every event so the pressed look appears and clears at once.
        setTextColorByState(touchPressed, state);
        invalidate();
        return true;
    }

    @Override
    public void updateDownloadState(DownloadInfo2 downloadItem) {
        downloadPackageName = downloadItem.packageName;
        // With no total byte count, size times 1000 is used as the total and written back into the
        // record. For example, size 2500 gives 2,500,000 bytes, and 1,000,000 current bytes then
        // gives 40 percent.
        if (downloadItem.totalBytes <= 0) {
            if (downloadItem.size > 0) {
                downloadItem.totalBytes = downloadItem.size * 1000L;
            }
        }

        if (downloadItem.totalBytes > 0) {
            // The 100L makes the multiplication long arithmetic before the integer division. When
            // no total is known, progress keeps its previous value.
            progress = (int) (downloadItem.currentBytes * 100L / downloadItem.totalBytes);
        }
        // Caps the percentage at 100 when the current byte count is larger than the total.
        if (progress > 100) {
            progress = 100;
        }

        setTextColor(mainColor);
        // Status codes map to states: 1 to 2 (downloading), 2 to 3 (failed), 4 or 5 to 5
        // (installing), 7 to 1 (open), 3 to 4 (paused), 0 to 7, 6 to 8 (reinstall), and 8 to 10.
        // Any other status leaves state unchanged.
        if (1 == downloadItem.status) {
            state = 2;
            setText(progress + "%");

            GeneratedOutlineSupport.c(new StringBuilder().append("mProgress = "), progress, "AppDownloadManager");
        } else if (2 == downloadItem.status) {
            state = 3;
            setText(downloadFailText);
        } else if (4 == downloadItem.status || 5 == downloadItem.status) {
            state = 5;
            // Cancelling before posting leaves only one animation task queued, however many times
            // this status arrives.
            DownloadNotifyManager.getInstance().cancelTask(animRunnable);
            DownloadNotifyManager.getInstance().postTask(animRunnable);
            setText(installingText);
            return;
        } else if (7 == downloadItem.status) {
            state = 1;
            setText(openText);
            checkNeedShowCustomText();
            setTextColor(lightColor);
            DownloadNotifyManager.getInstance().cancelTask(animRunnable);
        } else if (3 == downloadItem.status) {
            state = 4;
            setText(resumeText);
        } else if (0 == downloadItem.status) {
            state = 7;
            setText(resumeText);
            setTextColor(lightColor);
        } else if (6 == downloadItem.status) {
            state = 8;
            setText(reinstallText);
            setTextColor(lightColor);
            DownloadNotifyManager.getInstance().cancelTask(animRunnable);
        } else if (8 == downloadItem.status) {
            state = 10;
            setText(resumeText);
        }
        invalidate();
    }

    @Override
    public void setInitState(int app) {
        DownloadNotifyManager.getInstance().cancelTask(animRunnable);
        if (app == 0) {
            state = 0;
            setText(getDownloadStr());
        } else {
            state = 1;
            setText(openText);
        }
        checkNeedShowCustomText();
        setTextColor(lightColor);
        progress = 0;
        useDefaultSkin = false;
        loadResource();
        invalidate();
    }

    @Override
    public void reset() {
        // Returns the button to its download state with freshly loaded colors.
        loadResource();
        setInitState(0);
    }

    @Override
    public void setOpenStr(int openId) {
        // Replaces openText until setSupportDeeplink is called again; the new label appears the
        // next time an open state sets the text.
        openText = getContext().getResources().getString(openId);
    }

    @Override
    public void setSupportDeeplink(boolean support) {
        supportDeeplink = support;
        if (supportDeeplink) {
            openText = getContext().getResources().getString(R.string.download_btn_open_detail);
        } else {
            openText = getContext().getResources().getString(R.string.download_btn_open);
        }
    }

    private String getDownloadStr() {
        // An id of 0 means none is configured, so the generic install label is used.
        int defaultDownloadResId = WindowUtils.getInstance().getDownloadBtnTextId();
        if (defaultDownloadResId == 0) {
            defaultDownloadResId = com.vivo.content.common.download.R.string.download_btn_ad_install;
        }
        return getContext().getResources().getString(defaultDownloadResId);
    }

    /**
     * The text is light over solid fills and main-colored over outlines. When pressed, only states
     * 2, 3, 4 and 10 keep the main color. The fill check reads the state field, not the parameter.
     */
    public final void setTextColorByState(boolean touchPressed, int state) {
        if (touchPressed) {
            // While pressed, states 2, 3, 4 and 10 keep the theme-colored text because no pressed
            // fill is drawn under them.
            if (2 == state || 3 == state || 4 == state || 10 == state) {
                setTextColor(mainColor);
            } else {
                setTextColor(lightColor);
            }
        } else {
            if (isFillState()) {
                setTextColor(lightColor);
            } else {
                setTextColor(mainColor);
            }
        }
    }

    @Override
    public int getBtnType() {
        // Fixed type code that this button reports to its callers.
        return 2;
    }
}
