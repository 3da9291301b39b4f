package com.vivo.upgradelibrary.common.interfaces;

/** Upgrade SDK stand-in: how the upgrade dialog follows night mode. */
public enum NightMode {
    CUSTOM_NIGHT_MODE,
    SYSTEM_AUTO_REVERSE_NIGHT_MODE,
    NOT_SUPPORT_NIGHT_MODE
}
