package com.vivo.upgradelibrary.common.bean;

/** Upgrade SDK stand-in: the device identifiers the app hands to the update check. */
public abstract class Identifier {
    public abstract String getImei();

    public abstract String getVaid();
}
