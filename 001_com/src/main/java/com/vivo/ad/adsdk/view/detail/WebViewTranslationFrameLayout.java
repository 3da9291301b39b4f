/*
 * Lets a frame layout holding a web page slide up by maxTranslateY when the page is at its top,
 * and slide back down from there. onInterceptTouchEvent decides early in a gesture whether to take
 * it over. onTouchEvent then follows the finger, clamped to [-maxTranslateY, 0], and on release an
 * animator settles the layout at an end. Every change goes through setProxyTranslationY, which
 * also stretches the height, fades the target's layouts and pauses video. All of this runs only
 * when interception is enabled and the config switch is on.
 */
package com.vivo.ad.adsdk.view.detail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.vreader.common.webapi.IWebView;

import java.util.Objects;

public class WebViewTranslationFrameLayout extends FrameLayout {
    private static final String TAG = "WebViewTranslationFrameLayout";
    /**
     * Shared by all instances; read from the ad config the first time any instance gets an
     * intercept call with interception enabled.
     */
    public static boolean isVideoTopSwitch = false;
    /**
     * Volatile so every thread sees that the switch has been loaded; once true, the config is not
     * read again.
     */
    public static volatile boolean videoTopSwitchLoaded = false;

    /**
     * Raw Y at ACTION_DOWN, the base for the total drag offset in onTouchEvent.
     */
    public float downRawY;
    /**
     * Upward travel limit; translation stays in [-maxTranslateY, 0], and 0 turns
     * setProxyTranslationY into a no-op.
     */
    public float maxTranslateY;
    /**
     * Translation at ACTION_DOWN, so a drag continues from wherever the layout was resting.
     */
    public float downTranslationY;

    public IWebView webView;
    public TranslationTarget translationTarget;
    /**
     * Created on the first animated release and reused after that.
     */
    public ObjectAnimator animator;

    /**
     * Guards a one-time capture of the untranslated height used as the base for stretching.
     */
    public boolean heightInitialized = false;

    public int initialHeight = 0;
    /**
     * Per-gesture flag, reset on every ACTION_DOWN; when true, the remaining events of the gesture
     * go to onTouchEvent.
     */
    public boolean isInterceptTouchEvent = false;
    /**
     * Master switch set by setInterceptTouchEvent; when false, both touch methods just defer to
     * the superclass.
     */
    public boolean touchInterceptEnabled = false;
    /**
     * Zero means not yet known; setProxyTranslationY then derives it from the toolbar height plus
     * maxTranslateY.
     */
    public float topMargin = 0.0f;
    /**
     * Web page scroll at ACTION_DOWN; a drag may start only when this is exactly 0.
     */
    public float downWebViewScrollY = 0.0f;
    /**
     * Raw Y of the previous move event, giving the per-move direction used to start a drag.
     */
    public float lastRawY = 0.0f;
    // Layout height (MATCH_PARENT / WRAP_CONTENT) captured at the first measure
    public int originalLayoutHeight = 0;

    public WebViewTranslationFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Single entry point for every translation change, from dragging, animation or snapping. It
     * also keeps the height and the target's fades in step with the translation.
     */
    private void setProxyTranslationY(float translationY) {
        if (this.maxTranslateY == 0.0f) {
            return;
        }
        if (this.topMargin == 0.0f) {
            // Lazily fills topMargin. For example, toolbar 56 plus maxTranslateY 300 gives 356.
            this.topMargin = getResources().getDimension(DimenResourceIds.toolbar_height) + this.maxTranslateY;
        }
        // translationRatio drives the fades. For example, translationY -150 with maxTranslateY 300
        // gives 0.5, so both layouts end up at alpha 0.5.
        float translationRatio = Math.abs(translationY / this.maxTranslateY);
        float marginRatio = Math.abs(translationY / this.topMargin);
        TranslationTarget target = this.translationTarget;
        if (target != null) {
            // Any TranslationTarget other than DetailTranslationTargetImpl throws
            // ClassCastException here.
            AdDetailBaseView adDetailBaseView = ((DetailTranslationTargetImpl) target).detailView;
            Objects.requireNonNull(adDetailBaseView);
            // Beyond half the top margin the video is paused. Otherwise keep-playing is cleared
            // while progress is below 100.
            if (marginRatio > 0.5d) {
                VideoPlayManager.getInstance().pauseVideo();
            } else if (VideoPlayManager.getInstance().getPlayProgress() < 100) {
                VideoPlayManager.getInstance().setKeepPlaying(false);
            }
            if (adDetailBaseView.fadeInLayout != null) {
                adDetailBaseView.fadeInLayout.setAlpha(translationRatio);
            }
            if (adDetailBaseView.fadeOutLayout != null) {
                adDetailBaseView.fadeOutLayout.setAlpha(1.0f - translationRatio);
            }
        }
        // Any non-zero translation, even a partial one, stretches the layout to the fully raised
        // height; only 0 restores the base height.
        if (translationY != 0.0f) {
            updateHeightByTranslation(-this.maxTranslateY);
        } else {
            updateHeightByTranslation(0.0f);
        }
        setTranslationY(translationY);
    }

    /**
     * Searches the children of the given group for an IWebView, recursing into nested ViewGroups,
     * and stores the match in webView.
     */
    public final void findWebView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof IWebView) {
                this.webView = (IWebView) childAt;
                return;
            } else if (childAt instanceof ViewGroup) {
                findWebView((ViewGroup) childAt);
            }
        }
    }

    /**
     * Sets the height to the base height minus the given translation. For example, a base of 1000
     * with -300 gives 1300, so the raised layout still reaches the bottom.
     */
    public final void updateHeightByTranslation(float translationY) {
        // The base is captured only while untranslated and already laid out, so a stretched height
        // is never taken as the base.
        if (!this.heightInitialized && getTranslationY() == 0.0f && getHeight() > 0) {
            this.initialHeight = getHeight();
            AdLog.log(TAG, "getHeight mHeight=" + this.initialHeight);
            this.heightInitialized = true;
        }
        // Skips the layout pass when no base height exists yet or the height already matches.
        if (this.initialHeight <= 0 || getHeight() == this.initialHeight + ((int) (-translationY))) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = this.initialHeight + ((int) (-translationY));
        setLayoutParams(layoutParams);
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Rebuilds the height state for the new window size.
     */
    public void onMultiWindowModeChanged() {
        AdLog.log(TAG, "onMultiWindowModeChanged");
        resetLayoutHeight();
    }

    /**
     * Clears the captured base height so it is measured again, returns the layout to translation
     * 0, and restores MATCH_PARENT or WRAP_CONTENT if one was recorded. Does nothing unless both
     * interception and the switch are on.
     */
    public final void resetLayoutHeight() {
        if (this.touchInterceptEnabled && isVideoTopSwitch) {
            this.heightInitialized = false;
            this.initialHeight = 0;
            if (getTranslationY() != 0.0f) {
                setProxyTranslationY(0.0f);
            }
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                int height = this.originalLayoutHeight;
                // Only the negative layout constants are restored; a fixed pixel height left by
                // stretching stays as it is.
                if (height <= -1) {
                    layoutParams.height = height;
                    setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override // android.widget.FrameLayout, android.view.View
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AdLog.log(TAG, "onConfigurationChanged");
        // A configuration change alters the screen size, which would make the stored base height
        // stale.
        resetLayoutHeight();
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean intercept = false;
        if (this.touchInterceptEnabled) {
            if (!videoTopSwitchLoaded) {
                isVideoTopSwitch = AdEnvironment.holder.sdkManager.getAdConfig().isVideoTopSwitchOn();
                videoTopSwitchLoaded = true;
                AdLog.log(TAG, "isVideoTopSwitch=" + isVideoTopSwitch);
            }
            if (isVideoTopSwitch) {
                int action = motionEvent.getAction();
                // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            if (!this.isInterceptTouchEvent) {
                                // Measured from the previous move rather than from the down event,
                                // so only the latest direction matters.
                                float deltaY = motionEvent.getRawY() - this.lastRawY;
                                this.lastRawY = motionEvent.getRawY();
                                // Start dragging only while the web page is scrolled to its top
                                if (!this.isInterceptTouchEvent && this.webView != null && this.downWebViewScrollY == 0.0f) {
                                    // From rest an upward move starts the drag; from fully raised
                                    // a downward move does. Intermediate positions never start
                                    // one.
                                    if (getTranslationY() == 0.0f && deltaY < 0.0f) {
                                        this.isInterceptTouchEvent = true;
                                    } else if (getTranslationY() == (-this.maxTranslateY) && deltaY > 0.0f) {
                                        this.isInterceptTouchEvent = true;
                                    }
                                }
                                if (this.isInterceptTouchEvent) {
                                    // While dragging, the parent is stopped from taking the
                                    // gesture, for example for its own scrolling.
                                    getParent().requestDisallowInterceptTouchEvent(true);
                                } else {
                                    getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            }
                            intercept = this.isInterceptTouchEvent;
                        } else if (action == 3) {
                            intercept = this.isInterceptTouchEvent;
                        }
                    } else {
                        intercept = this.isInterceptTouchEvent;
                    }
                } else {
                    IWebView currentWebView = this.webView;
                    // Without a web view this is -1, which can never pass the scroll-at-top check,
                    // so no drag starts.
                    this.downWebViewScrollY = currentWebView != null ? currentWebView.getWebViewScrollY() : -1.0f;
                    this.isInterceptTouchEvent = false;
                    float rawY = motionEvent.getRawY();
                    this.downRawY = rawY;
                    this.lastRawY = rawY;
                    // The down event itself is never intercepted, so children still receive it.
                    this.downTranslationY = getTranslationY();
                }
            }
        }
        if (!intercept) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return true;
    }

    @Override // android.widget.FrameLayout, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Records MATCH_PARENT or WRAP_CONTENT before the first stretch replaces it with pixels; a
        // positive height is never recorded.
        if (this.originalLayoutHeight == 0 && layoutParams != null) {
            int height = layoutParams.height;
            if (height <= -1) {
                this.originalLayoutHeight = height;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.touchInterceptEnabled && isVideoTopSwitch) {
            AdLog.log(TAG, "handleTouchEvent =" + motionEvent + "isInterceptTouchEvent=" + this.isInterceptTouchEvent);
            int action = motionEvent.getAction();
            // Down and unknown actions go to the superclass. Move is handled only while dragging,
            // and up or cancel fall through to the release handling.
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        return super.onTouchEvent(motionEvent);
                    }
                } else if (this.isInterceptTouchEvent) {
                    // The offset is taken from the down position, not the last move. For example,
                    // start 0 and finger up 400 with max 300 gives -400, clamped to -300.
                    float deltaY = motionEvent.getRawY() - this.downRawY;
                    float translationY = getTranslationY();
                    float startTranslationY = this.downTranslationY;
                    float targetTranslationY = startTranslationY + deltaY;
                    if (targetTranslationY > 0.0f) {
                        targetTranslationY = 0.0f;
                    }
                    float minTranslationY = -this.maxTranslateY;
                    if (targetTranslationY < minTranslationY) {
                        targetTranslationY = minTranslationY;
                    }
                    // Unchanged values skip the resize and fade work.
                    if (translationY != targetTranslationY) {
                        setProxyTranslationY(targetTranslationY);
                    }
                    return true;
                }
            }
            if (this.isInterceptTouchEvent) {
                float translationY2 = getTranslationY();
                AdLog.log(TAG, "endTranslation viewTranslationY=" + translationY2);
                // A layout already at a resting point needs no settling.
                if (translationY2 != 0.0f && translationY2 != (-this.maxTranslateY)) {
                    if (translationY2 < 0.0f && translationY2 > (-this.maxTranslateY)) {
                        float endTranslationY = 0.0f;
                        float margin = this.topMargin;
                        // Uses the same half-of-top-margin threshold as the cancel listener, so a
                        // released drag and a cancelled animation agree on where to settle.
                        if (!(margin == 0.0f) && ((double) Math.abs(translationY2 / margin)) > 0.5d) {
                            endTranslationY = -this.maxTranslateY;
                        }
                        ObjectAnimator objectAnimator = this.animator;
                        if (objectAnimator == null) {
                            // The animator has no target object, so the property name is never
                            // applied; the update listener sends each value through
                            // setProxyTranslationY over 100 ms.
                            this.animator = ObjectAnimator.ofFloat((Object) null, "Y", getTranslationY(), endTranslationY);
                            this.animator.addUpdateListener(valueAnimator -> {
                                if (valueAnimator != null) {
                                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                    AdLog.log(TAG, "trans=" + floatValue);
                                    setProxyTranslationY(floatValue);
                                }
                            });
                            this.animator.addListener(new TranslationAnimatorListener(this));
                            this.animator.setDuration(100L);
                        } else {
                            // Cancelling a running animation makes its listener snap the layout to
                            // a resting point. The restart still animates from the value captured
                            // here.
                            objectAnimator.setFloatValues(getTranslationY(), endTranslationY);
                            if (this.animator.isRunning()) {
                                this.animator.cancel();
                            }
                        }
                        this.animator.start();
                    } else if (translationY2 == 0.0f) {
                        setProxyTranslationY(0.0f);
                    } else {
                        setProxyTranslationY(-this.maxTranslateY);
                    }
                }
                // Consumes the release so children do not also treat it as a tap.
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // android.view.ViewGroup
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        // Only looks for a web view while none is known, searching the whole subtree when the
        // added child is not one itself.
        if (this.webView == null) {
            if (view instanceof IWebView) {
                this.webView = (IWebView) view;
            } else {
                findWebView(this);
            }
            AdLog.log(TAG, "onViewAdded child=" + view);
        }
    }

    @Override // android.view.ViewGroup
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        // Clears the reference only when the removed child is the stored web view itself.
        if (view == this.webView) {
            this.webView = null;
            AdLog.log(TAG, "onViewRemoved child=" + view);
        }
    }

    /**
     * Enables or disables drag handling; when disabled, both touch methods fall back to the
     * superclass.
     */
    public void setInterceptTouchEvent(boolean intercept) {
        this.touchInterceptEnabled = intercept;
    }

    /**
     * Overrides the default from the constructor; 0 disables all translation.
     */
    public void setMaxTranslateY(float maxTranslateY) {
        this.maxTranslateY = maxTranslateY;
    }

    // Snaps the layout either back to its origin or fully up to the maximum translation
    public static void snapTranslationY(WebViewTranslationFrameLayout layout, float translationY) {
        // Any non-zero value, whatever its sign, goes to the fully raised position.
        if (translationY == 0.0f) {
            layout.setProxyTranslationY(0.0f);
        } else {
            layout.setProxyTranslationY(-layout.maxTranslateY);
        }
    }

    /**
     * Also applies the margin to the layout params, truncated to an int. Params that are not
     * MarginLayoutParams throw ClassCastException.
     */
    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = (int) topMargin;
            setLayoutParams(marginLayoutParams);
        }
    }

    public WebViewTranslationFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        findWebView(this);
        // Default travel is the video list item height minus the margin48 dimension.
        this.maxTranslateY = getResources().getDimension(DimenResourceIds.video_list_item_height) - getResources().getDimension(DimenResourceIds.margin48);
    }

    /**
     * Has no methods; setProxyTranslationY handles only the DetailTranslationTargetImpl
     * implementation.
     */
    public interface TranslationTarget {
    }
}
