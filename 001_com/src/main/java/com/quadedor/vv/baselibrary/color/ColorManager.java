/*
 * Provides one shared ColorManager through double-checked locking on a volatile field, and holds a
 * map from arbitrary keys to FragmentRef entries.
 */
package com.quadedor.vv.baselibrary.color;

import com.quadedor.vv.baselibrary.ui.fragment.FragmentRef;

import java.util.Map;

public class ColorManager {

    public volatile static ColorManager instance;

    public Map<Object, FragmentRef> fragmentColors;

    public static ColorManager getInstance() {
        if (instance == null) {
            synchronized (ColorManager.class) {
                if (instance == null) {
                    instance = new ColorManager();
                }
            }
        }
        return instance;
    }

}
