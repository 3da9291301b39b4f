/*
 * Base for the logo guide pages: a RelativeLayout that, once inflated, runs the initViews hook and
 * keeps the AnimatorSet returned by createAnimatorSet. startAnimation, pauseAnimation and
 * clearAnimation work on that set and do nothing while it is null. Subclasses supply the two
 * progress setters and may override the hooks, and the host registers a LogoViewCallback to
 * receive guide events.
 */
package com.vivo.browser.logo;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;

public abstract class LogoView extends RelativeLayout {
    public LogoViewCallback callback;
    public AnimatorSet animatorSet;

    public LogoView(Context context) {
        super(context);
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        animatorSet = createAnimatorSet();
    }

    public void initViews() {

    }

    /**
     * This default returns null, so a subclass that does not override it gets no animation.
     */
    public AnimatorSet createAnimatorSet() {
        return null;
    }

    public void startAnimation() {
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    public abstract void setStartProgress(float progress);

    public abstract void setEndProgress(float progress);

    /**
     * The set is cancelled, not paused, so a later startAnimation plays it again from the start.
     */
    public void pauseAnimation() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        }
    }

    @Override
    public void clearAnimation() {
        if (animatorSet == null) {
            return;
        }
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Listeners are removed and the set is dropped, so startAnimation does nothing from then
        // on.
        animatorSet.removeAllListeners();
        animatorSet = null;
    }

    public void onPageVisible() {

    }

    public final void setLogoViewCallback(LogoViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Always returns false in this class.
     */
    public boolean isIntroPending() {
        Context context = getContext();
        return false;
    }

    public interface LogoViewCallback {
        void onGuideComplete();
        void onGuideSkip();
        void onGuideDismiss();
        void openPrivacyGuide(@StringRes int contentResId, int titleResId);
    }
}
