/*
 * Decides how many ads a chapter's pages can hold and where they go, and keeps the ad lists chosen
 * per chapter so they can be laid out again. addAd is the main path. It runs the gating checks and
 * works out the chapter's capacity from the ad config. It then reuses a cached list or pulls fresh
 * items from the AdManager and posts background group loads. Finally it either records target page
 * indices in chapter.adList through addAdToChapter, or inserts ads into the page list through
 * addAdToPage, which calls addInPageAd and addSinglePageAd. Three pieces of state carry across
 * calls: pageAdCount, which accumulates pages and resets to zero after a page-mode insertion;
 * shownChapterKeys, which blocks a second fresh layout; and chapterAdCache, which holds up to 20
 * lists. addChapterAd is the page-insertion entry, and addHeadAd sets a chapter's head ad in
 * scroll mode.
 */
package com.vivo.vreader.novel.reader.ad;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.PlaceholderAdHelper;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.CpdConfig;
import com.vivo.vreader.novel.reader.ad.model.ExposureAdConfig;
import com.vivo.vreader.novel.reader.ad.model.PositionDetail;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.utils.AdHeightCalculator;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.sp.inner.AdPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @Description: 负责章节页面中广告的插入，并缓存各章节的广告
 */
public class PageAdManager {
    /**
     * Comes from AdManager.getManager(adType); addAd casts it to AdManager in several places, so
     * the manager returned for this type must be an AdManager.
     */
    public final AdStateListener adManager;

    /**
     * 累计的页数，用于判断是否达到插广告的间隔
     */
    public int pageAdCount;

    /**
     * Its textSize is stamped onto chapters by addAdToChapter and compared again in addAd to
     * detect a font size change.
     */
    public final GeneralPagePainter callback;

    /**
     * Selects the ReaderAdUtils and AdConfigModel instances used for capacity and interval, and
     * decides whether chapterKey separates chapters.
     */
    public final int adType;
    /**
     * 已经执行过布章的章节key集合
     */
    public final List<String> shownChapterKeys = new ArrayList<>();

    /**
     * An insertion-ordered LinkedHashMap, since the default constructor is used. It drops its
     * oldest inserted entry once it grows past maxSize; re-putting an existing key does not move
     * it to the end.
     */
    public static class MaxSizeLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        private final int maxSize;
        public MaxSizeLinkedHashMap(int maxSize) {
            this.maxSize = maxSize;
        }
        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // LinkedHashMap calls this after every put and removes one eldest entry when it
            // returns true. With maxSize 20, the 21st distinct key evicts the first, so the size
            // never stays above 20.
            return size() > maxSize;
        }
    }

    /**
     * 已经插入过广告的章节key对应的广告列表
     */
    public final MaxSizeLinkedHashMap<String, List<AdItem>> chapterAdCache =
            new MaxSizeLinkedHashMap<>(20);

    /**
     * adEnabled字段用于是否执行布章广告
     */
    public boolean adEnabled = true;

    public PageAdManager(int adType, GeneralPagePainter callback) {
        this.adType = adType;
        this.callback = callback;
        this.adManager = AdManager.getManager(adType);
    }

    /**
     * @param chapter               当前章节
     * @param pages                 章节的页面
     * @param updateContentPages    true-把广告记录到章节中，false-插入广告页
     * @param chapterCount          当前章节序号
     * @param isUpdateChapterAdPage 是否把章节中已有的广告重新添加到页面
     */
    public final boolean addAd(TextChapter chapter, List<TextPage> pages,
                         boolean updateContentPages,
                         int chapterCount,
                         AdCallback callback,
                         ReaderListeners.PageListListener pageListListener,
                         boolean isUpdateChapterAdPage) {
        VivoLog.info("NOVEL_PageAdManager", " addAd()");
        // Once this passes, pages is non-empty, so the later isListEmpty(pages) checks in this
        // method always take the non-empty branch.
        if(chapter == null || GeneralUtils.isListEmpty(pages)){
            VivoLog.debug("NOVEL_PageAdManager", " addAd() chapter == null");
            return false;
        }
        if(chapter.isChapterOffShelf){
            return false;
        }
        // When ads are off globally, the screen config is dirty, or this manager is disabled,
        // recorded positions are dropped so they are not replayed after ads come back.
        if (!ReaderAdUtils.adEnabled
                || ScreenConfigManager.INSTANCE.isDirty || !this.adEnabled) {
            if (chapter.adList != null) {
                chapter.adList.clear();
            }
            VivoLog.debug("NOVEL_PageAdManager", " addAd() isShowAd() = false");
            return false;
        }

        // A chapter whose loadCount is 2 gets no ad layout, and its recorded ads are left
        // untouched.
        if(chapter.loadCount == 2){
            return false;
        }
        // In page-insertion mode, any page that already holds an ad outside pageMode 2, or any
        // announcement page, means the chapter counts as done, so the method returns true without
        // inserting.
        if (!updateContentPages) {
            //查找pages中有没有广告
            for (TextPage page : pages) {
                if (page.adObject != null && page.pageMode != 2) {
                    VivoLog.debug("NOVEL_PageAdManager", " addAd() pages 已有广告");
                    return true;
                }
                //存在声明页
                if (page.pageType == PageType.PAGE_ANNOUNCEMENT){
                    VivoLog.debug("NOVEL_PageAdManager", " addAd() pages has announce page");
                    return true;
                }
            }
        } else {
            //查找chapter中有没有广告
            if (!GeneralUtils.isListEmpty(chapter.adList)) {
                // Recorded showType values are page indices, which depend on font size and on
                // scroll mode (stored in isDownloaded by addAdToChapter). They are kept only when
                // both still match; otherwise they are cleared and rebuilt below.
                if (((chapter.fontSize == this.callback.textSize)//或滚动模式是否有改变
                        && chapter.isDownloaded == ReaderSettings.getInstance().scrollTurn)) {
                    VivoLog.debug("NOVEL_PageAdManager", " addAd() chapter 已有广告");
                    return true;
                } else {
                    //字号或滚动模式改变，重置广告
                    chapter.adList.clear();
                }
            }
        }
        //从cache中获取广告，重新布广告
        List<AdItem> cacheAd = this.chapterAdCache.get(this.chapterKey(chapter));
        // A fresh copy, so later subList views and removals in addAdToChapter do not change the
        // list stored in chapterAdCache.
        ArrayList<AdItem> adItems = new ArrayList<>();
        if (!GeneralUtils.isListEmpty(pages) && !GeneralUtils.isListEmpty(cacheAd)) {
            adItems.addAll(cacheAd);
        }
        TextPage lastPage = pages.get(pages.size() - 1);
        ReaderAdUtils readerAdUtils = ReaderAdUtils.forType(adType);
        //计算本章最多可容纳的广告数
        VivoLog.info("NOVEL_ReaderAdUtils", "getChapterCanShowAdCount()");
        // Capacity is min(pages / interval, frequency), minus one when the last page is a
        // recommend page. Example: 10 pages, interval 4 and frequency 3 give min(2, 3) = 2, and a
        // trailing recommend page lowers it to 1. A null config makes frequency 0, which gives
        // capacity 0.
        int existAdCount;
        if (GeneralUtils.isListEmpty(pages)) {
            existAdCount = 0;
        } else {
            AdConfig frequencyConfig = AdConfigModel.getInstance(readerAdUtils.adType).adConfig;
            int frequency = frequencyConfig == null ? 0 : frequencyConfig.getFrequency(chapterCount);
            int interval = AdConfigModel.getInstance(readerAdUtils.adType).getAdInterval(chapterCount);
            existAdCount = Math.min(pages.size() / interval, frequency);
            TextPage endPage = pages.get(pages.size() - 1);
            if (endPage != null && endPage.pageType == PageType.PAGE_RECOMMEND_BOOK) {
                existAdCount--;
            }
            VivoLog.debug("NOVEL_ReaderAdUtils", "getChapterCanShowAdCount() count = " + existAdCount);
        }
        // The cache-reuse path runs only when something is cached for this key and capacity is
        // positive; otherwise it falls through to a fresh layout.
        if (!adItems.isEmpty() && existAdCount > 0) {
            //若缓存的广告非空，则直接插进去
            if (updateContentPages) {
                // Uses at most existAdCount - 1 cached items, e.g. 3 cached and existAdCount 2
                // gives 1 item. This is a view of the copied list, so items that addAdToChapter
                // removes near the current page stay in the cached list.
                List<AdItem> unshowAdItems = adItems.subList(0,
                        Math.min(adItems.size(), existAdCount) - 1);
                // With capacity 1 the subList is empty, so nothing is recorded, yet the method
                // still returns true below.
                if (!unshowAdItems.isEmpty()) {
                    //章节内插广告
                    this.addAdToChapter(chapter, pages, unshowAdItems, pageListListener);
                }
            } else {
                //将广告添加到页面中
                this.addAdToPage(isUpdateChapterAdPage, chapter, pages, lastPage,
                        adItems.size() > existAdCount ? cacheAd.subList(0, existAdCount) : adItems, callback);
            }
            // In page mode, when more items are cached than fit, a view of the first existAdCount
            // cached items is passed; otherwise the copied list is passed whole.
            return true;
        }
        //已执行过布章的章节不再加载广告
        String key = this.chapterKey(chapter);
        VivoLog.debug("NOVEL_PageAdManager",
                new StringBuilder().append("isExecute()").append(this.shownChapterKeys.contains(key)).toString());
        // chapterKey returns "" for any adType other than 1. For those types, once one page-mode
        // layout has added the key, every later call that misses the cache stops here.
        if (this.shownChapterKeys.contains(key)) {
            return false;
        }
        // Both modes add this chapter's pages to the running count, but only page-insertion mode
        // stores the sum. Example: stored 3 plus 5 pages gives 8, and in record mode the stored
        // value stays 3.
        int pageAdCount;
        if (updateContentPages) {
            pageAdCount = this.pageAdCount + pages.size();
        } else {
            pageAdCount = this.pageAdCount + pages.size();
            this.pageAdCount = pageAdCount;
        }
        //是否达到插广告的条件
        boolean shouldShow;
        AdConfig config = AdConfigModel.getInstance(adType).adConfig;
        if (config == null) {
            VivoLog.debug("NOVEL_PageAdManager", " shouldShowAd: adConfig = null");
            shouldShow = false;
        } else {
            VivoLog.info("NOVEL_PageAdManager", " shouldShowAd: adConfig = " + config);
            int adInterval;
            if (!updateContentPages) {
                // The key is marked before the interval test, so a page-mode chapter that falls
                // short of the interval is still not laid out fresh again. With a null config,
                // nothing is marked.
                this.shownChapterKeys.add(this.chapterKey(chapter));
            }
            adInterval = AdConfigModel.getInstance(adType).getAdInterval(chapterCount);
            AdConfig adConfig = AdConfigModel.getInstance(adType).adConfig;
            int maxAdNum = adConfig == null ? 0 : adConfig.getFrequency(chapterCount);
            // Example: interval 8 and a running count of 8 pass, provided the chapter frequency is
            // at least 1; a count of 7 returns false below.
            shouldShow = pageAdCount >= adInterval && maxAdNum > 0;
        }
        if (!shouldShow) {
            VivoLog.debug("NOVEL_PageAdManager", " addAd() shouldShowAd = false");
            return false;
        }

        List<AdItem> list;
        if (updateContentPages) {
            // Record mode asks for one fewer item than capacity, the same limit the cache path
            // applies.
            int count = existAdCount - 1;
            AdManager currentAdManager = (AdManager) this.adManager;
            // Manager type 3 gets no items here, though the pool refresh further down is also
            // skipped for it.
            if (currentAdManager.managerType == 3) {
                list = null;
            } else {
                VivoLog.info("NOVEL_AdManager", "peekAd() count = " + count);
                list = new ArrayList<>();
                // A count below 1 leaves the list empty, so nothing is recorded and the method
                // returns false.
                if (count >= 1) {
                    boolean shouldShowAdTest = NovelUtils.shouldShowExitDialog(String.valueOf(currentAdManager.managerType));
                    currentAdManager.addLocalAd(list, count, shouldShowAdTest);
                    // When local ads are not enough, groups are walked in order until count is
                    // reached. addLocalAd is called again after each addition with the same target
                    // count.
                    if (list.size() < count) {
                        // 还需要广告，没有对应数量
                        for (Integer group : currentAdManager.groups) {
                            List<PositionDetail> positionIds = currentAdManager.positionGroups.get(group);
                            List<CpdConfig> cpdConfigs = currentAdManager.cpdConfigs.get(group);
                            // A group with neither position ids nor cpd configs contributes
                            // nothing.
                            if (GeneralUtils.isListNullOrEmpty(positionIds) && GeneralUtils.isListNullOrEmpty(cpdConfigs)) {
                                continue;
                            }
                            if (GeneralUtils.isListNullOrEmpty(positionIds)) {
                                // 只有cpd配置的场景
                                List<AdItem> singleItems = currentAdManager.buildCpdAds(1, false, cpdConfigs.get(0));
                                if (singleItems != null) {
                                    list.addAll(singleItems);
                                    currentAdManager.addLocalAd(list, count, shouldShowAdTest);
                                }
                            } else if (!GeneralUtils.isListNullOrEmpty(cpdConfigs)) {
                                // 处理随机广告和cpd广告的场景
                                boolean containsCpd = false;
                                // For a group with both kinds, a cpd ad is added only if the list
                                // has none yet. Because of this, mixed groups add at most one cpd
                                // item in total.
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals(list.get(i).adType, "ad_type_cpd")) {
                                        containsCpd = true;
                                        break;
                                    }
                                }
                                if (!containsCpd) {
                                    List<AdItem> singleItems = currentAdManager.buildCpdAds(1, true, cpdConfigs.get(0));
                                    if (singleItems != null) {
                                        list.addAll(singleItems);
                                        currentAdManager.addLocalAd(list, count, shouldShowAdTest);
                                    }
                                }

                                if (list.size() >= count) {
                                    break;
                                }
                                // For-each over a ConcurrentLinkedQueue reads without removing, so
                                // queued ads stay in the manager's queue. Each one is given the
                                // current incentive ad and insert style before it is wrapped as a
                                // cpc item.
                                ConcurrentLinkedQueue<AdObject> positionQueue = currentAdManager.adQueues.get(group);
                                if (positionQueue != null && !positionQueue.isEmpty()) {
                                    for (AdObject adObject : positionQueue) {
                                        adObject.incentiveAdObject = IncentiveAdManager.forPosition(currentAdManager.managerType).getAd();
                                        adObject.insertAdStyle = AdConfigModel.getInstance(currentAdManager.managerType).insertAdStyle;
                                        list.add(new AdItem("ad_type_cpc", adObject));
                                        currentAdManager.addLocalAd(list, count, shouldShowAdTest);
                                        if (list.size() >= count) {
                                            // 满数量了，break
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // A group with positions but no cpd config takes only queued cpc
                                // ads.
                                ConcurrentLinkedQueue<AdObject> positionQueue = currentAdManager.adQueues.get(group);
                                if (positionQueue != null && !positionQueue.isEmpty()) {
                                    for (AdObject adObject : positionQueue) {
                                        adObject.incentiveAdObject = IncentiveAdManager.forPosition(currentAdManager.managerType).getAd();
                                        adObject.insertAdStyle = AdConfigModel.getInstance(currentAdManager.managerType).insertAdStyle;
                                        list.add(new AdItem("ad_type_cpc", adObject));
                                        currentAdManager.addLocalAd(list, count, shouldShowAdTest);
                                        if (list.size() >= count) {
                                            break;
                                        }
                                    }
                                }
                            }
                            if (list.size() >= count) {
                                break;
                            }
                        }
                        // After the group walk, the list is topped up from the manager's cache
                        // toward count, and the manager's parameters are applied to every item.
                        currentAdManager.fillAdItemFromCache(list, count);
                        currentAdManager.applyAdParams(list);
                    }
                }
            }
        } else {
            // A zero capacity is raised to one when the chapter is long enough: more than 2 pages
            // with a head ad, or more than 1 without. The last page must not be a recommend page.
            // Example: 3 pages, interval 4 and no head ad give 0, which becomes 1.
            if (existAdCount == 0 && (chapter.adObject != null && pages.size() > 2 || chapter.adObject == null && pages.size() > 1) && lastPage.pageType != PageType.PAGE_RECOMMEND_BOOK) {
                existAdCount++;
            }
            // When the chapter ends on an announcement page, items come straight from peekAd with
            // no forced ad.
            if (lastPage != null && lastPage.pageType == PageType.PAGE_ANNOUNCEMENT)
            {
                list = ((AdManager)this.adManager).peekAd(existAdCount, chapterCount);
            }
            else{
                AdManager currentAdManager = (AdManager) this.adManager;
                // Forced ads apply only to managers other than type 3 and only when at least one
                // slot exists; otherwise list stays null.
                if (currentAdManager.managerType != 3 && existAdCount != 0) {
                    VivoLog.debug("NOVEL_AdManager", "pickNormalAndForceAd() count = " + existAdCount);
                    ForceShowAdManager forceShowAdManager = ForceShowAdManager.instance;
                    // 是否到了按章节频次强制展示广告的章节
                    boolean reachChapterFrequency;
                    // The chapter number is 1-based, and a forced ad is due when it is a multiple
                    // of the chapter exposure frequency. Example: frequency 5 with chapterCount 4
                    // gives chapter 5, which is due; chapterCount 5 gives 6, which is not. A
                    // frequency of 0 never triggers. Config type 1 is read whatever adType is.
                    if (chapterCount >= 0) {
                        int chapterNum = chapterCount + 1;
                        AdConfigModel forceConfigModel = AdConfigModel.getInstance(1);
                        AdConfig forceConfig;
                        ExposureAdConfig exposureAdConfig;
                        if (forceConfigModel != null && (forceConfig = forceConfigModel.adConfig) != null) {
                            exposureAdConfig = forceConfig.getExposureAdConfig(chapterCount);
                        } else {
                            exposureAdConfig = null;
                        }
                        reachChapterFrequency = exposureAdConfig != null && exposureAdConfig.getChapterExposureFrequency() != 0
                                && chapterNum % exposureAdConfig.getChapterExposureFrequency() == 0;
                    } else {
                        reachChapterFrequency = false;
                    }
                    AdItem forceAdItem;
                    if (reachChapterFrequency) {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdConfig dayConfig = AdConfigModel.getInstance(1).adConfig;
                        // 当天强制展示次数是否还未用完
                        boolean underDayLimit;
                        if (dayConfig != null) {
                            SpStore adPrefs = AdPrefs.prefs;
                            // If the stored force-show day is the same day, the daily frequency
                            // must exceed the stored count. Otherwise any positive daily frequency
                            // allows a show. Example: frequency 2 with 2 shown that day blocks,
                            // and 1 shown allows.
                            underDayLimit = CashTaskUtils.isSameDay(adPrefs.getLong("ad_force_show_day", 0L))
                                    ? dayConfig.getDayExposureFrequency()
                                    > (CashTaskUtils.isSameDay(currentTimeMillis) ? adPrefs.getInt("ad_force_show_count", 0) : 0)
                                    : dayConfig.getDayExposureFrequency() > 0;
                        } else {
                            underDayLimit = false;
                        }
                        if (underDayLimit) {
                            // The first pending forced ad is taken. The chapter is marked whether
                            // or not one was pending, and a null adObject is still wrapped in an
                            // item.
                            if (forceShowAdManager.pendingAds.size() > 0) {
                                AdObject adObject = forceShowAdManager.pendingAds.remove(0);
                                forceShowAdManager.markChapter(chapterCount);
                                if (adObject != null) {
                                    adObject.incentiveAdObject = IncentiveAdManager.forPosition(1).getAd();
                                }
                                forceAdItem = new AdItem("ad_type_cpc", adObject);
                            } else {
                                forceShowAdManager.markChapter(chapterCount);
                                forceAdItem = null;
                            }
                        } else {
                            VivoLog.debug("ForceShowAdManager", "return info chapterCount = " + chapterCount);
                            forceAdItem = null;
                        }
                    } else {
                        VivoLog.debug("ForceShowAdManager", "return info chapterCount = " + chapterCount);
                        forceAdItem = null;
                    }
                    // The slide style for key "15" is stored in the forced item's count field.
                    int configValue = AdConfigModel.getInstance(currentAdManager.managerType).getSlideStyle("15");
                    if (forceAdItem != null) {
                        forceAdItem.count = configValue;
                    }
                    // With one slot the forced ad fills it alone. Otherwise one fewer is peeked
                    // and the forced ad is appended last. Example: capacity 3 gives 2 peeked items
                    // plus the forced one.
                    if (forceAdItem != null && existAdCount == 1) {
                        list = new ArrayList<>();
                        list.add(forceAdItem);
                    } else {
                        if (forceAdItem != null) {
                            existAdCount--;
                        }
                        list = currentAdManager.peekAd(existAdCount, chapterCount);
                        if (forceAdItem != null) {
                            list.add(forceAdItem);
                        }
                    }
                } else {
                    list = null;
                }
            }
        }
        // Whether or not items were found above, ad pools are refreshed for later calls. This is
        // skipped for manager type 3, when the advertising-free flag is set, or when the manager
        // reports its cap reached for this chapter.
        AdManager currentAdManager = (AdManager)this.adManager;
        if (currentAdManager.managerType != 3) {
            VivoLog.info("NOVEL_AdManager", "requestAd()");
            if (BookshelfSp.SP.getBoolean("is_advertising_free", false)){
                VivoLog.debug("NOVEL_AdManager", "requestAd() isAdvertisingFree true");
            }
            else if (!currentAdManager.isCapReached(chapterCount)) {
                AdConfig adConfig = AdConfigModel.getInstance(currentAdManager.managerType).adConfig;
                if (adConfig != null && !GeneralUtils.isListNullOrEmpty(adConfig.getPositionIds(chapterCount))) {
                    List<PositionDetail> positionDetails = adConfig.getPositionIds(chapterCount);
                    List<CpdConfig> cpdConfigs = adConfig.getCpdConfigs(chapterCount);
                    // Groups are rebuilt from the chapter's position ids, and then cpd configs are
                    // regrouped by group number. Example: configs in groups 1, 1 and 2 become {1:
                    // [a, b], 2: [c]}. They are cleared when there are none or no groups exist.
                    currentAdManager.refreshGroups(positionDetails, cpdConfigs);
                    currentAdManager.setPositions(positionDetails);
                    if (GeneralUtils.isListNullOrEmpty(cpdConfigs) || currentAdManager.groups.isEmpty()) {
                        currentAdManager.cpdConfigs.clear();
                    } else {
                        currentAdManager.cpdConfigs.clear();
                        for (int i = 0; i < cpdConfigs.size(); i++) {
                            int groupNum = cpdConfigs.get(i).getGroup();
                            CpdConfig cpdConfig = cpdConfigs.get(i);
                            List<CpdConfig> configs = currentAdManager.cpdConfigs.get(groupNum);
                            if (GeneralUtils.isListNullOrEmpty(configs)) {
                                ArrayList<CpdConfig> lists = new ArrayList<>();
                                lists.add(cpdConfig);
                                currentAdManager.cpdConfigs.put(groupNum, lists);
                            } else {
                                configs.add(cpdConfig);
                            }
                        }
                    }
                    if (!currentAdManager.groups.isEmpty()) {
                        Map<Integer, List<PositionDetail>> positionGroups = currentAdManager.positionGroups;
                        boolean positionGroupMapEmpty = positionGroups == null || positionGroups.size() <= 0;
                        // One PendingCountTask per group is posted to the request manager's
                        // handler. It runs later, so anything it loads lands in the queues for
                        // future calls and not in this call's list.
                        if (!positionGroupMapEmpty) {
                            AdConfig freqConfig = AdConfigModel.getInstance(currentAdManager.managerType).adConfig;
                            int adFreq = freqConfig == null ? 0 : freqConfig.getFrequency(chapterCount);
                            for (Integer group : currentAdManager.groups) {
                                AdRequestManager requestManager = AdRequestManager.getManager(currentAdManager.managerType);
                                int insertGroup = group;
                                GroupAdLoader groupAdLoader = new GroupAdLoader(currentAdManager, group, adFreq, chapterCount, positionDetails);
                                ThreadHandlerManager.getInstance().postToHandler(new PendingCountTask(requestManager, insertGroup, groupAdLoader), requestManager.tag);
                            }
                        }
                    }
                }
            }
        }
        if (list != null && !list.isEmpty()) {
            // Record mode stores target indices on the chapter. Page mode caches the list under
            // the chapter key, replacing any earlier entry, and inserts the pages. It then zeroes
            // pageAdCount so the interval counts again from this chapter.
            if (updateContentPages) {
                //插广告
                this.addAdToChapter(chapter , pages, list, pageListListener);
            } else {
                //换广告
                this.chapterAdCache.put(this.chapterKey(chapter), list);
                this.addAdToPage(isUpdateChapterAdPage, chapter , pages, lastPage, list, callback);
                this.pageAdCount = 0;
            }
            return true;
        }
        return false;
    }

    /**
     * 把广告记录到章节中，并避开当前页附近的位置
     */
    public final void addAdToChapter(TextChapter chapter, List<TextPage> pages,
                                     List<AdItem> adItems, ReaderListeners.PageListListener pageListListener) {
        VivoLog.info("NOVEL_PageAdManager", "addAdToChapter() chapterTitle");
        // These stamps are what addAd compares to decide whether recorded ads are still valid.
        chapter.fontSize = this.callback.textSize;
        chapter.isDownloaded = ReaderSettings.getInstance().scrollTurn;
        int pageCount = pages.size();
        int adCount = adItems.size();
        boolean hasCurrentPage = true;
        // Ads are spread evenly: gap = pages / (ads + 1). Example: 12 pages and 3 ads give gap 3,
        // so the targets are pages 3, 6 and 9. With more ads than pages the gap is 0, and every
        // target is page 0.
        int gap = pageCount / (adCount + 1);
        int rangeStart = 0;
        TextPage currentPage;
        int rangeEnd;
        int currentIndex;
        // When the listener can resolve the current page, the window from three pages before it up
        // to, but not including, three pages after it is kept free of ads. Otherwise the window
        // collapses to nothing.
        if (pageListListener != null && pageListListener.isPagesReady() && (currentPage = pageListListener.buildPages(pages)) != null) {
            currentIndex = currentPage.position;
            rangeEnd = currentIndex + 3;
            rangeStart = currentIndex - 3;
        } else {
            currentIndex = 0;
            rangeEnd = 0;
            hasCurrentPage = false;
        }
        Iterator<AdItem> iterator = adItems.iterator();
        int index = gap;
        while (iterator.hasNext()) {
            // showType holds the target page index that addAdToPage later passes to addInPageAd.
            iterator.next().showType = index;
            // && binds tighter than ||, so this reads (hasCurrentPage and index in [start,
            // current)) or index in [current, end). Example: current page 5 gives window 2 to 7,
            // which drops the items at 3 and 6 and keeps 9.
            if (hasCurrentPage && index >= rangeStart && index < currentIndex || index >= currentIndex && index < rangeEnd) {
                iterator.remove();
            }
            index += gap;
        }
        // Items removed above are gone from the caller's list as well, and the survivors are
        // appended to whatever the chapter already holds.
        chapter.adList.addAll(adItems);
    }

    /**
     * 按章节添加广告
     */
    public void addChapterAd(TextChapter chapter , List<TextPage> pages,
                       int chapterCount, AdCallback callback) {
        // Page-insertion entry. Recorded ads are replayed onto pages when the chapter has recorded
        // ads or a head ad, or when scroll mode is on.
        this.addAd(chapter , pages, false, chapterCount, callback, null,
                !CommonUtils.isListEmpty(chapter.adList) || chapter.adObject != null
                        || ReaderSettings.getInstance().scrollTurn);
    }

    /**
     *  广告添加至页面
     *  isUpdateChapterAdPage 是否把章节中已有的广告重新添加到页面
     *  lastPage 章节最后一页
     *  list 要添加的广告
     */
    public void addAdToPage(boolean isUpdateChapterAdPage, TextChapter chapter, List<TextPage> pages,
                             TextPage lastPage, List<AdItem> list, AdCallback callback) {
        VivoLog.info("NOVEL_PageAdManager", " addAdToPage()");
        int position = 0;
        //融合推荐书籍
        boolean hasRecommendBook = lastPage != null && lastPage.pageType == PageType.PAGE_RECOMMEND_BOOK;
        // Replay mode puts each recorded ad back on its showType page. It then places only the
        // last given item at the chapter end, unless the chapter ends in a recommend page. Scroll
        // mode tries to fit that item into the last page; paging mode appends a full ad page.
        if (isUpdateChapterAdPage) {
            List<AdItem> adItems = chapter.adList;
            if (!GeneralUtils.isListEmpty(adItems)) {
                //章节中已有的广告重新添加到页面
                for(int i = 0; i < adItems.size(); i++) {
                    AdItem item = adItems.get(i);
                    this.addInPageAd(pages, item, false, chapter , item.showType, callback);
                }
            }
            if (!hasRecommendBook && !GeneralUtils.isListEmpty(list)) {
                AdItem adItem = list.get(list.size() - 1);
                if (ReaderSettings.getInstance().scrollTurn) {
                    this.addInPageAd(pages, adItem, true, chapter, pages.size() - 1, callback);
                } else {
                    this.addSinglePageAd(pages, chapter, pages.size() - 1, adItem, true);
                }
            }
        } else if(!GeneralUtils.isListEmpty(list)) {
            int max = list.size();
            // A trailing recommend page takes one extra slot. step is gap + 1 because each
            // insertion shifts later pages down by one. Example: 9 pages and 2 ads give gap 4, so
            // the first ad goes in at index 4 and the second, being last, is appended at the end.
            // With a recommend page, slots is 3 and the ads land at 3 and 7.
            int slots = hasRecommendBook ? max + 1 : max;
            int gap = pages.size() / slots;
            int step = gap + 1;
            Iterator<AdItem> iterator = list.iterator();
            int index = gap;
            while (iterator.hasNext()) {
                this.addSinglePageAd(pages, chapter, index, iterator.next(), !iterator.hasNext() && !hasRecommendBook);
                index += step;
            }
            // Inserted pages shift indices, so every page's position is rewritten to match its
            // index. Only this branch does so.
            for (; position < pages.size(); position++) {
                pages.get(position).position = position;
            }
        }
    }

    /**
     * 滑动模式章节开头的广告
     */
    public void addHeadAd(TextChapter chapter, AdItem item) {
        VivoLog.info("NOVEL_PageAdManager", " addHeadAd() ");
        // Head ads exist only in scroll mode; in paging mode the chapter's head ad is left as it
        // was.
        if (!ReaderSettings.getInstance().scrollTurn) {
            VivoLog.debug("NOVEL_PageAdManager", " addHeadAd() isScroll() == false");
            return;
        }
        if (chapter == null) {
            VivoLog.debug("NOVEL_PageAdManager", " addHeadAd() chapter = null");
            return;
        }
        if (chapter.isChapterOffShelf){
            return;
        }
        if(chapter.loadCount == 2){
            return;
        }
        //首条广告
        if (item == null || item.isDisliked() || !ReaderAdUtils.adEnabled
                || ScreenConfigManager.INSTANCE.isDirty) {
            VivoLog.debug("NOVEL_PageAdManager", " addHeadAd() chapter.setChapterHeadAd(null)");
            chapter.adObject = null;
        } else {
            VivoLog.debug("NOVEL_PageAdManager", " addHeadAd() chapter.setChapterHeadAd(adObject)");
            chapter.adObject = item;
        }
    }

    /**
     * 生成布章key，仅adType为1时按章节序号区分
     */
    public String chapterKey(TextChapter chapter) {
        // For types other than 1 every chapter maps to "", so they share one cache entry and one
        // entry in shownChapterKeys.
        return this.adType == 1 ? String.valueOf(chapter.order) : "";
    }

    /**
     * 把广告放到指定页中，页面放不下时新建一个广告页
     */
    public final void addInPageAd(List<TextPage> pages, AdItem adItem, boolean isScroll,
                             TextChapter chapter , int showType, AdCallback callback) {
        VivoLog.debug("NOVEL_PageAdManager", " inPageAdAdd()");
        // An index past the last page, a null item or a disliked item leaves the pages unchanged
        // and fires no callback.
        if (!(showType > (pages.size() - 1)) && adItem != null && !adItem.isDisliked()) {
            TextPage pageNeedAdd = pages.get(showType);
            // 滑动模式下页面剩余高度放不下广告
            boolean needNewPage = isScroll && !(pageNeedAdd.lastIndex > AdHeightCalculator.calculateAdHeight(adItem));
            if (needNewPage) {
                boolean isAdCrossChapter = adItem instanceof PlaceholderAdHelper || adItem.isVerticalAd();
                // A separate ad page is appended only for placeholder or vertical ads, or when the
                // chapter title equals its chapter name. Otherwise any ad already on the target
                // page is removed and the callback is told the item was dropped.
                if (isAdCrossChapter || TextUtils.equals(chapter .title, chapter .chapterName)) {
                    TextPage page = new TextPage();
                    page.chapter = chapter;
                    page.position = pages.size();
                    page.title = chapter .title;
                    // The appended page covers no text: both offsets sit one past the target
                    // page's end offset.
                    page.startWordOffset = page.endWordOffset = pageNeedAdd.endWordOffset + 1;
                    if (adItem.isVerticalAd()) {
                        pageNeedAdd.pageMode = 1;
                    } else {
                        pageNeedAdd.pageMode = 0;
                    }
                    page.adObject = adItem;
                    page.resetPageType(PageType.PAGE_AD);
                    pages.add(page);
                    if (callback != null) {
                        callback.onAdAdded();
                    }
                } else {
                    if (pageNeedAdd.adObject != null) {
                        pageNeedAdd.adObject = null;
                        pageNeedAdd.removePageType(PageType.PAGE_AD);
                    }
                    if (callback != null) {
                        callback.onAdRemoved(adItem);
                    }
                }
            } else {
                // When the ad fits, pageMode records where it was placed: 1 for the scroll path,
                // and otherwise 3 or 4 depending on the global scroll setting.
                if (isScroll) {
                    pageNeedAdd.pageMode = 1;
                } else {
                    if (ReaderSettings.getInstance().scrollTurn) {
                        pageNeedAdd.pageMode = 3;
                    } else {
                        pageNeedAdd.pageMode = 4;
                    }
                }
                pageNeedAdd.setPageType(PageType.PAGE_AD);
                pageNeedAdd.adObject = adItem;
                if (callback != null) {
                    callback.onAdAdded();
                }
            }
        }
    }

    /**
     * 添加整页广告
     */
    public final void addSinglePageAd(List<TextPage> pages, TextChapter chapter ,
                                 int index, AdItem adItem, boolean isLastAd) {
        VivoLog.debug("NOVEL_PageAdManager", " singlePageAdAdd()");
        // Only a disliked item is skipped; a null item still produces an ad page with no ad
        // object.
        if (adItem != null && adItem.isDisliked()) {
            return;
        }
        //创建新page
        TextPage adPage = new TextPage();
        adPage.chapter = chapter;
        // This is the list size before insertion; addAdToPage renumbers positions afterward on its
        // fresh-layout path.
        adPage.position = pages.size();
        adPage.title = chapter .title;
        adPage.adObject = adItem;
        adPage.resetPageType(PageType.PAGE_AD);
        int wordOffset = 0;
        TextPage originalPage;
        // The last ad is appended with pageMode 1 and takes the former last page's start offset.
        // Others are inserted at index with pageMode 0, pushing that page down, and take its start
        // offset so the ad page sits before that text.
        if (isLastAd) {
            originalPage = pages.get(pages.size() - 1);
            adPage.pageMode = 1;
            pages.add(adPage);
        } else {
            // There is no source offset when index is out of range, so the ad
            // page starts at offset 0.
            originalPage = index >= 0 && index < pages.size() ? pages.get(index) : null;
            adPage.pageMode = 0;
            pages.add(index, adPage);
        }
        if (originalPage != null) {
            wordOffset = originalPage.startWordOffset;
        }
        adPage.startWordOffset = wordOffset;
        adPage.endWordOffset = wordOffset;
    }

    /**
     * 广告实际被添加至page中回调
     */
    public interface AdCallback {
        // 广告被添加
        void onAdAdded();
        // 内页广告被移除
        void onAdRemoved(AdItem adItem);
    }
}
