/*
 * Draws a rounded ad download button for portrait video in one of three styles: a translucent
 * style A, a theme-colored style A, and style B with colors from resources. The changeStyle
 * methods and onUserTouch set mStyle and the two gradient end colors, and doDraw and
 * setCustomShader read them on each draw. doDraw clips to a rounded rect. It either fills the
 * whole button with the style gradient or, in state 2, splits the button at the progress point
 * into a gradient part and a flat progress-color part. Text colors, progress text and state
 * strings come from the overrides further down.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.adsdk.AdSdk;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class PortraitVideoAdDownloadButton extends ADFillAppDownloadButton {

    /**
     * Set by setSupportDeeplink and reapplied by loadStateStr, so the chosen open text survives a
     * reload of the strings.
     */
    public boolean mSupportDeeplink;
    public int mStyle;
    public int mCornerRadius;

    /**
     * Left and right colors of the horizontal gradient. setCustomShader writes alpha-adjusted
     * values back into these fields, and each style change resets them.
     */
    public int mShaderColorStart = PROGRESS_BG_COLOR_IN_STYLE_A;
    public int mShaderColorEnd = PROGRESS_BG_COLOR_IN_STYLE_A;
    public static final int PROGRESS_BG_COLOR_IN_STYLE_A = 0xB324262D;

    /**
     * Alpha values passed to Paint.setAlpha and applyAlpha, picked by style, tap state and mState.
     */
    public static final int ALPHA_100_PCT = 255;
    public static final int ALPHA_70_PCT = 179;
    public static final int ALPHA_60_PCT = 153;
    public static final int ALPHA_40_PCT = 102;

    /**
     * In state 2, mPaintLeft fills the progressed part and mPaintRight fills the rest; other
     * states use the inherited mPaint.
     */
    public Paint mPaintLeft = new Paint();
    public Paint mPaintRight = new Paint();

    public static final int STYLE_A_TRANS = 1;
    public static final int STYLE_A_THEME = 2;
    public static final int STYLE_B = 3;

    public PortraitVideoAdDownloadButton(Context context) {
        super(context);
        init(context);
    }

    public boolean isStyleB() {
        return mStyle == STYLE_B;
    }

    /**
     * True only in states 0 and 1.
     */
    public boolean canShowStyleB() {
        return mState == 0 || mState == 1;
    }

    /**
     * Returns early when already in style B, so repeated calls reload no colors and request no
     * redraw.
     */
    public void changeStyleInBStyle() {
        if (STYLE_B == mStyle) {
            return;
        }
        mStyle = STYLE_B;
        mShaderColorStart = AdSdk.getContext().getResources().getColor(R.color.short_video_ad_card_download_bg_color_start);
        mShaderColorEnd = AdSdk.getContext().getResources().getColor(R.color.short_video_ad_card_download_bg_color_end);
        invalidate();
    }

    public void changeStyleInTransparent() {
        if (STYLE_A_TRANS == mStyle) {
            return;
        }
        mStyle = STYLE_A_TRANS;
        mShaderColorStart = PROGRESS_BG_COLOR_IN_STYLE_A;
        mShaderColorEnd = PROGRESS_BG_COLOR_IN_STYLE_A;
        invalidate();
    }

    public void changeStyleInThemeColor() {
        if (STYLE_A_THEME == mStyle) {
            return;
        }
        changeToAThemeWithoutInvalidate();
        invalidate();
    }

    /**
     * Sets the theme style without requesting a redraw. doDraw and onUserTouch call it, and the
     * change is picked up by the current or the next draw.
     */
    private void changeToAThemeWithoutInvalidate() {
        mStyle = STYLE_A_THEME;
        mShaderColorStart = 0xFF418EFF;
        mShaderColorEnd = 0xFF456FFF;
    }

    public PortraitVideoAdDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PortraitVideoAdDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The corner radius is read once here and returned by getCorner. Each setLayerType call
     * switches the view to a software layer, and after the second call mPaintRight is the layer
     * paint.
     */
    private void init(Context context) {
        mCornerRadius = context.getResources().getDimensionPixelSize(com.vivo.browser.sdk.ad.R.dimen.width8);
        mPaintLeft.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaintLeft);
        mPaintRight.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaintRight);
    }

    @Override
    public int getProgressColor(int state) {

        // Both style A variants share one progress color, and style B reads it from resources. Any
        // other mStyle, such as the field's initial 0 before a style is chosen, gives 0.
        switch (mStyle) {

            case STYLE_A_TRANS:
            case STYLE_A_THEME:
                return PROGRESS_BG_COLOR_IN_STYLE_A;

            case STYLE_B:
                return AdSdk.getContext().getResources().getColor(R.color.short_video_ad_card_download_bg_color_progressing);
        }
        return 0;
    }

    @Override
    public void doDraw(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();

        // One RectF is reused across draws and resized to the current view size.
        if (mViewRect == null) {
            mViewRect = new RectF(0, 0, width, height);
        } else {
            mViewRect.set(0, 0, width, height);
        }

        canvas.save();
        mClipPath.reset();
        // Clipping to the rounded rect gives rounded corners to the square rects drawn in progress
        // mode.
        mClipPath.addRoundRect(mViewRect, getCorner(), getCorner(), Path.Direction.CCW);
        canvas.clipPath(mClipPath);

        mPaint.setStyle(Paint.Style.FILL);

        // A translucent button in state 5, 2 or 4 switches to theme colors here. The new colors
        // apply in this same draw, so no invalidate is needed.
        if (mStyle == STYLE_A_TRANS) {
            switch (mState) {
                case 5:
                case 2:
                case 4:
                    changeToAThemeWithoutInvalidate();
                    break;
            }
        }

        if (mState == 2) {
            mPaintLeft.setAlpha(mIsTapDown ? ALPHA_70_PCT : ALPHA_100_PCT);
            mPaintRight.setAlpha(mIsTapDown ? ALPHA_70_PCT : ALPHA_100_PCT);

            // The start and end colors are equal, so this shader is a flat fill of the progress
            // color on the part right of the split.
            LinearGradient lineColorGradient = new LinearGradient(0, 0, width - width * mProgress / 100f, 0,
                    this.getProgressColor(mState), this.getProgressColor(mState), LinearGradient.TileMode.CLAMP);
            mPaintRight.setShader(lineColorGradient);
            canvas.drawRect(new RectF(width * mProgress / 100f, 0, width, height), mPaintRight);

            // The theme gradient spans only the filled width, so its full color range shows at any
            // progress. For width 300 and mProgress 40 the split is at 120: the left rect covers 0
            // to 120 and the right rect covers 120 to 300. The int passed here uses integer
            // division.
            setCustomShader(mPaintLeft, width * mProgress / 100);
            canvas.drawRect(new RectF(0, 0, width * mProgress / 100f, height), mPaintLeft);
        } else {
            // Outside state 2, one gradient fills the whole rounded rect. The translucent style
            // uses the 40 or 70 percent alpha constants and the other styles use 70 or 100, with
            // the lower value while tapped.
            if (mStyle == STYLE_A_TRANS) {
                mPaint.setAlpha(mIsTapDown ? ALPHA_40_PCT : ALPHA_70_PCT);
            } else {
                mPaint.setAlpha(mIsTapDown ? ALPHA_70_PCT : ALPHA_100_PCT);
            }

            setCustomShader(mPaint, width);
            canvas.drawRoundRect(mViewRect, getCorner(), getCorner(), mPaint);
        }

        // Text color is set after the possible style switch above, so it matches the colors just
        // drawn.
        setTextColorByState(mIsTapDown, mState);
        canvas.restore();
    }

    @Override
    public int getBgColor(int state, boolean isTapDown) {
        switch (mStyle) {
            case STYLE_A_TRANS:
            case STYLE_A_THEME:
                if (state == 2) {
                    // 正在下载的默认颜色的灰底，渐变色以进度条的形式展示
                    return PROGRESS_BG_COLOR_IN_STYLE_A;
                } else {
                    return 0;
                }
            // Style B outside state 2 falls through to default and returns 0.
            case STYLE_B:
                if (2 == state) {
                    return AdSdk.getContext().getResources().getColor(R.color.short_video_ad_card_download_bg_color_progressing);
                }
            default:
                return 0;
        }
    }

    @Override
    public int getCorner() {
        return mCornerRadius;
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        // The flag chooses between the detail text and the immediate-open text for mOpenStr.
        mSupportDeeplink = supportDeeplink;
        if (mSupportDeeplink) {
            mOpenStr = getContext().getResources().getString(R.string.download_btn_open_detail);
        } else {
            mOpenStr = getContext().getResources().getString(R.string.app_open_immediate);
        }
    }

    @Override
    public void loadStateStr(Context context) {
        mAppointmentStr = context.getResources().getString(R.string.game_appointment);
        mResumeStr = context.getResources().getString(R.string.download_btn_resume2);
        mInstallStr = context.getResources().getString(R.string.download_btn_installing);
        // Download failure and install failure share the reinstall text.
        mDownloadFailStr = context.getResources().getString(R.string.download_btn_reinstall);
        mInstallFailStr = context.getResources().getString(R.string.download_btn_reinstall);
        mOpenStr = context.getResources().getString(R.string.app_open_immediate);
        // mOpenStr was set on the line above and is overwritten here, so the stored deeplink flag
        // decides the final open text.
        setSupportDeeplink(mSupportDeeplink);
    }

    @Override
    public void onUserTouch() {
        // Only the translucent style changes on touch, and the theme colors appear on the next
        // draw.
        if (STYLE_A_TRANS == mStyle) {
            changeToAThemeWithoutInvalidate();
        }
    }

    @Override
    public void setCustomShader(Paint paint, int width) {
        // States 2, 4 and 5 draw the gradient at ALPHA_60_PCT and other states at full alpha. The
        // adjusted colors are stored back into the fields, so every call starts from the previous
        // result.
        if (mState == 2 ||
                mState == 4 ||
                mState == 5) {
            mShaderColorStart = SkinResourceUtils.applyAlpha(ALPHA_60_PCT, mShaderColorStart);
            mShaderColorEnd = SkinResourceUtils.applyAlpha(ALPHA_60_PCT, mShaderColorEnd);
        } else {
            mShaderColorStart = SkinResourceUtils.applyAlpha(ALPHA_100_PCT, mShaderColorStart);
            mShaderColorEnd = SkinResourceUtils.applyAlpha(ALPHA_100_PCT, mShaderColorEnd);
        }
        LinearGradient lineColorGradient = new LinearGradient(0, 0, width, 0,
                mShaderColorStart, mShaderColorEnd, LinearGradient.TileMode.CLAMP);
        paint.setShader(lineColorGradient);
    }

    @Override
    public void setTextColorByState(boolean isTapDown, int state) {
        // isTapDown is not read. In the translucent style, states 0 and 1 get their own fixed
        // color and other states get a second one. A style outside the three cases leaves the text
        // color unchanged.
        switch (mStyle) {
            case STYLE_A_TRANS:
                if (0 == state || 1 == state) {
                    setTextColor(0xB3FFFFFF);
                } else {
                    setTextColor(0xFFFFFFFF);
                }
                break;
            case STYLE_B:
                setTextColor(AdSdk.getContext().getResources().getColor(R.color.short_video_ad_card_download_text_color));
                break;
            case STYLE_A_THEME:
                setTextColor(0xFFFFFFFF);
                break;
        }
    }

    @Override
    public void setProgressText() {
        // The percentage, for example "42%", is passed as the format argument of the progressing
        // string.
        setText(getContext().getResources().getString(R.string.download_btn_progressing, (mProgress + "%")));
    }

}
