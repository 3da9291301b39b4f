/*
 * Owns the common preference store, opened at version 3, and hands out a manager through a lazy
 * holder. When the store is created, or downgraded to version 3, migrate copies font, push and
 * third-app keys from three other stores using an SpMigrator built on it. It finishes with one
 * applyAndRemoveKeys call. The CommonPrefsHolder interfaces and PrivacyPolicyPrefs reach this
 * store through get().
 */
package com.vivo.vreader.sp.inner;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.MmkvSpStore;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpMigrator;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.LazyValue;

public class BrowserPrefsManager {
    public SpStore commonPrefs = SpFactory.openSpWithCallback(AdSdkUtils.getCoreContext(),
            "browser_common_pref", 3, new SpFactory.ClearOnUpgradeCallback() {
                @Override
                public void onCreate(SpStore mmkvSpStore) {
                    migrate(mmkvSpStore);
                }

                @Override
                public void onDowngrade(SpStore mmkvSpStore, int oldVersion, int newVersion) {
                    // Coming from version 1 removes browser_operation_init_data_ver; the store
                    // must be an MmkvSpStore, or the cast throws ClassCastException.
                    if (oldVersion == 1) {
                        ((MmkvSpStore) mmkvSpStore).remove3("browser_operation_init_data_ver");
                    }

                    if (newVersion == 3) {
                        migrate(mmkvSpStore);
                    }
                }

                // Each copy call names a source store and a key; applyAndRemoveKeys is called
                // once, after every copy has been queued.
                public final void migrate(SpStore mmkvSpStore) {
                    SpMigrator spMigrator = new SpMigrator(mmkvSpStore);
                    SpStore fontSp = mmkvSpStore;
                    SpStore fontSp2 = SpFactory.openSp(AdSdkUtils.getCoreContext(), "browser_setting_font_sp", 1);
                    SpStore pushMsgSp = mmkvSpStore;
                    SpStore pushSp = SpFactory.openSp(SkinHelper.appContext, "feed_web_in_application_push_config", 1);
                    SpStore thirdAppSp = mmkvSpStore;
                    // Opened at version 2 with OpenThirdAppPrefsCallback as its callback.
                    SpStore thirdAppSpNew = SpFactory.openSpWithCallback(AdSdkUtils.getCoreContext(), "open_third_app_pref", 2, new OpenThirdAppPrefsCallback());

                    spMigrator.copyBoolean(fontSp2, "font_iscopyed");
                    spMigrator.copyString(fontSp2, "text_font");
                    spMigrator.copyString(fontSp2, "text_font_by_server");
                    spMigrator.copyString(fontSp2, "text_font_current");

                    spMigrator.copyString(pushSp, "push_view_dislike_count");
                    spMigrator.copyLong(pushSp, "push_web_in_app_config_web_duration_moment");
                    spMigrator.copyString(pushSp, "push_web_in_app_view_show_one_day");
                    spMigrator.copyLong(pushSp, "push_web_do_not_show_view");
                    spMigrator.copyString(pushSp, "push_web_push_msg_save");

                    spMigrator.copyString(thirdAppSpNew, "deeplink_data_version");
                    spMigrator.copyString(thirdAppSpNew, "fast_application_data_version");

                    spMigrator.applyAndRemoveKeys();

                }
            });

    public static LazyValue<BrowserPrefsManager> holder = new LazyValue<BrowserPrefsManager>() {
        @Override
        public BrowserPrefsManager create() {
            return new BrowserPrefsManager();
        }
    };

    /**
     * Returns the holder's value, whose create builds a manager and so opens the common store.
     */
    public static BrowserPrefsManager get() {
        return holder.getValue();
    }
}
