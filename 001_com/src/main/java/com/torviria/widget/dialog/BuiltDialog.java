package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.button.VButton;

/** The dialog the builder (DialogBuilder) makes. */
public class BuiltDialog extends OriginDialog {

    public BuiltDialog(Context context, int theme) {
        super(context, theme);
    }

    /** The button which (DialogInterface.BUTTON_*), once the dialog is created. */
    public VButton b(int which) {
        return getButton(which);
    }

    /** What the builder collects: the content and the dialog theme. */
    public static class Params {
        public final DialogController.Params content;
        public final int theme;

        public Params(Context context, int theme) {
            this.content = new DialogController.Params(context);
            this.theme = theme;
        }
    }
}
