/*
 * Keeps one ad inventory per reader type and assembles the list of ads the reader shows.
 * AdLoadListener callbacks put each loaded CPC ad both at the front of the cache pool and at the
 * tail of its group's queue, and put CPD objects into a shared list. refreshGroups and
 * setPositions must run before peekAd, because peekAd walks the sorted groups and uses each
 * group's position details and CPD configs. peekAd takes locally installed download ads, then
 * queued CPC ads and bundled CPD ads, then cached ads, and pads the rest with placeholders.
 * App-install events remove CPD ads for the installed package.
 */
package com.vivo.vreader.novel.reader.ad;

import android.text.TextUtils;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.PlaceholderAdHelper;
import com.vivo.vreader.novel.ad.activation.AdDownloadCache;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ad.cache.AdCachePool;
import com.vivo.vreader.novel.ad.cache.ContentAdCache;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdListener;
import com.vivo.vreader.novel.reader.ad.model.CpdConfig;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdManager implements AdStateListener, AppStatusManager.AppStatusListener {
    private static final String TAG = "NOVEL_AdManager";
    /**
     * Reader type: 3 selects the LOCAL singleton, and peekAd returns nothing for it; the value is
     * also the key for AdConfigModel, IncentiveAdManager and placeholder lookups.
     */
    public int managerType;
    /**
     * Every accepted CPC ad is pushed here as well as into its group queue, so fillAdItemFromCache
     * can reuse ads after their queue has been drained.
     */
    public final AdCachePool<ContentAdCache> adCache;
    /**
     * 广告组与广告队列的映射
     */
    public final Map<Integer, ConcurrentLinkedQueue<AdObject>> adQueues = new HashMap<>();

    /**
     * Group number mapped to its position details; setPositions rebuilds it from scratch on each
     * call.
     */
    public final Map<Integer, List<PositionDetail>> positionGroups = new HashMap<>();
    /**
     * CPD ads still waiting to be shown, added by onAdsLoaded and removed when they are bundled
     * with removal enabled or when their package gets installed.
     */
    public final CopyOnWriteArrayList<CpdAdObject> cpdAds = new CopyOnWriteArrayList<>();
    // 广告组与CPD配置的映射
    public final Map<Integer, List<CpdConfig>> cpdConfigs = new HashMap<>();
    // 排好序的各个广告组
    public final CopyOnWriteArrayList<Integer> groups = new CopyOnWriteArrayList<>();
    // 只取一个广告时是否允许插入本地广告，每次交替
    public boolean localAdAllowed = true;
    /**
     * Registering with AppStatusManager here is what lets onStatusChanged prune cpdAds; the enum
     * singletons register once, when each is created.
     */
    public AdManager(int type) {
        adCache = new AdCachePool<>();
        this.managerType = type;
        AppStatusManager.INSTANCE.addListener(this);
    }

    /**
     * Returns one shared instance per reader type: 3 gives LOCAL and any other value gives READER.
     */
    public static AdManager getManager(int type) {
        switch (type) {
            case 3:
                return AdManageEnum.LOCAL.createAdManager();
            default:
                return AdManageEnum.READER.createAdManager();
        }
    }

    /**
     * Tops up adItems to count with valid cached ads; it does nothing when the list is already
     * full.
     */
    public final void fillAdItemFromCache(List<AdItem> adItems, int count) {
        if (adItems.size() >= count) {
            return;
        }

        // 从缓存获取广告
        boolean isCanLocalAd = NovelUtils.shouldShowExitDialog(String.valueOf(managerType));
        // Iterates over a copy, so removing stale entries from the pool inside the loop does not
        // disturb the iteration.
        Iterator<ContentAdCache> iterator = new ArrayList<>(this.adCache.items).iterator();
        while (iterator.hasNext()) {
            ContentAdCache adCache = iterator.next();
            AdObject ad = adCache.getValidAd();
            // A cache entry with no valid ad, or one that is itself invalid, is dropped from the
            // pool for good.
            if (ad == null || !adCache.isValid()) {
                this.adCache.removeItem(adCache);
                continue;
            }
            boolean insert = true;
            // Compares by identity only against CPC items, because an ad polled from a queue in
            // peekAd is the same object as its cache entry.
            for (AdItem adItem : adItems) {
                if (!"ad_type_cpc".equals(adItem.adType)) {
                    continue;
                }
                if (adItem.adObject != null) {
                    // 防止相同的广告插入列表，导致列表中有两个相同的广告。
                    if (adItem.adObject == ad) {
                        insert = false;
                        break;
                    }
                }
            }
            if (insert) {
                ad.insertAdStyle = AdConfigModel.getInstance(managerType).insertAdStyle;
                ad.incentiveAdObject = IncentiveAdManager.forPosition(managerType).getAd();
                AdItem adItem = new AdItem("ad_type_cpc", ad);

                adItems.add(adItem);
                // Each cached insert may be followed by one local install ad, so the two kinds
                // interleave until count is reached.
                addLocalAd(adItems, count, isCanLocalAd);
            }

            VivoLog.error(TAG, "getCacheAd AD =" + ad);
            if (adItems.size() >= count) {
                break;
            }
        }
    }

    @Override
    public void onStatusChanged(String pkg, boolean installed) {
        if (installed && !TextUtils.isEmpty(pkg)) {
            // Stepping i back after a removal keeps the next element from being skipped, since
            // later items shift down by one.
            for (int i = 0; i < cpdAds.size(); i++) {
                CpdAdObject ad = cpdAds.get(i);
                if (TextUtils.equals(ad.packageName, pkg)) {
                    cpdAds.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Stamps every item with the reader type and the slide style configured under key "1",
     * including CPD and placeholder items.
     */
    public final void applyAdParams(List<AdItem> ads) {
        AdConfigModel configModel = AdConfigModel.getInstance(managerType);
        int slideStyle = configModel.getSlideStyle("1");
        for (AdItem ad : ads) {
            ad.index = managerType;
            ad.count = slideStyle;
        }
    }

    /**
     * Bundles CPD ads in pages of up to three, one AdItem per page, and returns at most count
     * items; it returns null when there are no CPD ads.
     */
    public final List<AdItem> buildCpdAds(int count, boolean isRemove, CpdConfig cpdConfig) {
        if (GeneralUtils.isListNullOrEmpty(this.cpdAds)) {
            return null;
        }
        List<AdItem> adItems = new ArrayList<>();

        int pageCount;
        // A remainder of 2 makes a two-ad final page, and a remainder of 1 is left out: 5 ads give
        // pages of 3 and 2, while 4 ads give one page of 3.
        if (cpdAds.size() % 3 == 2) {
            pageCount = cpdAds.size() / 3 + 1;
        } else {
            pageCount = cpdAds.size() / 3;
        }

        for (int i = 0; i < pageCount; i++) {
            int end = Math.min((i + 1) * 3, cpdAds.size());
            List<CpdAdObject> cpdAdObjects = new ArrayList<>(cpdAds.subList(i * 3, end));
            // A page needs at least two ads, so a lone trailing ad is never bundled.
            if (!GeneralUtils.isListNullOrEmpty(cpdAdObjects) && cpdAdObjects.size() >= 2) {
                if (isRemove) {
                    cpdAds.removeAll(cpdAdObjects);
                    // After removal the remaining ads shift to the front, so i and pageCount are
                    // both stepped back and the next pass reads from index 0 again. For example, 5
                    // ads with count 2 yield a 3-ad item, then the remaining 2 at indices 0 and 1.
                    i--;
                    pageCount--;
                }
                AdItem mAdItem = new AdItem("ad_type_cpd", cpdAdObjects);
                mAdItem.incentiveAdObject =
                        IncentiveAdManager.forPosition(managerType).getAd();
                mAdItem.cpdConfig = cpdConfig;
                adItems.add(mAdItem);
                count--;
                if (count == 0) {
                    break;
                }
            }
        }
        return adItems;
    }

    /**
     * 设置轮询广告位
     *
     * @param details 广告位
     */
    public void setPositions(List<PositionDetail> details) {
        // 没有广告组时不分配广告位
        if (GeneralUtils.isListNullOrEmpty(details) || groups.isEmpty()) {
            positionGroups.clear();
            return;
        }
        positionGroups.clear();
        // Groups positions by their group number in input order; if groups is empty the map stays
        // cleared, so peekAd finds no positions.
        for (int i = 0; i < details.size(); i++) {
            int group = details.get(i).getGroup();
            PositionDetail detail = details.get(i);
            List<PositionDetail> groupDetails = positionGroups.get(group);
            if (GeneralUtils.isListNullOrEmpty(groupDetails)) {
                List<PositionDetail> dets = new ArrayList<>();
                dets.add(detail);
                positionGroups.put(group, dets);
            } else {
                groupDetails.add(detail);
            }
        }
    }

    /**
     * 设置组和组间广告规则
     *
     * @param detailList 组
     * @param cpdConfigs 组间广告规则配置
     */
    public void refreshGroups(List<PositionDetail> detailList, List<CpdConfig> cpdConfigs) {
        // 清空原先的广告组数据
        if (!GeneralUtils.isListNullOrEmpty(groups)) {
            groups.clear();
        }
        if (!GeneralUtils.isListNullOrEmpty(detailList)) {
            for (int i = 0; i < detailList.size(); i++) {
                // 不存在相同的广告组
                if (!groups.contains(detailList.get(i).getGroup())) {
                    groups.add(detailList.get(i).getGroup());
                }
            }
        }
        // Any CPD config's group also becomes a group, even when it has no positions, and configs
        // for the same group are kept in input order.
        this.cpdConfigs.clear();
        if (!GeneralUtils.isListNullOrEmpty(cpdConfigs)) {
            for (int i = 0; i < cpdConfigs.size(); i++) {
                if (!groups.contains(cpdConfigs.get(i).getGroup())) {
                    groups.add(cpdConfigs.get(i).getGroup());
                }
                List<CpdConfig> groupConfigs = this.cpdConfigs.get(cpdConfigs.get(i).getGroup());
                if (groupConfigs == null) {
                    groupConfigs = new ArrayList<>();
                    this.cpdConfigs.put(cpdConfigs.get(i).getGroup(), groupConfigs);
                }
                groupConfigs.add(cpdConfigs.get(i));
            }
        }
        // Sorts ascending so that peekAd visits lower group numbers first and isCapReached checks
        // the lowest group.
        List<Integer> integerList = new ArrayList<>(groups);
        Collections.sort(integerList);
        groups.clear();
        groups.addAll(integerList);
    }

    /**
     * 判断第一个广告组的广告队列是否达到上限（频次的两倍）
     *
     * @return true代表已经达到上限，反之为没达到上限。
     */
    public final boolean isCapReached(int index) {
        // 如果没有广告组就不需要检测上限了，返回默认没有达到上限。
        if (groups.isEmpty()) {
            return false;
        }
        // After refreshGroups this is the smallest group number.
        int chapterGroup = groups.iterator().next();
        int historyAdQueueSize = adQueues.get(chapterGroup) == null ? 0 : adQueues.get(chapterGroup).size();
        // With no adConfig the limit is 0, so any queue size, even 0, counts as reached while
        // groups exist.
        int chapterAdLimit = AdConfigModel.getInstance(managerType).adConfig == null ? 0 :
                AdConfigModel.getInstance(managerType).adConfig.getFrequency(index);
        // For example, a frequency of 3 means the cap is reached once that group's queue holds 6
        // ads.
        return historyAdQueueSize >= chapterAdLimit * 2;
    }

    /**
     * 取出指定数量的广告
     *
     * @param count 数量
     */
    public List<AdItem> peekAd(int count, int index) {
        // The LOCAL manager never hands out ads here, and a count of 0 also returns null rather
        // than an empty list.
        if (managerType == 3) {
            return null;
        }
        List<AdItem> adItems = new ArrayList<>();
        if (count == 0) {
            return null;
        }
        VivoLog.debug(TAG, "peekAd() count = " + count);

        boolean isCanLocalAd = NovelUtils.shouldShowExitDialog(String.valueOf(managerType));
        // For single-ad requests, local ads are allowed only on every other call, because the flag
        // flips each time whether or not it was used.
        if (count == 1) {
            if (isCanLocalAd && localAdAllowed) {
                isCanLocalAd = true;
            } else {
                isCanLocalAd = false;
            }
            localAdAllowed = !localAdAllowed;
        }
        // A local install ad, if one is eligible, takes the first slot; when count is 1 this alone
        // can fill the result.
        addLocalAd(adItems, count, isCanLocalAd);
        if (adItems.size() >= count) {
            return adItems;
        }
        for (Integer integer : groups) {
            List<PositionDetail> details = positionGroups.get(integer);
            List<CpdConfig> configs = cpdConfigs.get(integer);
            // A group with neither positions nor CPD configs contributes nothing.
            if (GeneralUtils.isListNullOrEmpty(details) && GeneralUtils.isListNullOrEmpty(configs)) {
                continue;
            }
            // No cpd config, return cpc ad
            if (GeneralUtils.isListNullOrEmpty(configs)) {
                // Polling removes the ads from the queue for good, so each queued ad is handed out
                // at most once; the same ad remains in the cache pool.
                ConcurrentLinkedQueue<AdObject> adQueue = adQueues.get(integer);

                if (null != adQueue && !adQueue.isEmpty()) {
                    while (true) {
                        AdObject ad = adQueue.poll();
                        if (ad == null) {
                            break;
                        }
                        ad.incentiveAdObject = IncentiveAdManager.forPosition(
                                managerType).getAd();
                        ad.insertAdStyle = AdConfigModel.getInstance(managerType).insertAdStyle;
                        adItems.add(new AdItem("ad_type_cpc", ad));
                        addLocalAd(adItems, count, isCanLocalAd);
                        if (adItems.size() >= count) {
                            break;
                        }
                    }
                }
                // Config no page , return cpd ad
            } else if (GeneralUtils.isListNullOrEmpty(details)) {
                // just add one cpd ad
                if (!hasCpdAd(adItems)) {
                    // Only one CPD item per result, built from the group's first config, and its
                    // ads are removed from cpdAds.
                    List<AdItem> cpdAds = buildCpdAds(1, true, configs.get(0));
                    if (!GeneralUtils.isListNullOrEmpty(cpdAds)) {
                        adItems.addAll(cpdAds);
                        addLocalAd(adItems, count, isCanLocalAd);
                    }
                }
                // Config cpd ad and page
            } else {
                ConcurrentLinkedQueue<AdObject> adQueue = adQueues.get(integer);
                // When a group has both kinds, the CPD bundle is taken before its CPC ads; if that
                // already fills the list, the group loop stops at once.
                if (!hasCpdAd(adItems)) {
                    List<AdItem> cpdAds = buildCpdAds(1, true, configs.get(0));
                    if (!GeneralUtils.isListNullOrEmpty(cpdAds)) {
                        adItems.addAll(cpdAds);
                        addLocalAd(adItems, count, isCanLocalAd);
                    }
                }
                if (adItems.size() < count) {
                    if (null != adQueue && !adQueue.isEmpty()) {
                        while (true) {
                            AdObject ad = adQueue.poll();
                            if (ad == null) {
                                break;
                            }
                            ad.incentiveAdObject = IncentiveAdManager.forPosition(
                                    managerType).getAd();
                            ad.insertAdStyle = AdConfigModel.getInstance(managerType).insertAdStyle;
                            adItems.add(new AdItem("ad_type_cpc", ad));
                            addLocalAd(adItems, count, isCanLocalAd);
                            if (adItems.size() >= count) {
                                break;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
            if (adItems.size() >= count) {
                break;
            }
        }
        // Cached ads fill whatever the groups left open, after identical ads are filtered out.
        fillAdItemFromCache(adItems, count);
        // 把cpd的广告移到最后
        for (int i = 0; i < adItems.size(); i++) {
            AdItem adTemp = adItems.get(i);
            // Moves only the first CPD item to the end, which is enough because the code above
            // adds at most one.
            if (TextUtils.equals("ad_type_cpd", adTemp.adType)) {
                adItems.remove(i);
                adItems.add(adTemp);
                break;
            }
        }


        if (PlaceholderAdHelper.isPlaceholderEnabled(managerType)) {
            // If the list is already full the difference is zero or less and the loop adds
            // nothing.
            int placeholderAdCount = count - adItems.size();
            for (int i = 0; i < placeholderAdCount; i++) {
                adItems.add(new PlaceholderAdHelper());
            }
        }
        // Params are applied last so that placeholders get the reader type and slide style too.
        applyAdParams(adItems);
        return adItems;
    }

    /**
     * Adds at most one ad per call: the first eligible entry found scanning pendingList from its
     * tail, whose package must be installed and whose ad must be an AdObject.
     */
    public final void addLocalAd(List<AdItem> adItems, int count, boolean isCanLocalAd) {
        if (!isCanLocalAd || adItems.size() >= count) {
            return;
        }
        LinkedList<AdDownloadBean> pendingList = AdDownloadCache.InstanceHolder.instance.pendingList;
        for (int i = pendingList.size() - 1; i >= 0; i--) {
            AdDownloadBean adDownloadBean = pendingList.get(i);
            //判断是否已安装
            if (adDownloadBean.adObject != null
                    && (adDownloadBean.adObject.adJsonType == 2
                    || adDownloadBean.adObject.adJsonType == 1) && adDownloadBean.isValid()) {
                if (AppStatusManager.INSTANCE.isInstalled(adDownloadBean.pkg)) {
                    Object adObj = adDownloadBean.adObject.getAd();
                    if (adObj instanceof AdObject) {
                        // Moving the chosen entry to the head means the tail-first scan reaches it
                        // last next time, so successive calls rotate through the eligible entries.
                        pendingList.addFirst(pendingList.remove(i));
                        AdObject adObject = (AdObject) adObj;
                        // isFromLocal marks this ad as coming from the download cache rather than
                        // from a network load.
                        adObject.isFromLocal = true;
                        adItems.add(new AdItem("ad_type_cpc", adObject));
                        break;
                    }
                }
            }
        }
    }

    public boolean hasCpdAd(List<AdItem> adItems) {
        for (int i = 0; i < adItems.size(); i++) {
            AdItem item = adItems.get(i);
            if (TextUtils.equals(item.adType, "ad_type_cpd")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each constant creates its AdManager when the enum is initialized and returns that same
     * instance on every call.
     */
    public enum AdManageEnum {
        READER {
            private AdManager manager = new AdManager(1);

            @Override
            public AdManager createAdManager() {
                return manager;
            }
        },
        LOCAL {
            private AdManager manager = new AdManager(3);

            @Override
            public AdManager createAdManager() {
                return manager;
            }
        };

        public abstract AdManager createAdManager();
    }

    /**
     * Callback for one ad request: each result, success or failure, frees one active slot in the
     * matching AdRequestManager and then posts a PendingRequestRunnable for the group.
     */
    public class AdLoadListener implements AdListener {

        public final int group;
        public final boolean subtract;

        public AdLoadListener(int count, int group, boolean isSubtract) {
            this.group = group;
            this.subtract = isSubtract;
        }

        @Override
        public void onError() {
            VivoLog.info(TAG, "requestAd: onAdLoadFail");
            AdRequestManager requestManager = AdRequestManager.getManager(managerType);
            // Frees one slot; with subtract false, one is also taken off the group's request
            // count.
            requestManager.updateCount(1, group, true, subtract);
            ThreadHandlerManager.getInstance().postToHandler(
                    new PendingRequestRunnable(requestManager, group), requestManager.tag);
        }

        @Override
        public void onAdsLoaded(List<AdItem> adItems, int group) {
            VivoLog.info(TAG, "requestAd: onAdListLoaded, size:"
                    + adItems.size() + ", group: " + group);
            AdRequestManager requestManager = AdRequestManager.getManager(managerType);
            requestManager.updateCount(1, group, true, subtract);

            if (!CommonUtils.isListEmpty(adItems)) {
                for (AdItem adItem : adItems) {
                    if (TextUtils.equals(adItem.adType, "ad_type_cpc")) {
                        AdObject adData = adItem.adObject;
                        if (adData == null) {
                            continue;
                        }
                        // Unsupported ads are reported with code "1", and ads already installed
                        // that must be hidden are reported with code "2"; neither enters the cache
                        // or the queue.
                        if (!ReaderAdUtils.isExtendedSupportedAdType(adData.fileFlag)) {
                            AdReportWorker.getInstance().reportCheckAdFailed(adData, "1");
                            AdReportWorker.getInstance().reportParserError(adData);
                            VivoLog.info(TAG, "onAdListLoaded failed");
                            continue;
                        }
                        if (adData.appInfo != null && adData.appInfo.installedShow == 0
                                && adData.appInfo.isInstalled) {
                            VivoLog.info(TAG, "requestAd: HIDE_INSTALLED_AD");
                            VivoLog.info(TAG, "onAdListLoaded failed");
                            AdReportWorker.getInstance().reportCheckAdFailed(adData, "2");
                            AdReportWorker.getInstance().reportParserError(adData);
                            continue;
                        }
                        // The same AdObject goes to the front of the cache pool and to the tail of
                        // the group queue, so the queue hands ads out oldest first.
                        ContentAdCache contentAdCache1 = new ContentAdCache(adData);
                        contentAdCache1.readerType = managerType;
                        adCache.pushFront(contentAdCache1);

                        ConcurrentLinkedQueue<AdObject> adQueue = adQueues.get(group);
                        if (adQueue == null) {
                            adQueue = new ConcurrentLinkedQueue<>();
                            adQueues.put(group, adQueue);
                        }
                        adQueue.offer(adData);
                        VivoLog.debug(TAG, "onAdListLoaded");
                    } else if (TextUtils.equals(adItem.adType, "ad_type_cpd")) {
                        List<CpdAdObject> cpdAdObjects = adItem.cpdAdObjects;

                        if (GeneralUtils.isListNullOrEmpty(cpdAdObjects)) {
                            continue;
                        }
                        for (CpdAdObject cpdAdData : cpdAdObjects) {
                            // A CPD ad is kept only if it has a download URL and a package name,
                            // and its package is not already installed.
                            if (null != cpdAdData.downloadUrl
                                    && !TextUtils.isEmpty(cpdAdData.packageName)
                                    && !AppStatusManager.INSTANCE.isInstalled(
                                    cpdAdData.packageName)) {
                                cpdAds.add(cpdAdData);
                            }
                        }
                    }
                }
            } else {
                VivoLog.debug(TAG, "onAdListLoaded failed");
            }
            // Posted after the loaded ads are stored, so the next queued request for this group
            // runs on the request manager's handler.
            ThreadHandlerManager.getInstance().postToHandler(
                    new PendingRequestRunnable(requestManager, group), requestManager.tag);
        }
    }

    public interface GroupListener {
        void onGroupLoaded(int group);
    }
}
