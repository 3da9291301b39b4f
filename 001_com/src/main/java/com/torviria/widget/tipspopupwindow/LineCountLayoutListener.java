/*
 * After each layout of the view it is attached to, aligns the popup's icon to the top when the
 * title wraps onto more than one line, and centres it vertically otherwise. This requires
 * contentHolder with its title and icon views set, and the icon's layout params must be
 * LinearLayout.LayoutParams.
 */
package com.torviria.widget.tipspopupwindow;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class LineCountLayoutListener implements View.OnLayoutChangeListener {
    public final TipsPopupWindow popup;

    public LineCountLayoutListener(TipsPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (popup.contentHolder.titleView.getLineCount() > 1) {
            ((LinearLayout.LayoutParams) popup.contentHolder.iconView.getLayoutParams()).gravity = Gravity.TOP;
        } else {
            ((LinearLayout.LayoutParams) popup.contentHolder.iconView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }
    }
}
