/*
 * Builds SpImpl preference stores and records each file's version in the shared sp_version_pref
 * store under the key file_sp_version.
 */
package com.vivo.android.base.sharedpreference;

import android.content.Context;

import com.vivo.android.base.log.VivoLog;

public class SpFactory {
    public interface SpConfig {
    }

    public static SpVersionManager versionManager;

    public static SpStore create(Context context, String file, int version){
        return SpFactory.createWithConfig(context, file, version, null);
    }

    public static SpStore createWithConfig(Context context, String file, int version, SpConfig config){
        // Versions below 1 throw before any file is opened.
        if (version <= 0) {
            throw new IllegalArgumentException("sp version cannot less than 1");
        }
        long start = System.currentTimeMillis();
        // load target preference from file
        SpStore spStore = new SpImpl(context, file);
        // save version code
        if (versionManager == null) {
            versionManager = new SpVersionManager(context);
        }
        ((SpImpl) versionManager.versionStore).putInt(file + "_sp_version", version);
        VivoLog.debug("SPFactory", file + " init finish, using time: " + (System.currentTimeMillis() - start));

        // return Preference
        return spStore;
    }



}
