/*
 * Keeps one deep-link advertiser at a time, saved in BookshelfSp, and routes ad events for it to a
 * NovelOCPCReporter. The constructor restores the saved advertiser and builds a reporter only if
 * the user has agreed, basic mode is off and the record is not older than 72 hours. setDeepLinkAd
 * replaces or refreshes that advertiser and sends an activation. recordBehavior collects exposed
 * and clicked ads into the reporter's lists, and reportExpose and reportDownload send each ad once
 * per key. With no reporter, every record and report call returns without effect.
 */
package com.vivo.vreader.novel.readermode.ocpc;

import android.text.TextUtils;

import com.vivo.ad.adsdk.model.AdObjectLeague;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.ArrayList;
import java.util.List;

public class NovelOCPCManager {
    /**
     * Published through double-checked locking in getInstance; volatile lets other threads see a
     * fully built manager.
     */
    public static volatile NovelOCPCManager instance;
    /**
     * Mirrors the saved chain flag; for the same advertiser it can go from true to false but is
     * set true again only when a new advertiser replaces it.
     */
    public boolean lastAdFromServer;
    /**
     * Epoch milliseconds when the current advertiser was set; 0 means unset, which the constructor
     * treats as never expired.
     */
    public long lastDeepLinkAdTime;
    /**
     * Null until an advertiser is active and consent allows reporting; every record and report
     * method checks it first.
     */
    public NovelOCPCReporter reporter;
    /**
     * Keys already sent by reportExpose, adUUID followed by token; they live on the manager, so
     * they outlive a reporter replaced by setDeepLinkAd.
     */
    public List<String> reportedAdKeys = new ArrayList<>();
    /**
     * Keys already sent by reportDownload, package name followed by token.
     */
    public List<String> reportedDownloadKeys = new ArrayList<>();
    public String lastDeepLinkAdId;

    public NovelOCPCManager() {
        lastDeepLinkAdId = BookshelfSp.SP.getString(
                "last_deep_link_ad_id", "");
        lastDeepLinkAdTime = BookshelfSp.SP.getLong(
                "last_deep_link_ad_time", 0L);
        lastAdFromServer = BookshelfSp.SP.getBoolean(
                "novel_last_deeplink_ad_from_server", false);
        if (!TextUtils.isEmpty(lastDeepLinkAdId)) {
            VivoLog.debug("NovelOCPCManager", "lastAdId " + lastDeepLinkAdId + ", lastAdTime " + lastDeepLinkAdTime);
            // Without consent or in basic mode the saved id stays in memory but no reporter is
            // made, so nothing is recorded or sent until setDeepLinkAd runs.
            if (!AppInitUtils.isUserAgreed() || PrivacyPolicyPrefs.isBasicMode()) {
                return;
            }
            // a deep-link advertiser is kept for three days
            if (lastDeepLinkAdTime != 0 && (System.currentTimeMillis() - lastDeepLinkAdTime) > (72 * 60 * 60 * 1000)) {
                // The window is 72*60*60*1000 = 259,200,000 ms, so a record set 73 hours ago is
                // wiped from both memory and storage here.
                clearLastDeepLink();
            } else {
                // Reached when the record is young or its stored time is 0; the restored reporter
                // starts with empty exposed and clicked lists, since only the id and chain flag
                // are saved.
                reporter = new NovelOCPCReporter(lastDeepLinkAdId, lastAdFromServer);
            }
        }
    }

    /**
     * Converts an AdObject into a reporter Ad with expose ARPU on and download ARPU off, or
     * returns null when the object or its token is missing. The id falls back to the league id
     * only when adUuid is empty and a league exists: adUuid "" with league.adId "L7" gives "L7",
     * while adUuid "" with no league keeps "". A missing appInfo gives appId 0 and an empty
     * package name.
     */
    public static NovelOCPCReporter.Ad buildAdFromAdObject(int advertiseScene, AdObject adObject) {
        NovelOCPCReporter.Ad ad;
        if (adObject == null || TextUtils.isEmpty(adObject.token)) {
            return null;
        }
        ad = new NovelOCPCReporter.Ad();
        ad.setDownloadAd(adObject.isTypeOfDownloadAd());
        AdObjectLeague league = adObject.mAdObjectLeague;
        String adId = TextUtils.isEmpty(adObject.adUuid) && league != null ? league.adId : adObject.adUuid;
        ad.setAdUUID(adId);
        ad.setAppId(adObject.appInfo == null ? 0 : adObject.appInfo.id);
        ad.setPkgName(adObject.appInfo == null ? "" : adObject.appInfo.appPackage);
        ad.setToken(adObject.token);
        ad.setNeedReportARPUExpose(true);
        ad.setNeedReportARPUDownload(false);
        ad.setPositionId(adObject.positionId);
        ad.setAdvertiseScene(advertiseScene);
        ad.setAdBidPrice(adObject.bidPrice);
        return ad;
    }

    /**
     * Converts a CPD ad into a download Ad with download ARPU on and expose ARPU off, carrying the
     * encoded price instead of a bid price. adUUID and positionId are not set, so adUUID stays
     * null, and no token check is made.
     */
    public static NovelOCPCReporter.Ad buildAdFromCpd(int advertiseScene, CpdAdObject adObject) {
        NovelOCPCReporter.Ad ad;
        if (adObject == null) {
            return null;
        }
        ad = new NovelOCPCReporter.Ad();
        ad.setAppId(adObject.appId);
        ad.setDownloadAd(true);
        ad.setPkgName(adObject.packageName);
        ad.setToken(adObject.token);
        ad.setAdvertiseScene(advertiseScene);
        ad.setPriceEncode(adObject.priceEncode);
        ad.setNeedReportARPUExpose(false);
        ad.setNeedReportARPUDownload(true);
        return ad;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a manager.
     */
    public static NovelOCPCManager getInstance() {
        if (instance == null) {
            synchronized (NovelOCPCManager.class) {
                if (instance == null) {
                    instance = new NovelOCPCManager();
                }
            }
        }
        return instance;
    }

    /**
     * lastAdFromServer is left as it is here; it is overwritten when the next advertiser is set.
     */
    public final void clearLastDeepLink() {
        BookshelfSp.SP.remove("last_deep_link_ad_time");
        BookshelfSp.SP.remove("last_deep_link_ad_id");
        BookshelfSp.SP.remove("novel_last_deeplink_ad_from_server");
        lastDeepLinkAdId = null;
        lastDeepLinkAdTime = 0;
        reporter = null;
    }

    /**
     * Stamps the current time on the ad, then adds it to the reporter's exposed or clicked list
     * unless an equal entry is already there. Behaviors other than expose and click are ignored,
     * and nothing here sends a report.
     */
    public void recordBehavior(int behavior, NovelOCPCReporter.Ad ad) {
        if (reporter == null || ad == null) {
            return;
        }
        VivoLog.debug("NovelOCPCManager", "behavior " + behavior + ", adid" + ad.adUUID);
        ad.setRequestTime(System.currentTimeMillis());
        switch (behavior) {
            case NovelOCPCReporter.Behavior.BEHAVIOR_AD_EXPOSE:
                boolean dupExpose = false;
                // An exposure is a duplicate when both token and adUUID match; the entry kept
                // first wins, so its request time is not refreshed.
                for (NovelOCPCReporter.Ad exposedAd : reporter.exposedAds) {
                    if (exposedAd != null && TextUtils.equals(ad.token, exposedAd.token)
                            && TextUtils.equals(ad.adUUID, exposedAd.adUUID)) {
                        dupExpose = true;
                        break;
                    }
                }
                if (!dupExpose) {
                    reporter.exposedAds.add(ad);
                }
                break;
            case NovelOCPCReporter.Behavior.BEHAVIOR_AD_CLICKED:
                // download ads are matched by package and token, others by token only
                if (!ad.isDownloadAd || !TextUtils.isEmpty(ad.pkgName)) {
                    // Reached for non-download ads, and for download ads that carry a package
                    // name; a download ad with an empty package is dropped.
                    NovelOCPCReporter.Ad sameAd = null;
                    for (NovelOCPCReporter.Ad clickedAd : reporter.clickedAds) {
                        if ((ad.isDownloadAd && TextUtils.equals(ad.pkgName, clickedAd.pkgName)
                                && TextUtils.equals(ad.token, clickedAd.token))
                                || (!ad.isDownloadAd && TextUtils.equals(ad.token, clickedAd.token))) {
                            sameAd = clickedAd;
                            break;
                        }
                    }
                    if (sameAd == null) {
                        reporter.clickedAds.add(ad);
                    } else if (ad.needReportARPUDownload) {
                        sameAd.needReportARPUDownload = true;
                    }
                }
                break;
        }
    }

    /**
     * Sends an ad's exposure once per manager lifetime. The key is plain concatenation: adUUID
     * "a1" and token "tk" give "a1tk", and a null adUUID gives "null" followed by the token.
     */
    public synchronized void reportExpose(NovelOCPCReporter.Ad ad) {
        if (reporter == null || ad == null) {
            VivoLog.debug("NovelOCPCManager", "reporter null");
            return;
        }
        String key = ad.adUUID + ad.token;
        if (reportedAdKeys.contains(key)) {
            VivoLog.debug("NovelOCPCManager", "reported, ignore." + key);
            return;
        }
        VivoLog.debug("NovelOCPCManager", "advertiseScene " + ad.advertiseScene + " uuid " + ad.adUUID);
        // The key is recorded before sending, so a later call for the same key returns early
        // whatever became of this request.
        reportedAdKeys.add(key);
        reporter.reportExpose(ad.advertiseScene, ad);
    }

    /**
     * Sends an ad's download once, keyed by package name plus token, so two ads that differ only
     * in adUUID share one report.
     */
    public synchronized void reportDownload(NovelOCPCReporter.Ad ad) {
        if (reporter == null || ad == null) {
            VivoLog.debug("NovelOCPCManager", "reporter null");
            return;
        }
        String key = ad.pkgName + ad.token;
        if (reportedDownloadKeys.contains(key)) {
            VivoLog.debug("NovelOCPCManager", "reported, ignore." + key);
            return;
        }
        VivoLog.debug("NovelOCPCManager", "advertiseScene " + ad.advertiseScene + " uuid " + ad.adUUID);
        reportedDownloadKeys.add(key);
        reporter.reportDownload(ad);
    }

    public void setDeepLinkAd(String advertiserId, boolean fromServer) {
        // Without consent or in basic mode the id is kept only in memory: nothing is saved, no
        // reporter is built and no activation is sent.
        if (!AppInitUtils.isUserAgreed() || PrivacyPolicyPrefs.isBasicMode()) {
            lastDeepLinkAdId = advertiserId;
            return;
        }
        long now = System.currentTimeMillis();
        // An empty id keeps the current advertiser while it is younger than 72 hours and falls
        // through to save its time and report activation again; otherwise everything is cleared.
        if (TextUtils.isEmpty(advertiserId)) {
            if (TextUtils.isEmpty(lastDeepLinkAdId) || (now - lastDeepLinkAdTime) > (72 * 60 * 60 * 1000)) {
                clearLastDeepLink();
                return;
            }
        } else if (reporter != null && TextUtils.equals(reporter.advertiserName, advertiserId)) {
            if (lastDeepLinkAdTime == 0) {
                lastDeepLinkAdTime = now;
                BookshelfSp.SP.putLong("last_deep_link_ad_time", now);
            }
            // Once a call arrives not from the server, the flag is downgraded and saved; later
            // server calls do not restore it.
            if (lastAdFromServer && !fromServer) {
                lastAdFromServer = false;
                reporter.fromServer = false;
                BookshelfSp.SP.putBoolean("novel_last_deeplink_ad_from_server", false);
            }
            reporter.reportActive();
            return;
        } else {
            // A different advertiser gets a new reporter with empty exposed and clicked lists, and
            // its window restarts at now.
            lastDeepLinkAdId = advertiserId;
            lastDeepLinkAdTime = now;
            lastAdFromServer = fromServer;
            reporter = new NovelOCPCReporter(advertiserId, fromServer);
            BookshelfSp.SP.putBoolean("novel_last_deeplink_ad_from_server", lastAdFromServer);
            BookshelfSp.SP.putString("last_deep_link_ad_id", advertiserId);
        }
        if (lastDeepLinkAdTime == 0) {
            lastDeepLinkAdTime = now;
        }
        BookshelfSp.SP.putLong("last_deep_link_ad_time", lastDeepLinkAdTime);
        // The reporter can still be null on the empty-id path when the constructor skipped
        // building one and consent came later.
        if (reporter != null) {
            reporter.reportActive();
        }
    }
}
