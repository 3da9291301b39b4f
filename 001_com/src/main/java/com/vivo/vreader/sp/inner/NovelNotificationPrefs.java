/*
 * Exposes the novel_notification_sp store, opened with the core context when prefs is first
 * accessed.
 */
package com.vivo.vreader.sp.inner;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public interface NovelNotificationPrefs {
    SpStore prefs = SpFactory.openSp(AdSdkUtils.getCoreContext(), "novel_notification_sp", 1);
}
