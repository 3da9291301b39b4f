package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torviria.widget.button.VButton;

/** The kit's dialog: a title, a custom view and buttons (laid out by its DialogController). */
public class OriginDialog extends Dialog {

    /** The controller holding title, custom view and buttons. */
    public final DialogController controller;

    public OriginDialog(Context context, int theme) {
        // a negative theme (-2 from the home's exit dialog) names the kit's preset, no resource: the context's
        // dialog theme, a floating window (as a resource id, the dialog filled the screen)
        super(context, theme < 0 ? 0 : theme);
        controller = new DialogController(getContext(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.install();
    }

    /** The button which (DialogInterface.BUTTON_*), once the dialog is created. */
    public VButton getButton(int which) {
        return controller.getButton(which);
    }
}
