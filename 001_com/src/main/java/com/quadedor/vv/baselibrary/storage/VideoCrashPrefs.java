package com.quadedor.vv.baselibrary.storage;

import com.quadedor.vv.baselibrary.GlobalContext;

/** The preferences file that keeps the monitor's crash and error records. */
public class VideoCrashPrefs {
    public static final VideoCrashPrefs sDefault = new VideoCrashPrefs("vv_video_crash");

    private final String name;
    private volatile TimedSharedPreferences prefs;

    public VideoCrashPrefs(String name) {
        this.name = name;
    }

    /** Opened on first use, on the global context. */
    public TimedSharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = new TimedSharedPreferences(GlobalContext.getContext(), name);
                }
            }
        }
        return prefs;
    }
}
