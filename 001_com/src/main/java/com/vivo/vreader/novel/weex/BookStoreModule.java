/*
 * Exposes the native functions that the Weex book-store pages call through @JSMethod entries:
 * short-skit favourites and history, analytics and ad reporting, cash-task sync, gender
 * preference, local storage, toasts and app-store jumps. Methods marked uiThread = false run off
 * the UI thread, while those that touch views, fragments or dialogs ask for the UI thread.
 * Database lookups go to DatabaseExecutor, and consumer objects carry their results back to the JS
 * callback. Ad clicks pass through openAd into dealCpcAd or dealCpdAd. mClickedTokenSet is shared
 * between dealCpcAd and reportAdEvent and records ad keys whose clicks this module instance has
 * already handled.
 */
package com.vivo.vreader.novel.weex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.download.AppDownloadSwitch;
import com.vivo.vreader.novel.ad.AdConfig;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.bean.PlaceholderBean;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.activity.presenter.PresenterCallback;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyGuideRequestTask;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.jsinterface.NovelJsInterface;
import com.vivo.vreader.novel.jsinterface.sp.H5LocalStorageSp;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.download.font.model.DownloadEventDispatcher;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.ui.widget.ActivityToast;
import com.vivo.vreader.novel.utils.AppUsageHelper;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.novel.vote.BookVoteModel;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.activity.recent.FavouritesAndHistoryActivity;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.PreloadSkitBean;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.huoshan.db.DatabaseExecutor;
import com.vivo.vreader.skit.huoshan.db.LoadFavouritesTask;
import com.vivo.vreader.skit.huoshan.db.QueryFavouriteTask;
import com.vivo.vreader.skit.huoshan.db.QueryHistoryTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a WXModule, each method reaches its page through the inherited mWXSDKInstance, whose context
 * decides which jumps, toasts and launches are possible.
 */
public class BookStoreModule extends WXModule {

    public static final String MODULE_NAME = "bookStoreModule";

    private static final String TAG = "NOVEL_BookStoreModule";
    /**
     * Holds per-instance ad unique keys. dealCpcAd adds a key only while cpc_click_repeat_control
     * is on, and reportAdEvent adds one on each monitor click it lets through. Nothing in this
     * class removes entries, so a key stays for the lifetime of the module instance.
     */
    private final Set<String> mClickedTokenSet = new HashSet<>();

    /**
     * Performs a CPC ad click natively. It checks the signature, reuses the template cached on the
     * AdObject or builds a new one, records the ad key, fires onAdClick and caches the ad in
     * AdDataCache. A null ad or a failed checkSign returns with no effect at all.
     */
    private void dealCpcAd(AdObject adObject, int cpcAdPosition) {
        if (adObject == null) {
            return;
        }

        if (!adObject.checkSign()) {
            return;
        }
        // JS supplies no real touch point, so zero coordinates are passed to onAdClick.
        int[] clickPosition = new int[]{0, 0};

        AdButtonModel template = null;
        // The override replaces the position id that openAd passed in (its viewY). It only affects
        // templates built below, because a reused template keeps the position it was created with.
        if (adObject.isVertical()) {
            // 全屏视频，就使用3007ID
            cpcAdPosition = 3007;
        }
        if (adObject.vivoAdTemplate != null) {
            VivoLog.info(TAG, "reuse template");
            template = adObject.vivoAdTemplate;
        } else {
            // The two branches differ only in the second argument to createTemplate: 3 when
            // mIsLeague is set, 4 otherwise.
            if (adObject.mIsLeague) {
                template = AdTemplateBase.createTemplate(adObject.getJsonString(),
                        3, cpcAdPosition, AdSdkUtils.getCoreContext());
            } else {
                template = AdTemplateBase.createTemplate(adObject.getJsonString(),
                        4, cpcAdPosition, AdSdkUtils.getCoreContext());
            }
            // This check runs only for a freshly created template, never for a reused one. A
            // reused template keeps whatever isClicked state it already carries.
            if (template != null
                    && BookshelfSp.SP.getBoolean("cpc_click_repeat_control", false)
                    && AdReportWorker.getInstance().clickedKeys.contains(adObject.getAdUniqueKey())) {
                template.isClicked = true;
            }
        }
        // If template creation returned null, nothing is recorded, clicked or cached.
        if (template != null) {
            // Caching the template on the AdObject lets later clicks on the same object reuse it,
            // together with its isClicked state.
            if (adObject.vivoAdTemplate == null) {
                adObject.vivoAdTemplate = template;
                VivoLog.info(TAG, "generate template to AdObject");
            }
            // The key goes into the worker-wide clickedKeys on every click, whatever the switch
            // says. So once repeat control is on, any fresh template for this ad starts with
            // isClicked set.
            AdReportWorker.getInstance().clickedKeys.add(adObject.getAdUniqueKey());
            // Example with the switch on: the first click on key K builds a template with
            // isClicked false and adds K to both sets. A later openAd with a newly parsed object
            // for K builds a template that starts with isClicked true. A later reportAdEvent(3)
            // for K skips the monitor click unless repeats are allowed.
            if (BookshelfSp.SP.getBoolean("cpc_click_repeat_control", false)) {
                mClickedTokenSet.add(adObject.getAdUniqueKey());
            }
            // A new View created from the Weex context stands in for the clicked view, and 1 is
            // passed as the final argument.
            template.onAdClick(
                    new View(mWXSDKInstance.getContext()), "", clickPosition, 1);

            // The ad is cached only after a click has been fired on a non-null template.
            AdDataCache.getInstance().addItem(adObject);
        }
    }

    /**
     * Forwards a CPD app ad to DownloadEventDispatcher with its app fields. The type argument is
     * the viewX value from openAd, and versionCode is narrowed to int. A null object returns
     * before any dispatch.
     */
    private void dealCpdAd(CpdAdObject cpdADObject, int type) {
        if (cpdADObject == null) {
            return;
        }
        DownloadEventDispatcher.getInstance().onFontDownloadUpdate(
                mWXSDKInstance.getContext(),
                (int) cpdADObject.versionCode,
                cpdADObject.appId,
                cpdADObject.cnName,
                cpdADObject.packageName,
                cpdADObject.h5Url,
                cpdADObject.downloadUrl,
                cpdADObject.icon,
                cpdADObject.size,
                type, 9, 22);
    }

    /**
     * 重载Weex页面js接口
     */
    @JSMethod(uiThread = false)
    public void reloadWeex() {
        // This call only posts the event. The reload happens only if something is subscribed to
        // PlaceholderBean on the default bus.
        EventBus.getDefault().post(new PlaceholderBean());
    }

    /**
     * 添加短剧收藏
     *
     * @param skitId 短剧skitId
     */
    @JSMethod(uiThread = false)
    public void addSkitFavourite(String skitId, String skitDataStr, JSCallback callback) {
        // If skitDataStr cannot be parsed, the callback gets false and the favourite is neither
        // added nor reported.
        HuoshanSkitBean huoshanDataBean = JsonUtils.fromJsonString(skitDataStr, HuoshanSkitBean.class);
        if (huoshanDataBean == null) {
            com.vivo.vreader.common.utils.NovelUtils.invokeCallbackWithMap(null, callback, false);
            return;
        }
        // The action is reported as 1 right after the add is requested, without waiting for its
        // result. removeSkitFavourite reports the same way with 2.
        HuoshanSkitApi.addFavourite(skitId, huoshanDataBean, new FavouriteCallbackConsumer(callback));
        HuoshanSkitApi.reportFavouriteAction(skitId, huoshanDataBean.source, 1, null);
    }

    /**
     * 取消短剧收藏
     *
     * @param skitId 短剧skitId
     * @param source 来源
     */
    @JSMethod(uiThread = false)
    public void removeSkitFavourite(String skitId, String source, JSCallback callback) {
        // No data is parsed here, so the removal and its report go out for whatever skitId and
        // source arrive.
        HuoshanSkitApi.removeFavourite(skitId, new BooleanCallbackConsumer(callback));
        HuoshanSkitApi.reportFavouriteAction(skitId, source, 2, null);
    }

    @JSMethod(uiThread = false)
    public void getSkitFavourites(int page, JSCallback callback) {
        // The page of favourites is loaded on DatabaseExecutor, and the consumer passes the result
        // to the callback.
        ListCallbackConsumer listCallbackConsumer = new ListCallbackConsumer(callback);
        DatabaseExecutor.getInstance().execute(new LoadFavouritesTask(page, listCallbackConsumer));
    }

    @JSMethod(uiThread = false)
    public void getSkitFavourite(String skitId, JSCallback callback) {
        // Looks up one favourite by skitId on DatabaseExecutor and returns it through the
        // callback.
        FavouriteBeanCallbackConsumer favouriteBeanCallbackConsumer = new FavouriteBeanCallbackConsumer(callback);
        DatabaseExecutor.getInstance().execute(new QueryFavouriteTask(favouriteBeanCallbackConsumer, skitId));
    }

    @JSMethod(uiThread = false)
    public void getSkitHistories(int page, JSCallback callback) {
        // History pages use the same executor pattern, but a list consumer delivers the results.
        BookListCallbackConsumer callbackConsumer = new BookListCallbackConsumer(callback);
        DatabaseExecutor.getInstance().execute(new QueryHistoryTask(callbackConsumer, page));
    }

    @JSMethod
    public void jumpToSkitHistoryAndFavourite(int page) {
        // Without an Activity context the call does nothing, because starting the activity needs
        // one. The fixed arguments 1, 1 are passed through unchanged.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) mWXSDKInstance.getContext();
            FavouritesAndHistoryActivity.start(activity, page, 1, 1);
        }
    }

    /**
     * 预载短剧
     */
    @JSMethod(uiThread = false)
    public void preloadSkit(String skitId) {
        // A null or empty id is ignored, so no preload is started.
        if (TextUtils.isEmpty(skitId)) {
            return;
        }
        // Every preload shares the single HuoshanSkitPlayListener.INSTANCE as its listener.
        SkitHelper.preloadSkit(skitId, HuoshanSkitPlayListener.INSTANCE);
    }

    @JSMethod(uiThread = false)
    public void enterSkitFreeAd(int enterType) {
        // enterType is forwarded unchanged to the cash-task holder singleton.
        HuoshanCashTaskManager.CashTaskHolder.INSTANCE.enterAdFree(enterType);
    }

    @JSMethod(uiThread = false)
    public void preloadSkitVideoDetail(List<PreloadSkitBean> preloadSkitBeans) {
        VivoLog.debug(TAG, "preloadSkitVideoDetail:" + preloadSkitBeans);
        // The list is passed on exactly as JS supplied it, after being logged.
        HuoshanSkitDataManager.preloadSkitVideoInfo(preloadSkitBeans);
    }

    /**
     * 获取script的所有通用参数
     */
    @JSMethod(uiThread = false)
    public void getCommonParams(JSCallback jsCallback) {
        // A null callback does nothing. Otherwise the callback receives the common-parameter JSON
        // as a string.
        if (jsCallback != null) {
            com.vivo.vreader.common.utils.NovelUtils.invokeCallback(NovelUtils.buildCommonJson().toString(), jsCallback, false);
        }
    }

    /**
     * 获取安全sdk验签参数
     */
    @JSMethod(uiThread = false)
    public String getSecurityParams() {
        // Returns the device ids and the URL-encoded user agent as a JSON string. Empty oaid or
        // vaid values become "". If an exception occurs partway, the object returned holds only
        // the keys put before it.
        JSONObject jsonObject = new JSONObject();
        try {
            String oaid = DeviceInfo.getInstance().getOaid(AdSdkUtils.getCoreContext());
            String vaid = DeviceInfo.getInstance().getVaid(AdSdkUtils.getCoreContext());
            jsonObject.put("oaid", TextUtils.isEmpty(oaid) ? "" : oaid);
            jsonObject.put("vaid", TextUtils.isEmpty(vaid) ? "" : vaid);
            jsonObject.put("emmcId", DeviceInfo.getInstance().getEmmcId());
            jsonObject.put("userAgent", RequestParams.encodeUrl(BrowserSettings.getInstance().getUserAgent()));
        } catch (Exception e) {
            VivoLog.warn(TAG, "getSecurityParams error", e);
        }
        return jsonObject.toString();
    }

    /**
     * 上报埋点
     *
     * @param eventId   事件id
     * @param eventType 事件类型(点击事件、曝光事件)
     * @param data      埋点参数，以json字符串格式传入
     */
    @JSMethod(uiThread = false)
    public void reportEvent(final String data, final String eventId, final String eventType) {
        // The event is validated here, then parsed and reported on a ThreadManager task posted
        // under this instance's hashCode as token.
        VivoLog.debug(TAG, "reportEvent : eventId = " + eventId + "  , eventType = " +
                eventType + " , data = " + data);
        // An empty eventId stops before anything is posted.
        if (TextUtils.isEmpty(eventId)) {
            VivoLog.info(TAG, "reportEvent failed, eventId = " + eventId);
            return;
        }
        ThreadManager.getInstance().postWithToken(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each non-empty key of data becomes a string entry. If data is not a JSON
                    // object, the constructor throws and the catch below drops the whole report.
                    HashMap<String, String> dataParams = new HashMap<>();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator != null && iterator.hasNext()) {
                            String key = iterator.next();
                            if (!TextUtils.isEmpty(key)) {
                                dataParams.put(key, jsonObject.getString(key));
                            }
                        }
                    }
                    // 公共埋点参数recommended_switch,由客户端填充
                    dataParams.put("recommended_switch",
                            NovelUtils.getPersonalRecommendValue());

                    // A missing eventType, or missing keys in it, leaves all three at 2, which
                    // routes the event to the silent-report branch.
                    int isDelayTime = 2;
                    int eventTypeInt = 2;
                    int isJumpEvent = 2;
                    if (!TextUtils.isEmpty(eventType)) {
                        JSONObject jsonObject = new JSONObject(eventType);
                        isDelayTime = JsonUtils.getIntOrDefault("isDelay", jsonObject, 2);
                        eventTypeInt = JsonUtils.getIntOrDefault("eventType", jsonObject, 2);
                        isJumpEvent = JsonUtils.getIntOrDefault("isJumpEvent", jsonObject, 2);
                    }
                    // Routing by isDelay and eventType: 1 and 1 gives a delayed trace, 1 and 2 a
                    // single default report, 2 and 1 an immediate trace, and 2 and 2 a silent
                    // event. Any other pair reports nothing. Every branch except the silent one
                    // also notifies the cash task.
                    if (isDelayTime == 1) {
                        if (eventTypeInt == 1) {
                            // 跳转事件按2上报，其余按1上报
                            int isJumpEvent1 = isJumpEvent == 1 ? 2 : 1;
                            DataReportUtil.reportTraceDelayed(eventId, isJumpEvent1,
                                    dataParams.isEmpty() ? null : dataParams);
                            NovelReaderUtils.reportToCashTask(eventId, dataParams.isEmpty() ? null : dataParams);
                        } else if (eventTypeInt == 2) {
                            DataReportUtil.reportSingleDefault(eventId,
                                    dataParams.isEmpty() ? null : dataParams);
                            NovelReaderUtils.reportToCashTask(eventId, dataParams.isEmpty() ? null : dataParams);
                        }
                    } else if (isDelayTime == 2) {
                        if (eventTypeInt == 1) {
                            int isJumpEvent1 = isJumpEvent == 1 ? 2 : 1;
                            DataReportUtil.reportTraceImmediate(eventId, isJumpEvent1,
                                    dataParams.isEmpty() ? null : dataParams);
                            NovelReaderUtils.reportToCashTask(eventId, dataParams.isEmpty() ? null : dataParams);
                        } else if (eventTypeInt == 2) {
                            if (dataParams.isEmpty()) {
                                dataParams = null;
                            }
                            // The silent path is the only one that does not forward the event to
                            // reportToCashTask.
                            NovelReaderUtils.reportSilentEvent(eventId, dataParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, String.valueOf(hashCode()));
    }

    /**
     * 获取seecer SP值
     */
    @JSMethod(uiThread = false)
    public String getStringSp(String key) {
        // Logs the key and returns the stored string from ListenDataManager.
        VivoLog.info(TAG, "getStringSp, key = " + key + ", defValue = ");
        return ListenDataManager.getSpString(key);
    }

    /**
     * 设置seecer SP值
     */
    @JSMethod(uiThread = false)
    public void setStringSp(String key, String value) {
        VivoLog.info(TAG, "setStringSp, key = " + key);
        // Writes the value through ListenDataManager.
        ListenDataManager.putSpString(key, value);
    }

    /**
     * 删除seecer SP值
     */
    @JSMethod(uiThread = false)
    public void clearAllLocalStorageSp() {
        VivoLog.info(TAG, "clearAllLocalStorageSp");
        ((SpImpl) H5LocalStorageSp.LOCAL_STORAGE_SP).preferences.edit().clear().apply();
    }

    /**
     * 删除seecer SP值
     */
    @JSMethod(uiThread = false)
    public void clearStringSp(String key) {
        VivoLog.info(TAG, "clearStringSp,key = " + key);
        ((SpImpl) H5LocalStorageSp.LOCAL_STORAGE_SP).preferences.edit().remove(key).apply();
    }

    /**
     * 获取短剧时长信息
     */
    @JSMethod(uiThread = false)
    public String getSkitTimeInfo() {
        // Serializes the current skit time info to a JSON string.
        return JsonUtils.toJsonString(SkitTimeManager.SkitTimeManagerHolder.instance.getCurrentSkitTimeInfo());
    }

    /**
     * 日常弹窗跳转阅读
     */
    @JSMethod(uiThread = true)
    public void dailyDialogToRead() {
        // If the page's context is no longer alive, the call returns without dismissing anything.
        if (!AdSdkUtils.isContextAlive(mWXSDKInstance.getContext())) {
            return;
        }
        // There are four outcomes. Outside NovelBookshelfActivity, the dialog is only dismissed.
        // With a bookshelf or book-store fragment on top, it is also only dismissed. With another
        // fragment on top, it is dismissed and the app jumps to page "2". With no top fragment,
        // nothing happens and the dialog stays.
        if (mWXSDKInstance.getContext() instanceof NovelBookshelfActivity) {
            // 判断当前顶部的Fragment是否为书架或书城
            Fragment topFragment = CommonUtils.getTopNovelFragment((NovelBookshelfActivity) mWXSDKInstance.getContext());
            if (topFragment instanceof BookshelfFragment || topFragment instanceof BookStoreFragment) {
                EventBus.getDefault().post(new WeexDailyDialog.DialogDismissEvent());
            } else if (topFragment != null) {
                EventBus.getDefault().post(new WeexDailyDialog.DialogDismissEvent());
                NovelOpenParams novelOpenParams = new NovelOpenParams();
                novelOpenParams.novelJumpPage = "2";
                PresenterCallback presenterCallback = ((NovelBookshelfActivity) mWXSDKInstance.getContext()).presenter;
                if (presenterCallback != null) {
                    // This cast assumes the presenter is a BookshelfTabPresenter. Any other
                    // PresenterCallback type would throw ClassCastException.
                    BookshelfTabPresenter bookshelfTabPresenter = (BookshelfTabPresenter) presenterCallback;
                    bookshelfTabPresenter.jumpToPage(novelOpenParams, null);
                }
            }
        } else {
            EventBus.getDefault().post(new WeexDailyDialog.DialogDismissEvent());
        }
    }

    /**
     * 跳转到福利频道
     */
    @JSMethod(uiThread = true)
    public void dailyDialogToWelfareChannel() {
        if (!AdSdkUtils.isContextAlive(mWXSDKInstance.getContext())) {
            return;
        }
        // While the context is alive, the dismiss happens first in every case. The jump to page
        // "2" follows only from NovelBookshelfActivity with a non-null presenter.
        EventBus.getDefault().post(new WeexDailyDialog.DialogDismissEvent());
        NovelOpenParams novelOpenParams = new NovelOpenParams();
        novelOpenParams.novelJumpPage = "2";

        if (mWXSDKInstance.getContext() instanceof NovelBookshelfActivity) {
            PresenterCallback presenterCallback = ((NovelBookshelfActivity) mWXSDKInstance.getContext()).presenter;
            if (presenterCallback != null) {
                BookshelfTabPresenter bookshelfTabPresenter = (BookshelfTabPresenter) presenterCallback;
                bookshelfTabPresenter.jumpToPage(novelOpenParams, null);
            }
        }
    }

    /**
     * 同步任务完成次数
     */
    @JSMethod(uiThread = false)
    public void syncTaskInfo(String param) {
        VivoLog.info(TAG, "syncTaskInfo:" + param);
        // A null or empty param is ignored, so nothing is synced.
        if (TextUtils.isEmpty(param)) return;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // taskId and obtainedTimes are read from the JSON and passed on. A malformed string is
            // logged and nothing is synced.
            String taskId = JsonUtils.getString("taskId", jsonObject);
            int obtainedTimes = JsonUtils.getIntOrZero("obtainedTimes", jsonObject);
            CashTaskManager.getInstance().syncTaskObtainedTimes(taskId, obtainedTimes);
        } catch (JSONException e) {
            VivoLog.warn(TAG, "getSecurityParams error", e);
        }
    }

    /**
     * 同步任务列表数据
     */
    @JSMethod(uiThread = false)
    public void syncTaskListData(String taskListData) {
        VivoLog.info(TAG, "syncTaskListData");
        try {
            // The whole task list is handed over with both flags set to true. Malformed JSON is
            // logged and dropped.
            JSONObject jsonObject = new JSONObject(taskListData);
            CashTaskManager.getInstance().handleTaskList(jsonObject, true, true);
        } catch (JSONException e) {
            VivoLog.error(TAG, "syncTaskListData error");
        }
    }

    /**
     * 领金币的成功提示 Toast
     */
    @JSMethod(uiThread = true)
    public void showGetGoldSuccessToast(int amount) {
        try {
            // The context is cast to Activity. Any failure, such as a non-Activity context or a
            // missing view, is caught and logged, and no toast appears.
            ActivityToast toast = new ActivityToast((Activity) mWXSDKInstance.getContext(),
                    R.layout.novel_task_report_success_toast, false);
            // The duration field is set to 2750, the same value the money toast uses.
            toast.duration = 2750;
            WindowManager.LayoutParams params = toast.params;
            if (params != null) {
                // 当前任务上报，提示位于屏幕正中（设置重心在屏幕中央，并竖直居中）
                params.gravity = Gravity.CENTER;
                params.y = 0;
            }
            TextView toastContent = toast.view.findViewById(R.id.tv_novel_mission_golden);
            // Example: amount 50 shows "+50" in the shared success layout.
            toastContent.setText("+" + amount);
            toast.show();
        } catch (Exception e) {
            VivoLog.error(TAG, e.getMessage());
        }
    }

    /**
     * 领现金的成功提示 Toast
     */
    @JSMethod(uiThread = true)
    public void showGetMoneySuccessToast(String amount) {
        try {
            ActivityToast toast = new ActivityToast((Activity) mWXSDKInstance.getContext(),
                    R.layout.novel_task_report_success_toast, false);
            toast.duration = 2750;
            WindowManager.LayoutParams params = toast.params;
            if (params != null) {
                // 当前任务上报，提示位于屏幕正中（设置重心在屏幕中央，并竖直居中）
                params.gravity = Gravity.CENTER;
                params.y = 0;
            }
            TextView toastContent = toast.view.findViewById(R.id.tv_novel_mission_golden);
            // Uses the same layout as the gold toast but also sets the unit view to the yuan
            // string. The amount is a String, so it is shown verbatim: "0.3" shows as "+0.3".
            TextView toastUnit = toast.view.findViewById(R.id.tv_novel_mission_unit);
            toastContent.setText("+" + amount);
            toastUnit.setText(R.string.money_unit_yuan);
            toast.show();
        } catch (Exception e) {
            VivoLog.error(TAG, e.getMessage());
        }
    }

    @JSMethod(uiThread = false)
    public boolean isClickJumpSwitchOn() {
        // Returns the inverse of the auto-download-off flag.
        return !NovelBookshelfPrefs.isClickAutoDownloadOff();
    }

    @JSMethod(uiThread = false)
    public boolean isWelfareSwitch() {
        // Returns true whenever CashTaskManager.getInstance() is non-null. A null instance throws
        // NullPointerException instead.
        Objects.requireNonNull(CashTaskManager.getInstance());
        return true;
    }

    @JSMethod(uiThread = false)
    public void downloadCpcApp(String adItemStr, boolean noPrompt) {
        // An empty ad string is logged and ignored. An unparsable ad, or one without appInfo, is
        // logged below.
        if (TextUtils.isEmpty(adItemStr)) {
            VivoLog.info(TAG, "downloadCpcApp failed,  ad = " + adItemStr);
            return;
        }

        AdObject adObject = NovelJsInterface.parseAdObject(adItemStr);
        if (adObject != null && adObject.appInfo != null) {
            // If the app is installed, it is launched and the usage helper is marked ready.
            // Otherwise the ad is cached and the user is sent to the app-store detail page.
            if (AppStatusManager.INSTANCE.isInstalled(adObject.appInfo.appPackage)) {
                NovelUtils.launchApp(mWXSDKInstance.getContext(), adObject.appInfo.appPackage);
                AppUsageHelper.InstanceHolder.INSTANCE.ready = true;
            } else {
                // 生成AdRequestInfo
                AdObject.Materials materials =  adObject.materials;
                // Without materials, the uuid falls back to "".
                String uuid = materials != null ? materials.uuid : "";
                AdRequestInfo adRequestInfo = NovelReaderUtils.buildAdRequestModel(
                        adObject, "1", "1", adObject.appInfo.channelTicket, uuid);
                adObject.getAdDownloadUrl();
                // If the request model could not be built, this throws, and neither the cache
                // update nor the store jump happens.
                Objects.requireNonNull(adRequestInfo);
                AdDataCache.getInstance().addItem(adObject);
                // The app id is sent as a string and noPrompt maps to "true" or "false". The last
                // argument is false here, while downloadPacketApp passes true.
                AdSdkUtils.jumpToAppStoreDetailWithParams(mWXSDKInstance.getContext(), String.valueOf(adObject.appInfo.id),
                        adObject.appInfo.appPackage, adObject.appInfo.encryptParam, adObject.appInfo.thirdStParam,
                        noPrompt ? "true" : "false", false);
            }
        } else {
            VivoLog.info(TAG, "onInstall adObject.appInfo == null");
        }
    }

    @JSMethod(uiThread = false)
    public void downloadPacketApp(String cpdAdStr, boolean noPrompt) {
        if (TextUtils.isEmpty(cpdAdStr)) {
            VivoLog.info(TAG, "downloadPacketApp failed,  ad = " + cpdAdStr);
            return;
        }

        // A CPD string that cannot be parsed returns silently.
        CpdAdObject cpdAdObject = JsonUtils.fromJsonString(cpdAdStr, CpdAdObject.class);
        if (cpdAdObject == null) {
            return;
        }
        if (AppStatusManager.INSTANCE.isInstalled(cpdAdObject.packageName)) {
            NovelUtils.launchApp(mWXSDKInstance.getContext(), cpdAdObject.packageName);
            AppUsageHelper.InstanceHolder.INSTANCE.ready = true;
        } else {
            // Unlike the CPC path, this passes thirdParam where CPC passes encryptParam, and true
            // as the final argument.
            AdSdkUtils.jumpToAppStoreDetailWithParams(mWXSDKInstance.getContext(), String.valueOf(cpdAdObject.appId),
                    cpdAdObject.packageName, cpdAdObject.thirdParam, cpdAdObject.thirdStParam,
                    noPrompt ? "true" : "false", true);
        }
    }

    @JSMethod(uiThread = false)
    public boolean isInstall(String packageName) {
        // Integer.MIN_VALUE is passed as the version argument of the installed check.
        return AppStatusManager.INSTANCE.isInstalledWithVersion(packageName, Integer.MIN_VALUE);
    }

    @JSMethod(uiThread = false)
    public boolean isPersonalized() {
        return NovelUtils.isPersonalRecommendOpen();
    }

    @JSMethod(uiThread = false)
    public boolean isWelfareStyleNew() {
        return NovelUtils.isWelfareStyle();
    }

    @JSMethod(uiThread = false)
    public boolean isNeedShowGenderDialog() {
        return !NovelBookshelfPrefs.isGenderPreferenceLocalChosen();
    }

    @JSMethod(uiThread = false)
    public String getBookStoreUserGenderPreference() {
        // Until the user has chosen locally, "2" is returned regardless of what is stored.
        String preference = !NovelBookshelfPrefs.isGenderPreferenceLocalChosen() ?
                "2" : NovelBookshelfPrefs.getGenderPreference();
        VivoLog.info(TAG, "getBookStoreUserGenderPreference is \uff1a" + preference);
        return preference;
    }

    @JSMethod(uiThread = false)
    public void setBookStoreUserGenderPreference(String preference) {
        // The old value is read before the write so a change can be detected. Example: old "1" and
        // new "2" starts DailyGuideRequestTask on a worker thread. Setting the same value skips
        // the request but still marks the choice as made.
        String oldPreference = NovelBookshelfPrefs.getGenderPreference();
        NovelBookshelfPrefs.setGenderPreference(preference);
        // 直接将上次性别保存，如果和上次不同，重新请求页面数据
        if (!TextUtils.equals(oldPreference, preference)) {
            Objects.requireNonNull(ThreadManager.getInstance());
            VWorkThreadManager.runAsync("WorkerThread", DailyGuideRequestTask.INSTANCE);
        }
        // Set on every call, so isNeedShowGenderDialog returns false afterwards.
        NovelBookshelfPrefs.setGenderPreferenceLocalChosen(true);
    }

    @JSMethod(uiThread = false)
    public String getCardList() {
        VivoLog.info(TAG, "getCardList");
        // Returns the cached card-list string from ListenDataManager.
        return ListenDataManager.getBookstoreCardList();
    }

    @JSMethod(uiThread = false)
    public void openAd(String adListStr, int renderScene, int viewX, int viewY) {
        if (TextUtils.isEmpty(adListStr)) {
            return;
        }
        // renderScene 0 treats the string as a CPC ad and uses viewY as its position id.
        // renderScene 1 treats it as CPD and uses viewX as its type. Any other scene is ignored.
        // Example: openAd(json, 1, 3, 0) calls dealCpdAd with type 3.
        if (renderScene == 0) {
            AdObject adObject = NovelJsInterface.parseAdObject(adListStr);
            dealCpcAd(adObject, viewY);
        } else if (renderScene == 1) {
            CpdAdObject cpdAdObject = JsonUtils.fromJsonString(adListStr, CpdAdObject.class);
            dealCpdAd(cpdAdObject, viewX);
        }

    }

    @JSMethod(uiThread = false)
    public void reportAdEventNewPlatform(String adData, int reportAction, int position, String source) {
        AdObject adObject = NovelJsInterface.parseAdObject(adData);
        if (adObject == null) {
            return;
        }
        Context context = AdSdkUtils.getCoreContext();
        // Action 1 reports an exposure and action 2 a click, and any other action does nothing.
        // Both pass "6" and 0. position is used only for the exposure.
        switch (reportAction) {
            case 1:
                AdReportWorker.getInstance().reportNewPlatformExposure(
                        context, adObject, position, 0, source,
                        String.valueOf(6));
                break;
            case 2:
                AdReportWorker.getInstance().reportNewPlatformClick(context,
                        adObject, source, 0, String.valueOf(6));
                break;
            default:
                break;
        }
    }

    /**
     * 上报广告事件
     *
     * @param adData       广告信息
     * @param reportAction 当前事件类型，2曝光、3点击（含监测点击）
     */
    @JSMethod(uiThread = false)
    public void reportAdEvent(String adData, int reportAction, String referId) {
        AdObject adObject = NovelJsInterface.parseAdObject(adData);
        if (adObject == null) {
            return;
        }
        switch (reportAction) {
            case 2:
                HashMap<String, String> dataMap = new HashMap<>();
                // expomutual is 1 when scroll turning is on and 2 otherwise.
                int scrollTurn = ReaderSettings.getInstance().scrollTurn ? 1 : 2;
                dataMap.put("expomutual", String.valueOf(scrollTurn));
                int cpcRequestMode = 0;
                AdReportWorker.getInstance().reportExposureInternal(adObject, String.valueOf(6),
                        dataMap, null, cpcRequestMode);
                // The OCPC exposure is built from the ad with -1 as its first argument.
                NovelOCPCManager.getInstance().reportExpose(NovelOCPCManager.buildAdFromAdObject(-1, adObject));
                break;
            case 3:
                // The monitor click is sent once per key per module instance unless the config
                // allows repeats, and reportClicked below runs on every call. Example: with
                // repeats off, a second call for the same key sends only reportClicked.
                if (!mClickedTokenSet.contains(adObject.getAdUniqueKey()) ||
                        AdEnvironment.getConfig().isCpcRepeatAllowed()) {
                    mClickedTokenSet.add(adObject.getAdUniqueKey());
                    adObject.reportMonitorClicked(AdSdkUtils.getCoreContext(), referId);
                    AdReportWorker.getInstance().clickedKeys.add(adObject.getAdUniqueKey());
                }
                adObject.reportClicked(0, referId,
                        String.valueOf(6));
                break;
            default:
                break;
        }
    }

    @JSMethod(uiThread = false)
    public void addDayDownloadInfo(int type, String packageName, String date) {
        // Forwards the record unchanged to the CPD download helper singleton.
        CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(type, packageName, date);
    }

    @JSMethod(uiThread = false)
    public String getDayDownloadMap() {
        // Returns "" when the record is null or empty, and its JSON otherwise.
        String downloadJson = "";
        Map<String, String> dayDownloadRecord = CpdDownloadAppHelper.InstanceHolder.INSTANCE.getDailyDownloadRecord();
        if (dayDownloadRecord != null && dayDownloadRecord.size() != 0) {
            downloadJson = JsonUtils.toJsonString(dayDownloadRecord);
        }
        return downloadJson;
    }

    @JSMethod(uiThread = false)
    public long getAppUseTime(String packageName) {
        // Returns today's runtime from the usage stats for that package.
        return AppUsageHelper.InstanceHolder.INSTANCE.getAppUseTime(AdSdkUtils.getCoreContext(), packageName).getTodayRuntime();
    }

    @JSMethod(uiThread = false)
    public boolean getSkitAutoPlaySwitch() {
        // Defaults to true when the switch has never been stored.
        return BookshelfSp.SP.getBoolean("KEY_SKIT_CHANNEL_AUTO_PLAY_SWITCH", true);
    }

    @JSMethod(uiThread = false)
    public String getUserReadTime() {
        // Returns the synced reading duration as a string.
        return String.valueOf(ReadingTimeManager.getInstance().syncDurationRecord());
    }

    @JSMethod(uiThread = false)
    public String getListeningBookId() {
        // Returns the id of the book ListenManager is currently playing.
        return ListenManager.getInstance().getCurrentBookId();
    }

    @JSMethod(uiThread = false)
    public void reportCpdAdMonitor(String cpdAdStr) {
        // An empty string is ignored. The parsed object goes to both the monitor-URL report and
        // the OCPC exposure, which is built with -1.
        if (TextUtils.isEmpty(cpdAdStr)) {
            return;
        }
        CpdAdObject cpdAdObject = JsonUtils.fromJsonString(cpdAdStr, CpdAdObject.class);
        AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAdObject);
        NovelOCPCManager.getInstance().reportExpose(NovelOCPCManager.buildAdFromCpd(-1, cpdAdObject));
    }

    @JSMethod(uiThread = false)
    public String getAdParams(String envParams, String adParamsStr) {
        HashMap<String, String> adParams = new HashMap<>();
        if (!TextUtils.isEmpty(adParamsStr)) {
            // Caller-supplied params go in first, so the fixed keys put below overwrite any of the
            // same name. Example: "width":"720" ends up as "1080".
            adParams.putAll(JsonUtils.parseToMap(adParamsStr));
        }
        // The map is passed to AppDownloadSwitch with the "novel" scene before the device fields
        // are added.
        AppDownloadSwitch.SingletonHolder.INSTANCE.fillDownloadStyle(adParams, "novel");
        adParams.put("appPackage", DeviceInfo.getInstance().getAppPackage());
        adParams.put("appVersion", String.valueOf(DeviceInfo.getInstance().getAppVersionCode()));
        adParams.put("displayType", "5");
        adParams.put("width", "1080");
        adParams.put("height", "170");
        String nowCarrier = com.vivo.vreader.weex.dataanalytics.cpd.CarrierInfo.getCarrier();
        // An empty carrier is sent as "0".
        String carrier = TextUtils.isEmpty(com.vivo.vreader.weex.dataanalytics.cpd.CarrierInfo.getCarrier()) ?
                "0" : nowCarrier;
        adParams.put("carrier", carrier);
        adParams.put("sysVersion", DeviceInfo.getInstance().getSysVersion());
        adParams.put("apiVersion", "1.0");
        adParams.put("ua", BrowserSettings.getInstance().getUserAgent());
        try {
            JSONObject appendJson = new JSONObject();
            appendJson.put("scene", "2000");
            Objects.requireNonNull(AdConfig.getInstance());
            appendJson.put("fromid", "0");
            // sourceAppend is the Base64 of {"scene":"2000","fromid":"0"}, with NO_WRAP so there
            // are no line breaks. If building it fails, the key is left out.
            adParams.put("sourceAppend", Base64.encodeToString(appendJson.toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            VivoLog.error(TAG, "to append Json failed", e);
        }
        adParams.put("noDelay", "1");
        // The collected params are merged with envParams by buildAdRequestParams and serialized
        // with toJsonSafe.
        return JsonUtils.toJsonSafe(com.vivo.vreader.common.utils.NovelUtils.buildAdRequestParams(envParams, adParams));
    }

    @JSMethod(uiThread = false)
    public String getSignedBody(String bodyString) {
        JSONObject params;
        try {
            // A malformed body returns null. Otherwise accountId and openId both take getOpenId(),
            // token is added, and then the security params are added.
            params = new JSONObject(bodyString);
            params.put("accountId", CashTaskManager.getInstance().getOpenId());
            params.put("openId", CashTaskManager.getInstance().getOpenId());
            params.put("token", CashTaskManager.getInstance().token);
        } catch (JSONException e) {
            VivoLog.warn(TAG, "param error");
            return null;
        }
        RequestParams.addSecurityParams(params);
        return String.valueOf(params);
    }

    @JSMethod(uiThread = false)
    public void reportSkitEvent(String eventParam) {
        // An empty event string is ignored, and malformed JSON is only logged at debug level.
        if (TextUtils.isEmpty(eventParam)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(eventParam);
            HuoshanSkitApi.reportSkitEvent(jsonObject);
        } catch (JSONException e) {
            VivoLog.debug(TAG, "reportSkitEvent error");
        }
    }

    @JSMethod(uiThread = false)
    public void updateVoteUserTicketsNum(int ticketsNum) {
        // Passes the user's ticket count to the vote model singleton.
        BookVoteModel.InstanceHolder.INSTANCE.updateCurrentNum(ticketsNum);
    }

    @JSMethod(uiThread = false)
    public void getConfig(JSCallback callback) {
        // A null callback returns before any work is done.
        if (callback == null) {
            return;
        }
        VivoLog.info(TAG, "getConfig");
        JSONObject config = new JSONObject();
        try {
            // If the put fails, the callback still receives the config object as it stands,
            // possibly "{}".
            config.put("nightMode", SkinState.isNightMode());
        } catch (JSONException error) {
            error.printStackTrace();
        }
        com.vivo.vreader.common.utils.NovelUtils.invokeCallback(config.toString(), callback, false);
    }
}
