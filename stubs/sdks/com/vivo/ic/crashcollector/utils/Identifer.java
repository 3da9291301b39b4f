package com.vivo.ic.crashcollector.utils;

/** Crash-collector SDK stand-in: the device identifiers the app hands to crash reports. */
public abstract class Identifer {
    public abstract String getImei();

    public abstract String getVaid();
}
