package com.vivo.content.widgets.ext.vdialog;

import android.content.Context;

/** The short name callers use for the themed dialog builder (ThemedDialog). */
public class b_2 extends ThemedDialog {
    public b_2(Context context, int themeRes, int mode) {
        super(context, themeRes, mode);
    }
}
