/*
 * Click handler that closes the popup through its dismiss(), which plays the fade-out animation
 * when system animations are on.
 */
package com.torviria.widget.tipspopupwindow;

import android.view.View;

public class DismissClickListener implements View.OnClickListener{
    public final TipsPopupWindow popup;

    public DismissClickListener(TipsPopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
