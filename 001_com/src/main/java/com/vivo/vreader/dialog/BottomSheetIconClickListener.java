package com.vivo.vreader.dialog;

import android.view.View;

/**
 * The top-right icon of a bottom-sheet dialog: hands the click to the dialog's icon listener.
 */
public class BottomSheetIconClickListener implements View.OnClickListener {
    public final DialogController controller;

    public BottomSheetIconClickListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.topRightIconListener != null) {
            controller.topRightIconListener.onClick(v);
        }
    }
}
