package com.vivo.upgradelibrary.common.interfaces;

/** Upgrade SDK stand-in: asked to close the app (a forced update the user declined). */
public interface OnExitApplicationCallback {
    void onExitApplication();
}
