/*
 * When an animation on a FortuneDialog ends, this listener unregisters the shake accelerometer
 * listener that it reaches through the dialog's callback. It then stops and hides animateView and
 * reveals signedLayout. Only the end callback does any work.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.Animator;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.vivo.vreader.novel.cashtask.ShakeDetector;
import com.vivo.vreader.novel.floatview.FloatPendantController;

public class SensorStopAnimatorListener implements Animator.AnimatorListener {

    public final FortuneDialog state;

    public SensorStopAnimatorListener(FortuneDialog state) {
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 动画结束后注销传感器监听
        FortuneDialog.FortuneCallback callback = this.state.callback;
        // The callback must be a FloatPendantController.FortuneListener. If the manager or the sensor
        // is missing, nothing is unregistered.
        if (callback != null) {
            // The callback must be a FloatPendantController.FortuneListener, otherwise this cast
            // throws ClassCastException.
            ShakeDetector sensorListener = ((FloatPendantController.FortuneListener) callback).host.shakeListener;
            SensorManager sensorManager = sensorListener.sensorManager;
            if (sensorManager != null) {
                Sensor sensor = sensorListener.accelerometer;
                if (sensor != null) {
                    sensorManager.unregisterListener(sensorListener, sensor);
                }
            }
        }
        // The switch from animateView to signedLayout happens whether or not a sensor was
        // unregistered. Clearing its animator listeners first stops stale callbacks from firing
        // afterwards.
        this.state.animateView.cancelAnimation();
        this.state.animateView.removeAllAnimatorListeners();
        this.state.animateView.setVisibility(View.GONE);
        this.state.signedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
