package com.quadedor.vv.baselibrary.ui.activity;

/**
 * Holds whether the app runs in multi-window mode, as the last page reported it.
 */
public class WindowModeHolder {

    public static final WindowModeHolder instance = new WindowModeHolder();

    public final WindowState windowState = new WindowState();

    public static class WindowState {
        public volatile boolean inMultiWindowMode;

        public void update(boolean inMultiWindowMode) {
            this.inMultiWindowMode = inMultiWindowMode;
        }
    }
}
