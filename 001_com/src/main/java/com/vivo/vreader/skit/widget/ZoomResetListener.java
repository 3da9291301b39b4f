/*
 * Animator listener that, when a zoom-reset animation ends, passes a copy of the layer's transform
 * matrix to notifyScaleState, then sets pinchState to 0 and resets the matrix.
 */
package com.vivo.vreader.skit.widget;

import android.animation.Animator;
import android.graphics.Matrix;

public class ZoomResetListener implements Animator.AnimatorListener {

    public final SkitVideoControllerLayer layer;

    public ZoomResetListener(SkitVideoControllerLayer skitVideoControllerLayer) {
        this.layer = skitVideoControllerLayer;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The copy is made first, so the reported values survive the reset below.
        this.layer.notifyScaleState(new Matrix(this.layer.transformMatrix), 1000);
        this.layer.pinchState = 0;
        this.layer.transformMatrix.reset();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
