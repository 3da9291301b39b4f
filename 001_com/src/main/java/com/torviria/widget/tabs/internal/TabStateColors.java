/*
 * Holds reusable view-state sets for combinations of selected, pressed, hovered and focused. It
 * also derives a colour for a given state set with the alpha strengthened.
 */
package com.torviria.widget.tabs.internal;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public class TabStateColors {
    public static final int[] STATE_FOCUSED = {android.R.attr.state_focused};

    public static final int[] STATE_HOVERED = {android.R.attr.state_hovered};

    public static final int[] STATE_HOVERED_FOCUSED = {android.R.attr.state_hovered, android.R.attr.state_focused};

    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};

    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    public static final int[] STATE_SELECTED_FOCUSED = {android.R.attr.state_selected, android.R.attr.state_focused};

    public static final int[] STATE_SELECTED_HOVERED = {android.R.attr.state_selected, android.R.attr.state_hovered};

    public static final int[] STATE_SELECTED_HOVERED_FOCUSED = {android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};

    public static final int[] STATE_SELECTED_PRESSED = {android.R.attr.state_selected, android.R.attr.state_pressed};

    /**
     * Looks the states up in the list and falls back to the list's default colour. A null list
     * gives 0, which is transparent black. The alpha is then doubled and capped at 255, so 64
     * becomes 128 and 160 becomes 255.
     */
    public static int getTintedStateColor(ColorStateList colorStateList, int[] states) {
        int colorForState = colorStateList != null ? colorStateList.getColorForState(states, colorStateList.getDefaultColor()) : 0;
        return ColorUtils.setAlphaComponent(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }
}
