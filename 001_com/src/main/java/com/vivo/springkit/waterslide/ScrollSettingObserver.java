/*
 * Passes a null Handler, so ContentObserver delivers changes without posting to a looper.
 */
package com.vivo.springkit.waterslide;

import android.database.ContentObserver;

public class ScrollSettingObserver extends ContentObserver {
    protected ScrollSettingObserver() {
        super(null);
    }
}
