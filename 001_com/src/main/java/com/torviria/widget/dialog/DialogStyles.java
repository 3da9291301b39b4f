package com.torviria.widget.dialog;

/** Style ids of the dialog kit. */
public class DialogStyles {

    /** Window animation of a dialog in the middle of the screen (fades in and out). */
    public static final int VAnimation_Dialog_Center = com.vivo.vreader.R.style.VAnimation_Dialog_Center;
}
