package com.torviria.widget.button;

import com.vivo.vreader.common.ColorResources;

/** The button colours the kit names. */
public final class ButtonColorRes {
    public static final int torviria_button_stroke_color_rom13_0 = ColorResources.torviria_button_stroke_color_rom13_0;
}
