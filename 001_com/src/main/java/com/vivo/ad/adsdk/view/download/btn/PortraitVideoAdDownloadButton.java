/*
 * Draws a portrait video ad download button in color stages. Stage 2 replaces the gradient colors
 * once state becomes 2, 4 or 5 while in stage 1, or when a click is handled. In state 2 doDraw
 * splits the width into a gradient progress part and a flat remainder using two extra paints; in
 * other states it fills the whole rounded shape with one gradient. applyGradient,
 * getProgressColor, getStateColor and updateTextColor all branch on stage or state, so these two
 * fields drive every color. Labels come from loadStrings, with the open label picked by
 * setSupportDeeplink.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class PortraitVideoAdDownloadButton extends ADFillAppDownloadButton {

    /**
     * Filled from the width8 dimension in initPaints and returned by getCorner; it stays 0 until
     * that runs.
     */
    public int corner2;

    /**
     * 下载按钮的配色阶段：1、2、3
     */
    public int stage;
    /**
     * 渐变起点颜色
     */
    public int gradientStartColor = 0xB324262D;
    /**
     * 渐变终点颜色
     */
    public int gradientEndColor = 0xB324262D;

    public Paint progressPaint;
    public Paint remainderPaint;

    /**
     * Kept so loadStrings can reapply the open-label choice after reloading strings.
     */
    public boolean supportDeeplink3;

    public PortraitVideoAdDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    @Override
    public int getCorner() {
        return corner2;
    }

    @Override
    public void doDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (drawRect == null) {
            drawRect = new RectF(0, 0, w, h);
        } else {
            drawRect.set(0, 0, w, h);
        }

        canvas.save();

        path.reset();
        path.addRoundRect(drawRect, getCorner(), getCorner(), Path.Direction.CCW);
        canvas.clipPath(path);

        paint.setStyle(Paint.Style.FILL);

        // 开始下载后切换为第二阶段的配色
        if (stage == 1) {
            if (state == 5 || state == 2 || state == 4) {
                stage = 2;
                gradientStartColor = 0xFF418EFF;
                gradientEndColor = 0xFF456FFF;
            }
        }

        // In state 2 the remainder is drawn first and the progress part after it; both paints use
        // a lower alpha while pressed.
        if (2 == this.state) {
            progressPaint.setAlpha(pressed ? 179 : 255);
            remainderPaint.setAlpha(pressed ? 179 : 255);
            // Both gradient ends use the same color, so the remainder is a flat fill of
            // getProgressColor(state).
            LinearGradient linearGradient = new LinearGradient(0, 0,
                    w - w * progress / 100.0f, 0,
                    getProgressColor(state), getProgressColor(state), Shader.TileMode.CLAMP);
            remainderPaint.setShader(linearGradient);
            canvas.drawRect(new RectF(w * progress / 100.0f, 0, w, h), remainderPaint);

            // The gradient spans only the filled width, which is computed with int division: w 150
            // and progress 33 give 49 for the gradient but 49.5 for the rect.
            applyGradient(progressPaint, w * progress / 100);
            canvas.drawRect(new RectF(0, 0, w * progress / 100.0f, h), progressPaint);
        } else {
            // Stage 1 uses a lower alpha than later stages, and each drops further while pressed.
            if (stage == 1) {
                paint.setAlpha(pressed ? 102 : 179);
            } else {
                paint.setAlpha(pressed ? 179 : 255);
            }
            applyGradient(paint, w);
            canvas.drawRoundRect(drawRect, getCorner(), getCorner(), paint);
        }
        // Called on every draw so the text color follows any stage change made above.
        updateTextColor(pressed, this.state);
        canvas.restore();
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public int getStateColor(int state, boolean pressed) {
        switch (stage) {
            case 1:
            case 2:
                if (2 == state) {
                    return 0xB324262D;
                } else {
                    return 0;
                }
            case 3:
                if (2 == state) {
                    return AdSdkUtils.getCoreContext().getResources().getColor(ColorResources.short_video_ad_card_download_bg_color_progressing);
                }
            default:
        }
        return 0;
    }

    @Override
    public int getProgressColor(int state) {
        switch (stage) {
            case 1:
            case 2:
                return 0xB324262D;
            case 3:
                return AdSdkUtils.getCoreContext().getResources().getColor(ColorResources.short_video_ad_card_download_bg_color_progressing);
            default:
        }
        return 0;
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        supportDeeplink3 = supportDeeplink;
        if (supportDeeplink3) {
            openText = getContext().getResources().getString(StringIds.download_btn_open_detail);
        } else {
            openText = getContext().getResources().getString(StringIds.app_open_immediate);
        }
    }

    @Override
    public void loadStrings(Context context) {
        gameAppointmentText = context.getResources().getString(StringIds.game_appointment);
        resumeText = context.getResources().getString(StringIds.download_btn_resume2);
        installingText = context.getResources().getString(StringIds.download_btn_installing);
        // downloadFailText and reinstallText share the same reinstall string.
        downloadFailText = context.getResources().getString(StringIds.download_btn_reinstall);
        reinstallText = context.getResources().getString(StringIds.download_btn_reinstall);
        openText = context.getResources().getString(StringIds.app_open_immediate);
        // Overwrites the openText set just above with the choice for the stored supportDeeplink3
        // flag.
        setSupportDeeplink(supportDeeplink3);
    }

    @Override
    public void onClickHandled() {
        // Same stage-1-to-2 switch as in doDraw, triggered by a click before any download state.
        if (1 == stage) {
            stage = 2;
            gradientStartColor = 0xFF418EFF;
            gradientEndColor = 0xFF456FFF;
        }
    }

    @Override
    public void showProgressText() {
        StringBuilder sb = new StringBuilder();
        sb.append(progress);
        sb.append("%");
        // Passes progress plus a percent sign into the progressing string resource, so progress 45
        // supplies "45%".
        setText(getContext().getResources().getString(StringIds.download_btn_progressing, sb.toString()));
    }

    @Override
    public void updateTextColor(boolean pressed, int state) {
        // Stage 1 uses one text color for states 0 and 1 and another for the rest; stage 2 ignores
        // state; stage 3 reads a resource color; any other stage leaves the text color unchanged.
        switch (stage) {
            case 1:
                if (state == 0 || state == 1) {
                    setTextColor(0xB3FFFFFF);
                } else {
                    setTextColor(0xFFFFFFFF);
                }
                break;
            case 2:
                setTextColor(0xFFFFFFFF);
                break;
            case 3:
                setTextColor(AdSdkUtils.getCoreContext().getResources().getColor(ColorResources.short_video_ad_card_download_text_color));
                break;
            default:
                break;
        }
    }

    /**
     * The paints are null until this runs after super, and doDraw needs them in state 2.
     */
    public final void initPaints(Context context) {
        corner2 = context.getResources().getDimensionPixelSize(DimenResourceIds.width8);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        // Each call sets the view's software layer; the second call makes remainderPaint the layer
        // paint in place of progressPaint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, progressPaint);
        remainderPaint = new Paint();
        remainderPaint.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, remainderPaint);
    }

    public void applyGradient(Paint targetPaint, int w) {
        // Rewrites the alpha of the stored gradient colors in place, so it lasts until the next
        // call: 0x99 in states 2, 4 and 5, 0xFF otherwise.
        if (state == 5 || state == 4 || state == 2) {
            gradientStartColor = SkinHelper.withAlpha(0x99, gradientStartColor);
            gradientEndColor = SkinHelper.withAlpha(0x99, gradientEndColor);
        } else {
            gradientStartColor = SkinHelper.withAlpha(0xFF, gradientStartColor);
            gradientEndColor = SkinHelper.withAlpha(0xFF, gradientEndColor);
        }
        // The gradient runs horizontally from x 0 to w and clamps beyond that.
        LinearGradient linearGradient = new LinearGradient(0, 0, w, 0,
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        targetPaint.setShader(linearGradient);
    }

    /**
     * As in the two-argument constructor, the paints and corner are set only after super returns.
     */
    public PortraitVideoAdDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }
}
