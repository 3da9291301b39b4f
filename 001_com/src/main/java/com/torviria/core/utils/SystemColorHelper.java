package com.torviria.core.utils;

/** The system colour callback of the toolbar views; see SystemColorUtils. */
public class SystemColorHelper {

    public interface SystemColorCallback extends ThemeUtils.ColorCallback {
    }
}
