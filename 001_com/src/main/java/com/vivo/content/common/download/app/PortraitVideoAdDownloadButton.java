/*
 * Draws and labels a download button for portrait video ads in one of three palettes chosen by
 * adStyle. doDraw clips the canvas to a rounded rectangle of radius corner, then paints either a
 * two-part progress bar (state 2) or one full-width gradient, and finally sets the text color
 * through setTextColorByState. Style 1 turns into style 2 with fixed gradient colors either in
 * onUserTouch or when doDraw meets state 5, 2 or 4, and neither path sets it back. setCustomShader
 * rewrites startColor and endColor on every call, so the gradient alpha always follows the state
 * of the latest draw.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.common.download.R;

/**
 * 竖屏视频广告下载按钮
 * adStyle = 1、2 渐变样式（用户交互后由 1 切换为 2）;
 * adStyle = 3 使用短视频广告卡片的颜色;
 */
public class PortraitVideoAdDownloadButton extends ADFillAppDownloadButton {

    /**
     * Palette selector: 1 and 2 paint the startColor/endColor gradient, 3 takes skin colors; any
     * other value leaves the text color untouched and makes getProgressColor and getBgColor return
     * 0.
     */
    public int adStyle;
    public Paint bgPaint = new Paint();
    public Paint progressPaint = new Paint();
    public int startColor = 0xB324262D;
    public int endColor = 0xB324262D;
    /**
     * Corner radius in pixels, loaded from R.dimen.width8 in init and used for both the clip path
     * and the filled round rect.
     */
    public int corner;
    // 是否支持深度链接
    public boolean supportDeeplink2;

    public PortraitVideoAdDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PortraitVideoAdDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from both constructors after super returns, so corner and the anti-aliased paints are
     * ready before the first doDraw.
     */
    public final void init(Context context) {
        int corner = context.getResources().getDimensionPixelSize(R.dimen.width8);
        this.corner = corner;
        bgPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, bgPaint);
        progressPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, progressPaint);
    }

    @Override
    public void loadStateStr(Context context)
    {
        resumeText = context.getResources().getString(R.string.download_btn_resume2);
        appointmentText = context.getResources().getString(R.string.game_appointment);
        installingText = context.getResources().getString(R.string.download_btn_installing);
        downloadFailText = context.getResources().getString(R.string.download_btn_reinstall);
        reinstallText = context.getResources().getString(R.string.download_btn_reinstall);
        openText = context.getResources().getString(R.string.app_open_immediate);
        // Reapplies the stored flag after openText was just reset to app_open_immediate, so a
        // button with supportDeeplink2 true keeps the detail label after strings are reloaded.
        setSupportDeeplink(supportDeeplink2);
    }

    @Override
    public void setTextColorByState(boolean pressed, int state) {
        switch (adStyle) {
            case 1:
                // In style 1, states 0 and 1 get a translucent white and every other state gets
                // opaque white.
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
                setTextColor(SkinResourceUtils.getColor(R.color.short_video_ad_card_download_text_color));
                break;
        }
    }

    @Override
    public int getCorner() {
        return corner;
    }

    @Override
    public void doDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        if (bounds == null) {
            bounds = new RectF(0, 0, width, height);
        } else {
            bounds.set(0, 0, width, height);
        }

        canvas.save();

        clipPath.reset();
        clipPath.addRoundRect(bounds, getCorner(), getCorner(), Path.Direction.CCW);
        canvas.clipPath(clipPath);

        paint.setStyle(Paint.Style.FILL);

        // 状态为 5、2、4 时，样式1切换为样式2
        if (adStyle == 1 && (
                5 == state || 2 == state || 4 == state
        )) {
            // Because the switch happens here, the branch below already draws the first frame in
            // these states with the new adStyle and colors.
            adStyle = 2;
            startColor = 0xFF418EFF;
            endColor = 0xFF456FFF;
        }

        // Worked case for width 200 and progress 40: the remaining part from x=80 to 200 gets
        // progressPaint, and the part from 0 to 80 gets bgPaint with a gradient 80 px wide.
        if (2 == state) {
            bgPaint.setAlpha(pressed ? 179 : 255);
            progressPaint.setAlpha(pressed ? 179 : 255);
            // Both gradient ends use the same getProgressColor value, so this shader fills the
            // remaining part with a single solid color.
            final LinearGradient progressLinearGradient = new LinearGradient(0, 0,
                    width - (progress * width / 100f), 0,
                    this.getProgressColor(this.state), this.getProgressColor(this.state), Shader.TileMode.CLAMP);
            progressPaint.setShader(progressLinearGradient);
            canvas.drawRect(new RectF(progress * width / 100f, 0, width, height), progressPaint);
            // The shader width uses integer math while the rect below uses float, e.g. 199*33/100
            // gives 65 against 65.67, so the gradient end can fall just short of the fill edge.
            setCustomShader(bgPaint, width * progress / 100);
            // 进度条
            canvas.drawRect(new RectF(0, 0, width * progress / 100f, height), bgPaint);
        } else {
            // Style 1 is drawn dimmer (alpha 179, or 102 when pressed) than the other styles (255,
            // or 179 when pressed).
            if (adStyle == 1) {
                paint.setAlpha(pressed ? 102 : 179);
            } else {
                paint.setAlpha(pressed ? 179 : 255);
            }
            setCustomShader(paint, width);
            canvas.drawRoundRect(bounds, getCorner(), getCorner(), paint);
        }
        setTextColorByState(pressed, state);

        canvas.restore();
    }

    @Override
    public int getProgressColor(int state) {
        int color = 0;

        switch (adStyle) {
            case 1:
            case 2:
                color = 0xB324262D;
                break;
            case 3:
                color = SkinResourceUtils.getColor(R.color.short_video_ad_card_download_bg_color_progressing);
                break;
        }

        return color;
    }

    @Override
    public int getBgColor(int state, boolean pressed) {
        int color = 0;
        switch (adStyle) {
            case 1:
            case 2:
                // Only state 2 has a background color in styles 1 and 2; all other states return
                // 0.
                if (2 == state) {
                    color = 0xB324262D;
                }
                break;
            case 3:
                // 进行中
                if (2 == state) {
                    color = SkinResourceUtils.getColor(R.color.short_video_ad_card_download_bg_color_progressing);
                }
                break;
        }

        return color;
    }

    // 用户交互之后，样式1切换为样式2
    @Override
    public void onUserTouch() {
        if (adStyle == 1) {
            adStyle = 2;
            startColor = 0xFF418EFF;
            endColor = 0xFF456FFF;
        }
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public void setProgressText() {
        // The percentage is passed as a preformatted string, e.g. progress 40 gives "40%" in the
        // download_btn_progressing text.
        setText(getContext().getResources().getString(R.string.download_btn_progressing, progress + "%"));
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        supportDeeplink2 = supportDeeplink;
        if (supportDeeplink2) {
            openText = getContext().getResources().getString(R.string.download_btn_open_detail);
        } else {
            openText = getContext().getResources().getString(R.string.app_open_immediate);
        }
    }

    /**
     * States 5, 4 and 2 get alpha 153 through SkinResourceUtils.applyAlpha and all others 255; the
     * result is written back into the fields, so the next call starts from the altered colors.
     */
    public void setCustomShader(Paint paint, int width) {
        if (5 != state
                && 4 != state
                && 2 != state) {
            startColor = SkinResourceUtils.applyAlpha(255, startColor);
            endColor = SkinResourceUtils.applyAlpha(255, endColor);
        } else {
            startColor = SkinResourceUtils.applyAlpha(153, startColor);
            endColor = SkinResourceUtils.applyAlpha(153, endColor);
        }

        // Horizontal gradient from x=0 to the given width; CLAMP repeats the end color past that
        // width.
        paint.setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
    }

}
