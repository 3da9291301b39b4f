/*
 * take() checks that a source holds the key and records the source and key in two lists kept index
 * by index; the copy methods then read the value into pending, a LinkedHashMap. apply() writes
 * pending into the target in the order keys were first queued and empties it, while the recorded
 * pairs stay until applyAndRemoveKeys removes each key from its source. Calls must therefore queue
 * first and apply after.
 */
package com.vivo.vreader.common.sp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves values from older stores into a target store. The copy and migrate calls only queue the
 * values that their source holds; apply() writes the queue into the target, and
 * applyAndRemoveKeys() also removes the copied keys from their sources.
 */
public class SpMigrator {

    private final SpStore target;
    /**
     * Queuing a key twice keeps its first place but the value read last.
     */
    private final Map<String, Object> pending = new LinkedHashMap<>();
    private final List<SpStore> sources = new ArrayList<>();
    private final List<String> sourceKeys = new ArrayList<>();

    public SpMigrator(SpStore target) {
        this.target = target;
    }

    /**
     * A null source or an absent key is skipped, so keys a source lacks are neither written to the
     * target nor removed later.
     */
    private boolean take(SpStore source, String key) {
        if (source == null || !source.contains(key)) {
            return false;
        }
        sources.add(source);
        sourceKeys.add(key);
        return true;
    }

    public void copyBoolean(SpStore source, String key) {
        if (take(source, key)) {
            // The default is never returned here, since take already saw the key in the source.
            pending.put(key, source.getBoolean(key, false));
        }
    }

    public void copyInt(SpStore source, String key) {
        if (take(source, key)) {
            pending.put(key, source.getInt(key, 0));
        }
    }

    public void copyLong(SpStore source, String key) {
        if (take(source, key)) {
            pending.put(key, source.getLong(key, 0L));
        }
    }

    public void copyString(SpStore source, String key) {
        if (take(source, key)) {
            pending.put(key, source.getString(key, null));
        }
    }

    public void migrateBoolean(SpStore source, String key) {
        copyBoolean(source, key);
    }

    public void migrateLong(SpStore source, String key) {
        copyLong(source, key);
    }

    public void migrateString(SpStore source, String key) {
        copyString(source, key);
    }

    public void apply() {
        for (Map.Entry<String, Object> e : pending.entrySet()) {
            Object v = e.getValue();
            // Each value is written by its runtime type, so an Integer goes to putInt and a Long
            // to putLong; every put also tells the target's listeners.
            if (v instanceof Boolean) {
                target.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                target.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                target.putLong(e.getKey(), (Long) v);
            } else if (v instanceof String) {
                target.putString(e.getKey(), (String) v);
            }
        }
        pending.clear();
    }

    public void applyAndRemoveKeys() {
        // Values reach the target before any source loses its key.
        apply();
        for (int i = 0; i < sources.size(); i++) {
            sources.get(i).remove(sourceKeys.get(i));
        }
        sources.clear();
        sourceKeys.clear();
    }
}
