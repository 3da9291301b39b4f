/*
 * Loads two native libraries on class initialization and exposes the native command entry point.
 */
package com.vivo.video.ffmpegUtils;

public class FFmpegCmd {

    public static final int SUCCESS;

    static
    {
        // SUCCESS is always 0.
        SUCCESS = 0;
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("mediahandle");
    }

    public static native int executeCmd(String[] command);

}
