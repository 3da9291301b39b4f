/*
 * Exposes the reader's display settings as a lazily created singleton over the reader preference
 * store. Most getters read stored indexes and clamp them against the ReaderConstants arrays before
 * those arrays are indexed. The constructor reads the stored page-turn style once, then derives a
 * default text-size index from a JSON config kept in the bookshelf preferences. getTextSizeIndex
 * writes that default into preferences on first use, so whatever default is in place then stays
 * fixed afterwards.
 */
package com.vivo.vreader.novel.reader.model.local;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bean.GoldCoinStyleAndDefaultSpaceFontSizeConfig;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.page.ReaderTheme;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

public class ReaderSettings {
    public static volatile ReaderSettings instance;
    /**
     * Fallback text-size index. applyDefaultTextSize in the constructor may replace it before any
     * read.
     */
    public int defaultTextSizeIndex = 7;
    /**
     * Captured once at construction as style == 3. It is not refreshed when the style preference
     * changes later.
     */
    public boolean scrollTurn;
    // 章节中的广告页是否显示
    public boolean adPagesVisible = true;
    // 广告曝光互斥开关
    public boolean exposureMutual;

    public ReaderSettings() {
        this.scrollTurn = getPageTurnStyle() == 3;
        applyDefaultTextSize(JsonUtils.fromJsonString(BookshelfSp.SP.getString("key_god_style_and_font_size", null), GoldCoinStyleAndDefaultSpaceFontSizeConfig.class));
    }

    /**
     * The double-checked locking relies on the instance field being volatile.
     */
    public static ReaderSettings getInstance() {
        if (instance == null) {
            synchronized (ReaderSettings.class) {
                if (instance == null) {
                    instance = new ReaderSettings();
                }
            }
        }
        return instance;
    }

    public ReaderTheme getBackgroundStyle() {
        return ReaderConstants.READ_MODE_COLORS[getBackgroundStyleIndex()];
    }

    public int getBackgroundStyleIndex() {
        int index = ReaderConfigPrefs.readerConfigPref.getInt("key_reader_bg_style_index", 1);
        // Out-of-range stored values, for example -1 or the array length, fall back to index 1.
        return (index < 0 || index >= ReaderConstants.READ_MODE_COLORS.length) ? 1 : index;
    }

    public int getPreBackgroundStyleIndex() {
        int index = ReaderConfigPrefs.readerConfigPref.getInt("key_reader_bg_style_pre_index", 1);
        return (index < 0 || index >= ReaderConstants.READ_MODE_COLORS.length) ? 1 : index;
    }

    public void setBackgroundStyleIndex(int index) {
        // Out-of-range indexes are ignored, so the previously stored value stays in place.
        if (index >= 0 && index < ReaderConstants.READ_MODE_COLORS.length) {
            ReaderConfigPrefs.readerConfigPref.putIntValue("key_reader_bg_style_index", index);
        }
    }

    public void setPreBackgroundStyleIndex(int index) {
        if (index >= 0 && index < ReaderConstants.READ_MODE_COLORS.length) {
            ReaderConfigPrefs.readerConfigPref.putIntValue("key_reader_bg_style_pre_index", index);
        }
    }

    public int getCustomBrightness() {
        // When nothing is stored, the current system brightness is read on every call and returned
        // as the default.
        return ReaderConfigPrefs.readerConfigPref.getInt("key_custom_brightness_value", NovelReaderUtils.getSystemBrightness(AdSdkUtils.getCoreContext()));
    }

    public void setCustomBrightness(int brightness) {
        ReaderConfigPrefs.readerConfigPref.putIntValue("key_custom_brightness_value", brightness);
    }

    public long getFirstUseTime() {
        // Returns -1 if no first-use time was ever stored. Callers here treat any value at or
        // below 0 as "not yet used".
        return ReaderConfigPrefs.readerConfigPref.getLong("key_reader_first_use_time", -1L);
    }

    public float getLineSpace() {
        return ReaderConstants.TEXT_SCALES[getLineSpaceIndex()];
    }

    public int getLineSpaceIndex() {
        GoldCoinStyleAndDefaultSpaceFontSizeConfig config = JsonUtils.fromJsonString(BookshelfSp.SP.getString("key_god_style_and_font_size", null), GoldCoinStyleAndDefaultSpaceFontSizeConfig.class);
        // New-user branch. The flag must be set, the config's switch on, no line-space index
        // stored, and no first-use time recorded. In that case 2 is persisted, so later calls
        // return 2 through the normal path below.
        if (PrivacyPolicyPrefs.getFlag("com.vivo.browser.user.click", false) && config != null && config.isNewUserReaderDefaultSpaceSwitch() && ReaderConfigPrefs.readerConfigPref.getInt("key_reader_line_space_index", -1) == -1 && getFirstUseTime() <= 0) {
            ReaderConfigPrefs.readerConfigPref.putIntValue("key_reader_line_space_index", 2);
            return 2;
        }
        int index = ReaderConfigPrefs.readerConfigPref.getInt("key_reader_line_space_index", 1);
        return (index < 0 || index >= ReaderConstants.TEXT_SCALES.length) ? 1 : index;
    }

    public String getFontSelectPath() {
        int index = getFontSelectIndex();
        int[] textSizeResIds = ReaderConstants.TEXT_SIZE_RES_IDS;
        // Index 0 yields null. Any other index returns the stored path, which may itself be null.
        return index != 0 ? ReaderConfigPrefs.readerConfigPref.getString("key_reader_font_select_path", null) : null;
    }

    public int getFontSelectIndex() {
        SpStore sp = ReaderConfigPrefs.readerConfigPref;
        int[] textSizeResIds = ReaderConstants.TEXT_SIZE_RES_IDS;
        return sp.getInt("key_reader_font_select_index", 0);
    }

    public void setFontSelectIndex(int index) {
        ReaderConfigPrefs.readerConfigPref.putIntValue("key_reader_font_select_index", index);
    }

    public PageMode getPageMode() {
        // Style 2 gives COVER, 3 gives SCROLL and 4 gives NONE. Style 1 and any other value give
        // SLIDE. The stored default of 2 therefore means COVER.
        int pageStyle = getPageTurnStyle();
        if (pageStyle != 1) {
            if (pageStyle != 2) {
                if (pageStyle != 3) {
                    if (pageStyle != 4) {
                        return PageMode.SLIDE;
                    }
                    return PageMode.NONE;
                }
                return PageMode.SCROLL;
            }
            return PageMode.COVER;
        }
        return PageMode.SLIDE;
    }

    public int getPageTurnStyle() {
        return ReaderConfigPrefs.readerConfigPref.getInt("key_new_reader_page_turn_style", 2);
    }

    public int getTextSizePixels() {
        // The dimension in pixels is truncated to an int.
        return (int) AdSdkUtils.getCoreContext().getResources().getDimension(ReaderConstants.TEXT_SIZE_RES_IDS[getTextSizeIndex()]);
    }

    public int getTextSizeIndex() {
        int index;
        SpStore sp = ReaderConfigPrefs.readerConfigPref;
        // Runs only while the new key is absent. An old index such as 3 becomes 6 if that fits the
        // array, otherwise the default is used. The old key is removed and the new one written, so
        // this happens once.
        if (!sp.contains("key_reader_text_size_index_interval_3")) {
            // Migrate the old text size index to the new scale with twice as many steps
            if (sp.contains("key_new_reader_text_size_index")) {
                int oldStyleIndex = sp.getInt("key_new_reader_text_size_index", -1);
                if (oldStyleIndex < 0) {
                    index = this.defaultTextSizeIndex;
                } else {
                    index = oldStyleIndex * 2;
                    if (index >= ReaderConstants.TEXT_SIZE_RES_IDS.length) {
                        index = this.defaultTextSizeIndex;
                    }
                }
                sp.removeKey("key_new_reader_text_size_index");
            } else {
                index = this.defaultTextSizeIndex;
            }
            sp.putIntValue("key_reader_text_size_index_interval_3", index);
        } else {
            index = sp.getInt("key_reader_text_size_index_interval_3", this.defaultTextSizeIndex);
            // Stored values outside the array fall back to the current default index.
            if (index < 0 || index >= ReaderConstants.TEXT_SIZE_RES_IDS.length) {
                index = this.defaultTextSizeIndex;
            }
        }
        return index;
    }

    public boolean isFollowSystemBrightness() {
        return ReaderConfigPrefs.readerConfigPref.getBoolean("key_follow_system_brightness", true);
    }

    public boolean isHideNavigationKey() {
        return ReaderConfigPrefs.readerConfigPref.getBoolean("key_hide_navigation_key", false);
    }

    public boolean isShowGoldCoinKey() {
        return ReaderConfigPrefs.readerConfigPref.getBoolean("key_show_gold_coin_key", true);
    }

    public boolean isTurnPageByVolume() {
        return ReaderConfigPrefs.readerConfigPref.getBoolean("key_turn_page_by_volume_key", false);
    }

    public void applyDefaultTextSize(GoldCoinStyleAndDefaultSpaceFontSizeConfig config) {
        // Applies only when a config exists and either the flag is set or a first-use time is
        // recorded.
        if (config != null && (PrivacyPolicyPrefs.getFlag("com.vivo.browser.user.click", false) || getFirstUseTime() > 0)) {
            // The configured size is divided by 3 before the dp-to-pixel conversion. A value of 54
            // becomes 18dp.
            int newUserPx = GeneralUtils.dpToPx(AdSdkUtils.getCoreContext(), config.getNewUserReaderDefaultFontSize() / 3.0f);
            for (int i = 0; i < ReaderConstants.TEXT_SIZE_RES_IDS.length; i++) {
                // The loop does not stop at a match, so the last index with the matching pixel
                // size wins. If nothing matches, the default stays 7.
                if (SkinHelper.getDimensionPixelSize(ReaderConstants.TEXT_SIZE_RES_IDS[i]) == newUserPx) {
                    this.defaultTextSizeIndex = i;
                }
            }
        }
    }
}
