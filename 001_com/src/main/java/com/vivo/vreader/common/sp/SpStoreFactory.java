package com.vivo.vreader.common.sp;

import android.content.Context;

/**
 * Opens a store by name and version (as SpFactory.openSp).
 */
public class SpStoreFactory {

    public static SpStore obtain(Context context, String name, int version) {
        return SpFactory.openSp(context, name, version);
    }
}
