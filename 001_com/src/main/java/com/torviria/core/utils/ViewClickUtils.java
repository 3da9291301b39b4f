package com.torviria.core.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for clickable views: while pressed the view is dimmed to PRESSED_ALPHA, and it
 * returns to its own alpha on release or cancel. The touch event itself is left to the view.
 */
public class ViewClickUtils {

    public static final float PRESSED_ALPHA = 0.3f;

    @SuppressLint("ClickableViewAccessibility")
    public static void setClickAnimation(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            float restAlpha = -1f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.isEnabled()) {
                            restAlpha = v.getAlpha();
                            v.setAlpha(restAlpha * PRESSED_ALPHA);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (restAlpha >= 0f) {
                            v.setAlpha(restAlpha);
                            restAlpha = -1f;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public static void applyTouchFeedback(View view) {
        setClickAnimation(view);
    }
}
