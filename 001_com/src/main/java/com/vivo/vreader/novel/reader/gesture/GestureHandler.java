package com.vivo.vreader.novel.reader.gesture;

import android.graphics.Bitmap;

import com.vivo.vreader.novel.reader.animation.PageAnimation;

import java.util.List;

/**
 * Receives the taps that ReaderTouchHandler maps to screen zones: the left third and the top
 * sixth (onLeftTap), the middle (onRightTap), the right third and the bottom sixth (onCenterTap),
 * and the entry icons at the top right. The page views implement the parts they use; every other
 * method does nothing and every check answers false.
 */
public interface GestureHandler {

    default void onLeftTap() {}

    default void onRightTap() {}

    default void onCenterTap() {}

    default void onNarrowIconTap() {}

    default void onWideIconTap() {}

    default void onWideIconCornerTap() {}

    default void onExtraIconTap() {}

    default boolean isWideIconVisible() {
        return false;
    }

    default boolean isNarrowIconVisible() {
        return false;
    }

    default boolean isExtraIconVisible() {
        return false;
    }

    default boolean isCompactMode() {
        return false;
    }

    default void handleClick() {}

    default void onDestroyView() {}

    default boolean isBookmarkIdle() {
        return false;
    }

    default boolean hasContentIdle() {
        return false;
    }

    default boolean isMenuIdle() {
        return false;
    }

    default boolean canSwipe() {
        return false;
    }

    default void onUpdateBattery() {}

    default void onRecycleBitmaps() {}

    default void onSaveProgress() {}

    default void onSingleTap() {}

    default boolean isPrevTapBlocked() {
        return false;
    }

    default boolean isNextTapBlocked() {
        return false;
    }

    default boolean isDoubleTapEnabled() {
        return false;
    }

    default boolean isLongPressEnabled() {
        return false;
    }

    default void onDoubleTap() {}

    default void onScrollEnd() {}

    default void onLongPress() {}

    default void onPagesReady(PageAnimation.Direction direction, int curPage, int moveToPage, boolean center,
            List<Bitmap> bitmaps) {}
}
