/*
 * Builds one process-wide theme provider, chosen by ROM version, under a lock on first use.
 * Versions below 0 take the ROM 2.5 provider, 3.0 and above take the 3.0 provider, and exactly
 * 2.51 takes the 2.5.1 one. Any other version is settled by probing system dialog styles.
 */
package com.vivo.ic.crashcollector.theme;

import android.content.Context;

import com.vivo.ic.crashcollector.ui.rom.RomVersion;
import com.vivo.ic.crashcollector.utils.Logger;

public class ThemeUtilFactory {
    /**
     * Created once and never reset, so the context from the first call is used and later contexts
     * are ignored.
     */
    private static BaseThemeUtil themeUtil;
    private static byte[] lock = new byte[0];

    public static BaseThemeUtil getThemeUtil(Context context) {
        synchronized (lock) {
            if (themeUtil == null) {
                float version = RomVersion.getVersion();
                Logger.i("VivoThemeUtil", "system version = " + version);
                if (version < 0.0f) {
                    Logger.i("VivoThemeUtil", "no vivo phone!!!!!");
                    themeUtil = new ThemeUtilForRom25(context);
                } else if (RomVersion.getVersion() >= 3.0f) {
                    Logger.i("VivoThemeUtil", "new ThemeUtilForRom30Above()");
                    themeUtil = new ThemeUtilForRom30Above(context);
                } else if (RomVersion.getVersion() == 2.51f) {
                    Logger.i("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                    themeUtil = new ThemeUtilForRom251(context);
                } else {
                    // Without the 2.5 dialog style but with the Vigour one, the ROM is treated as 2.5.1
                    int identifier = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                    int identifier2 = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
                    // getIdentifier returns 0 when a style is missing. Example: with version 2.5,
                    // no bbk AlertDialog style and a Vigour dialog style present, the else branch
                    // is taken and 2.51 is recorded with RomVersion for later version queries.
                    if (identifier > 0 || identifier2 <= 0) {
                        themeUtil = new ThemeUtilForRom25(context);
                        Logger.i("VivoThemeUtil", "new ThemeUtilForRom25()");
                    } else {
                        RomVersion.setVersion(2.51f);
                        themeUtil = new ThemeUtilForRom251(context);
                        Logger.i("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                    }
                }
            }
        }
        return themeUtil;
    }
}
