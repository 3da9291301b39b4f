package com.vivo.common.ui;

import com.vivo.vreader.R;

/** The style ids of the check widgets the widget wrappers name, taken from the app's resources. */
public final class CheckStyleConfig {
    public static final int CustomRadioButton = R.style.CustomRadioButton;
}
