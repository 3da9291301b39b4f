package com.vivo.vreader.common.skin.skin;

import android.content.Context;

/** Holds the application context for the skin layer; set with SkinHelper's fields (SkinHelper.sync). */
public class SkinContextHolder {

    public static Context appContext;
}
