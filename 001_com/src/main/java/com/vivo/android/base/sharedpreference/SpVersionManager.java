/*
 * Holds the sp_version_pref store into which SpFactory writes each preference file's version.
 */
package com.vivo.android.base.sharedpreference;

import android.content.Context;

public class SpVersionManager {
    public SpStore versionStore;

    public SpVersionManager(Context context) {
        versionStore = new SpImpl(context, "sp_version_pref");
    }

}
