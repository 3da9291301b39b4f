package com.torviria.resmap.map;

import android.content.Context;
import android.content.res.Resources;

/**
 * The resource map for a context: a resource is first mapped to its variant for the OS skin
 * version, then to its variant for the device kind.
 */
public class ResMapLoader {

    public static ResMap load(Context context) {
        final ResMap romMap = RomVersionResMap.getInstance(context);
        final ResMap deviceMap = DeviceResMap.getInstance(context);
        return new ResMap() {
            @Override
            public int getMapId(Resources resources, int originalId) {
                int id = romMap.getMapId(resources, originalId);
                return deviceMap.getMapId(resources, id);
            }
        };
    }
}
