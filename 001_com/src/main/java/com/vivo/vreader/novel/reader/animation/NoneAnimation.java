/*
 * Instant page switch with no motion: touches are not consumed, and startAnimation clears
 * isAnimating immediately. As a result drawPage always takes the static path and shows backBitmap.
 * Its anim mode is 4.
 */
package com.vivo.vreader.novel.reader.animation;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

public class NoneAnimation extends HorizonPageAnimation {

    public NoneAnimation(int width, int height, View view, AnimationCallback callback) {
        super(width, height, view, callback);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void startAnimation(int animMode) {
        super.startAnimation(animMode);
        // The base call still fires onAnimationStart, and no scroll is started, so the next draw
        // is static.
        isAnimating = false;
    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (pageListener != null) {
            pageListener.onPagesReady(Direction.NONE, 0, 0, true, Collections.singletonList(backBitmap));
        }
    }

    @Override
    public void drawMove(Canvas canvas) {}

    @Override
    public int getSubMode() {
        return 0;
    }

    @Override
    public int getAnimMode() {
        return 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch event unconsumed.
        return false;
    }
}
