package com.vivo.content.widgets.ext.vdialog;

import com.torviria.widget.dialog.q;

/** The short name callers use for the show listener that recolours the buttons (ButtonColorListener). */
public class a_2 extends ButtonColorListener {
    public a_2(ThemedDialog config, q dialog) {
        super(config, dialog);
    }
}
