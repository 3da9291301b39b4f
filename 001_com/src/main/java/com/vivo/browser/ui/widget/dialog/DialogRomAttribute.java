/*
 * A mutable bundle of window options for a dialog: main and alternate placement, whether it can be
 * cancelled, background dimming, animation style, and full width or height. The constructor sets
 * the defaults, and two setters return this so calls can be chained.
 */
package com.vivo.browser.ui.widget.dialog;

public class DialogRomAttribute {
    public CustomGravity gravity;
    public CustomGravity alternateGravity;
    public boolean cancelable;
    public boolean dimBackground;
    public int animationStyle;
    public boolean fullWidth;
    public boolean fullHeight;

    public enum CustomGravity {
        CENTER, BOTTOM,
    }

    public DialogRomAttribute() {
        // Defaults: centred, with bottom as the alternate, cancelable and dimmed, not full width
        // or height, and animationStyle 0.
        gravity = CustomGravity.CENTER;
        alternateGravity = CustomGravity.BOTTOM;
        cancelable = true;
        dimBackground = true;
        fullWidth = false;
        fullHeight = false;
        animationStyle = 0;
    }

    /**
     * Returns this so settings can be chained in one expression.
     */
    public DialogRomAttribute setDimBackground(boolean val) {
        dimBackground = val;
        return this;
    }

    public DialogRomAttribute setFullWidth(boolean val) {
        fullWidth = val;
        return this;
    }
}
