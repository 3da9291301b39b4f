/*
 * Inherits every theme id from ThemeUtilForRom30Above without overriding any.
 */
package com.vivo.ic.crashcollector.theme;

import android.content.Context;

public class ThemeUtilForRom251 extends ThemeUtilForRom30Above {
    public ThemeUtilForRom251(Context context) {
        super(context);
    }
}
