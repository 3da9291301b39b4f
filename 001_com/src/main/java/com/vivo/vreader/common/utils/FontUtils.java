package com.vivo.vreader.common.utils;

/** Text weight helpers (setFontWeight: tenths of the font weight), as the widget kit has them. */
public class FontUtils extends com.torviria.core.utils.FontUtils {
}
