/*
 * A frame layout that holds a BrowserWebView and slides itself up by up to mMaxTranslateY when the
 * user drags while that web view sits at its top. The intercept step decides on each gesture
 * whether to take over. The touch step then moves the layout with the finger, clamped to the range
 * from 0 to -mMaxTranslateY. On release it animates to whichever end is nearer by the top-margin
 * halfway rule. Every change of position goes through setProxyTranslationY, which reports progress
 * to the listener and stretches the layout's height so its bottom stays covered. A process-wide
 * config switch, read once, and the per-instance isNeedIntercept flag must both be on for any of
 * this to run.
 */
package com.vivo.adsdk.view.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.common.webapi.BrowserWebView;

public class WebViewTranslationFrameLayout extends FrameLayout {
    /**
     * Read once by initConfig and shared by every instance; gestures are ignored while it is
     * false.
     */
    public static boolean isVideoTopSwitch;
    public static String TAG = "WebViewTranslationFrameLayout";
    public static volatile boolean isConfigInit = false;
    /**
     * Full travel distance; the resting positions are translation 0 and -mMaxTranslateY.
     */
    public float mMaxTranslateY;
    public BrowserWebView mCurrentWebView;
    /**
     * Raw Y of the finger at ACTION_DOWN; dragging measures total movement from here rather than
     * from the previous event.
     */
    public float mInitY;
    public ITranslationYListener mITranslationYListener;
    /**
     * Translation at ACTION_DOWN, the base that the drag offset is added to.
     */
    public float mCurrentTranslationY = 0.0f;
    public boolean mIsInitHeight = false;
    /**
     * Untranslated height captured once by initHeight; 0 means it is not known yet.
     */
    public int mHeight = 0;
    /**
     * Set during a gesture once this layout has taken it over, whereas isNeedIntercept is the
     * caller's on/off setting for the whole feature.
     */
    public boolean isInterceptTouchEvent = false;
    public boolean isNeedIntercept = false;
    /**
     * Divisor for the halfway snap rule and the second listener ratio; if it is still 0,
     * setProxyTranslationY fills it in as toolbar_height plus mMaxTranslateY.
     */
    public float mTopMargin = 0.0f;
    /**
     * Web view scroll offset sampled at ACTION_DOWN, or -1 when there is no web view; dragging is
     * only taken over when it is exactly 0.
     */
    public float mWebScrollY = 0.0f;
    public float mLastMoveY = 0.0f;
    /**
     * First MATCH_PARENT or WRAP_CONTENT height seen in onMeasure, restored by resetMeasureHeight;
     * 0 means none was recorded.
     */
    public int mHeightLayoutParams = 0;
    public ObjectAnimator mEndTranslateAnimator = null;

    /**
     * Receives the first ratio as |translation| / mMaxTranslateY and the second as |translation| /
     * mTopMargin; for example, -150 with a travel of 300 and a margin of 400 gives 0.5 and 0.375.
     */
    public interface ITranslationYListener {
        void translationYPercent(float f, float f2);
    }

    public WebViewTranslationFrameLayout(Context context) {
        this(context, null);
    }

    public void addTranslationYListener(ITranslationYListener iTranslationYListener) {
        this.mITranslationYListener = iTranslationYListener;
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Once isIntercept returns true, later events of the gesture go to onTouchEvent, which is
        // where the layout actually moves.
        return isIntercept(motionEvent) ? true : super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (handleTouchEvent(motionEvent)) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public void onMeasure(int i, int i2) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only negative heights (MATCH_PARENT -1, WRAP_CONTENT -2) are kept, and only the first
        // time, because adjustHeight later overwrites the height with a fixed pixel value.
        if (this.mHeightLayoutParams == 0 && layoutParams != null && layoutParams.height <= -1) {
            this.mHeightLayoutParams = layoutParams.height;
        }
        super.onMeasure(i, i2);
    }

    private void init() {
        getLayoutWebView(this);
        // The travel is the difference between two dimension resources.
        this.mMaxTranslateY = getResources().getDimension(R.dimen.video_list_item_height) - getResources().getDimension(R.dimen.margin48);
    }

    @Override // android.view.ViewGroup
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        if (this.mCurrentWebView == null) {
            if (view instanceof BrowserWebView) {
                this.mCurrentWebView = (BrowserWebView) view;
            } else {
                getLayoutWebView(this);
            }
            LogUtils.e(TAG, "onViewAdded child=" + view);
        }
    }

    @Override // android.view.ViewGroup
    public void onViewRemoved(View view) {
        // Only the direct child that is currently held is released; removing any other view leaves
        // the reference untouched.
        super.onViewRemoved(view);
        if (view == this.mCurrentWebView) {
            this.mCurrentWebView = null;
            LogUtils.e(TAG, "onViewRemoved child=" + view);
        }
    }

    /**
     * Uses the raw action codes 0 DOWN, 1 UP, 2 MOVE and 3 CANCEL; any other action, such as a
     * secondary pointer going down, is never intercepted.
     */
    private boolean isIntercept(MotionEvent motionEvent) {
        if (!this.isNeedIntercept) {
            return false;
        }
        initConfig();
        if (!isVideoTopSwitch) {
            return false;
        }
        int action = motionEvent.getAction();
        // DOWN resets the gesture state and samples where the web view and the layout start, for
        // use by the later MOVE events.
        if (action == 0) {
            BrowserWebView browserWebView = this.mCurrentWebView;
            this.mWebScrollY = browserWebView == null ? -1.0f : browserWebView.getWebViewScrollY();
            this.isInterceptTouchEvent = false;
            this.mLastMoveY = motionEvent.getRawY();
            this.mInitY = this.mLastMoveY;
            this.mCurrentTranslationY = getTranslationY();
        } else if (action == 1) {
            return this.isInterceptTouchEvent;
        } else {
            if (action == 2) {
                if (this.isInterceptTouchEvent) {
                    return true;
                }
                float rawY = motionEvent.getRawY();
                // Passes the step since the previous event, so its sign gives the current
                // direction: negative means the finger is moving up.
                handleIntercept(rawY - this.mLastMoveY);
                this.mLastMoveY = motionEvent.getRawY();
                if (this.isInterceptTouchEvent) {
                    // While this layout owns the drag, the parent is told not to steal it;
                    // otherwise the parent is allowed to intercept again.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return this.isInterceptTouchEvent;
            } else if (action != 3) {
                return false;
            }
        }
        return this.isInterceptTouchEvent;
    }

    /**
     * Takes over only from the two resting positions, and only when the web view was exactly at
     * its top at DOWN: at 0 an upward drag collapses the layout, and at -mMaxTranslateY a downward
     * drag expands it. A layout stopped part-way never matches either case.
     */
    private void handleIntercept(float f) {
        if (this.isInterceptTouchEvent || this.mCurrentWebView == null || this.mWebScrollY != 0.0f) {
            return;
        }
        if (getTranslationY() == 0.0f && f < 0.0f) {
            this.isInterceptTouchEvent = true;
        } else if (getTranslationY() == (-this.mMaxTranslateY) && f > 0.0f) {
            this.isInterceptTouchEvent = true;
        }
    }

    /**
     * DOWN and non-intercepted MOVE events return false so that children and the default handling
     * still receive them; UP and CANCEL snap the layout only when this layout owned the gesture.
     */
    private boolean handleTouchEvent(MotionEvent motionEvent) {
        if (this.isNeedIntercept && isVideoTopSwitch) {
            LogUtils.e(TAG, "handleTouchEvent =" + motionEvent + "isInterceptTouchEvent=" + this.isInterceptTouchEvent);
            int action = motionEvent.getAction();
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        return false;
                    }
                } else if (this.isInterceptTouchEvent) {
                    float rawY = motionEvent.getRawY();
                    float f = this.mInitY;
                    setLayoutTranslateY(rawY - f);
                    return true;
                }
            }
            if (this.isInterceptTouchEvent) {
                endTranslationAnimator();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Sets the translation from the DOWN position plus the total drag, clamped to the range from 0
     * to -max. For example, starting at 0 with a travel of 300, a drag up of 120 gives -120 and a
     * drag up of 400 is clamped to -300. It returns false when the clamped value equals the
     * current one.
     */
    private boolean setLayoutTranslateY(float f) {
        float translationY = getTranslationY();
        float f2 = this.mCurrentTranslationY + f;
        float f3 = f2 > 0.0f ? 0.0f : f2;
        float f4 = this.mMaxTranslateY;
        if (f3 < (-f4)) {
            f3 = -f4;
        }
        if (translationY == f3) {
            return false;
        }
        setProxyTranslationY(f3);
        return true;
    }

    /**
     * At either end nothing is animated. Between the ends, the layout moves past halfway when
     * |translation / mTopMargin| is greater than 0.5. For example, with a margin of 200, -120
     * gives 0.6 and snaps to -max, while -80 gives 0.4 and snaps back to 0.
     */
    private boolean endTranslationAnimator() {
        float translationY = getTranslationY();
        LogUtils.e(TAG, "endTranslation viewTranslationY=" + translationY);
        if (translationY == 0.0f || translationY == (-this.mMaxTranslateY)) {
            return false;
        } else if (translationY < 0.0f && translationY > (-this.mMaxTranslateY)) {
            float f = this.mTopMargin;
            float f2 = (f == 0.0f || Math.abs(translationY / f) <= 0.5d) ? 0.0f : -this.mMaxTranslateY;
            if (this.mEndTranslateAnimator == null) {
                // The animator is built once and reused; each frame value is applied through the
                // update listener below, so the height and the listener stay in step with the
                // position.
                this.mEndTranslateAnimator = ObjectAnimator.ofFloat((Object) null, "Y", getTranslationY(), f2);
                this.mEndTranslateAnimator.addUpdateListener(valueAnimator -> {
                    if (valueAnimator != null) {
                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        LogUtils.e(TAG, "trans=" + floatValue);
                        setProxyTranslationY(floatValue);
                    }
                });
                this.mEndTranslateAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        WebViewTranslationFrameLayout webViewTranslationFrameLayout = WebViewTranslationFrameLayout.this;
                        // Re-applies the final value through changeStatus, so the end position is
                        // exactly 0 or exactly -max.
                        webViewTranslationFrameLayout.changeStatus(webViewTranslationFrameLayout.getTranslationY());
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationCancel(Animator animator) {
                        super.onAnimationCancel(animator);
                        float translationY2 = WebViewTranslationFrameLayout.this.getTranslationY();
                        float f3 = 0.0f;
                        // Uses the same halfway rule as the snap target, so an interrupted run
                        // still settles at one end.
                        if (WebViewTranslationFrameLayout.this.mTopMargin != 0.0f && Math.abs(translationY2 / WebViewTranslationFrameLayout.this.mTopMargin) > 0.5d) {
                            f3 = -WebViewTranslationFrameLayout.this.mMaxTranslateY;
                        }
                        WebViewTranslationFrameLayout.this.changeStatus(f3);
                    }
                });
                this.mEndTranslateAnimator.setDuration(100L);
            } else {
                // Cancelling a run that is still going fires the cancel listener, which snaps by
                // the halfway rule, before the run is restarted with the new start and end values.
                this.mEndTranslateAnimator.setFloatValues(getTranslationY(), f2);
                if (this.mEndTranslateAnimator.isRunning()) {
                    this.mEndTranslateAnimator.cancel();
                }
            }
            this.mEndTranslateAnimator.start();
            return true;
        }
        // Reached only when the translation is positive or not a number; changeStatus turns any
        // nonzero value into -max.
        changeStatus(translationY);
        return false;
    }

    private void setProxyTranslationY(float f) {
        // A travel of 0 would divide by zero in the ratios below, so every position change is
        // dropped instead.
        if (this.mMaxTranslateY == 0.0f) {
            return;
        }
        if (this.mTopMargin == 0.0f) {
            this.mTopMargin = getResources().getDimension(R.dimen.toolbar_height) + this.mMaxTranslateY;
        }
        float abs = Math.abs(f / this.mMaxTranslateY);
        float abs2 = Math.abs(f / this.mTopMargin);
        ITranslationYListener iTranslationYListener = this.mITranslationYListener;
        if (iTranslationYListener != null) {
            iTranslationYListener.translationYPercent(abs, abs2);
        }
        // Any translation other than 0 extends the height by the full travel, not by the current
        // offset, so the bottom edge stays filled while the view is shifted up.
        if (f != 0.0f) {
            adjustHeight(-this.mMaxTranslateY);
        } else {
            adjustHeight(0.0f);
        }
        setTranslationY(f);
    }

    /**
     * Sets the height to the cached height minus f; for example, with mHeight 1000 and f equal to
     * -300 the target is 1300. It does nothing until a height has been cached, and it does not
     * re-layout when the height already matches.
     */
    private void adjustHeight(float f) {
        initHeight();
        int i = this.mHeight;
        if (i > 0 && getHeight() != this.mHeight + ((int) (-f))) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = this.mHeight + ((int) (-f));
            setLayoutParams(layoutParams);
        }
    }

    private void initHeight() {
        // Captures the height only while the layout is untranslated and laid out, so the stretched
        // height is never taken as the base.
        if (this.mIsInitHeight || getTranslationY() != 0.0f || getHeight() <= 0) {
            return;
        }
        this.mHeight = getHeight();
        LogUtils.e(TAG, "getHeight mHeight=" + this.mHeight);
        this.mIsInitHeight = true;
    }

    /**
     * After a configuration or window-mode change, the cached height is no longer valid. It is
     * cleared, the layout returns to translation 0, and the recorded MATCH_PARENT or WRAP_CONTENT
     * height is restored so the next measure gives a fresh base.
     */
    private void resetMeasureHeight() {
        if (this.isNeedIntercept && isVideoTopSwitch) {
            this.mIsInitHeight = false;
            this.mHeight = 0;
            if (getTranslationY() != 0.0f) {
                setProxyTranslationY(0.0f);
            }
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // A recorded value above -1 means onMeasure never saw a negative height, so the fixed
            // height that adjustHeight set is left in place.
            if (layoutParams == null || this.mHeightLayoutParams > -1) {
                return;
            }
            layoutParams.height = this.mHeightLayoutParams;
            setLayoutParams(layoutParams);
        }
    }

    public void setInterceptTouchEvent(boolean z) {
        this.isNeedIntercept = z;
    }

    public void onMultiWindowModeChanged(boolean z) {
        LogUtils.e(TAG, "onMultiWindowModeChanged");
        resetMeasureHeight();
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtils.e(TAG, "onConfigurationChanged");
        resetMeasureHeight();
    }

    public void setMaxTranslateY(float f) {
        this.mMaxTranslateY = f;
    }

    /**
     * Sets both the divisor used for snapping and the listener ratio, and the real top margin of
     * the layout.
     */
    public void setTopMargin(float f) {
        this.mTopMargin = f;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = (int) f;
            setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Lazily reads the global switch from the AdSdk config on first use; later calls return
     * straight away.
     */
    public static void initConfig() {
        if (isConfigInit) {
            return;
        }
        isVideoTopSwitch = AdSdk.getInstance().getIConfig().isVideoTopSwitch();
        isConfigInit = true;
        LogUtils.e(TAG, "isVideoTopSwitch=" + isVideoTopSwitch);
    }

    /**
     * Depth-first search for a BrowserWebView. A match among the direct children of one group
     * returns from that level only, so the loop in an outer group continues after a nested search
     * and a later match can replace an earlier one.
     */
    private void getLayoutWebView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof BrowserWebView) {
                this.mCurrentWebView = (BrowserWebView) childAt;
                return;
            } else if (childAt instanceof ViewGroup) {
                getLayoutWebView((ViewGroup) childAt);
            }
        }
    }

    /**
     * Any nonzero value counts as collapsed, so the layout always settles at exactly 0 or
     * -mMaxTranslateY.
     */
    private void changeStatus(float f) {
        if (f == 0.0f) {
            setProxyTranslationY(0.0f);
        } else {
            setProxyTranslationY(-this.mMaxTranslateY);
        }
    }

    public WebViewTranslationFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WebViewTranslationFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    @RequiresApi(api = 21)
    public WebViewTranslationFrameLayout(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        init();
    }
}
