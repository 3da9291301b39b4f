/*
 * Base class for launch logo pages: subclasses set up views, may build an animator set, and handle
 * layout and progress updates. After inflation initViews runs, then createAnimatorSet, whose
 * result startAnimation, pauseAnimation and clearAnimation act on; a null set, the default, makes
 * all three do nothing.
 */
package com.vivo.vreader.novel.main;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class LogoView extends RelativeLayout {
    /**
     * Set through setLogoViewCallback; LogoViewCallback declares no methods.
     */
    public LogoViewCallback callback;
    public AnimatorSet animatorSet;
    public AnimatorSet createAnimatorSet() {
        return null;
    }
    public abstract void updateLayout(float multiplyX);
    public void refreshViews(){}

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setLogoViewCallback(LogoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Runs after initViews so the animator can target views found there.
        animatorSet = createAnimatorSet();
    }

    public void initViews(){}

    public void startAnimation() {
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    @Override
    public void clearAnimation() {
        if (animatorSet == null) return;
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Listeners are removed and the set dropped, so later startAnimation calls do nothing.
        animatorSet.removeAllListeners();
        animatorSet = null;
    }

    /**
     * Cancels rather than pauses; the set is kept, so startAnimation runs it again from the start.
     */
    public void pauseAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    public abstract void updateProgress(float progress);

    public interface LogoViewCallback {

    }

}
