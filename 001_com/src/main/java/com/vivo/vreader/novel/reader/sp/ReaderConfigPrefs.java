/*
 * Declares the reader's shared preference store, opened at version 2 through SpFactory with a
 * callback that fills it from the older read-mode store. Migration runs when the store is first
 * created, and again on a downgrade that lands on version 2; upgrades leave it unchanged. The
 * copied keys come in four typed groups of int, boolean, string and long values.
 */
package com.vivo.vreader.novel.reader.sp;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpMigrator;
import com.vivo.vreader.common.sp.SpStore;

public interface ReaderConfigPrefs {
    /**
     * Interface fields are implicitly public static final, so the store is opened once, when the
     * interface is initialized on first use of this field.
     */
    SpStore readerConfigPref = SpFactory.openSpFull(AdSdkUtils.getCoreContext(), "reader_config_pref", 2, true,
            new SpFactory.SpUpgradeCallback() {
                @Override
                public void onCreate(SpStore spStore) {
                    migrateKeys(spStore);
                }

                @Override
                public void onUpgrade(SpStore spStore, int oldVersion, int newVersion) { }

                @Override
                public void onDowngrade(SpStore spStore, int oldVersion, int newVersion) {
                    // Only a downgrade that targets version 2 repeats the copy from the read-mode
                    // store.
                    if (newVersion == 2) {
                        migrateKeys(spStore);
                    }
                }

                // Opens the old read-mode store at version 1 and copies each key with the typed
                // method that matches how it is stored. applyAndRemoveKeys runs once after all
                // copies, so a new key must be added above it and with the right type.
                public final void migrateKeys(SpStore targetPref) {
                    // copy keys from ReadModeConfigPrefs
                    SpStore readModeConfigPrefs = SpFactory.openSp(AdSdkUtils.getCoreContext(), "read_mode_config_pref", 1);
                    SpMigrator sm = new SpMigrator(targetPref);
                    sm.copyInt(readModeConfigPrefs, "key_read_mode_text_size_index");
                    sm.copyInt(readModeConfigPrefs, "key_read_mode_web_bg_index");
                    sm.copyInt(readModeConfigPrefs, "key_recall_freq");
                    sm.copyInt(readModeConfigPrefs, "key_recall_interval");
                    sm.copyInt(readModeConfigPrefs, "key_support_reader_mode_page_size");
                    sm.copyInt(readModeConfigPrefs, "key_has_recall_num");
                    sm.copyBoolean(readModeConfigPrefs, "key_read_mode_had_show");
                    sm.copyBoolean(readModeConfigPrefs, "has_show_reader_mode_guide");
                    sm.copyBoolean(readModeConfigPrefs, "has_show_reader_mode_guide_2");
                    sm.copyString(readModeConfigPrefs, "key_cloud_config");
                    sm.copyString(readModeConfigPrefs, "auto_enter_data_version");
                    sm.copyString(readModeConfigPrefs, "auto_enter_black_list");
                    sm.copyString(readModeConfigPrefs, "key_recall_version");
                    sm.copyString(readModeConfigPrefs, "key_add_bookshelf_tip_list");
                    sm.copyLong(readModeConfigPrefs, "key_last_close_time");
                    sm.copyLong(readModeConfigPrefs, "key_last_recall_time");
                    sm.copyLong(readModeConfigPrefs, "key_read_mode_first_use_time");
                    sm.applyAndRemoveKeys();
                }
        });
}
