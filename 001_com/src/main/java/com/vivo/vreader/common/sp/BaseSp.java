package com.vivo.vreader.common.sp;

import android.content.SharedPreferences;

/**
 * A named key-value store of the app (see SpFactory). Every put is kept at once; listeners
 * registered for a key hear about each change of it. ISp, CommonSp, PrefStore and Prefs are the
 * same store under the names its callers use.
 */
public interface BaseSp {

    /** Called after a value of a key it was registered for changed (maybe off the main thread). */
    interface OnSpChangeListener {
        void onSpChanged(String key);
    }

    boolean contains(String key);

    SharedPreferences.Editor edit();

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putBoolean2(String key, boolean value);

    void applyBooleanSync(String key, boolean value);

    void putInt(String key, int value);

    void putIntValue(String key, int value);

    void putInt3(String key, int value);

    void putLong(String key, long value);

    void putLong2(String key, long value);

    void putFloat2(String key, float value);

    default void putFloat(String key, float value) {
        putFloat2(key, value);
    }

    void putString(String key, String value);

    void putString2(String key, String value);

    void remove(String key);

    void remove3(String key);

    void removeKey(String key);

    void registerListener(OnSpChangeListener listener, String... keys);

    void unregisterListener(OnSpChangeListener listener, String... keys);

    void notifyValueChanged(String key);
}
