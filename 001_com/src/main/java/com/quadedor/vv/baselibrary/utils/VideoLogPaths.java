/*
 * Holds one int constant, DEFAULT, set to 0 in the static initializer.
 */
package com.quadedor.vv.baselibrary.utils;

import android.os.Environment;

import java.io.File;

public class VideoLogPaths {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        String logDir = Environment.getExternalStorageDirectory() + File.separator + "video_logs"
                + File.separator;
    }
}
