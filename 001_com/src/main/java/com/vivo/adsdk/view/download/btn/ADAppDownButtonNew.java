/*
 * Ad download button with an optional background highlight: startHighlightAnimator runs a 1.5 s
 * ARGB fade from the current fill to a fixed color, storing each frame in mNormalHighLightBg,
 * which getBgColor returns while isLightShow is set. Past 300 ms, and when the fade ends, pauses
 * or is cancelled, isLightTextShow turns unpressed text black. forceHighlight jumps to the final
 * look and resetHighlightAnimator clears it; none of the three acts unless sPlaySeconds is
 * positive.
 */
package com.vivo.adsdk.view.download.btn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.ResourceUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class ADAppDownButtonNew extends ADAppDownloadButton {

    public final static String TAG = "ADAppDownButtonNew";

    public int mWhitePause = 0xFFFFFF;
    /**
     * Kept only so resetHighlightAnimator can cancel it; null before the first start and after a
     * reset.
     */
    private ValueAnimator mHighlightAnimator;
    // 为 0 或负数时不启用高亮
    public static long sPlaySeconds = AdSdk.getInstance().getIConfig().getAdImmersiveConfigTime();

    public ADAppDownButtonNew(Context context) {
        super(context);
    }

    public ADAppDownButtonNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADAppDownButtonNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public boolean isDrawDE() {
        return false;
    }

    /**
     * Priority: pressed color first, then a nonzero highlight color while isLightShow is set, then
     * the state color (mProgressColor for state 5, the transparent resource otherwise). State 12
     * takes the 0.75f alpha variant. A zero mNormalHighLightBg falls through, which gives the fade
     * its start color.
     */
    @Override
    public int getBgColor(int state, boolean isTapDown) {
        if (isTapDown) {
            if (state == 12) {
                return AppDownloadButton.getColorWithAlpha(mNormalColorPressed, 0.75f);
            } else {
                return mNormalColorPressed;
            }
        }

        if (isLightShow) {
            if (mNormalHighLightBg != 0) {
                return mNormalHighLightBg;
            }
        }
        if (state == 5) {
            return mProgressColor;
        } else if (state == 12) {
            return AppDownloadButton.getColorWithAlpha(SkinResourceUtils.getColor(R.color.transparent), 0.75f);
        } else {
            return SkinResourceUtils.getColor(R.color.transparent);
        }
    }

    /**
     * Only state 4 gets the pause color; state 2 and all other states share mProgressColor.
     */
    @Override
    public int getProgressColor(int state) {
        if (state == 2) {
            return mProgressColor;
        } else if (state == 4) {
            return mProgressPauseColor;
        } else {
            return mProgressColor;
        }
    }

    @Override
    public void loadResource() {
        // Both branches read the same color ids, via SkinResourceUtils when mIsSupportNightMode is
        // set, else from this view's Resources.
        if (mIsSupportNightMode) {
            mNormalColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_normal_color); // 默认色
            mProgressColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_progress_color);
            mNormalColorBg = SkinResourceUtils.getColor(R.color.ui_news_ad_download_normal_color);
            mWhite = SkinResourceUtils.getColor(R.color.ui_news_ad_download_normal_color);
            mWhitePause = SkinResourceUtils.getColor(R.color.ui_news_ad_download_press_text_color);
            mProgressPauseColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_pause_color);
            mNormalColorPressed = SkinResourceUtils.getColor(R.color.ui_news_ad_download_press_bg_color);
        } else {
            mNormalColor = getResources().getColor(R.color.ui_news_ad_download_normal_color); // 默认色
            mProgressColor = getResources().getColor(R.color.ui_news_ad_download_progress_color);
            mNormalColorBg = getResources().getColor(R.color.ui_news_ad_download_normal_color);
            mWhite = getResources().getColor(R.color.ui_news_ad_download_normal_color);
            mWhitePause = getResources().getColor(R.color.ui_news_ad_download_press_text_color);
            mProgressPauseColor = getResources().getColor(R.color.ui_news_ad_download_pause_color);
            mNormalColorPressed = getResources().getColor(R.color.ui_news_ad_download_press_bg_color);
        }
        // Reapplies the unpressed text color so the newly loaded mWhite shows at once.
        setTextColorByState(false, mState);

    }

    @Override
    public void loadStateStr(Context context) {
        super.loadStateStr(context);

        // Runs after super.loadStateStr so the 12 dp radius is what remains in mCorner.
        mCorner = ResourceUtils.dp2px(12);
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        super.setSupportDeeplink(supportDeeplink);
    }

    /**
     * Text size is reset to 12 dip on each call. Pressed text uses mWhitePause even during a
     * highlight; unpressed text is black while isLightTextShow is set, else mWhite; state 12 takes
     * the 0.75f alpha variant.
     */
    @Override
    public void setTextColorByState(boolean isTapDown, int state) {
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (!isTapDown) {
            if (isLightTextShow) {
                setTextColor(Color.BLACK);
            } else {
                setTextColor((state == 12) ? AppDownloadButton.getColorWithAlpha(mWhite, 0.75f)
                        : mWhite);
            }
        } else {
            setTextColor((state == 12) ? AppDownloadButton.getColorWithAlpha(mWhitePause, 0.75f)
                    : mWhitePause);
        }
    }

    @Override
    public boolean startHighlightAnimator() {
        // The two checks on sPlaySeconds together require a positive value; isLightShow also
        // blocks a restart until resetHighlightAnimator clears it. Returns whether a fade started.
        if (!isLightShow && sPlaySeconds != 0 && sPlaySeconds >= 0) {
            isLightShow = true;
            startLightAnimator();
            return true;
        }
        return false;
    }

    private void startLightAnimator() {
        // Zeroed before getBgColor is read below, so with isLightShow already true it falls back
        // to the state color and the fade starts from what is on screen.
        mNormalHighLightBg = 0;
        LogUtils.info(TAG, "startLightAnimator");
        ValueAnimator anim = ObjectAnimator.ofInt(null, "backgroundColor", getBgColor(mState, mIsTapDown),
                Color.parseColor("#456fff"));
        anim.setDuration(1500);
        // ArgbEvaluator blends each color channel separately rather than the packed int.
        anim.setEvaluator(new ArgbEvaluator());
        anim.addUpdateListener(animation -> {
            try {
                // For example, a frame at 316 ms turns the text black and one at 300 ms does not.
                if (animation.getCurrentPlayTime() > 300) {
                    isLightTextShow = true;
                }
                mNormalHighLightBg = (int) animation.getAnimatedValue("backgroundColor");

                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        // Cancel, end and pause all settle in the final highlight, so an interrupted fade still
        // shows the full color.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                LogUtils.info(TAG, "onAnimationCancel");
                animationEnd();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils.info(TAG, "onAnimationEnd");
                animationEnd();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                LogUtils.info(TAG, "onAnimationPause");
                animationEnd();
            }
        });
        mHighlightAnimator = anim;
        anim.start();
    }
    private void animationEnd() {
        isLightTextShow = true;
        mNormalHighLightBg = Color.parseColor("#456fff");
        invalidate();
    }

    @Override
    public void forceHighlight() {
        // Skips the redraw when both flags are already set; otherwise sets the final highlight
        // without animating.
        if (sPlaySeconds != 0 && sPlaySeconds >= 0) {
            if (isLightShow && isLightTextShow) {
                return;
            }
            isLightTextShow = true;
            isLightShow = true;
            mNormalHighLightBg = Color.parseColor("#456fff");
            invalidate();
        }
    }

    @Override
    public void resetHighlightAnimator() {
        // Cancel comes first because it can fire onAnimationCancel and onAnimationEnd, whose
        // animationEnd sets highlight values; the clearing after it overwrites them. The flags and
        // redraw change only if a highlight was showing.
        if (sPlaySeconds != 0 && sPlaySeconds >= 0) {
            if (mHighlightAnimator != null) {
                mHighlightAnimator.cancel();
                mHighlightAnimator = null;
            }
            mNormalHighLightBg = 0;
            if (isLightShow) {
                isLightShow = false;
                isLightTextShow = false;
                invalidate();
            }
        }
    }
}
