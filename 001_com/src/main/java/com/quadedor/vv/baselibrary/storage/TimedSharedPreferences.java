package com.quadedor.vv.baselibrary.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** One preferences file of the player module with its editor, opened once. */
public class TimedSharedPreferences {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public TimedSharedPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
