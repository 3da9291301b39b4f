/*
 * Reports any click on the attached view to the controller's clickListener as index 0;
 * clickListener must be set first.
 */
package com.vivo.vreader.dialog;

import android.view.View;

/**
 * 子项点击事件
 */
public class DialogItemClickListener implements View.OnClickListener {
    public final DialogController dialog;

    public DialogItemClickListener(DialogController dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickListener.onClick(dialog.dialogInterface, 0);
    }
}
