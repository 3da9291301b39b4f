/*
 * Key listener tied to a BasePopupView. It handles only the back key on ACTION_DOWN; every other
 * key, and the back-key release, returns false so the event passes on to other handlers.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.view.KeyEvent;
import android.view.View;

import java.util.Objects;

public class  PopupKeyListener implements View.OnKeyListener {

    public final BasePopupView popupView;

    public PopupKeyListener(BasePopupView basePopupView) {
        this.popupView = basePopupView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Objects.requireNonNull(popupView);
                Objects.requireNonNull(null);
                throw null;
            }
        }
        return false;
    }
}
