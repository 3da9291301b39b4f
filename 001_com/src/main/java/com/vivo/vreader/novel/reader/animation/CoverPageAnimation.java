/*
 * Horizontal cover-style page turn. While the finger moves, drawMove reports the page offset and
 * both bitmaps to the page listener. On release or a programmatic turn, startAnimation computes
 * the remaining distance and starts the Scroller. The base class computeScroll then moves touchX
 * until the page lands fully turned or fully back. Its anim mode is 2 and its sub mode is 0.
 */
package com.vivo.vreader.novel.reader.animation;

import android.graphics.Canvas;
import android.view.View;

import com.vivo.android.base.log.VivoLog;

import java.util.Arrays;
import java.util.Collections;

public class CoverPageAnimation extends HorizonPageAnimation {

    public CoverPageAnimation(int width, int height, View view, PageAnimation.AnimationCallback callback) {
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
        int initialX;
        int dpx = 0;
        int duration;
        // Mode 0 is a touch release and takes 400 ms for a full width; any other mode takes 200
        // ms.
        boolean flip = (animMode != 0);
        switch (direction) {
            case NEXT:
                // Mode 2 is a turn started without a drag, so the touch and start points are moved
                // to the edge the page leaves from.
                if (animMode == 2) {
                    setTouchPoint(contentWidth, 0);
                    setStartPoint(contentWidth, 0);
                }
                if ( isReversed ) {
                    // 往回翻页
                    int dx = (int) (contentWidth - startX + touchX);
                    if (dx > contentWidth) {
                        dx = contentWidth;
                    }
                    dpx = contentWidth - dx;
                }else  {
                    // With width 1000, startX 800 and touchX 500, dpx is -700, so touchX ends at
                    // -200 and drawMove's offset reaches -1000, fully off screen.
                    dpx = (int) -(contentWidth - startX + touchX);
                }
                break;
            default:
                if (animMode == 2) {
                    setTouchPoint(0, 0);
                    setStartPoint(0, 0);
                }

                if ( isReversed ) {
                    dpx = (int) -touchX;
                } else {
                    // With startX 100 and touchX 400 on width 1000, dpx is 700 and touchX ends at
                    // 1100, so the previous page fully covers the screen.
                    dpx = (int) (contentWidth - (touchX - startX));
                }
                break;
        }
        VivoLog.info("CoverPage ", "mTouchX:" + touchX + "   mStartX:" + startX + "  mViewWidth:" + contentWidth + "");
        duration = 400;
        if (flip) {
            duration = 200;
        }
        // Duration scales with the share of width left, so a 700 px distance on 1000 px with
        // duration 400 takes 280 ms.
        duration = duration * Math.abs(dpx) / contentWidth;

        initialX = (int) touchX;
        scroller.startScroll(initialX, 0, dpx, 0, duration);
    }

    @Override
    public void drawMove(Canvas canvas) {
        int dis;
        int dx;
        switch (direction) {
            case NEXT:
                // The margins are 0 here, so width equals contentWidth. dx is clamped to width, so
                // the offset dis is never positive and reaches -width when the page is fully gone.
                dx = (int) (width - startX + touchX);
                if (dx > width) {
                    dx = width;
                }
                dis = dx - width;
                if (pageListener != null) {
                    pageListener.onPagesReady(Direction.NEXT, dis, 0, false, Arrays.asList(pageBitmap, backBitmap));
                }
                break;
            case PRE:
                dx = (int) (touchX - startX);
                // Dragging back past the start point moves startX to the finger, so the offset
                // restarts from 0 instead of going negative.
                if (dx < 0) {
                    startX = touchX;
                    dx = 0;
                }
                if (pageListener != null) {
                    pageListener.onPagesReady(Direction.PRE, dx, 0, false, Arrays.asList(pageBitmap, backBitmap));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        // A reversed drag leaves the current page shown; otherwise the turned-to back page is
        // shown.
        if (isReversed) {
            if (pageListener != null) {
                pageListener.onPagesReady(Direction.NONE, 0, 0, true, Collections.singletonList(pageBitmap));
            }
        } else {
            if (pageListener != null) {
                pageListener.onPagesReady(Direction.NONE, 0, 0, true, Collections.singletonList(backBitmap));
            }
        }
    }

    @Override
    public int getSubMode() {
        return 0;
    }

    @Override
    public int getAnimMode() {
        return 2;
    }
}
