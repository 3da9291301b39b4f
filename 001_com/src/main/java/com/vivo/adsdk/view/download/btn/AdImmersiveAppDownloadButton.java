/*
 * Download button drawn by hand in doDraw, which clips to a rounded rect and fills an inset
 * rounded rect in mNormalColor with a stroke of width mFrame. When the button is not pressed it
 * overlays a left-to-right progress bar in states 2 and 4, and it can also sweep the mShader
 * bitmap across. init reads the stroke width, calls the inherited loaders, then forces the palette
 * to darkBlue and a white text color. The text color ignores state and is reapplied on every draw.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

/**
 * 应用下载按钮
 */
public class AdImmersiveAppDownloadButton extends ADAppDownloadButton {
    public final static String TAG = "AfterAdAppDownloadButton";
    public int mTextColor = Color.WHITE;
    /**
     * Stroke width in pixels, replaced in init by the btn_strokeWidth attribute, which defaults to
     * 4.
     */
    public float mFrame = 4;
    public int darkBlue;
    public Xfermode mDefaultMode;
    public Xfermode mHollowMode;

    public static int dip2px(Context context, float dpValue) {
        return AppContextProxy.dip2px(context, dpValue);
    }

    public AdImmersiveAppDownloadButton(Context context) {
        super(context);
        init(context, null);
    }

    public AdImmersiveAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdImmersiveAppDownloadButton(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化参数设置、按钮的状态初始化
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        // obtainStyledAttributes accepts null attrs, which the one-argument constructor passes.
        TypedArray btnArray = context.obtainStyledAttributes(attrs,
                R.styleable.AppDownloadButton);
        if (btnArray != null) {
            mFrame = btnArray.getFloat(R.styleable.AppDownloadButton_btn_strokeWidth, 4);
            btnArray.recycle();
        }
        mPaint.setAntiAlias(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);

        darkBlue = getContext().getResources().getColor(R.color.app_download_btn_dark_blue);
        // resource
        loadResource();
        // corner
        mCorner = dip2px(context, 14);
        // state text
        loadStateStr(context);
        // mWhite here is still the loadResource value; the assignment below is picked up because
        // doDraw reapplies the text color on every draw.
        setTextColorByState(mIsTapDown, mState);
        setText(getDownloadStr());

        setFocusableInTouchMode(true);

        Resources resources = getContext().getResources();
        mNormalColorPressed = SkinResourceUtils.getColorWithAlpha(darkBlue, 0.3f);
        if (mTextColor != -1) {
            mNormalColor = mTextColor;
        }
        // Runs after loadResource, so darkBlue replaces whatever it set for both mProgressColor
        // and mNormalColor.
        mProgressColor = mNormalColor = darkBlue;
        mWhite = resources.getColor(R.color.app_download_btn_white);
        mProgressPauseColor = darkBlue;

        if (getPaint() != null) {
            // Saved so doDraw can restore the text paint's transfer mode.
            mDefaultMode = getPaint().getXfermode();
        }
        mHollowMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);


    }


    @Override
    public void doDraw(Canvas canvas) {
        LogUtils.debug(TAG, "doDraw() mState=" + mState);
        int width = getWidth();
        int height = getHeight();

        // The rect is reused across draws and is first sized to the whole view for the clip path.
        if (null == mViewRect) {
            mViewRect = new RectF(0, 0, width, height);
        } else {
            mViewRect.set(0, 0, width, height);
        }

        canvas.save();

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        mClipPath.reset();
        mClipPath.addRoundRect(mViewRect, mCorner, mCorner, Path.Direction.CCW);
        canvas.clipPath(mClipPath);

        // Insets by half the stroke, plus 0.5 px horizontally, so a stroke of width mFrame stays
        // inside the view; for example, a 200x60 view with mFrame 4 gives (2.5, 2, 197.5, 58).
        mViewRect.set(0.5f + mFrame / 2, mFrame / 2,
                getWidth() - mFrame / 2 - 0.5f, getHeight() - mFrame / 2);
        mPaint.setColor(mNormalColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(mFrame);
        canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);

        // Progress fills from the left edge to mProgress percent of the width and is clipped to
        // the rounded corners: width 200 and mProgress 35 give a bar to x = 70. It is skipped
        // while pressed.
        if (!mIsTapDown && ((2 == mState) || (4 == mState))) {
            mPaint.setColor(getProgressColor(mState));
            mPaint.setStyle(Paint.Style.FILL);
            RectF rect = new RectF(0,
                    0,
                    (width * mProgress * 1.0f) / 100,
                    height);
            canvas.drawRect(rect, mPaint);
        }

        if (isDrawDE()) {
            mPaint.setColor(mNormalColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);
            final int ptWidth = mShader.getWidth();
            // The bitmap enters from off the left edge and moves two pixels per mUpdateCount step;
            // for example, ptWidth 40 gives left -40 at count 0 and 60 at count 50. Once left
            // passes the width, it wraps back to -ptWidth and the count restarts.
            int left = 2 * mUpdateCount - ptWidth;
            if (left > width) {
                left = -ptWidth;
                mUpdateCount = 0;
            }
            int right = left + ptWidth;
            RectF rect = new RectF(left, 0, right, height);
            canvas.drawBitmap(mShader, mShaderSrcRect, rect, null);
        }

        // Restores the transfer mode captured in init before the text color is set.
        getPaint().setXfermode(mDefaultMode);

        setTextColorByState(mIsTapDown, mState);
        canvas.restore();
    }

    @Override
    public void setTextColorByState(boolean isTapDown, int state) {
        setTextColor(mWhite);
    }
}
