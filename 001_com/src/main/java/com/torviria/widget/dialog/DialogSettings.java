package com.torviria.widget.dialog;

/** Settings the dialog kit shares. */
public class DialogSettings {

    /** The compatibility level of the check boxes the dialogs show (VCheckBox COMPAT_*). */
    public static int checkBoxCompat = -1;
}
