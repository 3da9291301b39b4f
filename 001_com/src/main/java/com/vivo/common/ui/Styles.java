package com.vivo.common.ui;

import com.vivo.vreader.R;

/** The style ids the widget wrappers name, taken from the app's resources. */
public final class Styles {
    public static final int CustomCheckBox = R.style.CustomCheckBox;
}
