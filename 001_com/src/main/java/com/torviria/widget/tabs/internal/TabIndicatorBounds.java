/*
 * Computes the rectangle the tab indicator covers for a child view. A null view gives an empty
 * rect. The view's own frame is used when full-width indicators are on or the view is not a
 * TabView. Otherwise the result is a content-sized box centred on the tab.
 */
package com.torviria.widget.tabs.internal;

import android.graphics.RectF;
import android.view.View;

import com.torviria.core.utils.DisplayUtils;

public class TabIndicatorBounds {
    public static RectF getIndicatorBounds(VTabLayoutInternal vTabLayoutInternal, View view, float indicatorSize) {
        if (view == null) {
            return new RectF();
        }
        if (vTabLayoutInternal.tabIndicatorFullWidth || !(view instanceof VTabLayoutInternal.TabView)) {
            return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        VTabLayoutInternal.TabView tabView = (VTabLayoutInternal.TabView) view;
        int tabViewContentWidth = tabView.getIndicatorContentWidth(indicatorSize);
        int tabViewContentHeight = tabView.getContentHeight();
        // Content narrower than 24dp is widened to 24dp. For example, a tab spanning 100 to 200
        // with 30px content and a 48px minimum gives left 126 and right 174.
        int minWidth = DisplayUtils.dp2Px(24);
        if (tabViewContentWidth < minWidth) {
            tabViewContentWidth = minWidth;
        }
        int left = tabView.getLeft();
        int right = tabView.getRight();
        int top = tabView.getTop();
        int centerY = (top + tabView.getBottom()) / 2;
        int i = tabViewContentWidth / 2;
        int i2 = centerY - (tabViewContentHeight / 2);
        int i3 = (right + left) / 2;
        return new RectF(i3 - i, i2, i + i3, tabViewContentHeight / 2 + centerY);
    }
}
