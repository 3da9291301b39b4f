/*
 * Each BaseSp call goes straight to the MMKV instance opened under name, and every write or remove
 * then calls notifyValueChanged for its key on the caller's thread. The put and remove variants
 * with other names forward to putBoolean, putInt, putLong, putString or remove. The listener map
 * is the only state of its own, guarded by its own monitor. MMKV.initialize must run before
 * mmkvWithID, which is why the constructor calls it first.
 */
package com.vivo.vreader.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A store kept in MMKV under its name. Writes are kept at once (MMKV has no pending state); the
 * listeners registered for a key are told after each change of it. Callers that read a store as
 * com.vivo.android.base.sharedpreference.SpImpl get the same MMKV store as its preferences.
 */
public class MmkvSpStore extends com.vivo.android.base.sharedpreference.SpImpl implements SpStore {

    /**
     * Also the name of the SharedPreferences file that migrate reads.
     */
    public final String name;
    public final MMKV mmkv;
    /** The same store as SharedPreferences. */
    public final SharedPreferences prefs;
    /**
     * Key to the listeners for that key; every access holds this map's monitor. Lists emptied by
     * unregisterListener stay in the map, and notifyValueChanged treats them as no listeners.
     */
    private final Map<String, List<BaseSp.OnSpChangeListener>> listeners = new HashMap<>();

    public MmkvSpStore(Context context, String name, boolean multiProcess) {
        super(context, name);
        MMKV.initialize(context);
        this.name = name;
        this.mmkv = MMKV.mmkvWithID(name, multiProcess ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE);
        this.prefs = mmkv;
        // The inherited preferences field points at the same MMKV, so code going through the
        // parent class reads and writes this store.
        this.preferences = mmkv;
    }

    /**
     * Moves the values of the SharedPreferences file of the same name into this store (the file
     * is emptied afterwards).
     */
    public void migrate(Context context) {
        SharedPreferences old = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The file is cleared only when at least one value was imported, so an empty file is left
        // alone; commit clears it synchronously before migrate returns.
        if (mmkv.importFromSharedPreferences(old) > 0) {
            old.edit().clear().commit();
        }
    }

    public void clearAll() {
        // The keys are read before clearAll, since afterwards allKeys would return none and no
        // listener would hear of the change.
        String[] keys = mmkv.allKeys();
        mmkv.clearAll();
        for (String key : keys) {
            notifyValueChanged(key);
        }
    }

    @Override
    public boolean contains(String key) {
        return mmkv.containsKey(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        // Writes made through this editor go to MMKV directly and do not reach notifyValueChanged.
        return mmkv.edit();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mmkv.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mmkv.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mmkv.getFloat(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // The value is written before listeners run, so a listener that reads the key gets the new
        // value.
        mmkv.encode(key, value);
        notifyValueChanged(key);
    }

    @Override
    public void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    @Override
    public void applyBooleanSync(String key, boolean value) {
        putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mmkv.encode(key, value);
        notifyValueChanged(key);
    }

    @Override
    public void putIntValue(String key, int value) {
        putInt(key, value);
    }

    @Override
    public void putInt3(String key, int value) {
        putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        mmkv.encode(key, value);
        notifyValueChanged(key);
    }

    @Override
    public void putLong2(String key, long value) {
        putLong(key, value);
    }

    @Override
    public void putFloat2(String key, float value) {
        mmkv.encode(key, value);
        notifyValueChanged(key);
    }

    @Override
    public void putString(String key, String value) {
        mmkv.encode(key, value);
        notifyValueChanged(key);
    }

    @Override
    public void putString2(String key, String value) {
        putString(key, value);
    }

    @Override
    public void remove(String key) {
        mmkv.removeValueForKey(key);
        notifyValueChanged(key);
    }

    @Override
    public void remove3(String key) {
        remove(key);
    }

    @Override
    public void removeKey(String key) {
        remove(key);
    }

    @Override
    public void registerListener(BaseSp.OnSpChangeListener listener, String... keys) {
        // A null listener or key array registers nothing.
        if (listener == null || keys == null) {
            return;
        }
        synchronized (listeners) {
            for (String key : keys) {
                List<BaseSp.OnSpChangeListener> list = listeners.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(key, list);
                }
                // Registering the same listener twice for a key still calls it once per change.
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
    }

    @Override
    public void unregisterListener(BaseSp.OnSpChangeListener listener, String... keys) {
        if (listener == null || keys == null) {
            return;
        }
        synchronized (listeners) {
            for (String key : keys) {
                List<BaseSp.OnSpChangeListener> list = listeners.get(key);
                if (list != null) {
                    list.remove(listener);
                }
            }
        }
    }

    @Override
    public void notifyValueChanged(String key) {
        List<BaseSp.OnSpChangeListener> copy;
        synchronized (listeners) {
            List<BaseSp.OnSpChangeListener> list = listeners.get(key);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The copy lets listeners be called outside the lock, so a listener may register or
            // unregister itself during onSpChanged without a ConcurrentModificationException or
            // blocking other threads.
            copy = new ArrayList<>(list);
        }
        for (BaseSp.OnSpChangeListener listener : copy) {
            listener.onSpChanged(key);
        }
    }
}
