/*
 * Horizontal slide page turn: during a drag drawMove reports to the page listener how far the
 * sliding page is offset. On release startAnimation scrolls the remaining distance, completing or
 * undoing the turn depending on direction and isReversed. Duration scales that distance against
 * 400 ms per full width, or 200 ms for fast flips.
 */
package com.vivo.vreader.novel.reader.animation;

import android.graphics.Canvas;
import android.view.View;

import com.vivo.android.base.log.VivoLog;

import java.util.Arrays;
import java.util.Collections;

public class SlidePageAnimation extends HorizonPageAnimation {
    private static final String TAG = "NOVEL_SlidePageAnim";
    private static final int DEFAULT_MODE = 0;

    /**
     * @param w        宽
     * @param h        高
     * @param view     附加到View上
     * @param listener 控制器
     */
    public SlidePageAnimation(int w, int h, View view, AnimationCallback listener) {
        super(w, h, view, listener);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getAnimMode() {
        return 1;
    }

    @Override
    public int getSubMode() {
        return DEFAULT_MODE;
    }

    @Override
    public void startAnimation(int clickSubMode) {
        super.startAnimation(clickSubMode);
        // Any non-zero sub mode is a fast flip; sub mode 2 also moves the touch and start points
        // to the page edge.
        boolean fastFlip = clickSubMode != 0;
        int dx;
        // Example with width 1000: NEXT with startX 800 and touchX 500 gives dx -700 and 280 ms at
        // normal speed, or 300 when reversed, sliding back. PRE after a 300 px drag gives 700, or
        // -300 when reversed.
        if (direction != Direction.NEXT) {
            if (clickSubMode == 2) {
                setTouchPoint(0, 0);
                setStartPoint(0, 0);
            }

            if (isReversed) {
                dx = (int) -Math.abs(touchX - startX);
            } else {
                dx = (int) (width - (touchX - startX));
            }
        } else {
            if (clickSubMode == 2) {
                setTouchPoint(width, 0);
                setStartPoint(width, 0);
            }
            if (isReversed) {
                dx = (int) (width - startX + touchX);
                dx = width - (dx > width ? width : dx);
            } else {
                dx = (int) -(width - startX + touchX);
            }
        }
        int flyDuration = fastFlip ? 200 : 400;
        int duration = Math.abs(dx) * flyDuration / width;
        VivoLog.d(TAG, "startAnim:");
        scroller.startScroll((int) touchX, 0, dx, 0, duration);
    }

    @Override
    public void drawMove(Canvas canvas) {
        int dx;
        boolean fastFlip = false;
        switch (direction) {
            case NEXT: // 向左滑
                // The sliding page's offset is never above 0: startX 800 and touchX 500 give 700 -
                // 1000 = -300.
                dx = (int) (width - startX + touchX);
                if (dx > width) {
                    dx = width;
                }
                dx = dx - width;
                if (pageListener != null) {
                    pageListener.onPagesReady(Direction.NEXT,
                            dx, 0, fastFlip, Arrays.asList(pageBitmap, backBitmap));
                }
                break;
            case PRE:
                dx = (int) (touchX - startX);
                // A drag back past the start is clamped to 0 and the start point follows the
                // finger, so reversing direction responds at once.
                if (dx < 0) {
                    dx = 0;
                    startX = touchX;
                }
                if (pageListener != null) {
                    pageListener.onPagesReady(Direction.PRE,
                            dx, 0, fastFlip, Arrays.asList(pageBitmap, backBitmap));
                }
                break;
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        // At rest only backBitmap is reported, with no direction or offset.
        if (pageListener != null) {
            pageListener.onPagesReady(Direction.NONE, 0, 0, true,
                    Collections.singletonList(backBitmap));
        }
    }
}
