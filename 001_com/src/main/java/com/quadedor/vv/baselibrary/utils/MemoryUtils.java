/*
 * Decides whether the device counts as low on memory and uses that to choose a cheaper bitmap
 * format. A fixed list of model names is checked first, then total RAM. Both the final answer and
 * the RAM figure are cached in static fields, so later calls skip these steps.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.Arrays;

public class MemoryUtils {
    public static volatile Long totalMemoryCache;
    public static Boolean lowMemoryCache;

    public static Bitmap.Config getBitmapConfig() {
        // RGB_565 uses two bytes per pixel against four for ARGB_8888, which halves bitmap memory
        // on low-memory devices.
        return isLowMemoryDevice() ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }

    public static boolean isLowMemoryDevice() {
        boolean isLowMemoryDevice;
        if (lowMemoryCache != null) {
            isLowMemoryDevice = lowMemoryCache;
        } else {
            String model = SystemInfoUtils.getProductName();
            boolean isGe23Top5Anr = false;
            if (TextUtils.isEmpty(model)) {
                VideoLog.warn("MemoryUtils", "isGe23Top5Anr : TextUtils.isEmpty(model)");
            } else if (Arrays.asList(new String[]{"vivo Y55A", "vivo Y55", "vivo Y55L", "vivo Y53"}).contains(model)) {
                isGe23Top5Anr = true;
            } else {
                VideoLog.info("MemoryUtils", "isGe23Top5Anr: model :" + model);
            }
            if (isGe23Top5Anr) {
                isLowMemoryDevice = true;
            } else {
                long totalMemory;
                if (totalMemoryCache != null) {
                    totalMemory = totalMemoryCache;
                } else {
                    totalMemory = -1;
                    try {
                        Context context = GlobalContext.getContext();
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        if (manager == null) {
                            totalMemoryCache = -1L;
                            totalMemory = totalMemoryCache;
                        } else {
                            manager.getMemoryInfo(memoryInfo);
                            totalMemory = memoryInfo.totalMem;
                        }
                    } catch (Exception e) {
                        VideoLog.logThrowable(e);
                    }
                    // Also stores -1 when the lookup threw, so the failure is cached and not
                    // retried.
                    totalMemoryCache = totalMemory;
                }
                if (totalMemory < 0) {
                    // An unknown RAM size counts as not low-memory.
                    isLowMemoryDevice = false;
                } else {
                    // totalMem is in bytes, so dividing by 1024 gives KB, compared with 2 GiB in
                    // KB. Example: 3 GiB is 3145728 KB, which is above 2097152, so not low;
                    // exactly 2 GiB counts as low.
                    isLowMemoryDevice = (totalMemory / 1024) <= (2048 * 1024L /*2G*/);
                }
            }
            lowMemoryCache = isLowMemoryDevice;
        }
        return isLowMemoryDevice;
    }
}
