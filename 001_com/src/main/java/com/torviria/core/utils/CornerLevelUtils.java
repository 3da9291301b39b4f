package com.torviria.core.utils;

/** The system's corner radius level; see SystemColorUtils. */
public class CornerLevelUtils {

    public static int level = -1;

    public static void refresh() {
        SystemColorUtils.loadSystemSettings();
        level = SystemColorUtils.systemRadiusLevel;
    }
}
