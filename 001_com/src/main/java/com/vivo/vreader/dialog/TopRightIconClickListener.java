package com.vivo.vreader.dialog;

import android.view.View;

/**
 * The top-right icon of a dialog: the dialog's icon listener gets the click when there is one,
 * otherwise the icon closes the dialog.
 */
public class TopRightIconClickListener implements View.OnClickListener {
    public final DialogController controller;

    public TopRightIconClickListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.topRightIconListener != null) {
            controller.topRightIconListener.onClick(v);
        } else if (controller.dialogInterface != null) {
            controller.dialogInterface.dismiss();
        }
    }
}
