/*
 * Closes the basic-mode guide dialog when its dismiss control is tapped, after logging the tap.
 * Unlike FullVersionClickListener, it changes no mode settings and does not notify the dialog's
 * listener.
 */
package com.vivo.vreader.dialog;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdLog;

public final class BasicModeDismissListener implements View.OnClickListener {

    public final BasicModeGuideDialog dialog;

    @Override
    public final void onClick(View v) {
        AdLog.a("NOVEL_BasicModeDialog", "setOnClickListener dismiss");
        dialog.dismiss();
    }

    /** dialog作为外部类的唯一成员变量 */
    public BasicModeDismissListener(BasicModeGuideDialog dialog) {
        this.dialog = dialog;
    }

}
