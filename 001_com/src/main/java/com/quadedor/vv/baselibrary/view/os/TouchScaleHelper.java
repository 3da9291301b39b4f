/*
 * Drives a press effect on one view. On down it animates scale and alpha from rest toward the
 * pressed values; on up, cancel or outside it animates back to scale 1 and restAlpha. The
 * constructor fixes the target values from its two flags, and the owning view must feed it every
 * touch event through onTouchEvent. Each animator is created on first use and reused, with
 * ScaleDownListener or ScaleUpListener writing its values to view. If the opposite animation is
 * still running, the new one cancels it and starts from its current values, so the view never
 * jumps.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * 触摸按下时的缩放和透明度动画帮助类
 */
public class TouchScaleHelper {

    public View view;
    // 为true时按下不改变透明度
    public boolean reverseTarget = false;
    // 为true时不执行scale动画，只执行alpha动画
    public boolean scaleDisabled = true;

    // 按下的scale分别为x轴和y轴
    public float pressedScaleX = 1;
    public float pressedScaleY = 1;

    // 按下透明度
    public float pressedAlpha = 0.3f;
    // 静息的透明度
    public float restAlpha = 1.0f;

    /**
     * Both directions use the same curve; only the durations differ, 200 ms for press and 250 ms
     * for release.
     */
    public static final Interpolator downInterpolator =
            new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    public static final Interpolator upInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    public ValueAnimator downAnimator;
    public ValueAnimator upAnimator;

    /**
     * 构造方法
     *
     * @param view         view
     * @param fillParents  为false时按下不改变透明度
     * @param isNeedScaled 是否在按下时做缩放动画，=false时scaleX和scaleY都=1
     */
    public TouchScaleHelper(View view, boolean fillParents, boolean isNeedScaled) {
        // The field initializers are overwritten here: with both flags true the press targets
        // scale 0.96 and alpha 0.3, and with fillParents false alpha stays at 1.0 so only scale
        // changes.
        this.view = view;
        reverseTarget = !fillParents;
        scaleDisabled = !isNeedScaled;

        if (scaleDisabled) {
            // 不做缩放的情况，x,y都=1
            pressedScaleX = 1;
            pressedScaleY = 1;
        } else {
            // 需要做缩放动画，缩放比率x，y=0.96
            pressedScaleX = 0.96f;
            pressedScaleY = 0.96f;
        }

        // 为true时按下不改变透明度，否则按下时为0.3，抬起后为1
        if (reverseTarget) {
            pressedAlpha = 1.0f;
        } else {
            pressedAlpha = 0.3f;
        }

        // restAlpha is always 1.0, so a release always returns the view to full opacity.
        restAlpha = 1.0f;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A disabled view gets no press animation; actions not listed, such as
                // ACTION_MOVE, match no case and change nothing.
                if (!this.view.isEnabled()) return;
                if (downAnimator == null) {
                    // Created once and reused, so the update listener is added only once.
                    downAnimator = new ValueAnimator();
                    downAnimator.setDuration(200L);
                    downAnimator.setInterpolator(downInterpolator);
                    downAnimator.addUpdateListener(new ScaleDownListener(this));
                }
                float fromScaleX = 1f;
                float fromScaleY = 1f;
                float fromAlpha = restAlpha;
                // Example: if the release animation has brought alpha back to 0.8, the new press
                // runs from 0.8 to 0.3 instead of snapping to 1.0 first.
                if (upAnimator != null && upAnimator.isRunning()) {
                    // 如果抬起的时候,点击再次按下，
                    // 应该在抬起上一次当前的状态做同步
                    fromScaleX = (float) upAnimator.getAnimatedValue("scaleX");
                    fromScaleY = (float) upAnimator.getAnimatedValue("scaleY");
                    fromAlpha = (float) upAnimator.getAnimatedValue("alpha");
                    upAnimator.cancel();
                }
                PropertyValuesHolder pvhScaleX =
                        PropertyValuesHolder.ofFloat("scaleX", fromScaleX, pressedScaleX);
                PropertyValuesHolder pvhScaleY =
                        PropertyValuesHolder.ofFloat("scaleY", fromScaleY, pressedScaleY);
                PropertyValuesHolder pvhAlpha =
                        PropertyValuesHolder.ofFloat("alpha", fromAlpha, pressedAlpha);
                // setValues replaces the previous start and end values on each press, since the
                // same animator is reused.
                downAnimator.setValues(pvhScaleX, pvhScaleY, pvhAlpha);
                downAnimator.start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (!this.view.isEnabled()) return;
                if (upAnimator == null) {
                    upAnimator = new ValueAnimator();
                    upAnimator.setDuration(250L);
                    upAnimator.setInterpolator(upInterpolator);
                    upAnimator.addUpdateListener(new ScaleUpListener(this));
                }
                // These locals were declared in the ACTION_DOWN case and share the switch scope;
                // they are assigned here because the DOWN initializations do not run on this path.
                fromScaleX = pressedScaleX;
                fromScaleY = pressedScaleY;
                fromAlpha = pressedAlpha;
                // If the finger lifts 100 ms into the 200 ms press animation, the release starts
                // from that partway state rather than from the full pressed values.
                if (downAnimator != null && downAnimator.isRunning()) {
                    // 如果按下的时候，抬起，应该在按下上一次当前的状态做同步
                    fromScaleX = (float) downAnimator.getAnimatedValue("scaleX");
                    fromScaleY = (float) downAnimator.getAnimatedValue("scaleY");
                    fromAlpha = (float) downAnimator.getAnimatedValue("alpha");
                    downAnimator.cancel();
                }
                // The release always ends at scale 1, so when scaling is disabled the scale values
                // stay at 1 and only alpha animates.
                pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", fromScaleX, 1f);
                pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", fromScaleY, 1f);
                pvhAlpha = PropertyValuesHolder.ofFloat("alpha", fromAlpha, restAlpha);
                upAnimator.setValues(pvhScaleX, pvhScaleY, pvhAlpha);
                upAnimator.start();
                break;
        }
    }
}
