/*
 * Click listener that closes the given pop-up through dismissSafely, whichever view was clicked.
 */
package com.vivo.vreader.novel.comment.util;

import android.view.View;

import com.vivo.vreader.novel.common.BrowserPopUpWindow;

/**
 * 关闭 popUpWindow
 */
public class DismissPopUpClickListener implements View.OnClickListener {
    public final BrowserPopUpWindow popUpWindow;

    public DismissPopUpClickListener(BrowserPopUpWindow popUpWindow) {
        this.popUpWindow = popUpWindow;
    }

    @Override
    public void onClick(View v) {
        popUpWindow.dismissSafely();
    }
}
