package com.vivo.ic.crashcollector.theme;

import android.content.Context;

/**
 * Theme ids of the ROM's own dialog styles ("vivo:style/Theme.bbk.AlertDialog" and siblings); where the ROM does
 * not ship them, the device default light dialog themes.
 */
public class ThemeUtilForRom25 extends BaseThemeUtil {
    public ThemeUtilForRom25(Context context) {
        super(context);
    }

    private int romStyle(String name, int fallback) {
        int id = context.getResources().getIdentifier("vivo:style/" + name, null, null);
        return id > 0 ? id : fallback;
    }

    @Override
    public int getAlertThemeId() {
        return romStyle("Theme.bbk.AlertDialog", android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }

    @Override
    public int getDialogThemeId() {
        return romStyle("Theme.bbk.Dialog", android.R.style.Theme_DeviceDefault_Light_Dialog);
    }

    @Override
    public int getThemeId() {
        return romStyle("Theme.bbk", android.R.style.Theme_DeviceDefault_Light);
    }
}
