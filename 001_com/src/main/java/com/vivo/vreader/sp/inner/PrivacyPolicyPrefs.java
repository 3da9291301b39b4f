/*
 * Lazily opens the privacy_policy store under the class lock and serves boolean flags from it. On
 * first creation it copies three permission flags from BrowserConfigPrefs and version and confirm
 * values from the common store, then applies the migration.
 */
package com.vivo.vreader.sp.inner;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpMigrator;
import com.vivo.vreader.common.sp.SpStore;

public class PrivacyPolicyPrefs {
    public static SpStore prefs;

    public static synchronized SpStore getPrivacyPrefs() {
        if (prefs == null) {
            // Every accessor goes through getPrivacyPrefs, so the store is opened, and migrated,
            // before its first read or write.
            prefs = SpFactory.openSpFull(AdSdkUtils.getCoreContext(), "privacy_policy", 1, true, new SpFactory.ClearOnUpgradeCallback() {
                @Override
                public void onCreate(SpStore mmkvSpStore) {
                    SpMigrator spMigrator = new SpMigrator(mmkvSpStore);
                    SpStore localBrowserPrefsV1 = BrowserConfigPrefs.prefs;
                    spMigrator.copyBoolean(localBrowserPrefsV1, "com.vivo.browser.user.request_camera_permission_by_theirselves");
                    spMigrator.copyBoolean(localBrowserPrefsV1, "com.vivo.browser.user.request_audio_record_permission_by_theirselves");
                    spMigrator.copyBoolean(localBrowserPrefsV1, "com.vivo.browser.user.request_location_permission_by_theirselves");
                    // This local shadows the static field; reading CommonPrefsHolderC.prefs may
                    // itself create the BrowserPrefsManager.
                    SpStore prefs = CommonPrefsHolderC.prefs;
                    spMigrator.copyInt(prefs, "com.vivo.browser.version_code");
                    spMigrator.copyString(prefs, "com.vivo.browser.version_name");
                    spMigrator.copyBoolean(prefs, "com.vivo.browser.user.click.confirm_btn");
                    spMigrator.applyAndRemoveKeys();
                }
            });
        }
        return prefs;
    }

    public static boolean getFlag(String key, boolean defVal) {
        return getPrivacyPrefs().getBoolean(key, defVal);
    }

    public static void setFlag(String key, boolean flag) {
        getPrivacyPrefs().putBoolean2(key, flag);
    }

    private static final String KEY_SP_KEY_BASIC_MODE = "sp_key_basic_mode";

    /**
     * Returns false until sp_key_basic_mode has been set to true.
     */
    public static boolean isBasicMode() {
        return getFlag(KEY_SP_KEY_BASIC_MODE, false);
    }
}
