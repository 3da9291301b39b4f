package com.vivo.ic.crashcollector.theme;

import android.content.Context;

/**
 * Theme ids of the ROM's own dialog styles ("vivo:style/Theme.Vigour.Light.Dialog.Alert" and siblings); where the ROM does
 * not ship them, the device default light dialog themes.
 */
public class ThemeUtilForRom30Above extends BaseThemeUtil {
    public ThemeUtilForRom30Above(Context context) {
        super(context);
    }

    private int romStyle(String name, int fallback) {
        int id = context.getResources().getIdentifier("vivo:style/" + name, null, null);
        return id > 0 ? id : fallback;
    }

    @Override
    public int getAlertThemeId() {
        return romStyle("Theme.Vigour.Light.Dialog.Alert", android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }

    @Override
    public int getDialogThemeId() {
        return romStyle("Theme.Vigour.Light.Dialog", android.R.style.Theme_DeviceDefault_Light_Dialog);
    }

    @Override
    public int getThemeId() {
        return romStyle("Theme.Vigour.Light", android.R.style.Theme_DeviceDefault_Light);
    }
}
