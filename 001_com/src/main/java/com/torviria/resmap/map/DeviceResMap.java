/*
 * Decides, once per process, which suffix device-specific resources carry and whether the device
 * is a pad, fold or flip at all. BaseResMap.getMapId reads both fields: it appends deviceSuffix to
 * an entry name and looks that name up. getInstance builds the single instance lazily with
 * double-checked locking on the volatile field. Construction runs initDeviceSuffix, which also
 * overwrites the global BoolFlags. Fold and flip devices get a suffix only when their primary
 * display is detected; otherwise the suffix is empty.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import com.torviria.core.utils.ActivityScopeUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.DialogScopeUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.attr.BoolFlags;

import java.lang.reflect.Field;

/**
 * The {@link DeviceResMap} implementation of {@link ResMap} whose priority is to get the device specific resource.
 */
public class DeviceResMap extends BaseResMap {
    public static volatile DeviceResMap instance;

    public String deviceSuffix;
    public final boolean isSpecialDevice;

    public DeviceResMap(final Context context) {
        initDeviceSuffix(context);
        isSpecialDevice = DeviceTypeUtils.isPad() || DeviceTypeUtils.isFold() || DeviceTypeUtils.isFlip();
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static DeviceResMap getInstance(final Context context) {
        if (instance == null) {
            synchronized (DeviceResMap.class) {
                if (instance == null) {
                    instance = new DeviceResMap(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the hidden DisplayInfo.uniqueId of the default display by reflection. Any failure,
     * such as a missing field, yields false, as does any device that is not a fold.
     */
    public static boolean isPrimaryDisplay(Context context) {
        try {
            if (!DeviceTypeUtils.isFold()) {
                return false;
            }

            DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
            Display defaultDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            Field declaredField = defaultDisplay.getClass().getDeclaredField("mDisplayInfo");
            declaredField.setAccessible(true);
            Object mDisplayInfo = declaredField.get(defaultDisplay);
            Class<?> aClass = Class.forName("android.view.DisplayInfo");
            Field declaredField1 = aClass.getDeclaredField("uniqueId");
            declaredField1.setAccessible(true);
            return !"local:secondary".equals((String) declaredField1.get(mDisplayInfo));
        } catch (Exception e) {
            return false;
        }
    }

    public void initDeviceSuffix(Context context) {
        String deviceSuffix = null;
        try {
            boolean isPrimaryDisplay = false;
            if (DeviceTypeUtils.isFold()) {
                isPrimaryDisplay = isPrimaryDisplay(context);
                // An empty suffix makes BaseResMap look up the unchanged name, which resolves back
                // to the original entry.
                deviceSuffix = isPrimaryDisplay ? "_4_fold" : "";
            } else if (DeviceTypeUtils.isFlip()) {
                // The display check is only done from Android 11 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        DisplayManager manager = (DisplayManager) context.getSystemService("display");
                        // The flip counts as on its primary display only when the first listed
                        // display has id 1. Any exception leaves it false.
                        if (DeviceTypeUtils.isFlip() && manager.getDisplays(null)[0].getDisplayId() == 1) {
                            isPrimaryDisplay = true;
                        }
                    } catch (Exception ignored) {
                    }
                }
                deviceSuffix = isPrimaryDisplay ? "_4_flip" : "";
            } else if (DeviceTypeUtils.isPad()) {
                deviceSuffix = "_4_pad";
            } else {
                deviceSuffix = "";
            }
        } catch (Exception e) {
            LogUtils.logE("DeviceResMap", "getDeviceSuffix(), fail find FtDeviceInfo#getDeviceType() method", e);
        }
        // The assignment sits outside the try, so if a device check throws, the suffix stays null.
        this.deviceSuffix = deviceSuffix;

        // These global flags are overwritten on every call, not just during construction.
        BoolFlags.activityScoped = ActivityScopeUtils.isActivityScoped(context);
        BoolFlags.strictMode = DisplayUtils.isStrictMode(context);
        BoolFlags.dialogScoped = DialogScopeUtils.isDialogScoped();
    }

}
