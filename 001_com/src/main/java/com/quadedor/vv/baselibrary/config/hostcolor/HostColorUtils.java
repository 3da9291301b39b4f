/*
 * Resolves a host accent color and caches it in a static field, using -1 as the "not yet resolved"
 * marker. The UGC video package gets a fixed blue. Other packages either keep -1 or throw. A throw
 * is caught, logged, and answered with the same fixed blue, which is not cached. The hiboard
 * package then has the value passed through VivoOsUtils.
 */
package com.quadedor.vv.baselibrary.config.hostcolor;

import android.graphics.Color;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.VivoOsUtils;

public class HostColorUtils {

    public static int hostColor = -1;

    public static int getHostColor() {
        try {
            if (hostColor == -1) {
                if (PackageChecker.isUgcVideoPackage()) {
                    hostColor = Color.parseColor("#456FFF");
                } else {
                    String hostColorStr = "host_color";
                    if (!TextUtils.isEmpty(hostColorStr) && !androidx.transition.UiUtils.isMapEmpty(null)) {
                        throw new NullPointerException();
                    } else {
                        hostColor = -1;
                    }
                }
            }
            // The adjusted value is written back into hostColor, so the next call starts from the
            // already adjusted number.
            if (PackageChecker.isCurrentPackageAny("com.vivo.hiboard")) {
                hostColor = VivoOsUtils.resolveVivoDimension(hostColor, false);
            }

            return hostColor;
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
        return Color.parseColor("#456FFF");
    }

}
