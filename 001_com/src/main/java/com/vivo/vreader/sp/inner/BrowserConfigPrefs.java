/*
 * Opens the browser_config_sp store at version 1 on first access, with a callback that handles
 * create, upgrade and downgrade events. FileSortUtil reads its sort rule key from this store.
 */
package com.vivo.vreader.sp.inner;

import android.content.SharedPreferences;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface BrowserConfigPrefs {
    SpStore prefs = SpFactory.openSpWithCallback(AdSdkUtils.getCoreContext(), "browser_config_sp", 1, new SpFactory.SpUpgradeCallback() {
        @Override
        public void onCreate(SpStore spStore) {
            clearStaleEntries(spStore);
        }

        @Override
        public void onUpgrade(SpStore spStore, int oldVersion, int newVersion) {
            // do nothing
        }

        // Only a downgrade that lands on version 2 runs the cleanup; other downgrades and all
        // upgrades leave the data as it is.
        @Override
        public void onDowngrade(SpStore spStore, int oldVersion, int newVersion) {
            if (newVersion == 2) {
                clearStaleEntries(spStore);
            }
        }

        // Applies an edit to the given store, then for each store in keysDeprecated removes its
        // listed keys and applies once for that store.
        public final void clearStaleEntries(SpStore toDeletePrefs) {
            HashMap<SpStore, List<String>> keysDeprecated = new HashMap<>();
            toDeletePrefs.edit().apply();
            for (Map.Entry<SpStore, List<String>> entry : keysDeprecated.entrySet()) {
                SharedPreferences.Editor editor = entry.getKey().edit();
                for (String item : entry.getValue()) {
                    editor.remove(item);
                }
                editor.apply();
            }
        }
    });
}
