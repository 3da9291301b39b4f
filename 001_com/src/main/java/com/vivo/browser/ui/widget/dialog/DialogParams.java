package com.vivo.browser.ui.widget.dialog;

import android.view.View;

/**
 * What a browser-era page sets on its dialog before DialogBuilder.Builder.create(): the content
 * view, whether the view brings its own spacing, the button style and the ROM attributes.
 */
public class DialogParams {
    public View view;
    public boolean viewSpacingSpecified;
    public DialogStyle.BtnStyle btnStyle;
    public DialogRomAttribute romAttribute;
}
