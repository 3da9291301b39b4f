/*
 * Maps a finished tap on the reader view to one callback action according to where it landed. Only
 * ACTION_UP is handled. The coordinates are tested first against the icon regions in the top-right
 * band, then against the top and bottom sixths and the three vertical thirds of the middle band.
 * The first match picks a zone number, and that number selects the callback. Matching any zone
 * consumes the event.
 */
package com.vivo.vreader.novel.reader.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

public class ReaderTouchHandler {

    public GestureHandler callback;

    public ReaderTouchHandler(GestureHandler c) {
        callback = c;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // The coordinates are truncated to int before every bounds test below.
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 只拦截抬起事件，不拦截下压和滑动事件
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Down and move events return false, so they stay available to other handlers.
            return false;
        }

        int width = view.getWidth();
        int height = view.getHeight();

        // A value of -1 means no zone matched, and the event is then not consumed.
        int tapZone = -1;
        // 通过坐标判断是否点击内嵌入口
        if (callback.isWideIconVisible()
                && x >= width - NovelReaderUtils.dpToPx(152) && x <= width
                && y >= 81 && y <= 201) {
            // Inside the wide icon's strip, the rightmost 110 pixels pick zone 8 and the rest of
            // the strip picks zone 7.
            if (x >= width - 110 && x <= width && y >= 81 && y <= 201)
                tapZone = 8;    // 右上角
            else tapZone = 7;
        } else if (callback.isNarrowIconVisible()
                && x >= width - NovelReaderUtils.dpToPx(115) && x <= width
                && y >= 81 && y <= 201) {
            tapZone = 4;
        } else if (callback.isExtraIconVisible()
                // 宽入口左侧
                && ((callback.isWideIconVisible()
                && x >= (width - NovelReaderUtils.dpToPx(152)) - NovelReaderUtils.dpToPx(68)
                && x <= width - NovelReaderUtils.dpToPx(152)
                && y >= 81 && y <= 201)
                // 没有窄入口时靠最右侧
                || (!callback.isCompactMode()
                && x >= width - NovelReaderUtils.dpToPx(68) && x <= width
                && y >= 81 && y <= 201)
                // 窄入口左侧
                || (callback.isCompactMode()
                && x >= (width - NovelReaderUtils.dpToPx(115)) - NovelReaderUtils.dpToPx(68)
                && x <= width - NovelReaderUtils.dpToPx(115)
                && y >= 81 && y <= 201))) {
            // The extra icon strip is dpToPx(68) wide. It lies left of the wide icon, or at the
            // right edge when not compact, or left of the narrow icon when compact, and any of the
            // three matches.
            tapZone = 9;
        } else if (x >= 0 && x < width * 0.33333333f && y >= height * 0.16666667f
                && y < height * 0.83333333f) {
            // Example: a 1080x1920 view tapped at (200, 1000) has y within [320, 1600) and x below
            // 360, so it gets zone 1 and onLeftTap.
            tapZone = 1;
        } else if (x >= 0 && x < width && y >= 0 && y < height * 0.16666667f) {
            // The full-width top sixth shares zone 1 with the left third.
            tapZone = 1;
        } else if (x >= width * 0.33333333f && x < width * 0.66666667f
                && y >= height * 0.16666667f && y < height * 0.83333333f) {
            tapZone = 2;
        } else if (x >= width * 0.66666667f && x < width
                && y >= height * 0.16666667f && y < height * 0.83333333f) {
            tapZone = 3;
        } else if (x >= 0 && x < width && y >= height * 0.83333333f && y < height) {
            // The bottom sixth shares zone 3 with the right third.
            tapZone = 3;
        }

        if (tapZone != -1) {
            if (tapZone == 1) {
                // 左侧或顶部点击
                callback.onLeftTap();
            } else if (tapZone == 2) {
                // 中间点击
                callback.onRightTap();
            } else if (tapZone == 3) {
                // 右侧或底部点击
                callback.onCenterTap();
            } else if (tapZone == 4) {
                // 小入口点击
                callback.onNarrowIconTap();
            } else if (tapZone == 7) {
                // 大入口点击
                callback.onWideIconTap();
            } else if (tapZone == 8) {
                // 大入口点击右上角
                callback.onWideIconCornerTap();
            } else if (tapZone == 9) {
                // 额外按钮点击
                callback.onExtraIconTap();
            }
            // Returning true consumes the up event once a zone has matched.
            return true;
        }

        return false;
    }
}
