/*
 * Tells whether the device is foldable by asking the package manager of the engine's application
 * context.
 */
package com.vivo.playengine.engine.util.base;

import android.content.Context;

import com.vivo.playengine.model.PlayContext;

public class DeviceUtils {

    /**
     * A foldable device declares the "foldable" system feature.
     */
    public static boolean isFoldAbleDevice() {
        Context context = PlayContext.getAppCtx();
        // With no application context, the answer is false.
        return context != null
                && context.getPackageManager().hasSystemFeature("android.hardware.type.foldable");
    }
}
