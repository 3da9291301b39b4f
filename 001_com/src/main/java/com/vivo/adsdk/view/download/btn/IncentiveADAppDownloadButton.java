/*
 * Button variant for incentive ads that draws a rounded colored background, a left-to-right
 * progress fill while downloading or paused, and a sliding shader bitmap in states where isDrawDE
 * holds. init reads the stroke width from the AppDownloadButton styleable, sets paint flags and a
 * software layer, loads colors and strings, and sets the initial text. updateStateWithAppItem
 * turns a DownloadTaskInfo's time-based progress and numeric status into a state, background color
 * and label, then invalidates so doDraw repaints. The text color is white in every state.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import com.vivo.adsdk.view.swipeback.activity.Utils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.common.download.novel.DownloadTaskInfo;

/**
 * 描述 : 激励广告按钮view
 */

public class IncentiveADAppDownloadButton extends ADAppDownloadButton {
    public static final String TAG = "IncentiveADAppDownloadButton";

    /**
     * -1 means unset; any other value replaces mNormalColor each time loadResource runs.
     */
    public int mTextColor = -1;
    /**
     * Stroke width in pixels for the background outline, default 4, read from btn_strokeWidth.
     */
    public float mFrame = 4;

    /**
     * Captured from the text paint in init; doDraw sets the text paint back to mDefaultMode on
     * every frame.
     */
    public Xfermode mDefaultMode;
    public Xfermode mHollowMode;
    public int darkBlue;

    public IncentiveADAppDownloadButton(Context context) {
        super(context);
        init(context, null);
    }

    public IncentiveADAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IncentiveADAppDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // With null attrs, obtainStyledAttributes still returns an array without set values, so
        // the fallback of 4 applies.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.AppDownloadButton);

        if (typeArray != null) {
            mFrame = typeArray.getFloat(R.styleable.AppDownloadButton_btn_strokeWidth, 4);
            typeArray.recycle();
        }

        mPaint.setAntiAlias(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        // darkBlue must be set before loadResource, which copies it into the normal, progress and
        // pause colors.
        darkBlue = getContext().getResources().getColor(R.color.incentive_ad_button_bg);
        loadResource();
        // Corner radius is 14 dp converted to pixels, used for both clipping and the background.
        mCorner = (int) Utils.dip2px(context, 14);
        loadStateStr(context);
        setTextColorByState(mIsTapDown, mState);
        setText(getDownloadStr());
        setFocusableInTouchMode(true);
        if (getPaint() != null) {
            mDefaultMode = getPaint().getXfermode();
        }
        mHollowMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    public void doDraw(Canvas canvas) {
        LogUtils.d(TAG, "doDraw() mState=" + mState);
        int width = getWidth();
        int height = getHeight();

        if (null == mViewRect) {
            mViewRect = new RectF(0, 0, width, height);
        } else {
            mViewRect.set(0, 0, width, height);
        }

        canvas.save();

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        mClipPath.reset();
        mClipPath.addRoundRect(mViewRect, mCorner, mCorner, Path.Direction.CCW);
        canvas.clipPath(mClipPath);

        // Example: width 200, height 60 and mFrame 4 give left 2.5, top 2, right 197.5 and bottom
        // 58.
        mViewRect.set(mFrame / 2f + 0.5f, mFrame / 2f, getWidth() - mFrame / 2f - 0.5f, getHeight() - mFrame / 2f);
        // 画背景
        mPaint.setColor(mNormalColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(mFrame);
        canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);

        //画进度
        if (!mIsTapDown && (SHOW_PROGRESS == mState || PAUSE == mState)) {
            mPaint.setColor(getProgressColor(mState));
            mPaint.setStyle(Paint.Style.FILL);
            // The fill grows from the left edge; width 200 with mProgress 35 fills to x = 70. It
            // is skipped while mIsTapDown is set.
            canvas.drawRect(new RectF(0, 0, (width * 1.0f * mProgress) / 100, height), mPaint);
        }

        // 画DE/安装
        if (isDrawDE()) {
            mPaint.setColor(mNormalColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);
            // The shader moves 2 px per mUpdateCount tick, starting fully off the left edge, and
            // once its left edge passes the width it wraps to minus the shader width and the
            // counter resets. With shader width 60 and view width 200, tick 0 spans -60 to 0 and
            // tick 100 spans 140 to 200.
            int shaderRectLeft = mUpdateCount * 2 - mShader.getWidth();
            if (shaderRectLeft > width) {
                shaderRectLeft = -mShader.getWidth();
                mUpdateCount = 0;
            }
            int shaderRectRight = shaderRectLeft + mShader.getWidth();
            canvas.drawBitmap(mShader, mShaderSrcRect, new RectF(shaderRectLeft, 0, shaderRectRight, height), null);
        }
        getPaint().setXfermode(mDefaultMode);
        setTextColorByState(mIsTapDown, mState);

        canvas.restore();
    }

    @Override
    public void loadResource() {
        Resources res = getContext().getResources();
        mNormalColor = darkBlue;
        mProgressColor = mNormalColor;
        mWhite = res.getColor(R.color.app_download_btn_white);
        mProgressPauseColor = darkBlue;
        mNormalColorPressed = SkinResourceUtils.blendColor(darkBlue, 0.3f);
        if (mTextColor != -1) {
            mNormalColor = mTextColor;
        }
        setTextColorByState(mIsTapDown, mState);
        loadShader();
    }

    @Override
    public void setTextColorByState(boolean isPressed, int state) {
        // Both arguments are ignored: the text is always mWhite.
        setTextColor(mWhite);
    }

    /**
     * Progress is elapsedTime over totalTime as a percentage, and totalTime is filled in from
     * totalSeconds times 1000 when it is not positive. If neither is positive, mProgress keeps its
     * previous value. For example, elapsed 30000 with totalSeconds 120 gives totalTime 120000 and
     * progress 25, and results above 100 are capped.
     */
    public void updateStateWithAppItem(DownloadTaskInfo appItem) {
        mPackageName = appItem.packageName;

        if (appItem.totalTime <= 0 && appItem.totalSeconds > 0) {
            appItem.totalTime = appItem.totalSeconds * 1000;
        }
        if (appItem.totalTime > 0) {
            mProgress = (int) (appItem.elapsedTime * 100 / appItem.totalTime);
        }
        if (mProgress > 100) {
            mProgress = 100;
        }

        // 根据下载任务状态更新按钮状态
        if (1 == appItem.status) {
            mState = SHOW_PROGRESS;
            mNormalColor = getContext().getResources().getColor(R.color.after_ad_btn_downloading_bg);
            setProgressText();
        } else if (2 == appItem.status) {
            mState = DOWNLOAD_FAIL;
            mNormalColor = getContext().getResources().getColor(R.color.incentive_ad_button_bg);
            setText(mDownloadFailStr);
        } else if (4 == appItem.status || 5 == appItem.status) {
            // Only status 4 reports onDownloadSuccess, and the color set here is replaced by
            // darkBlue just below.
            if (4 == appItem.status) {
                mNormalColor = getContext().getResources().getColor(R.color.incentive_ad_button_bg);
                if (null != mAppDownloadButtonListener) {
                    mAppDownloadButtonListener.onDownloadSuccess();
                }
            }
            mState = INSTALLING;
            mNormalColor = darkBlue;
            DownloadNotifyManager.getInstance().startUpdate(mUpdateUI);
            DownloadNotifyManager.getInstance().stopUpdate(mUpdateUI);
            setText(mInstallStr);
            // Returns early, so this branch skips the invalidate at the end of the method.
            return;
        } else if (0 == appItem.status) {
            mState = WAITING_FOR_DOWNLOAD;
            mNormalColor = getContext().getResources().getColor(R.color.after_ad_btn_downloading_bg);
            setText(mResumeStr);
        } else if (3 == appItem.status) {
            mState = PAUSE;
            mNormalColor = getContext().getResources().getColor(R.color.after_ad_btn_downloading_bg);
            setText(mResumeStr);
        } else if (7 == appItem.status) {
            mState = INIT_AS_OPEN_APP;
            mNormalColor = darkBlue;
            setText(mOpenStr);
            DownloadNotifyManager.getInstance().startUpdate(mUpdateUI);
        } else if (6 == appItem.status) {
            mState = INSTALL_FAIL;
            mNormalColor = darkBlue;
            setText(mInstallFailStr);
            DownloadNotifyManager.getInstance().startUpdate(mUpdateUI);
        }
        // Requests a redraw so doDraw paints the new state, color and progress.
        invalidate();
    }
}
