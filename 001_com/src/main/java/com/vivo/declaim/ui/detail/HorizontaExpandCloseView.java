/*
 * Animates the width of the ball's shadow layout when it collapses, and keeps the ball's animation
 * and shadow drawing in step. collapse starts a 400 ms WidthAnimation whose applyTransformation
 * writes a new width to DeclaimBallManager's ballLayout on every frame. The listener callbacks
 * pause the animation and stop shadow drawing at the start. At the end they either close the ball
 * or clear its background, then restore both. DeclaimBallManager.getInstance().ballLayout must
 * stay non-null for the whole animation.
 */
package com.vivo.declaim.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.declaim.control.DeclaimBallManager;

public class HorizontaExpandCloseView extends RelativeLayout implements Animation.AnimationListener{
    public int fullWidth;
    public int collapsedWidth;
    public int expandStartWidth;
    public int narrowWidth;
    public int minWidth;
    public Context context;
    public boolean isExpanded = false;
    public WidthAnimation widthAnimation;
    public boolean animEnd;

    public HorizontaExpandCloseView(Context context) {
        super(context);
        this.context = context;
        initSizes();
    }

    public HorizontaExpandCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSizes();
    }

    /**
     * Widths are pixels from fixed dp values. Collapsing from fullWidth subtracts collapsedWidth
     * (194 − 139 = 55 dp), and from expandStartWidth subtracts narrowWidth (142 − 87 = 55 dp), so
     * both paths end at minWidth.
     */
    public final void initSizes() {
        fullWidth = DensityUtils.dp2px(context, 194.0F);
        collapsedWidth = AppContextProxy.dp2px(context, 139.0F);
        expandStartWidth = AppContextProxy.dp2px(context, 142.0F);
        narrowWidth = AppContextProxy.dp2px(context, 87.0F);
        minWidth = AppContextProxy.dp2px(context, 55.0F);
        isExpanded = false;
        animEnd = false;
        widthAnimation = new WidthAnimation();
        widthAnimation.setAnimationListener(this);
    }

    /**
     * Runs only from the expanded state, and nothing in this class sets isExpanded to true.
     * animEnd is cleared so DeclaimBallLayout ignores clicks until onAnimationEnd.
     */
    public void collapse() {
        if (!isExpanded) return;
        isExpanded = false;
        widthAnimation.setDuration(400);
        animEnd = false;
        startAnimation(widthAnimation);
    }

    public boolean getIsAnimEnd() {
        return animEnd;
    }
    public boolean getIsExpand(){
        return isExpanded;
    }

    /**
     * resize the view
     */
    public class WidthAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            ViewGroup.LayoutParams params = DeclaimBallManager.getInstance().ballLayout.getShadowLayoutParams();
            if (isExpanded) {
                if (DeclaimBallManager.getInstance().ballLayout.isCurrentTextVisible()) params.width = (int) (minWidth + (collapsedWidth * interpolatedTime));
                else params.width = (int) (minWidth + (narrowWidth * interpolatedTime));
            } else {
                if (DeclaimBallManager.getInstance().ballLayout.isCurrentTextVisible()) params.width = (int) (fullWidth - (collapsedWidth * interpolatedTime));
                else params.width = (int) (expandStartWidth - (narrowWidth * interpolatedTime));
            }
            DeclaimBallManager.getInstance().ballLayout.setShadowLayoutParams(params);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        DeclaimBallManager ballManager = DeclaimBallManager.getInstance();
        if (ballManager.ballLayout != null) {
            if (ballManager.ballLayout.isAnimationRunning())ballManager.ballLayout.pauseAnimation();
        }
        DeclaimBallManager.getInstance().ballLayout.forbidShadowDraw();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animEnd = true;
        DeclaimBallManager ballManager = DeclaimBallManager.getInstance();
        if (DeclaimBallManager.getInstance().closeAfterCollapse){
            ballManager.closeBall();
        }else{
            DeclaimBallLayout ballLayout = DeclaimBallManager.getInstance().ballLayout;
            if (ballLayout != null){
                ballLayout.clearBackground();
            }
        }
        ballManager = DeclaimBallManager.getInstance();
        DeclaimBallLayout ballLayout = ballManager.ballLayout;
        if (ballLayout != null) {
            if (ballManager.isPlaying) ballLayout.resumeAnimation();
        }
        DeclaimBallManager.getInstance().ballLayout.allowShadowDraw();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
