/*
 * Provides two helpers for the slide code: velocity clamping with a dead zone, and pruning of null
 * entries from listener lists.
 */
package com.vivo.springkit.waterslide;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

import java.util.ArrayList;

public class WaterSlideUtils {
    static {
        AdSdkUtils.getFloatProperty("persist.debug.test_calculate_friction", 1.93f);
        AdSdkUtils.getFloatProperty("persist.debug.test_calculate_frictionfactor", 11.1f);
        AdSdkUtils.getFloatProperty("persist.debug.test_calculate_frictionfactor_factor", 0.1f);
        AdSdkUtils.getFloatProperty("persist.debug.test_calculate_Y_factor", 1.0f);
        AdSdkUtils.getFloatProperty("persist.debug.test_calculate_X_factor", 1.0f);
    }

    /**
     * Below minVelocity the result is 0, and above maxVelocity it is the cap with the input's
     * sign. With 1000 and 7500, 800 gives 0, -9000 gives -7500, and exactly 1000 passes unchanged.
     */
    public static float clampVelocity(float velocity, float minVelocity, float maxVelocity) {
        float velocityAbs = Math.abs(velocity);
        if (velocityAbs < minVelocity) {
            return 0.0f;
        }
        if (velocityAbs > maxVelocity) {
            return velocity > 0.0f ? maxVelocity : -maxVelocity;
        }
        return velocity;
    }

    public static <T> void removeNullEntries(ArrayList<T> list) {
        // Walking from the end keeps each removal from shifting entries that have not yet been
        // checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == null) {
                list.remove(i);
            }
        }
    }
}
