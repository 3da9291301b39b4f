/*
 * Supplies the edge-docking tuning and the motion objects that onActionUp drives. The constructor
 * builds two spline scrollers with their relays, an eased animator for X, one for Y overscroll
 * correction and a 500 ms settle animator. loadParams fills the thresholds and frictions from
 * WaterslideParams while the base constructor runs. isIdle combines all of these motions, and the
 * two fling starters launch a FlingAnimation on rollbackWrapper toward the left or right edge.
 */
package com.vivo.springkit.waterslide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import com.vivo.springkit.google.FlingAnimation;
import com.vivo.springkit.google.SpringMotion;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.utils.SpringKitLog;
import com.vivo.springkit.waterslide.params.WaterslideParams;
import com.vivo.springkit.wrapper.FloatWrapper;

import java.util.Objects;

public class WaterSlideAnimEdgeHelper extends com.vivo.springkit.waterslide.WaterSlideAnimBase<com.vivo.springkit.waterslide.WaterSlideAnimEdgeHelper> {
    /**
     * Fields without initializers keep what loadParams wrote during super(). Adding an initializer
     * to one of them would overwrite the loaded value after loadParams has run.
     */
    public float frictionX;
    public float frictionY;
    public float mRemainingDistance;
    public float targetVelocity;
    public float mFlingDistanceThreshold;
    public float mFlingVelocityThreshold;
    public float mVelocityTransform;
    public float mFractionYFactor;
    public float mBorderStretchResistFactor;
    public float velocityFactor;
    public float mXStartBound;
    public float mEdgeDamping;
    public float mDamping;
    public float mAnimDuration;
    public float mInterpolatorFactor;
    public float mMaxValue = Float.MAX_VALUE;
    public float mDefaultValue = 100.0f;
    public ValueAnimator f_velocityRollback;
    /** A motion linked to the horizontal rollback, sent toward linkedScale * linkedDistance * 0.1
     * when the rollback passes a bound; null when none is linked. */
    public SpringMotion linkedMotion;
    public float linkedScale;
    public float linkedDistance;

    public WaterSlideAnimEdgeHelper(Context context, int width, int height) {
        super(context, null, width, height);

        rollbackWrapper = new FloatWrapper();
        flingWrapper = new FloatWrapper();
        ReboundOverScroller scroller = new ReboundOverScroller(this.context, null);
        horizontalScroller = scroller;
        // frictionX is already set here because loadParams ran inside super().
        float friction = frictionX;
        // The friction is held in a field shared by all spline scrollers
        Objects.requireNonNull(scroller.scrollerX);
        double sharedFriction = ReboundOverScroller.AxisScroller.splineConfig.friction = friction;
        Objects.requireNonNull(scroller.scrollerY);
        ReboundOverScroller.AxisScroller.splineConfig.friction = sharedFriction;
        horizontalScroller.setCubicConfig(mXStartBound, mEdgeDamping);
        horizontalScrollListener = new HorizontalScrollerListener(this);
        ReboundOverScroller scroller2 = new ReboundOverScroller(this.context, null);
        verticalScroller = scroller2;
        float friction2 = frictionY * mDamping * 0.1f;
        Objects.requireNonNull(scroller2.scrollerX);
        // This write replaces the value set for the horizontal scroller, so the shared config
        // keeps frictionY * mDamping * 0.1.
        double sharedFriction2 = ReboundOverScroller.AxisScroller.splineConfig.friction = friction2;
        Objects.requireNonNull(scroller2.scrollerY);
        ReboundOverScroller.AxisScroller.splineConfig.friction = sharedFriction2;
        verticalScroller.setCubicConfig(mXStartBound, mEdgeDamping);
        verticalScrollListener = new VerticalScrollerListener(this);
        positionAnimator = new ValueAnimator();
        // Runs for mAnimDuration (280 ms) with a DecelerateInterpolator of strength
        // mInterpolatorFactor. overScrollAnimator gets the same timing.
        positionAnimator.setDuration((long) mAnimDuration).setInterpolator(new DecelerateInterpolator(mInterpolatorFactor));
        positionAnimator.addUpdateListener(new HorizontalOffsetListener(this));
        positionAnimator.addListener(new PositionAnimEndListener(this));
        overScrollAnimator = new ValueAnimator();
        overScrollAnimator.setDuration((long) mAnimDuration).setInterpolator(new DecelerateInterpolator(mInterpolatorFactor));
        overScrollAnimator.addUpdateListener(new SecondAxisUpdateListener(this));
        overScrollAnimator.addListener(new OverScrollAnimEndListener(this));
        f_velocityRollback = new ValueAnimator();
        // Fixed at 500 ms. While it runs, onActionUp does not start the vertical fling.
        f_velocityRollback.setDuration(500L).setInterpolator(new DecelerateInterpolator(mInterpolatorFactor));
        f_velocityRollback.addUpdateListener(new FirstAxisUpdateListener(this));
        f_velocityRollback.addListener(new SettleAnimEndListener(this));
    }

    @Override
    public void loadParams() {
        frictionX = WaterslideParams.frictionXEdge;
        frictionY = WaterslideParams.frictionXEdgeSecond;
        // Non-positive frictions and factors fall back to 0.1.
        if (frictionX <= 0.0f) {
            frictionX = 0.1f;
        }
        if (frictionY <= 0.0f) {
            frictionY = 0.1f;
        }
        // Pixels per second, read by onActionUp and passed to clampVelocity.
        minEscapeVelocity = 300.0f;
        maxVelocity = 7500.0f;
        minVelocity = 1000.0f;
        // 37dp, about 111px at density 3. A larger gap docks by fling and a smaller one by the
        // eased move.
        mFlingDistanceThreshold = density * 37.0f;
        mFlingVelocityThreshold = 2400.0f;
        velocityFactor = WaterslideParams.flingFactorEdge;
        mBorderStretchResistFactor = WaterslideParams.rollbackFactorEdge;
        mInterpolatorFactor = WaterslideParams.factorEdge;
        mVelocityTransform = WaterslideParams.outEdgeFlingFactorEdge;
        mDamping = WaterslideParams.reboundYFactorEdge;
        mFractionYFactor = WaterslideParams.fractionYFactorEdge;
        if (mDamping <= 0.0f) {
            mDamping = 0.1f;
        }
        if (mFractionYFactor <= 0.0f) {
            mFractionYFactor = 0.1f;
        }
        mXStartBound = WaterslideParams.cubicTensionEdge;
        mEdgeDamping = WaterslideParams.cubicFrictionEdge;
        mAnimDuration = 280.0f;
        SpringKitLog.logDebug("WaterSlideAnimEdgeHelper", "params > mFrictionX: " + frictionX + ", " + "mFrictionY: " + frictionY + ", " + "mMinEscapeVelocity: " + minEscapeVelocity + ", " + "mMaxVelocity: " + maxVelocity + ", " + "mMinVelocity: " + minVelocity);
    }

    @Override
    public boolean isIdle() {
        // The helper is idle only when none of the seven motions is running, and a null motion
        // counts as stopped.
        FlingAnimation rollbackAnimation = rollbackSpring;
        if (rollbackAnimation == null || !rollbackAnimation.running) {
            FlingAnimation flingAnimation = flingSpring;
            if (flingAnimation == null || !flingAnimation.running) {
                if (horizontalScroller == null || horizontalScroller.isFinished()) {
                    if (verticalScroller == null || verticalScroller.isFinished()) {
                        if (positionAnimator == null || !positionAnimator.isRunning()) {
                            if (overScrollAnimator == null || !overScrollAnimator.isRunning()) {
                                return f_velocityRollback == null || !f_velocityRollback.isRunning();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Restarts positionAnimator from startX to targetX. Its update and end listeners apply the
     * position.
     */
    public final void animatePosition(float startX, float targetX) {
        ValueAnimator mXOffsetAnimator = positionAnimator;
        float[] fArr = new float[2];
        fArr[0] = startX;
        fArr[1] = targetX;
        mXOffsetAnimator.setFloatValues(fArr);
        positionAnimator.start();
    }

    public final void startRollbackAnim() {
        // Fling speed starts in proportion to the gap, and a faster leftward release is averaged
        // in. A gap-based 1000 and xVelocity -3000 give 2000, sent as -2000 toward the left edge.
        targetVelocity = mRemainingDistance * velocityFactor;
        if (xVelocity < 0.0f && Math.abs(xVelocity) > targetVelocity) {
            targetVelocity = (Math.abs(xVelocity) + targetVelocity) / 2.0f;
        }
        rollbackWrapper.value = (float) offsetX;
        rollbackSpring = new FlingAnimation(rollbackWrapper);
        rollbackSpring.setMinimumVisibleChange(1.0f);
        rollbackSpring.setFriction(frictionX);
        rollbackSpring.velocity = -targetVelocity;
        rollbackSpring.addUpdateListener(new StartBoundMoveListener(this));
        ReboundEndListener reboundEndListener = new ReboundEndListener(this);
        if (!rollbackSpring.endListeners.contains(reboundEndListener)) {
            rollbackSpring.endListeners.add(reboundEndListener);
        }
        rollbackSpring.start();
    }

    public final void startEndAnim() {
        // Mirror of startRollbackAnim for a rightward release, with positive velocity.
        targetVelocity = mRemainingDistance * velocityFactor;
        if (xVelocity > 0.0f && Math.abs(xVelocity) > targetVelocity) {
            targetVelocity = (Math.abs(xVelocity) + targetVelocity) / 2.0f;
        }
        rollbackWrapper.value = (float) offsetX;
        rollbackSpring = new FlingAnimation(rollbackWrapper);
        rollbackSpring.setMinimumVisibleChange(1.0f);
        rollbackSpring.setFriction(frictionX);
        rollbackSpring.velocity = targetVelocity;
        rollbackSpring.addUpdateListener(new EndBoundReleaseListener(this));
        AnimEndListener animEndListener = new AnimEndListener(this);
        if (!rollbackSpring.endListeners.contains(animEndListener)) {
            rollbackSpring.endListeners.add(animEndListener);
        }
        rollbackSpring.start();
    }
}
