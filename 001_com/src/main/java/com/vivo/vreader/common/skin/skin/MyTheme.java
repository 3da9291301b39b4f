package com.vivo.vreader.common.skin.skin;

/**
 * One entry of a skin's res/xml/skin.xml: the theme name a picture is filed under and how the
 * picture is shown. SkinResources branches on the order of Style: mask (darkened with its mask
 * colour), gaussianBlur (a pre-blurred file "<themeName>_gaussianBlur"), then normal.
 */
public class MyTheme {

    public enum Style {
        mask,
        gaussianBlur,
        normal
    }

    public String themeName;
    public Style style = Style.normal;

    /** Takes the style by its name; an unknown or missing value means normal. */
    public void setStyle(String value) {
        style = Style.normal;
        if (value == null) {
            return;
        }
        for (Style s : Style.values()) {
            if (s.name().equalsIgnoreCase(value.trim())) {
                style = s;
                return;
            }
        }
    }
}
