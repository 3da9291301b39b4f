package com.quadedor.vv.baselibrary.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadedor.vv.baselibrary.GlobalContext;

/** The module's older common preferences file (content source settings and the like). */
public class LegacyPrefs {
    /** Opens the file on first use. */
    public static final Holder holder = new Holder();

    public final SharedPreferences prefs;

    public LegacyPrefs(Context context) {
        prefs = context.getSharedPreferences("vv_common_sp", Context.MODE_PRIVATE);
    }

    public static class Holder {
        private volatile LegacyPrefs value;

        public LegacyPrefs get() {
            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        value = new LegacyPrefs(GlobalContext.getContext());
                    }
                }
            }
            return value;
        }
    }
}
