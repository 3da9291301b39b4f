/*
 * Turns an ad load result into the app ad offered by the ad-free dialog. The list entries are cast
 * to AdItem and their AdObjects are collected. The first one whose app package is known, not
 * installed and not given up is passed to onShowAdFreeDialog, or null if none qualifies.
 */
package com.vivo.vreader.skit;

import android.text.TextUtils;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.huoshan.bean.SkitAdConfigResp;
import com.vivo.vreader.skit.common.SkitAdUsageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Result of an ad load, handled at most once together with SkitAdFallbackRunnable through
 * requestingAdFree.
 */
public final class SkitAdParseRunnable implements Runnable {
    public final SkitActivity.SkitAdLoadCallback owner;
    public final List ads;
    public final SkitAdConfigResp config;

    public SkitAdParseRunnable(SkitActivity.SkitAdLoadCallback owner, List ads, SkitAdConfigResp config) {
        this.owner = owner;
        this.ads = ads;
        this.config = config;
    }

    @Override
    public final void run() {
        // A result arriving after requestingAdFree is cleared, for example after the fallback, is
        // dropped.
        if (owner.activity.requestingAdFree) {
            try {
                ArrayList<AdObject> adObjects = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    // Null entries and items without an AdObject are skipped; an entry that is not
                    // an AdItem throws and takes the catch path.
                    if (ads.get(i) != null) {
                        AdObject adObject = ((AdItem) ads.get(i)).adObject;
                        if (adObject != null) {
                            adObjects.add(adObject);
                        }
                    }
                }
                // 取第一个未安装且未被过滤的应用广告
                AdObject target = null;
                Iterator<AdObject> iterator = adObjects.iterator();
                while (iterator.hasNext()) {
                    AdObject object = iterator.next();
                    AdObject.AppInfo2 appInfo = object.appInfo;
                    // The given-up lookup takes the app id cast to int.
                    if (appInfo == null || TextUtils.isEmpty(appInfo.appPackage)
                            || AppStatusManager.INSTANCE.isInstalled(object.appInfo.appPackage)
                            || SkitAdUsageHelper.getInstance().isAppGiveUp((int) object.appInfo.id)) {
                        continue;
                    }
                    target = object;
                    break;
                }
                // target stays null when the list is empty or nothing qualifies, and the dialog is
                // still shown.
                owner.activity.onShowAdFreeDialog(config, target);
            } catch (Exception e) {
                VivoLog.error("SKIT_SkitActivity", "parse ad json error", e);
                // Any failure while scanning still shows the dialog, without an ad.
                owner.activity.onShowAdFreeDialog(config, null);
                e.printStackTrace();
            }
            // Cleared on both paths, so onShowAdFreeDialog runs once.
            owner.activity.requestingAdFree = false;
        }
    }
}
