/*
 * Groups the overlay view, its window manager and its attached flag.
 */
package com.vivo.expose.debug;

import android.view.WindowManager;

public class OverlayWindow {
    public HideDebugOverlayView overlayView;
    public WindowManager windowManager;
    public boolean attached;
}
