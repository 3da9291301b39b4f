/*
 * Contract for a selected-tab indicator. The setters for color, height, offset, area and animation
 * are no-op defaults that an implementation may override. Every implementation must expose its
 * icon view and text view, and either may be null.
 */
package com.torviria.widget.tabs;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * description: 选中指示器
 */
public interface TabIndicatorView {

    default void setAnimationEnabled(boolean enable) {
    }

    default void setIndicatorColor(@ColorInt int color) {
    }

    default void setColors(ColorStateList colors) {
    }

    default void setIndicatorHeight(int height) {
    }

    default void setAnimationDuration(int duration) {
    }

    default void setTabLayoutArea(int area) {
    }

    default void setIndicatorOffsetY(int offsetY) {
    }

    default void setAnimType(int selectMode) {
    }

    @Nullable
    ImageView getIconView();

    @Nullable
    TextView getTextView();

}
