package com.torviria.widget.button;

import com.vivo.vreader.R;

/** The button size styles (small, medium, large, extra large, tablet). */
public final class ButtonStyleRes {
    public static final int VButton_S = R.style.VButton_S;
    public static final int VButton_M = R.style.VButton_M;
    public static final int VButton_L = R.style.VButton_L;
    public static final int VButton_XL = R.style.VButton_XL;
    public static final int VButton_PAD = R.style.VButton_PAD;
}
