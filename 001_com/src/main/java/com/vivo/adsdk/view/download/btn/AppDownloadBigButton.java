/*
 * Draws and runs a full-width download button for an app. updateStateWithAppItem turns an outside
 * download state into the internal mState code and a label. onDraw paints a rounded background, a
 * progress bar or a moving shader bitmap for that code, and onTouchEvent sends a tap to the
 * listener callback that matches it. loadResource picks colours from fixed resources in pendant
 * mode or from the skin theme otherwise, then reloads the shader bitmap, which is dropped on
 * detach and reloaded on attach. While installing, mUpdateUI is scheduled with
 * DownloadNotifyManager; it is removed on other transitions and on detach.
 */
package com.vivo.adsdk.view.download.btn;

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

import androidx.annotation.Nullable;

import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;

public class AppDownloadBigButton extends BaseAppDownloadButton {
    
    /**
     * Pixels the shader bitmap moves for each step of mUpdateCount in the installing animation.
     */
    public static final int SPEED = 12;
    public boolean mIsPendantMode = false;
    /**
     * These defaults have a zero alpha byte, but init replaces them through loadResource.
     * mNormalColorBg is never reassigned here, so it stays 0, which is fully transparent.
     */
    public int mNormalColor = 0x4998f9;
    public int mNormalColorPressed = 0x7fb6fa;
    public int mNormalColorBg = 0x0;
    public int mProgressColor = 0x9ac7ff;
    public int mProgressPauseColor = 0xdedede;
    public int mWhite = 0xffffff;
    /**
     * Placeholder values; init overwrites both with dimension resources in pixels.
     */
    public int mCorner = 0x8;
    public int mFrame = 0x1;
    public Bitmap mShader;
    public Rect mShaderSrcRect;
    public RectF mViewRect;
    public Path mClipPath = new Path();
    public Paint mPaint = new Paint();
    public boolean mIsTapDown = false;
    
    /**
     * This is still false when init runs, so the open label starts as the plain open string.
     */
    public boolean mSupportDeeplink;

    public String mDownloadFailStr;
    public String mResumeStr;
    public String mInstallStr;
    public String mInstallFailStr;
    public String mOpenStr;

    public AppDownloadBigButton(Context context) {
        super(context);
        init(context);
    }

    public AppDownloadBigButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppDownloadBigButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint.setAntiAlias(true);
        // Drawing goes through a software layer with mPaint, so the rounded clip path in onDraw is
        // applied on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        // mIsPendantMode is false at this point, so init always takes the skin-theme colours.
        loadResource();
        mCorner = context.getResources().getDimensionPixelOffset(R.dimen.app_download_big_btn_corner);
        mFrame = context.getResources().getDimensionPixelOffset(R.dimen.app_download_btn_frame);
        
        mDownloadFailStr = context.getResources().getString(R.string.download_btn_download_fail);
        mResumeStr = context.getResources().getString(R.string.download_btn_resume2);
        mInstallStr = context.getResources().getString(R.string.download_btn_installing);
        mInstallFailStr = context.getResources().getString(R.string.download_btn_reinstall);
        
        // Passes the current false value only to fill mOpenStr before the first label is set.
        setSupportDeeplink(mSupportDeeplink);
        setText(getDownloadStr());
        checkNeedShowCustomText();
        setTextColor(mWhite);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Drops the cached bounds after a configuration change; onDraw rebuilds them from the new
        // width and height.
        mViewRect = null;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bitmap released on detach, because onDraw reads mShader's width in the
        // installing state.
        loadShader();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseShader();
        // Stops the scheduled UI update so it does not keep firing for a detached view.
        DownloadNotifyManager.getInstance().removeTask(mUpdateUI);
    }

    private void loadResource() {
        if (mIsPendantMode) {
            mNormalColor = getContext().getResources().getColor(R.color.global_color_blue);
            // Same hue at alpha 140 of 255, about 55% opaque, for progress; pressed uses 76, about
            // 30%.
            mProgressColor = Color.argb(140, Color.red(mNormalColor), Color.green(mNormalColor), Color.blue(mNormalColor));
            mWhite = getContext().getResources().getColor(R.color.app_download_btn_white);
            mProgressPauseColor = getContext().getResources().getColor(R.color.app_download_btn_gray);
            mNormalColorPressed = Color.argb(76, Color.red(mNormalColor), Color.green(mNormalColor), Color.blue(mNormalColor));
        }
        else {
            mNormalColor = SkinResourceUtils.getThemeColor();
            mProgressColor = SkinResourceUtils.getThemeColorWithAlpha(140);
            mWhite = SkinResourceUtils.getColor(R.color.app_download_btn_white);
            mProgressPauseColor = SkinResourceUtils.getColor(R.color.app_download_btn_gray);
            mNormalColorPressed = SkinResourceUtils.getThemeColorWithAlpha(76);
        }
        loadShader();
    }

    private void loadShader() {
        // Only clears the references; the bitmap itself is not recycled.
        releaseShader();
        if (mIsPendantMode) {
            mShader = ((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.big_shader)).getBitmap();
        }
        else {
            mShader = ((BitmapDrawable)SkinResourceUtils.getDrawable(R.drawable.big_shader)).getBitmap();
        }
        // The source rect covers the whole bitmap, so drawBitmap stretches it to the destination
        // height.
        mShaderSrcRect = new Rect(0, 0, mShader.getWidth(), mShader.getHeight());
    }
    
    private void reLoadResource() {
        mIsPendantMode = false;
        loadResource();
    }

    private void releaseShader() {
        if (mShader != null) {
            mShader = null;
            mShaderSrcRect = null;
        }
    }

    /**
     * States 0, 1, 5, 7 and 8 get a solid theme-colour background. States 2, 3, 4 and 10 get the
     * transparent background plus an outline.
     */
    private boolean isFillState() {
        if (mState == 5
            || mState == 0
            || 1 == mState
            || mState == 8
            || mState == 7) {
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Reuses one RectF across frames and allocates only after a configuration change or on
        // first draw.
        if (mViewRect == null) {
            mViewRect = new RectF(0, 0, width, height);
        }
        else {
            mViewRect.set(0, 0, width, height);
        }
        canvas.save();
        mClipPath.reset();
        // Clipping to the rounded shape keeps the square progress bar and the shader bitmap inside
        // the corners.
        mClipPath.addRoundRect(mViewRect, mCorner, mCorner, Path.Direction.CCW);
        canvas.clipPath(mClipPath);
        // While pressed, no base fill is drawn here; the pressed overlay below provides the colour
        // for states 0 and 1.
        if (!isFillState() && !mIsTapDown) {
            mPaint.setColor(mNormalColorBg);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);
        } else if (isFillState() && !mIsTapDown) {
            mPaint.setColor(mNormalColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);
        }
        if (2 == mState) {
            mPaint.setColor(mProgressColor);
            mPaint.setStyle(Paint.Style.FILL);
            // The bar width is a share of the view: width 300 with mProgress 40 gives 300*40/100 =
            // 120 px.
            canvas.drawRect(new RectF(0, 0, width * mProgress * 1.0f / 100, height), mPaint);
        } else if (5 == mState) {
            mPaint.setColor(mProgressColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);
            // sweep the shader bitmap across the button, restarting once it has left the right edge
            int left = SPEED * mUpdateCount - mShader.getWidth();
            if (left > width) {
                left = -mShader.getWidth();
                mUpdateCount = 0;
            }
            int right = mShader.getWidth() + left;

            canvas.drawBitmap(mShader, mShaderSrcRect, new RectF(left, 0, right, height), null);
        } else if (4 == mState) {
            mPaint.setColor(mProgressPauseColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(0, 0, width * mProgress * 1.0f / 100, height), mPaint);
        }
        // Only states 0 and 1 show the translucent pressed colour. Other states fall through to
        // the solid fill or the outline.
        if (mIsTapDown
                && (0 == mState || 1 == mState)) {
            mPaint.setColor(mNormalColorPressed);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);
            setTextColorByState(mIsTapDown, mState);
        } else if (mState == 0
                || 1 == mState
                || mState == 8
                || mState == 7) {
            mPaint.setColor(mNormalColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);
            setTextColorByState(mIsTapDown, mState);
        } else {
            mPaint.setColor(mNormalColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mFrame);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);
            setTextColorByState(mIsTapDown, mState);
        }
        canvas.restore();
        // The label is drawn after restore, so the text sits on top of everything painted above.
        super.onDraw(canvas);
    }

    /**
     * The parameter shadows the field, but isFillState reads the field; every call here passes the
     * field, so both agree.
     */
    private void setTextColorByState(boolean isDown, int mState) {
        if (isDown) {
            if (2 == mState ||
                    4 == mState) {
                setTextColor(mNormalColor);
            } else {
                setTextColor(mWhite);
            }
        } else {
            if (isFillState()) {
                setTextColor(mWhite);
            } else {
                setTextColor(mNormalColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mIsTapDown = true;
            break;
        case MotionEvent.ACTION_UP:
            // The generic click listener fires first, then the callback for the current state.
            if (mAppDownloadButtonClickListener != null) {
                mAppDownloadButtonClickListener.onClick(this);
            }
            if (mAppDownloadButtonListener != null) {                
                // States 0 and 5 have no state callback. States 4 and 10, paused and the state
                // mapped from outside state 8, both resume.
                if (mState != 0) {
                    if (3 == mState) {
                        mAppDownloadButtonListener.onDownloadFail();
                    } else if (2 == mState) {
                        mAppDownloadButtonListener.onPause();
                    } else if (4 == mState) {
                        mAppDownloadButtonListener.onResume();
                    } else if (1 == mState) {
                        mAppDownloadButtonListener.onOpenApp();
                    } else if (7 == mState) {
                        mAppDownloadButtonListener.onDownloadAppointmentApp();
                    } else if (8 == mState) {
                        mAppDownloadButtonListener.onInstallFail();
                    } else if (10 == mState) {
                        mAppDownloadButtonListener.onResume();
                    }
                }   
            }
            mIsTapDown = false;
            break;
        case MotionEvent.ACTION_CANCEL:
        	mIsTapDown = false;
            break;
        default:
            break;
        }
        // Runs for every event, including moves, so the text colour follows the pressed flag at
        // once.
        setTextColorByState(mIsTapDown, mState);
        invalidate();
        return true;
    }

    @Override
    public void reset() {
        // setInitState calls loadResource again, so the resources end up loaded twice on reset.
        loadResource();
        setInitState(0);
    }

    @Override
    public void setInitState(int state) {
        DownloadNotifyManager.getInstance().removeTask(mUpdateUI);
        // Any nonzero state is treated as installed and shows the open label with mState 1.
        if (state == 0) {
            mState = 0;
            setText(getDownloadStr());
        } else {
            mState = 1;
            setText(mOpenStr);
        }
        
        checkNeedShowCustomText();
        setTextColor(mWhite);
        mProgress = 0;
        // This also reloads colours and the shader for the current mode.
        loadResource();
        invalidate();
    }

    @Override
    public void updateStateWithAppItem(String appItemId, int progress, int state) {
        mPackageName = appItemId;
        mProgress = progress;
        // Only the upper bound is clamped; a negative progress passes through unchanged.
        if (mProgress > 100) {
            mProgress = 100;
        }
        // The default for the outline states; the open, state-0 and install-fail branches switch
        // back to white.
        setTextColor(mNormalColor);
        
        if (-1 == state) {
            mState = 0;
            setText(getDownloadStr());
        } else if (8 == state) {
            mState = 10;
            setText(mResumeStr);
        } else if (1 == state) {
            mState = 2;
            setText(mProgress + "%");
        } else if (2 == state) {
            mState = 3;
            setText(mDownloadFailStr);
        } else if (4 == state
            || 5 == state) {
            mState = 5;
            // The task is removed and then scheduled again on each installing update. This branch
            // returns early, skipping checkNeedShowCustomText and invalidate.
            DownloadNotifyManager.getInstance().removeTask(mUpdateUI);
            DownloadNotifyManager.getInstance().scheduleTask(mUpdateUI);
            setText(mInstallStr);
            return;
        } else if (7 == state) {
            mState = 1;
            // mIsDeeplink, not mSupportDeeplink, decides whether the detail string replaces
            // mOpenStr here.
            if (mIsDeeplink) {
                setText(getContext().getResources().getString(R.string.download_btn_open_detail));
            }
            else {
                setText(mOpenStr);
            }
            setTextColor(mWhite);
            DownloadNotifyManager.getInstance().removeTask(mUpdateUI);

        } else if (3 == state) {
            mState = 4;
            setText(mResumeStr);
        } else if (0 == state) {
            mState = 7;
            setText(mResumeStr);
            setTextColor(mWhite);
        } else if (6 == state) {
            mState = 8;
            setText(mInstallFailStr);
            setTextColor(mWhite);
            DownloadNotifyManager.getInstance().removeTask(mUpdateUI);
        } 
        checkNeedShowCustomText();
        invalidate();
    }

    @Override
    public void updateButtonText() {
        // Only state 0 shows the download label, so other states keep their text.
        if (mState == 0) {
            setText(getDownloadStr());
            checkNeedShowCustomText();
        }
    }

    @Override
    public void setOpenStr(int id) {
        // A later setSupportDeeplink call overwrites this value.
        mOpenStr = getContext().getResources().getString(id);
    }

    public boolean isSupportDeeplink() {
        return mSupportDeeplink;
    }

    @Override
    public void setSupportDeeplink(boolean isSupportDeeplink) {
        mSupportDeeplink = isSupportDeeplink;
        if (mSupportDeeplink) {
            mOpenStr = getContext().getResources().getString(R.string.download_btn_open_detail);
        }
        else {
            mOpenStr = getContext().getResources().getString(R.string.download_btn_open);
        }
    }

    @Override
    public String getDownloadStr() {
        int resId = WindowUtils.getInstance().getDownloadTextResId();
        // A resource id of 0 means WindowUtils has no override, so the install label is used.
        int id = (resId == 0)
                ? R.string.download_btn_ad_install
                : resId;
        return getContext().getResources().getString(id);
    }

    @Override
    public int getBtnType() {
        return 2;
    }
}
