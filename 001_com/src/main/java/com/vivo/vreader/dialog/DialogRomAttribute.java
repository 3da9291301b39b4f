/*
 * Holds dialog display options with defaults: centred, bottom secondary gravity, cancelable,
 * dimmed background, not clipped to edges; setFullWidth only sets clipToEdge.
 */
package com.vivo.vreader.dialog;

public class DialogRomAttribute {
    public CustomGravity gravity = CustomGravity.CENTER;

    public CustomGravity secondaryGravity = CustomGravity.BOTTOM;

    public boolean cancelable = true;

    public boolean dimBackground = true;


    public boolean clipToEdge = false;

    /** A full-width dialog reaches the screen's edges. */
    public void setFullWidth(boolean fullWidth) {
        clipToEdge = fullWidth;
    }

    public enum CustomGravity {
        CENTER, BOTTOM;
    }

}
