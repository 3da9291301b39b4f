package com.torviria.widget.toolbar;

/** One toolbar icon: the icon type it serves, the OS skin version it is for, and its drawable. */
public class ToolbarIconEntry {
    public final int type;
    public final float romVersion;
    public final int resId;

    public ToolbarIconEntry(int type, float romVersion, int resId) {
        this.type = type;
        this.romVersion = romVersion;
        this.resId = resId;
    }
}
