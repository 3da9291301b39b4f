/*
 * Event holding a foreground (1) or background (2) code; the code isn't stored.
 */
package com.quadedor.vv.baselibrary.lifecycle;

public class AppStateEvent {
    public static final int APP_FOREGROUND = 1;
    public static final int APP_BACKGROUND = 2;

    public AppStateEvent(int code) {
    }
}
