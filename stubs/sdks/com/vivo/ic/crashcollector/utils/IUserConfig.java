package com.vivo.ic.crashcollector.utils;

/** Crash-collector SDK stand-in: the app says whether the user allows network access. */
public interface IUserConfig {
    boolean isUserAllowAccessNet();
}
