/*
 * Integer codes for an ad app's download and install state, with -1 for waiting to install. The
 * appointment states start at 10, and 9 is not assigned.
 */
package com.vivo.adsdk.download;

public class AdDownloadStatus {
    public static final int WAITING_FOR_INSTALL = -1;
    public static final int WAITING_FOR_DOWNLOAD = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_FAIL = 2;
    public static final int DOWNLOAD_PAUSE = 3;
    public static final int DOWNLOAD_SUCCESS = 4;
    public static final int INSTALLING = 5;
    public static final int INSTALL_FAIL = 6;
    public static final int INSTALL_SUCCESS = 7;
    public static final int INSTALL_SPACE_FULL = 8;
    public static final int APPOINTMENT_GAME = 10;
    public static final int APPOINTMENT_GAME_SUCCESS = 11;
}
