package com.vivo.vreader.novel.readermode.utils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.sharedpreference.SpFactory;
import com.vivo.android.base.sharedpreference.SpStore;

/**
 * The reader mode's settings kept on this device (text size, background, first visit).
 */
public interface ReadModeSp {
    SpStore SP = SpFactory.create(AdSdkUtils.getCoreContext(), "read_mode_pref", 1);
}
