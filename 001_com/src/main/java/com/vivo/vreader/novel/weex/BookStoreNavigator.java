/*
 * Turns JSON messages pushed from a Weex page into native actions. `push` reads a numeric "type"
 * and an optional "extras" object, then sends the message to handlers that open pages, readers and
 * short-video players, show dialogs or toasts, or pass page lifecycle events on to a PageCallback.
 * Reward-video state is shared across calls. watchVideo or handleShowGoldDialog records the
 * expected ad source and a Weex event name. videoCompleteEvent, delivered through EventBus, marks
 * a reward as pending when the ad type matches. reset then fires that event back into the Weex
 * instance and clears the state. pageCallback, bookshelfFragment and signInProvider are optional
 * public fields that the owner assigns after construction.
 */
package com.vivo.vreader.novel.weex;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.weex.module.NavigatorRegistry;
import com.vivo.vreader.common.weex.utils.WeexEventDispatcher;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.dialog.GoldChestWelfareDialog;
import com.vivo.vreader.novel.bookshelf.fragment.NoOpBookshelfCallback;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.activity.recent.FavouritesAndHistoryActivity;
import com.vivo.vreader.skit.huoshan.bean.FilterConfigBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.data.FilterConfigData;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.huoshan.dialog.FilterDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * As a NavigatorRegistry.PushHandler, push returns false for empty input, parse errors, unknown
 * types and missing extras. It also returns false for several types that still perform their
 * action, such as lifecycle forwarding, filter display and ad-free grants.
 */
public class BookStoreNavigator implements NavigatorRegistry.PushHandler {

    private static final String TAG = "NOVEL_BookStoreNavigator";
    /**
     * Serves as the launch context for every handler. It is cast to Activity for login, so login
     * needs an Activity here.
     */
    public Context context;
    /**
     * Holds the parent ViewGroup from the constructor, which openFragmentByType passes to every
     * JumpNovelFragmentHelper call.
     */
    public View rootView;

    public int position;
    public boolean isHomeTab;
    public String userGender;
    /**
     * Not set by the constructor, so it stays 0 until the owner assigns it. It is forwarded to the
     * filter dialog and its report, the favourites activity, the skit playback data and the page
     * bundle.
     */
    public int resourcePage;

    /**
     * Only the load, refresh, scroll and URL callbacks must be implemented. The other methods
     * default to no-ops, and getHeaderView defaults to null.
     */
    public interface PageCallback {
        default View getHeaderView() {
            return null;
        }
        default void onPageShow() {
        }
        default void onPageRefresh() {
        }
        default void onPageHide() {
        }
        void onLoadResourceComplete();
        void onPageLoadFinished();
        // 刷新
        void onRefreshClicked(boolean isFastClick);
        void onScrollOffset(float offsetY);

        void onPageUrlLoaded(String pageUrl);

        /**
         * The value returned here becomes push's return value for type 19, and the default of
         * false reports the tab click as unhandled.
         */
        default boolean onTabClicked(int code) {
            return false;
        }
    }
    public PageCallback pageCallback;
    public NoOpBookshelfCallback bookshelfFragment;
    /**
     * Chooses how handleOpenPage navigates. When true, the URL plus a page_style query goes
     * through NovelJumpUtils. Otherwise openFragmentByType opens a fragment.
     */
    public final boolean isNewPage;

    public GoldChestWelfareDialog goldRewardDialog;
    /**
     * Ad type that videoCompleteEvent must match. It is set to 15 by handleShowGoldDialog, to the
     * message's "from" value by watchVideo, and back to 0 by reset.
     */
    public int watchVideoFrom;
    /**
     * Name of the Weex event that reset fires once a reward video has completed. A null or empty
     * value suppresses the event.
     */
    public String weexEvent;
    public boolean videoRewardPending;

    public SerializableAd ad;

    public final WXSDKInstance weexInstance;
    /**
     * Kept so that a dialog still showing is dismissed before showFilterDialog creates a new one.
     */
    public FilterDialog filterDialog;
    public BookStoreNavigator(Context context, ViewGroup parent, int position, boolean isHomeTab,
                              String userGender,
                              boolean isNewPage, WXSDKInstance weexInstance) {
        this.context = context;
        this.rootView = parent;
        this.position = position;
        this.isHomeTab = isHomeTab;
        this.userGender = userGender;
        this.weexInstance = weexInstance;
        this.isNewPage = isNewPage;
        // Registration lets videoCompleteEvent receive TaskAdInfo posts on the main thread for as
        // long as this object stays registered.
        EventBus.getDefault().register(this);
    }

    // 收到视频播放完毕的事件，记录一下
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoCompleteEvent(TaskAdInfo taskAdInfo) {
        // Only completions from the source recorded by the last watchVideo or gold dialog count.
        // For example, with watchVideoFrom 15, an event whose adType is 15 marks a pending reward,
        // while adType 7 is ignored. After reset the field is 0, so only an adType of 0 would
        // match.
        if (taskAdInfo.adType == watchVideoFrom) {
            ad = taskAdInfo.serializableAd;
            videoRewardPending = true;
        }
    }

    /**
     * Delivers a pending reward to the page and then clears all reward state. The event must fire
     * before the fields are cleared, because it reads weexEvent and ad.
     */
    public void reset() {
        if (videoRewardPending) {
            if (!TextUtils.isEmpty(weexEvent)) {
                // The payload is {"watchVideo": true}, plus an "ad" map holding adJsonType and
                // adJson when the completion event carried an ad.
                WeexEventDispatcher.fireEvent(weexInstance, weexEvent, new HashMap<String, Object>() {
                    {
                        put("watchVideo", true);
                        if (ad != null) {
                            HashMap<String, Object> adMap = new HashMap<>();
                            adMap.put("adJsonType", ad.adJsonType);
                            adMap.put("adJson", ad.adJson);
                            put("ad", adMap);
                        }
                    }
                });
            }
        }
        // Clearing runs whether or not an event fired, so a stale source or event name never
        // carries over to the next video request.
        videoRewardPending = false;
        weexEvent = null;
        watchVideoFrom = 0;
        ad = null;
        // Only the provider is null-checked. getSignInHelper() must return a non-null helper
        // whenever a provider is set.
        if (signInProvider != null && signInProvider.getSignInHelper().welfareDialog != null) {
            signInProvider.getSignInHelper().welfareDialog.release();
        }

    }

    /**
     * Each branch sets ret or returns directly. Any exception from parsing or from a handler is
     * caught below and turned into false.
     */
    @Override
    public boolean push(String msg) {
        VivoLog.info(TAG, "push:" + msg);
        boolean ret = true;
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        try {
            // Malformed JSON throws JSONException here, which the outer catch turns into a false
            // result.
            JSONObject objBasic = new JSONObject(msg);
            // A missing or unreadable "type" is reported as -1 and rejected. For example,
            // {"type":3,"extras":{"pageUrl":"p"}} reaches the load-complete branch with obj
            // holding pageUrl.
            int type = JsonUtils.getIntOrMinusOne(objBasic, "type");
            if (type == -1) {
                VivoLog.error(TAG, "type error");
                return false;
            }
            // obj is null when "extras" is absent. Some cases check for that, while others hand
            // obj straight to JsonUtils or ignore it.
            JSONObject obj = JsonUtils.optJSONObject("extras", objBasic);
            switch (type) {
                case 1: {
                    ret = handleOpenPage(obj);
                    break;
                }
                case 2: {
                    ret = handleOpenReader(obj);
                    break;
                }
                case 8: {
                    ret = handleShowToast(obj);
                    break;
                }
                case 3: {
                    // onPageLoadFinished is called before onPageUrlLoaded receives the loaded URL.
                    VivoLog.info(TAG, "loadPageComplete:" + obj);
                    String pageUrl = JsonUtils.getString("pageUrl", obj);
                    if (pageCallback != null) {
                        pageCallback.onPageLoadFinished();
                        pageCallback.onPageUrlLoaded(pageUrl);
                    }
                    break;
                }

                case 4: {
                    VivoLog.info(TAG, "PullDownLoadComplete:" + obj);
                    if (bookshelfFragment != null) {
                        bookshelfFragment.onLoadMore();
                    }
                    break;
                }
                case 6: {
                    VivoLog.info(TAG, "handleLoadResourceComplete:" + obj);
                    if (pageCallback != null) {
                        pageCallback.onLoadResourceComplete();
                    }
                    break;
                }
                case 7: {
                    VivoLog.info(TAG, "handleClickRefresh:" + obj);
                    // The "showCover" flag, false when missing, is what gets passed to the
                    // callback as isFastClick.
                    boolean isFastClick = JsonUtils.getBooleanOrFalse("showCover", obj);
                    if (pageCallback != null) {
                        pageCallback.onRefreshClicked(isFastClick);
                    }
                    break;
                }
                case 9: {
                    if (obj != null) {
                        float y = JsonUtils.getFloat("offsetY", obj);
                        if (pageCallback != null) {
                            pageCallback.onScrollOffset(y);
                        }
                    } else {
                        ret = false;
                    }
                    break;
                }
                case 5:
                    ret = handleOpenToutiaoReader(obj);
                    break;
                case 14: {
                    // A live context that is not an Activity makes this cast throw
                    // ClassCastException, which the outer catch turns into false.
                    if (GeneralUtils.isContextAlive(context)) {
                        AccountManager.getInstance().login((Activity) context);
                    } else {
                        ret = false;
                    }
                    break;
                }
                case 10: {
                    if (obj != null) {
                        String url = JsonUtils.getString("url", obj);
                        NovelJumpUtils.jumpToNovelPage(context, url);
                    } else {
                        ret = false;
                    }
                    break;
                }
                case 22: {
                    ret = handleShowGoldDialog(obj);
                    break;
                }
                case 13: {
                    ret = showSignInDialog(obj);
                    break;
                }
                case 15: {
                    ret = watchVideo(obj);
                    break;
                }
                case 32: {
                    // The coin reward is scheduled only for a live context and a positive
                    // "goldNum". For example, goldNum 0 does nothing. The branch returns false in
                    // every case.
                    if (obj != null && GeneralUtils.isContextAlive(context)) {
                        int pointNum = JsonUtils.getIntOrDefault("goldNum", obj, 0);
                        int source = JsonUtils.getIntOrDefault("coinSource", obj, -1);
                        if (pointNum > 0) {
                            ThreadManager.getInstance().runOnMainThread(new IncentiveTaskRunnable(this, pointNum, source));
                        }
                    }
                    ret = false;
                    break;
                }
                case 12: {
                    if (obj != null) {
                        String bookId = JsonUtils.getString("bookId", obj);
                        String bookName = JsonUtils.getString("bookName", obj);
                        String author = JsonUtils.getString("author", obj);
                        String cover = JsonUtils.getString("cover", obj);
                        BookCommentsActivity.startActivity(context, "5", bookId, bookName, author, cover, 0f);
                    } else {
                        ret = false;
                    }
                    break;
                }
                case 17: {
                    // The lifecycle branches (17, 23, 16) forward to the callback when one is set
                    // but always report false.
                    if (pageCallback != null) {
                        pageCallback.onPageRefresh();
                    }
                    ret = false;
                    break;
                }
                case 23: {
                    if (pageCallback != null) {
                        pageCallback.onPageShow();
                    }
                    ret = false;
                    break;
                }
                case 16: {
                    if (pageCallback != null) {
                        pageCallback.onPageHide();
                    }
                    ret = false;
                    break;
                }
                case 18: {
                    NetworkUtilities.openNetworkSettings(context);
                    ret = false;
                    break;
                }
                case 19: {
                    if (obj != null && AdSdkUtils.isContextAlive(context)) {
                        int code = JsonUtils.getIntOrZero("tabCode", obj);
                        if (pageCallback != null) {
                            // Whether the tab click counts as handled is left to the callback.
                            // With no callback, or a dead context, the result is false.
                            ret = pageCallback.onTabClicked(code);
                        } else {
                            ret = false;
                        }
                    } else {
                        ret = false;
                    }
                    break;
                }
                case 11: {
                    if (obj == null) {
                        ret = false;
                    } else {
                        // The task runs on a background thread, so push returns true before it
                        // finishes.
                        ThreadManager.getInstance().runOnBackground(new ListenPlayTask(this, obj));
                    }
                    break;
                }
                case 21: {
                    if (obj != null) {
                        // "time" is read as a long and granted as ad-free time. The branch returns
                        // false even when the grant runs.
                        long time = JsonUtils.getLong("time", obj);
                        ReaderAdUtils.grantAdFreeTime(time, 3);
                    }
                    ret = false;
                    break;
                }
                case 20: {
                    if (obj == null) {
                        ret = false;
                    } else {
                        // The ad-element dialog is posted to the main thread only for an Activity
                        // context. The skit still opens either way, and its success becomes the
                        // result.
                        if (context instanceof Activity) {
                            ThreadManager.getInstance().postToMainThread(new AdElementDialogRunnable(this, obj));
                        }
                        ret = handleOpenSkit(obj);
                    }
                    break;
                }
                case 27: {
                    // The filter dialog may be shown, but the branch always reports false.
                    showFilterDialog(obj);
                    ret = false;
                    break;
                }
                case 28: {
                    ret = handleOpenSkit(obj);
                    break;
                }
                case 30: {
                    if (obj == null || !AdSdkUtils.isContextAlive(context)) {
                        ret = false;
                    } else {
                        int open = JsonUtils.getIntOrZero("openPageIndex", obj);
                        // Starts the activity from the Weex instance's context, not this.context.
                        // That context must be an Activity or the cast throws inside the try.
                        FavouritesAndHistoryActivity.start((Activity) weexInstance.getContext(), open,
                                1, resourcePage);
                    }
                    break;
                }
                default:
                    VivoLog.warn(TAG, "unknown type:" + type);
                    ret = false;
                    break;
            }
            VivoLog.info(TAG, "push result:" + ret);
        } catch (Exception e) {
            VivoLog.error(TAG, "navigator error: " + e.getMessage());
            return false;
        }
        return ret;
    }

    /**
     * Parses the whole extras object into a FilterConfigBean and returns early without a usable
     * `all` field. Confirming the dialog fires the global "onVideoFilter" event with the chosen
     * config serialized as a JSON string.
     */
    public final void showFilterDialog(JSONObject obj) {
        if (obj == null) {
            return;
        }
        FilterConfigBean filterConfigBean = JsonUtils.fromJsonString(obj.toString(), FilterConfigBean.class);
        if (filterConfigBean == null || filterConfigBean.all == null) {
            return;
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        filterDialog = new FilterDialog(context, filterConfigBean, 1, resourcePage, new FilterDialog.FilterConfirmListener() {
            @Override
            public void onFilterConfirmed(FilterConfigData current) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("filterConfig", JsonUtils.toJsonString(current));
                weexInstance.fireGlobalEventCallback("onVideoFilter", result);
            }
        });
        // The dialog is shown before the report, so the reported values are the preselected
        // `current` filter, not the user's later choice.
        filterDialog.show();

        // 上报选择的筛选条件
        FilterConfigData filter = filterConfigBean.current;
        Map<String, String> map = new HashMap<>();
        if (filter != null) {
            // Each selected list is joined with no separator. For example, totalEpisodeNum
            // ["1","2"] is reported as "12". Resetting the shared builder before category and
            // gender keeps earlier values out of those entries.
            StringBuilder builder = new StringBuilder();
            if (!AppConfig.isEmpty(filter.totalEpisodeNum)) {
                for (String totalEpisodeNum : filter.totalEpisodeNum) {
                    builder.append(totalEpisodeNum);
                }
                map.put("episode",builder.toString());
            }
            if (!AppConfig.isEmpty(filter.category)) {
                builder.setLength(0);
                for (String genreType : filter.category) {
                    builder.append(genreType);
                }
                map.put("category_name",builder.toString());
            }
            if (!AppConfig.isEmpty(filter.gender)) {
                builder.setLength(0);
                for (String channel : filter.gender) {
                    builder.append(channel);
                }
                map.put("channels",builder.toString());
            }
        }
        // category_type and resource_page are added even when no current filter exists, so the
        // event always carries those two keys.
        map.put("category_type",String.valueOf(1));
        map.put("resource_page",String.valueOf(resourcePage));
        NovelReaderUtils.reportEvent("613|006|02|216", map);
    }

    /**
     * "skitBean" is a JSON string nested inside extras. It is parsed once into a bean for
     * validation and fields, and once as a JSONObject to extract "firstVideo". A bean without a
     * skitId rejects the message.
     */
    public final boolean handleOpenSkit(JSONObject obj) {
        if (obj == null) {
            return false;
        }
        String skitBeanStr = JsonUtils.getString("skitBean", obj);
        HuoshanSkitBean skitBean = JsonUtils.fromJsonString(skitBeanStr, HuoshanSkitBean.class);
        if (skitBean == null || TextUtils.isEmpty(skitBean.skitId)) {
            return false;
        }
        JSONObject skitBeanJSON = JsonUtils.parseJSONObject(skitBeanStr);
        int sourceType = JsonUtils.getIntOrZero("from", obj);
        String reqId = JsonUtils.getString("reqId", obj);
        JSONObject videoParams = JsonUtils.getJSONObjectSafe("reportParams", obj);
        boolean isAutoPlay = JsonUtils.getBooleanOrFalse("isPlaying", obj);
        int position = JsonUtils.getIntOrZero("order", obj);
        String playSource = JsonUtils.getString("chapterId", obj);
        // Copies fields into the playback data: videoId from skitId, chapterId from the bean's
        // source, retryCount from resourcePage, cacheKey from "reqId", both autoPlay and isAd from
        // "isPlaying", chapterIndex from "order", and playSource from "chapterId".
        SkitPlaybackData skitPlaybackData = new SkitPlaybackData();
        skitPlaybackData.videoId = skitBean.skitId;
        skitPlaybackData.chapterId = skitBean.source;
        skitPlaybackData.skitBean = skitBean;
        skitPlaybackData.sourceType = sourceType;
        skitPlaybackData.retryCount = resourcePage;
        skitPlaybackData.cacheKey = reqId;
        skitPlaybackData.autoPlay = isAutoPlay;
        skitPlaybackData.isAd = isAutoPlay;
        skitPlaybackData.chapterIndex = position;
        skitPlaybackData.playSource = playSource;
        // extras is filled only when "reportParams" is present. Its JSON is flattened into a
        // string map.
        if (videoParams != null) {
            String s = videoParams.toString();
            Map<String, String> map = JsonUtils.parseToMap(s);
            skitPlaybackData.extras = map;
        }
        JSONObject firstVideoJSON = JsonUtils.getJSONObjectSafe("firstVideo", skitBeanJSON);
        // chapterInfo stays unset unless firstVideo exists and parses, so the player starts either
        // with or without a first episode.
        if (firstVideoJSON != null) {
            String firstVideoStr = firstVideoJSON.toString();
            HuoshanSkitChapterInfo firstVideo = JsonUtils.fromJsonString(firstVideoStr, HuoshanSkitChapterInfo.class);
            if (firstVideo != null) {
                skitPlaybackData.chapterInfo = firstVideo;
            }
        }
        HuoshanSkitActivity.start(context, skitPlaybackData);
        return true;
    }

    /**
     * Records source 15 and the page's event name before showing the chest, so a later completion
     * with adType 15 lets reset fire that event. One dialog instance is reused, and its amounts
     * and ad id are overwritten on every call, e.g. goldNum 50 and earnGoldNum 100.
     */
    public boolean handleShowGoldDialog(JSONObject obj) {
        if (obj == null) {
            return false;
        }
        if (GeneralUtils.isContextAlive(context)) {
            watchVideoFrom = 15;
            String adId = JsonUtils.getString("positionId", obj);
            weexEvent = JsonUtils.getString("weexEvent", obj);
            int defaultAwardCount = JsonUtils.getIntOrDefault("goldNum", obj, 0);
            int extraAwardCount = JsonUtils.getIntOrDefault("earnGoldNum", obj, 0);
            if (goldRewardDialog == null) {
                goldRewardDialog = new GoldChestWelfareDialog(context);
            }
            goldRewardDialog.goldCount = defaultAwardCount;
            goldRewardDialog.rewardCount = extraAwardCount;
            goldRewardDialog.adId = adId;
            goldRewardDialog.show();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Marks the welfare sign-in as done for the current openId before asking the helper to load
     * CPD info from "index", "todayGoldNum" and "cpdStyle". It returns true for a live context
     * even without a provider.
     */
    public boolean showSignInDialog(JSONObject obj) {
        VivoLog.info(TAG, "showSignInDialog:");
        if (obj == null) {
            return false;
        }
        if (GeneralUtils.isContextAlive(context)) {
            int gold = JsonUtils.getIntOrZero("index", obj);
            int coinCount = JsonUtils.getIntOrZero("todayGoldNum", obj);
            boolean isCPD = JsonUtils.getBooleanOrDefault("cpdStyle", obj, false);
            CashTaskPrefs.setWelfareSignedIn(CashTaskManager.getInstance().getOpenId(), true);
            if (signInProvider != null && signInProvider.getSignInHelper() != null) {
                signInProvider.getSignInHelper().requestCpdInfo(context, gold, coinCount, isCPD, false, null);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The source and event name are stored before the video request, so the matching completion
     * event can mark a reward pending. It returns true once CashTaskManager accepts the call
     * without throwing.
     */
    public boolean watchVideo(JSONObject obj) {
        if (obj != null && AdSdkUtils.isContextAlive(context)) {
            try {
                watchVideoFrom = JsonUtils.getIntOrZero("from", obj);
                weexEvent = JsonUtils.getString("weexEvent", obj);
                String taskId = JsonUtils.getString("taskId", obj);
                int goldNum = JsonUtils.getIntOrZero("goldNum", obj);
                String positionId = JsonUtils.getString("positionId", obj);
                CashTaskManager.getInstance().watchVideo(context, watchVideoFrom, positionId, null, 0);
                return true;
            } catch (Exception e) {
                VivoLog.error(TAG, "watchVideo error", e);
                return false;
            }
        }
        return false;
    }

    /**
     * An empty "msg" is rejected. "isLong" selects showToastInternal with the core context, and
     * otherwise the regular showToast is used.
     */
    public final boolean handleShowToast(JSONObject obj) {
        VivoLog.info(TAG, "handleShowToast:" + obj);
        if (obj != null) {
            String msg = JsonUtils.getString("msg", obj);
            boolean isLong = JsonUtils.getBooleanOrFalse("isLong", obj);
            if (TextUtils.isEmpty(msg)) {
                return false;
            }
            if (isLong){
                ToastUtils.showToastInternal(msg, 0, AdSdkUtils.getCoreContext());
            } else {
                ToastUtils.showToast(msg);
            }
            return true;
        }
        return false;
    }

    /**
     * Requires a non-empty bookId. The builder gets chapterOrder from "order" (default -1),
     * wordOffset from "wordOffset", prevChapterId from "requestId", nextChapterId from
     * "fromTopic", wordCount from "fromPosition" and pageCount from "fromPage".
     */
    public boolean handleOpenReader(JSONObject obj) {
        VivoLog.info(TAG, "handleOpenReader:" + obj);
        if (obj == null) {
            return false;
        }
        String bookId = JsonUtils.getString("bookId", obj);
        if (TextUtils.isEmpty(bookId)) {
            VivoLog.error(TAG, "bookId is empty");
            return false;
        }
        int chapterId = JsonUtils.getIntOrDefault("order", obj, -1);
        int chapterOrder = JsonUtils.getIntOrZero("wordOffset", obj);
        String preChapterId = JsonUtils.getString("requestId", obj);
        String nextChapterId = JsonUtils.getString("fromTopic", obj);
        int wordCount = JsonUtils.getIntOrDefault("fromPosition", obj, 0);
        int pageCount = JsonUtils.getIntOrDefault("fromPage", obj, 0);
        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
        builder.bookId = bookId;
        builder.chapterOrder = chapterId;
        builder.wordOffset = chapterOrder;
        builder.prevChapterId = preChapterId;
        builder.nextChapterId = nextChapterId;
        builder.wordCount = wordCount;
        builder.pageCount = pageCount;
        ChapterInfo chapterInfo = builder.build();
        ReaderActivity.startReader(context, chapterInfo);
        return true;
    }

    /**
     * Backs type 5 and mirrors handleOpenReader, except that it sets the string chapterId from
     * "chapterId" and leaves chapterOrder at the builder's default.
     */
    public boolean handleOpenToutiaoReader(JSONObject obj) {
        VivoLog.info(TAG, "handleOpenToutiaoReader:" + obj);
        if (obj == null) {
            return false;
        }
        String bookId = JsonUtils.getString("bookId", obj);
        if (TextUtils.isEmpty(bookId)) {
            VivoLog.error(TAG, "bookId is empty");
            return false;
        }
        String chapterId = JsonUtils.getString("chapterId", obj);
        int chapterOrder = JsonUtils.getIntOrZero("wordOffset", obj);
        String preChapterId = JsonUtils.getString("requestId", obj);
        String nextChapterId = JsonUtils.getString("fromTopic", obj);
        int wordCount = JsonUtils.getIntOrDefault("fromPosition", obj, 0);
        int pageCount = JsonUtils.getIntOrDefault("fromPage", obj, 0);
        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
        builder.bookId = bookId;
        builder.wordOffset = chapterOrder;
        builder.chapterId = chapterId;
        builder.prevChapterId = preChapterId;
        builder.nextChapterId = nextChapterId;
        builder.wordCount = wordCount;
        builder.pageCount = pageCount;
        ChapterInfo chapterInfo = builder.build();
        ReaderActivity.startReader(context, chapterInfo);
        return true;
    }

    /**
     * Supplies the DailyDialogManager used by showSignInDialog and by reset's dialog release. It
     * stays null until the owner sets it.
     */
    public SignInProvider signInProvider;

    public interface SignInProvider {
        DailyDialogManager getSignInHelper();
    }

    public final boolean handleOpenPage(JSONObject obj) {
        VivoLog.info(TAG, "handleOpenPage:" + obj);
        if (obj == null) {
            return false;
        }
        String pageUrl = JsonUtils.getString("path", obj);
        if (TextUtils.isEmpty(pageUrl)) {
            VivoLog.info(TAG, "openH5page failed, pageUrl is empty");
            return false;
        }
        boolean notAddScheme = JsonUtils.getBooleanOrFalse("notAddScheme", obj);
        int pageStyle = JsonUtils.getIntOrZero("type", obj);
        String detailEnterFrom = JsonUtils.getString("enterFrom", obj);
        String recType = JsonUtils.getString("recType", obj);
        boolean isMustGoDetailPage = JsonUtils.getBooleanOrFalse("isMustGoDetailPage", obj);
        boolean notNeedNight = JsonUtils.getBooleanOrFalse("notNeedNight", obj);
        boolean notNeedNoPic = JsonUtils.getBooleanOrFalse("notNeedNoPic", obj);
        JsonUtils.getBooleanOrDefault("isWhiteBack", obj, true);
        if (!notAddScheme) {
            pageUrl = "https://" + pageUrl;
        }
        Bundle bundle = new Bundle();
        // The launch source defaults to "1" and is replaced by the bookshelf title when a
        // non-empty one exists.
        String launchSource = "1";
        if (bookshelfFragment != null && !TextUtils.isEmpty(bookshelfFragment.getTitle())) {
            launchSource = bookshelfFragment.getTitle();
        }
        bundle.putString("string_launch_src", launchSource);
        bundle.putString("string_detail_enter_from", detailEnterFrom);
        bundle.putString("string_rec_type", recType);
        bundle.putString("user_preference_gender", userGender);
        bundle.putBoolean("not_need_night", notNeedNight);
        bundle.putBoolean("not_need_no_pic", notNeedNoPic);
        bundle.putInt("resource_page", resourcePage);
        // is_can_go_reader is added only when the page is not forced to the detail view, so its
        // absence keeps the target on the detail page.
        if (!isMustGoDetailPage) {
            bundle.putBoolean("is_can_go_reader", true);
        }
        if (bookshelfFragment != null) {
            // The bookshelf is notified that loading has started before either navigation path
            // runs.
            bookshelfFragment.onLoadStart();
        }

        if (isNewPage) {
            // For new pages the style travels as a query parameter. For example, type 2 appends
            // page_style=2 to the URL. This path always returns true.
            Uri.Builder builder = Uri.parse(pageUrl).buildUpon();
            String res = builder.appendQueryParameter("page_style", String.valueOf(pageStyle)).toString();
            NovelJumpUtils.openNovelBook(context, res, bundle);
            return true;
        }

        return openFragmentByType(pageStyle, pageUrl, bundle);
    }

    /**
     * Maps the style to a page kind: 2 opens book details, 4 an H5 page with a title, 3 a web
     * page, 5 the welfare page, and 1 or any other value a plain H5 page. It always returns true.
     */
    public boolean openFragmentByType(int pageStyle, String pageUrl, Bundle bundle) {
        switch (pageStyle) {
            case 2:
                JumpNovelFragmentHelper.openBookDetailPage(context, rootView, pageUrl, 1, bundle);
                break;
            case 4:
                JumpNovelFragmentHelper.openH5PageWithTitle(context, rootView, pageUrl, 1, bundle, false);
                break;
            case 3:
                JumpNovelFragmentHelper.openWebPage(context, rootView, pageUrl, 1, bundle);
                break;
            case 5:
                JumpNovelFragmentHelper.openWelfarePage(context, rootView, pageUrl, 1, bundle);
                break;
            case 1:
            default:
                JumpNovelFragmentHelper.openH5Page(context, rootView, pageUrl, 1, bundle);
                break;
        }
        return true;
    }
}
