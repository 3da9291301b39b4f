/*
 * Triggers a vibration on a background thread, preferring a vendor linear-motor method found once
 * by reflection and otherwise using the standard timed vibration. The static block resolves
 * vibratorPro(int, long, int) on the runtime class of the system vibrator; if that fails the
 * method stays null and linear-motor devices do not vibrate. The class reads the core context when
 * first loaded, so that context must exist before first use.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.ic.SystemUtils;

import java.lang.reflect.Method;

public class VibratorUtils {

    public static Class vibratorClass;
    /**
     * Null when the static lookup failed; checked before invoking.
     */
    public static Method vibratorProMethod;

    static {
        try {
            vibratorClass = ((Vibrator) AdSdkUtils.getCoreContext()
                    .getSystemService(Context.VIBRATOR_SERVICE)).getClass();
            vibratorProMethod = vibratorClass.getDeclaredMethod("vibratorPro", int.class,
                    long.class, int.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void vibrate(final int mode, final long dateLength, final int presetId,
                               final boolean needCheckHaptic) {
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // With the check on, the system haptic feedback setting is honoured; a missing
                    // setting defaults to 1, which allows vibration.
                    if (needCheckHaptic) {
                        int buttonStatus = Settings.System.getInt(AdSdkUtils.getCoreContext().getContentResolver(),
                                "haptic_feedback_enabled", 1);
                        if (buttonStatus == 0) {
                            VivoLog.debug("VibratorUtils", "buttonStatus closed");
                            return;
                        }
                    }
                    // Any property value other than "0" counts as linear-motor support; an unset
                    // property defaults to "0".
                    boolean isSupportLinearMotor = !TextUtils.equals("0", SystemUtils.getSystemProperties(
                            "persist.vivo.support.lra", "0"));

                    Vibrator vibrator = (Vibrator) AdSdkUtils.getCoreContext()
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    VivoLog.debug("VibratorUtils", "isSupportLinearMotor = " + isSupportLinearMotor);
                    if (isSupportLinearMotor) {
                        if (vibratorProMethod != null) {
                            vibratorProMethod.invoke(vibrator, mode, dateLength, presetId);
                            VivoLog.debug("VibratorUtils", "invoke linear");
                        }
                    } else {
                        // A length of -1 skips the standard vibration; mode and presetId are used
                        // only on the linear path.
                        if (dateLength != -1) {
                            vibrator.vibrate(dateLength);
                            VivoLog.debug("VibratorUtils", "invoke normal");
                        }
                    }
                } catch (Throwable t) {
                    // Any failure, including reflection errors, is swallowed with an info log.
                    VivoLog.info("VibratorUtils", "vibratorPro exception");
                }
            }
        });
    }
}
