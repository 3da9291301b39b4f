package com.vivo.vreader.novel.shortcut;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.sharedpreference.SpFactory;
import com.vivo.android.base.sharedpreference.SpStore;

/** The novel shortcut's preference file (whether the bookshelf was opened from a shortcut). */
public class ShortcutPrefs {
    public static final SpStore sp = SpFactory.create(AdSdkUtils.getCoreContext(), "novel_shortcut_pref", 1);
}
