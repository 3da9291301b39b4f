package com.vivo.browser.utils;

import android.graphics.Typeface;

import com.vivo.ad.adsdk.utils.FontManager;

/** The app's text font: fontFamily names the chosen font ("DFPKingGothicGB"), null for the system font. */
public class FontUtils {
    public static String fontFamily;
    private static final FontUtils INSTANCE = new FontUtils();

    public static FontUtils getInstance() {
        return INSTANCE;
    }

    /** The bundled DFPKingGothicGB typeface. */
    public Typeface getTypeface() {
        return FontManager.getInstance().loadFont();
    }
}
