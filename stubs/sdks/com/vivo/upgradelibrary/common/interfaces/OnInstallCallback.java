package com.vivo.upgradelibrary.common.interfaces;

/** Upgrade SDK stand-in: told when the install of a downloaded update starts. */
public interface OnInstallCallback {
    void onInstallStart();
}
