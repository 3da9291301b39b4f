/*
 * Dismisses the ElementDialog given at construction when its view is clicked; a null dialog throws
 * on click.
 */
package com.vivo.vreader.common.ui.widget;

import android.view.View;

/** The close icon of {@link ElementDialog}. */
public class CloseClickListener implements View.OnClickListener {
    public final ElementDialog dialog;

    public CloseClickListener(ElementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
