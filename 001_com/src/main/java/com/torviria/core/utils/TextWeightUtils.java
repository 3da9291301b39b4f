package com.torviria.core.utils;

import android.widget.TextView;

/**
 * Text weight of tab titles, in FontUtils' units (60 is weight 600). A weight of -1 means none was
 * given: plain text keeps its typeface, a main title gets MAIN_TITLE_WEIGHT.
 */
public class TextWeightUtils {

    public static final int MAIN_TITLE_WEIGHT = 70;

    public static void setTextWeight(TextView textView, int weight) {
        if (weight > 0) {
            FontUtils.setFontWeight(textView, weight);
        }
    }

    public static void setMainTitleWeight(TextView textView, int weight) {
        FontUtils.setFontWeight(textView, weight > 0 ? weight : MAIN_TITLE_WEIGHT);
    }
}
