/*
 * Draws and drives a rounded download button for an ad app, and maps download and install state
 * codes to a button state (mState), its label and its colors. Callers push progress through
 * updateStateWithAppItem or setInitState. Each draw runs doDraw before the parent draw. It fills
 * the background, draws a progress bar, a sweeping shader bitmap in state 5 and a stroke outline,
 * all clipped to the rounded corners. Touch releases are sent to listener callbacks chosen by
 * mState. Colors come from the skin theme or from app resources, depending on mIsSupportNightMode,
 * and loadResource reloads them after any change to that flag or the text color.
 */
package com.vivo.adsdk.view.download.btn;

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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.thread.AdSdkThreadPool;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.ui.module.networkui.NetworkStateHolder;

public class AppDownloadButton extends BaseAppDownloadButton {

    public static final String TAG = "AppDownloadButton";

    /**
     * Pixels the shader bitmap moves per step of mUpdateCount in doDraw.
     */
    public static final int SPEED = 2;

    /**
     * Reused on every draw to clip the canvas to the view's rounded outline.
     */
    public Path mClipPath;
    public Paint mPaint;
    public RectF mViewRect;

    public Bitmap mShader;
    public Rect mShaderSrcRect; // shader
    public int mNormalColor;
    public int mCorner;

    public float mFrame;
    public int mTextColor = Color.WHITE;

    public int mNormalColorPressed;
    public int mNormalColorBg;
    public int mNormalHighLightBg;

    public boolean isLightShow = false;
    public boolean isLightTextShow = false;

    // 默认为true, 为false时不跟随夜间模式变化
    public boolean mIsSupportNightMode = true;

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. It switches the background to the
     * pressed color, hides the progress bar and turns the text white.
     */
    public boolean mIsTapDown = false;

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

    public int mProgressColor;
    public int mWhite;
    public int mProgressPauseColor;

    private void init(Context context, @Nullable AttributeSet attrs) {
        // These literal colors and the corner value are placeholders only: loadResource and the
        // dimension lookup later in init overwrite them.
        mNormalColor = 0x4998f9;
        mProgressColor = 0x9ac7ff;
        mProgressPauseColor = 0xdedede;
        mNormalColorPressed = 0x7fb6fa;
        mNormalColorBg = 0x0;
        mWhite = 0xffffff;
        mCorner = 6;

        mFrame = 4F;
        // The stroke width defaults to 4 unless the layout sets btn_strokeWidth.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppDownloadButton);
        if (typedArray != null) {
            mFrame = typedArray.getFloat(R.styleable.AppDownloadButton_btn_strokeWidth, 4.0F);
            typedArray.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mClipPath = new Path();

        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        loadResource();
        // Replaces the literal corner with the real pixel size. It runs after loadResource, which
        // does not read mCorner.
        mCorner = context.getResources().getDimensionPixelSize(R.dimen.default_btn_corner);

        loadStateStr(context);

        // mState is still its inherited initial value here, so the first text color follows it.
        setTextColorByState(mIsTapDown, mState);

        setText(getDownloadStr());

        checkNeedShowCustomText();

        setFocusableInTouchMode(true);
    }

    /**
     * getBtnType in this class always returns 1, so the stroke is drawn unless a subclass returns
     * a type other than 1 or 3.
     */
    private boolean isNormalTypeBtn() {
        return getBtnType() == 1 || getBtnType() == 3;
    }

    public void onUserTouch() {

    }

    public void doDraw(Canvas canvas) {
        LogUtils.d(TAG, "doDraw() mState=" + mState);
        int x = getWidth();
        int y = getHeight();
        if (mViewRect == null) {
            mViewRect = new RectF(0, 0, x, y);
        } else {
            mViewRect.set(0, 0, x, y);
        }
        // The draw filter and clip are undone by the matching restore at the end of doDraw.
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        mClipPath.reset();
        mClipPath.addRoundRect(mViewRect, mCorner, mCorner, Path.Direction.CCW);
        canvas.clipPath(mClipPath);

        //fillbg
        mViewRect.set(1.0f * mFrame / 2 + 0.5F, mFrame / 2, getWidth() - mFrame / 2 - 0.5F, getHeight() - mFrame / 2);
        // mViewRect is now inset by half the stroke width, so the stroke stays inside the clip.
        // For a 200-wide view with mFrame 4, x runs from 2.5 to 197.5.
        mPaint.setColor(getBgColor(mState, mIsTapDown));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);

        if (!mIsTapDown) {
            //draw progress
            if (2 == mState || 4 == mState) {
                // The bar grows from the left edge in proportion to mProgress. At width 200 and
                // progress 40 it ends at x = 80, and the rounded clip trims its corners.
                mPaint.setColor(getProgressColor(mState));
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(new RectF(0, 0, 1.0F * mProgress * x / 100, y), mPaint);
            }
        }

        if (isDrawDE()) {
            // draw fill
            mPaint.setColor(mNormalColor);
            // In state 5 the inset rect is filled with the theme color, and the shader bitmap is
            // drawn over it.
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mViewRect, mCorner, mCorner, mPaint);

            // shader sweeps from left to right, restarting once it leaves the view
            int left = SPEED * mUpdateCount - mShader.getWidth();
            // left = SPEED * mUpdateCount - shaderWidth, so the bitmap enters from fully off the
            // left edge. With a shader 100 wide on a 200-wide view, count 0 gives -100 and count
            // 151 gives 202. That is past the edge, so it restarts at -100 with the count reset to
            // 0.
            if (left > x) {
                left = -mShader.getWidth();
                mUpdateCount = 0;
            }
            canvas.drawBitmap(mShader, mShaderSrcRect, new RectF(left, 0, left + mShader.getWidth(), y), null);
        }

        if (isDrawStroke()) {
            //draw stroke
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // setFlags replaces all flags, so anti-aliasing is set again explicitly before the
            // outline is stroked.
            mPaint.setAntiAlias(true);
            mPaint.setColor(mNormalColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeWidth(mFrame);
            // The stroke's corner radius grows by half the stroke width, so its outer edge follows
            // the clipped corner.
            canvas.drawRoundRect(mViewRect, mCorner + mFrame / 2, mCorner + mFrame / 2, mPaint);
        }

        // The text color is applied again on each draw, so a state change made without a touch
        // still updates it.
        setTextColorByState(mIsTapDown, mState);
        canvas.restore();
    }

    /**
     * State 5 keeps the solid theme color whether or not the button is pressed. Other states use
     * the pressed color while touched and mNormalColorBg otherwise. That value is 0, a fully
     * transparent color int.
     */
    public int getBgColor(int state, boolean isTapDown) {
        if (isTapDown) {
            if (state == 5) {
                return mNormalColor;
            }
            return mNormalColorPressed;
        }
        if (state == 5) {
            return mNormalColor;
        }
        return mNormalColorBg;
    }

    /**
     * The pause color is used only for state 4. State 2 and any other state get the normal
     * progress color.
     */
    public int getProgressColor(int state) {
        if (state == 2) {
            return mProgressColor;
        } else if (state == 4) {
            return mProgressPauseColor;
        }
        return mProgressColor;
    }

    public boolean isDrawStroke() {
        return !mIsTapDown && 5 != mState && isNormalTypeBtn();
    }

    public boolean isDrawDE() {
        return 5 == mState;
    }

    public int getCorner() {
        return mCorner;
    }

    /**
     * Fills the label fields declared at the end of the class. setInitState and
     * updateStateWithAppItem read them, so this must run before either is called.
     */
    public void loadStateStr(Context context) {
        mAppointmentStr = context.getResources().getString(R.string.game_appointment);
        mDownloadFailStr = context.getResources().getString(R.string.download_btn_download_fail_short);
        mResumeStr = context.getResources().getString(R.string.download_btn_resume);
        mInstallStr = context.getResources().getString(R.string.download_btn_installing);
        mInstallFailStr = context.getResources().getString(R.string.download_btn_reinstall_short);
        mOpenStr = context.getResources().getString(R.string.download_btn_open);
        mAppointmentGameStr = context.getResources().getString(R.string.download_btn_immediately_appointment_game);
        mAppointmentSuccessStr = context.getResources().getString(R.string.download_btn_appointment_game);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cleared so the next doDraw rebuilds the rect from the current size.
        mViewRect = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The custom background is painted first, so the text from super.onDraw lands on top of
        // it.
        doDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public CharSequence getDownloadStr() {

        NetworkStateHolder networkStateHolder = WindowUtils.getNetworkStateHolder();

        Resources resources = this.getContext().getResources();
        // A resource id of 0 means the network holder offers no text, so the default install label
        // is used.
        int index= networkStateHolder.getDownloadTextResId();
        if (index == 0) {
            index = R.string.download_btn_install;
        }
        return resources.getString(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the button is not pressable, handling falls back to the parent view.
        if (!isPressable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()){
            // The click listener fires on every release. The state callback and onUserTouch run
            // only when mAppDownloadButtonListener is set. States 4 and 10 both resume, and states
            // 6, 11 and 12 all go to onAppointment.
            case MotionEvent.ACTION_UP:
                if (mAppDownloadButtonClickListener != null) {
                    mAppDownloadButtonClickListener.onClick(this);
                }

                if (mAppDownloadButtonListener != null) {
                    if (mState == 0) {
                        mAppDownloadButtonListener.onInstall();
                    } else if (3 == mState) {
                        mAppDownloadButtonListener.onDownloadFail();
                    } else if (2 == mState) {
                        mAppDownloadButtonListener.onPause();
                    } else if (4 == mState) {
                        mAppDownloadButtonListener.onResume();
                    } else if (1 == mState) {
                        mAppDownloadButtonListener.onOpenApp();
                    } else if (6 == mState) {
                        mAppDownloadButtonListener.onAppointment();
                    } else if (7 == mState) {
                        mAppDownloadButtonListener.onDownloadAppointmentApp();
                    } else if (8 == mState) {
                        mAppDownloadButtonListener.onInstallFail();
                    } else if (10 == mState) {
                        mAppDownloadButtonListener.onResume();
                    } else if (11 == mState) {
                        mAppDownloadButtonListener.onAppointment();
                    } else if (12 == mState) {
                        mAppDownloadButtonListener.onAppointment();
                    } else if (13 == mState) {
                        mShowDetailButtonListener.onOpenDeepLink();
                    }
                    onUserTouch();
                }
                mIsTapDown = false;
                break;
            // ACTION_MOVE and other actions fall through without changing mIsTapDown.
            case MotionEvent.ACTION_DOWN:
                mIsTapDown = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsTapDown = false;
                break;
        }
        setTextColorByState(mIsTapDown, mState);
        invalidate();
        // Returning true consumes ACTION_DOWN, so this view keeps getting the ACTION_UP that
        // triggers the callbacks.
        return true;
    }

    public void setCustomShader(Paint paint, int state) {
        paint.setColor(getBgColor(mState, mIsTapDown));
    }

    /**
     * Only alpha is scaled; RGB is kept. An opaque color with ratio 0.5 gets alpha round(127.5) =
     * 128.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int newColor = 0;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    public void releaseShader() {
        if (mShader != null) {
            mShader = null;
            mShaderSrcRect = null;
        }
    }

    /**
     * The bitmap is taken from the SDK context when mIsSupportNightMode is set, and from the
     * view's own context otherwise. mShaderSrcRect always covers the whole bitmap.
     */
    public void loadShader() {
        releaseShader();
        if (isNightMode()) {
            mShader = ((BitmapDrawable) AdSdk.getContext().getResources().getDrawable(R.drawable.adsdk_shader_small))
                    .getBitmap();
        } else {
            mShader = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.adsdk_shader_small))
                    .getBitmap();
        }
        mShaderSrcRect = new Rect(0, 0, mShader.getWidth(), mShader.getHeight());
    }

    /**
     * Returns the support flag, not the current theme.
     */
    public boolean isNightMode() {
        return mIsSupportNightMode;
    }

    public void loadResource() {
        // With night mode support on, colors follow the skin theme, and the progress and pressed
        // colors are the theme color at alpha 140 and 76. Otherwise they come from fixed app color
        // resources.
        if (mIsSupportNightMode) {
            mNormalColor = SkinResourceUtils.getThemeColor();
            mProgressColor = SkinResourceUtils.getThemeColorWithAlpha(140);
            mWhite = SkinResourceUtils.getColor(R.color.app_download_btn_white);
            mProgressPauseColor = SkinResourceUtils.getColor(R.color.app_download_btn_gray);
            mNormalColorPressed = SkinResourceUtils.getThemeColorWithAlpha(76);
        } else {
            Resources resources = getContext().getResources();
            mNormalColor = resources.getColor(R.color.app_download_btn_dark_blue);
            mProgressColor = resources.getColor(R.color.app_download_btn_blue);
            mWhite = resources.getColor(R.color.app_download_btn_white);
            mProgressPauseColor = resources.getColor(R.color.app_download_btn_gray);
            mNormalColorPressed = resources.getColor(R.color.global_color_blue_sel);
        }
        // Any configured text color other than white overrides the theme color for fill, stroke
        // and unpressed text.
        if (mTextColor != Color.WHITE) {
            mNormalColor = mTextColor;
        }
        setTextColorByState(mIsTapDown, mState);
            loadShader();
    }

    /**
     * White text sits on filled backgrounds (pressed, or state 5). Otherwise the text takes the
     * theme color, to match the stroke.
     */
    public void setTextColorByState(boolean isTapDown, int nState) {
        if (isTapDown) {
            setTextColor(mWhite);
        } else if (5 == nState) {
            setTextColor(mWhite);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setOpenStr(int resId) {
        mOpenStr = this.getContext().getResources().getString(resId);
    }

    /**
     * Setting Color.WHITE has no lasting effect on mNormalColor, because loadResource then
     * restores the theme color.
     */
    public void setConfigTextColor(int configTextColor) {
        mTextColor = configTextColor;
        mNormalColor = mTextColor;
        setTextColorByState(mIsTapDown, mState);
        loadResource();
    }

    public void setSupportNightMode(boolean enabled) {
        // Colors reload only when the flag actually changes.
        if (mIsSupportNightMode != enabled) {
            mIsSupportNightMode = enabled;
            loadResource();
        }
    }

    @Override
    public void reset() {
        loadResource();
        setInitState(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The shader is reloaded on attach because detaching drops it.
        loadShader();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseShader();
        // Cancels any pending mUpdateUI, so no UI update is queued for a detached view.
        AdSdkThreadPool.removeUiRunnable(mUpdateUI);
    }

    @Override
    public void setInitState(int state) {
        // A pending mUpdateUI is dropped before the state is set. States 0, 6, 11 and 12 keep
        // their own labels, and any other value becomes state 1 with the open label.
        AdSdkThreadPool.removeUiRunnable(mUpdateUI);
        if (state == 0) {
            mState = 0;
            setText(getDownloadStr());
        } else if (6 == state) {
            mState = 6;
            setText(mAppointmentStr);
        } else if (11 == state) {
            mState = 11;
            setText(mAppointmentGameStr);
        } else if (12 == state) {
            mState = 12;
            setText(mAppointmentSuccessStr);
        } else {
            mState = 1;
            setText(mOpenStr);
        }

        checkNeedShowCustomText();
        // Progress is cleared, so a later progress bar starts from zero.
        mProgress = 0;
        loadResource();
        LogUtils.i(TAG, "updateStateWithAppItem() mState=" + mState);
        invalidate();
    }

    @Override
    public int getBtnType() {
        return 1;
    }

    public void setProgressText() {
        setText(mProgress + "%");
    }

    @Override
    public void updateButtonText() {
        if (mState == 0) {
            setText(getDownloadStr());
            checkNeedShowCustomText();
        }
    }


    @Override
    public void updateStateWithAppItem(String appName, int progress, int state) {
        mPackageName = appName;
        mProgress = progress;
        // Only values above 100 are clamped. A negative progress is stored as given.
        if (mProgress > 100) {
            mProgress = 100;
        }
        if (-1 == state) {
            mState = 0;
            setText(getDownloadStr());
        } else if (8 == state) {
            mState = 10;
            setText(mResumeStr);
        } else if (1 == state) {
            mState = 2;
            setProgressText();
        } else if (2 == state) {
            mState = 3;
            setText(mDownloadFailStr);
        } else if (4 == state || 5 == state) {
            // Only code 4 reports download success, although codes 4 and 5 both end in state 5.
            if (4 == state) {
                if (mAppDownloadButtonListener != null) {
                    mAppDownloadButtonListener.onDownloadSuccess();
                }
            }
            mState = 5;
            // Removing before posting keeps a single mUpdateUI queued. The early return skips
            // checkNeedShowCustomText and invalidate for this branch.
            AdSdkThreadPool.removeUiRunnable(mUpdateUI);
            AdSdkThreadPool.runOnUiThread(mUpdateUI);
            setText(mInstallStr);
            return;
        } else if (7 == state) {
            mState = 1;
            // With a deeplink, the open state shows the open-detail label instead of mOpenStr.
            if (mIsDeeplink) {
                setText(getContext().getResources().getString(R.string.download_btn_open_detail));
            } else {
                setText(mOpenStr);
            }
            AdSdkThreadPool.removeUiRunnable(mUpdateUI);
        } else if (3 == state) {
            mState = 4;
            setText(mResumeStr);
        } else if (0 == state) {
            mState = 7;
            setText(mResumeStr);
        } else if (6 == state) {
            mState = 8;
            setText(mInstallFailStr);
            AdSdkThreadPool.removeUiRunnable(mUpdateUI);
        }

        checkNeedShowCustomText();
        invalidate();
    }

    /**
     * The label fields are set by loadStateStr, and setOpenStr can replace mOpenStr later.
     */
    public CharSequence mOpenStr;
    public CharSequence mAppointmentStr;
    public CharSequence mDownloadFailStr;
    public CharSequence mResumeStr;
    public CharSequence mInstallStr;
    public CharSequence mInstallFailStr;

    public CharSequence mAppointmentGameStr;
    public CharSequence mAppointmentSuccessStr;
}
