/*
 * Holds one SharedPreferences handle given at construction and adds no behavior of its own.
 */
package com.vivo.popcorn.base.context;

import android.content.SharedPreferences;

public class PreferencesWrapper {

    public SharedPreferences preferences;

    public PreferencesWrapper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

}
