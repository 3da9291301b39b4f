/*
 * store() keeps one MmkvSpStore per name in STORES; open() returns that store and, for every name
 * except the version store, compares the version asked for with the one saved in the version
 * store. A differing version is saved first and then reported to the callback, if any. Each public
 * open method passes a null callback except openSpWithCallback and openSpFull, so only those two
 * ever reach onCreate, onUpgrade or onDowngrade.
 */
package com.vivo.vreader.common.sp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's named stores (one MmkvSpStore a name, shared by all who open it). Each store has
 * a version, kept in the store "sp_version_pref" under name + "_sp_version": a callback given on
 * opening hears onCreate the first time, onUpgrade / onDowngrade when the version changed.
 */
public class SpFactory {

    public interface SpUpgradeCallback {
        void onCreate(SpStore spStore);

        void onUpgrade(SpStore spStore, int oldVersion, int newVersion);

        void onDowngrade(SpStore spStore, int oldVersion, int newVersion);
    }

    /** On an upgrade the store starts empty; a downgrade keeps it unless overridden. */
    public abstract static class ClearOnUpgradeCallback implements SpUpgradeCallback {
        /**
         * The cast holds for stores opened here, because open always passes an MmkvSpStore;
         * onCreate stays for subclasses to define.
         */
        @Override
        public void onUpgrade(SpStore spStore, int oldVersion, int newVersion) {
            ((MmkvSpStore) spStore).clearAll();
        }

        @Override
        public void onDowngrade(SpStore spStore, int oldVersion, int newVersion) {
        }
    }

    /**
     * Always opened single-process, through store() and not open(), so it has no version of its
     * own.
     */
    private static final String VERSION_STORE = "sp_version_pref";
    private static final Map<String, MmkvSpStore> STORES = new HashMap<>();

    private static MmkvSpStore store(Context context, String name, boolean multiProcess) {
        synchronized (STORES) {
            MmkvSpStore store = STORES.get(name);
            // The first open of a name fixes its process mode; later opens with another
            // multiProcess value get the cached store unchanged.
            if (store == null) {
                store = new MmkvSpStore(context.getApplicationContext() != null
                        ? context.getApplicationContext() : context, name, multiProcess);
                STORES.put(name, store);
            }
            return store;
        }
    }

    private static MmkvSpStore open(Context context, String name, int version, boolean multiProcess,
            SpUpgradeCallback callback) {
        // Versions start at 1 because 0 is the value read back when no version was ever saved,
        // which open treats as a new store.
        if (version <= 0) {
            throw new IllegalArgumentException("sp version cannot less than 1");
        }
        MmkvSpStore store = store(context, name, multiProcess);
        // The version store is returned as it is, so it never records a version for itself.
        if (VERSION_STORE.equals(name)) {
            return store;
        }
        // Locking the shared store makes two threads opening the same name agree on the old
        // version, so the callback runs once for a change.
        synchronized (store) {
            MmkvSpStore versions = store(context, VERSION_STORE, false);
            String versionKey = name + "_sp_version";
            int oldVersion = versions.getInt(versionKey, 0);
            if (oldVersion != version) {
                // The new version is saved before the callback runs, so a callback that throws is
                // not run again on the next open.
                versions.putInt(versionKey, version);
                if (callback != null) {
                    // Examples: saved 0, asked 1 gives onCreate; saved 2, asked 3 gives
                    // onUpgrade(2, 3); saved 3, asked 2 gives onDowngrade(3, 2); saved and asked
                    // equal gives no call.
                    if (oldVersion == 0) {
                        callback.onCreate(store);
                    } else if (oldVersion < version) {
                        callback.onUpgrade(store, oldVersion, version);
                    } else {
                        callback.onDowngrade(store, oldVersion, version);
                    }
                }
            }
        }
        return store;
    }

    public static MmkvSpStore create(Context context, String name, int version) {
        return open(context, name, version, false, null);
    }

    public static SpStore createMultiProcess(Context context, String name, int version, boolean multiProcess) {
        return open(context, name, version, multiProcess, null);
    }

    public static SpStore fetch(Context context, String name, int version) {
        return open(context, name, version, false, null);
    }

    public static SpStore openSp(Context context, String name, int version) {
        return open(context, name, version, false, null);
    }

    public static SpStore openSpInMode(Context context, String name, int version, boolean multiProcess) {
        return open(context, name, version, multiProcess, null);
    }

    public static SpStore openSpWithCallback(Context context, String name, int version, SpUpgradeCallback callback) {
        return open(context, name, version, false, callback);
    }

    public static SpStore openSpFull(Context context, String name, int version, boolean multiProcess,
            SpUpgradeCallback callback) {
        return open(context, name, version, multiProcess, callback);
    }
}
