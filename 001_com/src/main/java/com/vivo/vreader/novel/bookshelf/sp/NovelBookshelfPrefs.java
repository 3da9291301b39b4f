/*
 * Reads and writes a handful of bookshelf settings, keeping the gender data in
 * AppInitUtils.APP_INIT_PREFS and the rest in BookshelfSp.SP. The gender preference is cached in a
 * static field after the first read or any write, so later reads skip the store.
 */
package com.vivo.vreader.novel.bookshelf.sp;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bean.GoldCoinStyleAndDefaultSpaceFontSizeConfig;
import com.vivo.vreader.novel.personal.PersonalInfoModel;

public class NovelBookshelfPrefs {
    /**
     * Null means not yet loaded. setGenderPreference fills it without reading the store.
     */
    public static String genderPreference;

    public static String getGenderPreference() {
        if (genderPreference == null) {
            genderPreference = AppInitUtils.APP_INIT_PREFS.getString(BookshelfSp.KEY_GENDER_PREFERENCE, "0");
            // Runs only on the load that fills the cache. A missing flag counts as true, so a
            // fresh install also passes null for "gender" to PersonalInfoModel.
            if (isGenderPreferenceLocalChosen()) {
                PersonalInfoModel.getInstance().saveData("gender", null);
            }
        }
        return genderPreference;
    }
    public static boolean isClickAutoDownloadOff() {
        // The default of 1 makes a missing value count as on. Only a stored 0 turns it off, while
        // values such as 2 or -1 do not.
        return BookshelfSp.SP.getInt(BookshelfSp.KEY_AD_CLICK_AUTO_DOWNLOAD_SWITCH, 1) == 0;
    }

    public static boolean isGenderPreferenceLocalChosen() {
        return AppInitUtils.APP_INIT_PREFS.getBoolean(BookshelfSp.KEY_GENDER_PREFERENCE_LOCAL_CHOSEN, true);
    }

    public static boolean isNewGoldStyleEnabled() {
        String jsonStr = BookshelfSp.SP.getString(BookshelfSp.KEY_GOLD_STYLE_AND_DEFAULT_FONT_SIZE, null);
        GoldCoinStyleAndDefaultSpaceFontSizeConfig config = JsonUtils.fromJsonString(jsonStr, GoldCoinStyleAndDefaultSpaceFontSizeConfig.class);
        // Returns false when the stored JSON yields no config object.
        return config != null && config.isReaderGoldCoinButtonNewStyleSwitch();
    }

    public static void setGenderPreferenceLocalChosen(boolean value) {
        AppInitUtils.APP_INIT_PREFS.putBoolean2(BookshelfSp.KEY_GENDER_PREFERENCE_LOCAL_CHOSEN, value);
        // Passing false only stores the flag. Passing true also hands null for "gender" to
        // PersonalInfoModel.
        if (value) {
            PersonalInfoModel.getInstance().saveData("gender", null);
        }
    }

    public static void setGenderPreference(String value) {
        // Updating the cache here keeps getGenderPreference in step, since that method reads the
        // store only while the cache is null.
        genderPreference = value;
        AppInitUtils.APP_INIT_PREFS.putString2(BookshelfSp.KEY_GENDER_PREFERENCE, value);
    }

    public static void setCloseLoginFailure(boolean isClose) {
        BookshelfSp.SP.putBoolean2(BookshelfSp.KEY_CLOSE_LOGIN_FAILURE, isClose);
    }

    public static void saveLastNovelTabPage(String page, String tabId) {
        // A null tabId does not equal "18", so its page is still saved. A null page is passed to
        // the store unchanged.
        if (!TextUtils.equals(tabId, "18")) {
            BookshelfSp.SP.putString2(BookshelfSp.KEY_LAST_NOVEL_TAB_PAGE, page);
        }
    }
}
