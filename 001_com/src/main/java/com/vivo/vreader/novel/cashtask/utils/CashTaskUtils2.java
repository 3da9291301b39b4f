/*
 * Static helpers for reward tasks: reporting a task as done, deciding whether the recommend and
 * retain dialogs may appear, fetching and filtering download ads, and sending subscription
 * switches. Task completion flows from completeTaskOnBuriedPoint, which checks conditions, into
 * reportTaskComplete. That method sets the task flag to 1, posts the task, and on reply syncs
 * status through CashTaskManager or, for task type 43, claims a ticket through
 * reportBookTicketTake. Ad loading runs from requestBottomAd's network reply into
 * filterAdsForDownload, which drops ads already claimed today or installed and reports to a
 * CashTaskCallback. Most methods read the open id and token from the CashTaskManager singleton and
 * per-user values from CashTaskPrefs.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import android.text.TextUtils;
import android.util.Base64;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.google.gson.Gson;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.R;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.download.AppDownloadSwitch;
import com.vivo.vreader.novel.ad.AdConfig;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.TaskDataSyncRunnable;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.CashTaskRecommendDialogConfig;
import com.vivo.vreader.novel.cashtask.bean.Condition;
import com.vivo.vreader.novel.cashtask.bean.SignStimulatePopConfig;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;
import com.vivo.vreader.novel.reader.CharSequenceJoiner;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.novel.vote.BookVoteModel;
import com.vivo.vreader.weex.dataanalytics.cpd.CarrierInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashTaskUtils2 {
    /**
     * Reports the result through one listener call: onFail when nothing qualifies or anything
     * throws, including a failed cast of a result element, and otherwise onAdLoaded with the kept
     * ads in their original order.
     */
    public static void filterAdsForDownload(TaskBean taskBean, List result, CashTaskCallback listener) {
        try {
            JSONArray appList = JsonUtils.getJSONArray("appList",
                    JsonUtils.parseJSONObject(ListenDataManager.getSpString("cashAppInfo")));
            ArrayList<String> packageNames = new ArrayList<>();
            // When appList is null or the task's switchStatus is not 1, the exclusion list stays
            // empty and each ad is judged only by its install and download state.
            if (appList != null && taskBean.switchStatus == 1) {
                for (int j = 0; j < appList.length(); j++) {
                    JSONObject object = JsonUtils.getJSONObjectAt(j, appList);
                    String packageName = JsonUtils.getString("packageName", object);
                    String status = JsonUtils.getString("status", object);
                    long obtainTime = JsonUtils.getLong("getTime", object);
                    // An entry excludes its package only if it was obtained on the current day and
                    // has a non-empty status other than "0". For example, status "1" today
                    // excludes the package, while status "0" or an entry from an earlier day does
                    // not.
                    if (CashTaskUtils.isSameDay(obtainTime)
                            && !TextUtils.isEmpty(packageName)
                            && !TextUtils.isEmpty(status)
                            && !TextUtils.equals(String.valueOf(0), status)) {
                        packageNames.add(packageName);
                    }
                }
            }

            List<CpdAdObject> list = new ArrayList<>();
            SignStimulatePopConfig popConfig = CashTaskManager.getInstance().signStimulatePopConfig;
            // Without a pop config the cap falls back to 3. With five qualifying ads and a cap of
            // 3, the first three in result order are kept and the loop stops.
            int downloadNum = popConfig != null ? popConfig.appNum : 3;
            for (Object obj : result) {
                CpdAdObject object = (CpdAdObject) obj;
                // Ads that lack a download URL or package name, or that were already claimed
                // today, are skipped before any install check.
                if (object != null && object.downloadUrl != null && !TextUtils.isEmpty(object.packageName)
                        && !packageNames.contains(object.packageName)) {
                    AppStoreDownloadManager downloadManager = AppStoreDownloadManager.getInstance();
                    String packageName = object.packageName;
                    // 检查应用是否需要下载
                    boolean needDownload;
                    // Installed apps are never offered. A package with a download entry is offered
                    // only when that entry's status is 0.
                    if (!AppStatusManager.INSTANCE.isInstalledWithVersion(packageName, Integer.MIN_VALUE)) {
                        DownloadPackageData data = downloadManager.packageDataMap.get(packageName);
                        // A null entry means no download has been started for the package, so the
                        // ad counts as downloadable.
                        needDownload = data == null || data.status == 0;
                    } else {
                        needDownload = false;
                    }
                    if (needDownload) {
                        list.add(object);
                        // Breaking at the cap means later ads are not checked at all.
                        if (list.size() >= downloadNum) {
                            break;
                        }
                    }
                }
            }
            if (CommonUtils.isListEmpty(list)) {
                listener.onFail();
            } else {
                listener.onAdLoaded(taskBean, list);
            }
        } catch (Exception e) {
            listener.onFail();
        }
    }

    /**
     * 阅读埋点上报完成任务
     */
    public static void completeTaskOnBuriedPoint(
            CashTask cashTask, String buriedPoint, Map<String, String> params) {
        // Only an event whose buried point id equals the task's id can complete the task.
        if (!TextUtils.equals(buriedPoint, cashTask.getBuriedPointId())) {
            return;
        }
        // Goes on only when the server flag is 0 or the task still counts as not completed
        // locally; otherwise it returns with nothing changed.
        if (cashTask.getCompleteFlag() != 0 && !cashTask.isNotCompletedLocal()) {
            return;
        }
        List<Condition> conditions = cashTask.getConditions();
        // 没有条件时直接算完成
        boolean completed = CommonUtils.isListEmpty(conditions);
        // When conditions exist, a null or empty params map leaves completed false. Each condition
        // is checked against the first params entry whose key it matches, and that entry's value
        // must match too. Example: if a condition's key matches only "chapter" and its value
        // matches only "3", params {chapter=3, book=9} complete the task, while {book=9} or
        // {chapter=4} do not.
        if (!completed && params != null && !params.isEmpty()) {
            completed = true;
            for (Condition condition : conditions) {
                boolean match = false;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!condition.keyMatch(entry.getKey())) {
                        continue;
                    }
                    if (condition.valueMatch(entry.getValue())) {
                        match = true;
                    } else {
                        completed = false;
                    }
                    // Stopping at the first key match means a later entry with a matching key
                    // cannot make up for a wrong value.
                    break;
                }
                if (!match) {
                    completed = false;
                    break;
                }
            }
        }
        // completeOnce runs before the report, and reportTaskComplete gets no callback or app id
        // here, so no caller listener hears the outcome.
        if (completed) {
            cashTask.completeOnce();
            reportTaskComplete(cashTask, null, null);
        }
    }

    /**
     * Error numbers 30008 and 20008 map to the task_gold_out text; every other number, including
     * 0, maps to the task_video_award_error text.
     */
    public static String getTaskErrorMessage(int errNo) {
        if (errNo == 30008 || errNo == 20008) {
            return SkinHelper.getString(R.string.task_gold_out);
        } else {
            return SkinHelper.getString(R.string.task_video_award_error);
        }
    }

    public static boolean isSameDayAsStoredDate() {
        String date = CashTaskManager.getInstance().getTodayDate();
        // The result is true only when the manager's today string equals the stored open time
        // formatted as yyyy-MM-dd in the device's default time zone.
        Date welfareDay = new Date(CashTaskPrefs.getWelfareChestOpenTime(CashTaskManager.getInstance().getOpenId()));
        return TextUtils.equals(date, new SimpleDateFormat("yyyy-MM-dd").format(welfareDay));
    }

    /**
     * Decides whether the book recommend dialog may appear. It returns false for an empty open id,
     * a missing config or a times limit of 0, and true when no first retain dialog time is stored.
     * When the dialog was clicked before, the retain rules decide; otherwise a fixed 72-hour wait
     * since leaving the reader applies.
     */
    public static boolean shouldShowRecommendDialog(String openId) {
        if (TextUtils.isEmpty(openId)) {
            return false;
        }
        // The prefs are synced to this open id before any per-user value is read.
        CashTaskPrefs.syncOpenId(openId);
        long exitTime = CashTaskPrefs.getExitReaderTime(CashTaskManager.getInstance().getOpenId());
        // The config is parsed from shared preferences on first need and cached in
        // CashTaskUtils.recommendDialogConfig. A parse failure is logged and leaves the cache
        // null, so the dialog stays hidden and the parse is tried again on the next call.
        if (CashTaskUtils.recommendDialogConfig == null) {
            try {
                String config = CashTaskSpHolder.sp.getString("key_recommend_books_config", null);
                if (!TextUtils.isEmpty(config)) {
                    CashTaskUtils.recommendDialogConfig = new Gson().fromJson(config, CashTaskRecommendDialogConfig.class);
                }
            } catch (Exception e) {
                VivoLog.error("NOVEL_CashTaskConfigSpUtils", "initRecommendDialogConfig error", e);
            }
        }
        CashTaskRecommendDialogConfig recommendDialogConfig = CashTaskUtils.recommendDialogConfig;
        if (recommendDialogConfig == null) {
            return false;
        }
        int limit = recommendDialogConfig.getTimesLimit();
        if (limit == 0) {
            return false;
        }
        long stayTime = CashTaskPrefs.getFirstRetainDialogReaderTime(CashTaskManager.getInstance().getOpenId());
        // A stored time of 0 means no first retain dialog time is recorded for this user, so the
        // dialog is allowed at once.
        if (stayTime == 0) {
            return true;
        }
        int hours = recommendDialogConfig.getPopupIntervals();
        if (CashTaskPrefs.isRecommendDialogClicked(CashTaskManager.getInstance().getOpenId())) {
            return shouldShowRetainDialog(limit, hours, true);
        }
        // 72 hours is 259,200,000 ms, so with an exit time of T the dialog is allowed from T +
        // 259,200,000 onward; an exit time of 0 makes this true at once.
        long exitTimeLimit = exitTime + 72 * 60 * 60 * 1000L;
        return System.currentTimeMillis() >= exitTimeLimit;
    }

    /**
     * Checks the retain dialog window for the current user against four limits: the hour gap since
     * leaving the reader, the daily show count against limit, a window from the first retain
     * dialog time of 15 days when clicked or 7 days otherwise, and the day number against the
     * stored show-day count.
     */
    public static boolean shouldShowRetainDialog(int limit, int hours, boolean isClicked) {
        long stayTime = CashTaskPrefs.getFirstRetainDialogReaderTime(CashTaskManager.getInstance().getOpenId());
        long exitTime = CashTaskPrefs.getExitReaderTime(CashTaskManager.getInstance().getOpenId());
        int rangeDays = isClicked ? 15 : 7;
        // 更新日期
        int days = (int) ((System.currentTimeMillis() - stayTime) / (1000 * 60 * 60 * 24));
        // Day numbers start at 1: 36 hours after stayTime, days is 1 and curDays is 2.
        int curDays = days + 1;

        // When the day number passes the stored count and the open id is non-empty, the prefs are
        // synced and the count is read again. If it still differs, the daily times counter is
        // reset to 1 through the SpImpl preferences directly, which needs the prefs holder to be
        // an SpImpl.
        if (curDays > CashTaskPrefs.getRetainDialogShowDayCount(CashTaskManager.getInstance().getOpenId())) {
            String currentOpenId = CashTaskManager.getInstance().getOpenId();
            if (!TextUtils.isEmpty(currentOpenId)) {
                CashTaskPrefs.syncOpenId(currentOpenId);
                if (curDays != CashTaskPrefs.getRetainDialogShowDayCount(CashTaskManager.getInstance().getOpenId())) {
                    ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit()
                            .putInt("key_daily_retain_dialog_times", 1).apply();
                }
            }
        }

        // All four checks must hold. Example with hours 4, limit 2 and not clicked: an exit 5
        // hours ago passes the 14,400,000 ms gap, and a daily count of 2 passes because the check
        // is <= limit. A stayTime 8 days ago still fails the 7-day window.
        return System.currentTimeMillis() - exitTime > hours * 60 * 60 * 1000L
                && CashTaskPrefs.getDailyRetainDialogTimes(CashTaskManager.getInstance().getOpenId()) <= limit
                && System.currentTimeMillis() <= stayTime + rangeDays * 24 * 60 * 60 * 1000L
                && curDays >= CashTaskPrefs.getRetainDialogShowDayCount(CashTaskManager.getInstance().getOpenId());
    }

    /**
     * On a JSONException the fields read before the failing key stay set, the rest keep their
     * defaults, and the partly filled bean is still returned.
     */
    public static RecommendInfoBean parseRecommendBook(JSONObject object) {
        RecommendInfoBean bean = new RecommendInfoBean();
        try {
            bean.bookId = object.getString("bookId");
            bean.title = object.getString("title");
            bean.author = object.getString("author");
            bean.cover = object.getString("cover");
            // popularity is divided with integer arithmetic, so 25,000 becomes 2 and any value
            // under 10,000 becomes 0.
            bean.popularity = object.getInt("popularity") / 10000;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 上报任务完成
     */
    public static void reportTaskComplete(
            CashTask task, CashTaskCallback callback, String appId) {
        // A task already at flag 2 is never reported again. A logged-out user also skips the
        // report, and the flag is left unchanged.
        if (task.getCompleteFlag() == 2) {
            return; // 任务已完成
        }
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            VivoLog.info("NOVEL_CashTaskUtils", "reportComplete, not login");
            return; // 未登录
        }
        VivoLog.info("NOVEL_CashTaskUtils", "reportComplete, taskId:" + task.getTaskId());
        // 设置任务状态
        task.setCompleteFlag(1);
        // 网络检测
        if (!NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
            VivoLog.info("NOVEL_CashTaskUtils", "reportComplete, network not available");
            // The flag has already been set to 1 and reportAddOnce runs; the callback is never
            // called on this path.
            task.reportAddOnce();
            return;
        }
        // 上报任务
        String openId = CashTaskManager.getInstance().getOpenId();
        // The open id, token, task id and type are read now, so the request reflects the state at
        // build time.
        String token = CashTaskManager.getInstance().token;
        String taskId = task.getTaskId();
        int taskType = task.getTaskType();
        // Both reply handlers are bound to a background thread, so callback methods and
        // syncTaskStatus run off the main thread.
        BaseNetResult reportCallback = new BaseNetResult<JSONObject>() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject data) {
                JSONObject object = data;
                // A missing code reads as -1 and falls into the default failure branch.
                int errCode = JsonUtils.getIntOrDefault("code", object, -1);
                switch (errCode) {
                    case 0:
                        // 上报成功
                        JSONObject jsonObject = JsonUtils.getJSONObjectSafe("data", object);
                        // A code-0 reply without a data object leaves both the task and the
                        // callback untouched.
                        if (jsonObject != null) {
                            int completeFlag = JsonUtils.getIntOrZero("completeFlag", jsonObject);
                            int completeTimes = JsonUtils.getIntOrZero("completeTimes", jsonObject);
                            // When the server returns completeFlag 2, completeTimes is stored and
                            // the status synced, and task type 43 then triggers a ticket claim.
                            // Any other flag passes completeTimes to a TaskDataSyncRunnable posted
                            // to the manager's handler instead.
                            if (completeFlag == 2) {
                                task.setCompleteTimes(completeTimes);
                                CashTaskManager.getInstance().syncTaskStatus(task, completeFlag);
                                if (task.getTaskType() == 43) {
                                    reportBookTicketTake(task);
                                }
                            } else {
                                CashTaskManager manager = CashTaskManager.getInstance();
                                VivoLog.info("NOVEL_CashTaskManager", "syncTaskData\uff0c taskId:"
                                        + task.getTaskId() + ", completeTimes:" + completeTimes);
                                ThreadHandlerManager.getInstance().postToHandler(
                                        new TaskDataSyncRunnable(manager, completeTimes, task), "NOVEL_CashTaskManager");
                            }
                            if (callback != null) {
                                // The callback hears of success only when data also parses as a
                                // CashTask. The parsed object is used only for that check, and
                                // onComplete gets isOver false and an empty message.
                                CashTask task1 = JsonUtils.fromJsonString(jsonObject.toString(), CashTask.class);
                                if (task1 != null) {
                                    callback.onComplete(false, completeTimes, "");
                                }
                            }
                        }
                        break;
                    // Code 30009 sets completeTimes to requiredTimes, gives the callback isOver
                    // true with the server message, and syncs the status as 2.
                    case 30009:
                        task.setCompleteTimes(task.getRequiredTimes());
                        if (callback != null) {
                            callback.onComplete(true, task.getRequiredTimes(),
                                    JsonUtils.getString("msg", object));
                        }
                        CashTaskManager.getInstance().syncTaskStatus(task, 2);
                        break;
                    // Any other code calls reportAddOnce; code 20002 also logs the user out
                    // through the manager, and the callback receives the code and the server
                    // message.
                    default:
                        task.reportAddOnce();
                        if (errCode == 20002) {
                            CashTaskManager.getInstance().onUserLogout();
                        }
                        String errMsg = JsonUtils.getString("msg", object);
                        VivoLog.error("NOVEL_CashTaskUtils", "reportComplete failed, errCode:" + errCode + "errMsg:" + errMsg);
                        if (callback != null) {
                            callback.onError(errCode, errMsg);
                        }
                        break;
                }
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int errCode, String errMsg) {
                // Transport failures call reportAddOnce but never reach the caller's callback.
                task.reportAddOnce();
                VivoLog.error("NOVEL_CashTaskUtils", "reportComplete failed, errCode:" + errCode + "errMsg:" + errMsg);
            }
        };
        VivoLog.info("NOVEL_CashTaskRequestUtils", "reportTaskComplete, taskId:" + taskId + ", taskType:" + taskType);
        // The common params come first, and the task fields are added on top. A put failure is
        // logged and the request still goes out with whatever was added. With org.json, putting a
        // null appId removes the key, so it is left out rather than sent as null.
        JSONObject jsonParams = CashTaskUtils.buildCommonParams();
        try {
            jsonParams.put("taskId", taskId);
            jsonParams.put("taskType", String.valueOf(taskType));
            jsonParams.put("openId", openId);
            jsonParams.put("token", token);
            jsonParams.put("appId", appId);
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        // Security params are added only after every task field is in place.
        RequestParams.addSecurityParams(jsonParams);
        NetRequester.NetRequest request = NetRequester.newRequest();
        String json = jsonParams.toString();
        request.requestType = 200;
        request.url = "https://welfare.novel-service.example/core/task/report.do";
        request.body = json;
        // The reply handler is attached before execute starts the request.
        request.callback.callback = reportCallback;
        request.execute();
    }

    private static void reportBookTicketTake(final CashTask task) {
        // A ticket is claimed only while fewer have been obtained than completed: 2 obtained of 3
        // completed goes ahead, while 3 of 3 returns.
        if (task.getObtainedTimes() >= task.getCompleteTimes()) {
            return;
        }
        VivoLog.debug("NOVEL_CashTaskUtils", "reportBookTicketTake, taskId:" + task.getTaskId());
        // With no network the claim is dropped and the flag is unchanged; for a logged-out user
        // nothing happens either.
        if (!NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
            return;
        }
        if (CashTaskManager.getInstance().isLoggedIn()) {
            // The flag goes to 1 before the request, and TicketTakeCallback sets it to 2 on both
            // success and error.
            task.setCompleteFlag(1);
            // 一票任务领取
            BookVoteModel.InstanceHolder.INSTANCE.requestTakeTicket(
                    task.getTaskId(), "", "1", task.getGoldNum(), new TicketTakeCallback(task));
        }
    }

    /**
     * Fetches download ads for a task and passes them through filterAdsForDownload. Every failure,
     * from a transport error to a missing list for this task id, ends in callback.onFail.
     */
    public static void requestBottomAd(final TaskBean taskBean, final String advertisementScene, final CashTaskCallback callback) {
        TaskBean.Extend extend = taskBean.extend;
        // A missing extend asks for 1 ad and 0 not-show days; otherwise showNum and notShowDays
        // are sent as strings.
        String imageSize = String.valueOf(extend == null ? 1 : extend.showNum);
        TaskBean.Extend extend1 = taskBean.extend;
        String notShowDays = String.valueOf(extend1 == null ? 0 : extend1.notShowDays);
        Map<String, String> requestParams = new HashMap<>();
        AppDownloadSwitch.SingletonHolder.INSTANCE.fillDownloadStyle(requestParams, "novel");
        requestParams.put("advertisementScene", advertisementScene);
        Map<String, String> dailyDownloadRecord = CpdDownloadAppHelper.InstanceHolder.INSTANCE.getDailyDownloadRecord();
        if (dailyDownloadRecord != null && dailyDownloadRecord.size() > 0) {
            // The keys of today's download record are joined with commas, so two keys a and b
            // become "a,b"; a null or empty record leaves the field out.
            String installedApps = CharSequenceJoiner.join(",", dailyDownloadRecord.keySet());
            requestParams.put("installedAppIdList", installedApps);
        }
        requestParams.put("appPackage", DeviceInfo.getInstance().getPackageName());
        requestParams.put("appVersion", String.valueOf(DeviceInfo.getInstance().getAppVersionCode()));
        String carrier = CarrierInfo.getCarrier();
        // An empty carrier is sent as "0".
        requestParams.put("carrier", TextUtils.isEmpty(CarrierInfo.getCarrier()) ? "0" : carrier);
        requestParams.put("sysVersion", DeviceInfo.getInstance().getSysVersion());
        requestParams.put("apiVersion", "1.0");
        String ua = BrowserSettings.getInstance().getUserAgent();
        requestParams.put("ua", ua);
        try {
            JSONObject object = new JSONObject();
            object.put("scene", "2000");
            AdConfig.getInstance();
            object.put("fromid", "0");
            // The scene and fromid object is Base64 encoded with NO_WRAP, so the value has no line
            // breaks. If building it fails, sourceAppend is left out.
            String encoded = Base64.encodeToString(object.toString().getBytes(), Base64.NO_WRAP);
            requestParams.put("sourceAppend", encoded);
        } catch (Exception e) {
            VivoLog.error("NOVEL_AdModel", "to append Json failed", e);
        }
        requestParams.put("size", imageSize);
        requestParams.put("notShowDays", notShowDays);

        String url = "https://books.novel-service.example/ad/cpd/query.do";
        // The task id is then sent as both taskId and taskIds, with the task type as taskTypes.
        Map<String, String> paramMap = NovelUtils.buildAdRequestParams(url, requestParams);
        paramMap.put("taskId", taskBean.taskId);
        paramMap.put("taskIds", taskBean.taskId);
        paramMap.put("taskTypes", String.valueOf(taskBean.taskType));
        BaseNetResult bottomAdCallback = new BaseNetResult<JSONObject>() {
            @Override
            public void onError(int errCode, String errMsg) {
                VivoLog.error("NOVEL_CashTaskUtils", "requestBottomAd: onError");
                callback.onFail();
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject t) {
                JSONObject response = t;
                VivoLog.info("NOVEL_CashTaskUtils", "requestNewAd: onSuccess");
                Map<String, List> map = new HashMap<>();
                // Only code 0 goes on. adInfoDTO is read as a map from task id to ad list through
                // AdListTypeToken, and only this task's list is used.
                int errCode = JsonUtils.getIntOrDefault("code", response, -1);
                if (errCode == 0) {
                    JSONObject data = JsonUtils.getJSONObjectSafe("data", response);
                    String adInfoDTO = JsonUtils.getString("adInfoDTO", data);
                    map = (Map<String, List>) JsonUtils.fromJsonType(adInfoDTO, new AdListTypeToken().getType());
                    try {
                        if (map != null) {
                            List<CpdAdObject> list = map.get(taskBean.taskId);
                            // A null map or a missing list for this task id fails. An empty list
                            // still reaches filterAdsForDownload, which then calls onFail.
                            if (list == null) {
                                callback.onFail();
                                return;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                CpdAdObject object = list.get(i);
                                if (object != null) {
                                    // Each ad gets a token made of the current millis plus its
                                    // hash code, as a decimal string; for example, 1,000,000 plus
                                    // 42 gives "1000042".
                                    String token = String.valueOf(System.currentTimeMillis() + object.hashCode());
                                    object.token = token;
                                }
                            }
                            // From here filterAdsForDownload owns the callback and reports the
                            // outcome.
                            filterAdsForDownload(taskBean, list, callback);
                        } else {
                            callback.onFail();
                        }
                    } catch (Exception e) {
                        VivoLog.error("NOVEL_CashTaskUtils", "parse ad json error", e);
                        callback.onFail();
                    }
                } else {
                    callback.onFail();
                }
            }
        };
        NetRequester.NetRequest request = NetRequester.newRequest();
        // The whole param map is sent as the JSON body.
        String json = JsonUtils.toJsonString(paramMap);
        request.requestType = 200;
        request.url = "https://books.novel-service.example/book/ad/type/query/v2.do";
        request.body = json;
        request.callback.callback = bottomAdCallback;
        request.execute();
    }

    /**
     * Every method has an empty default, so implementers override only the events they need, and
     * an unhandled event has no effect.
     */
    public interface CashTaskCallback {
        default void onFail() {

        }

        default void onComplete(boolean isOver, int completeTimes, String msg) {

        }

        default void onError(int errCode, String errMsg) {

        }

        default void onAdLoaded(TaskBean taskBean, List<CpdAdObject> ads) {

        }
    }

    public static void reportSubscribeStatus(boolean isSubscribe) {
        final String openId = CashTaskManager.getInstance().getOpenId();
        // On success the activity subscription flag is stored under the open id read at call time.
        // Failures are ignored, so the stored flag keeps its old value.
        CashTaskUtils.requestSubscribeActivity(
                openId, CashTaskManager.getInstance().token,
                CashTaskManager.getInstance().placeholderText, isSubscribe,
                new TaskResponseListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        CashTaskPrefs.setTaskSubscribed(openId, isSubscribe);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, JSONObject object) {
                    }
                });
    }

    public static void reportSubscribe(boolean isSubscribe) {
        final String openId = CashTaskManager.getInstance().getOpenId();
        // Same pattern for the sign-in subscription: only a successful reply updates the stored
        // sign flag.
        CashTaskUtils.requestSignInSubscribe(isSubscribe, openId,
                CashTaskManager.getInstance().token,
                new TaskResponseListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        CashTaskPrefs.setSignSubscribed(openId, isSubscribe);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, JSONObject object) {
                    }
                });
    }

    public static void reportSubscribeWithCallback(boolean isSubscribe, final TaskResponseListener listener) {
        final String openId = CashTaskManager.getInstance().getOpenId();
        // The sign-in flag is stored first, then success or failure is forwarded to the listener,
        // which may be null.
        CashTaskUtils.requestSignInSubscribe(isSubscribe, openId,
                CashTaskManager.getInstance().token,
                new TaskResponseListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        CashTaskPrefs.setSignSubscribed(openId, isSubscribe);
                        if (listener != null) {
                            listener.onSuccess(object);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, JSONObject object) {
                        if (listener != null) {
                            listener.onFailure(errorCode, msg, object);
                        }
                    }
                });
    }

    /**
     * Sends type "1" to subscribe and "0" to unsubscribe; the draw flag is saved only after a
     * successful reply.
     */
    public static void reportDrawSubscribe(boolean isSubscribe) {
        final String openId = CashTaskManager.getInstance().getOpenId();
        String token = CashTaskManager.getInstance().token;
        TaskResponseListener listener = new TaskResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                CashTaskPrefs.setDrawSubscribed(openId, isSubscribe);
            }

            @Override
            public void onFailure(int errorCode, String msg, JSONObject object) {
            }
        };
        VivoLog.info("NOVEL_CashTaskRequestUtils", "reportDrawSubscribe, subscribe:" + isSubscribe);
        String url = "https://welfare.novel-service.example/core/draw/subscribe.do";
        JSONObject jsonParams = CashTaskUtils.buildCommonParams();
        try {
            jsonParams.put("openId", openId);
            jsonParams.put("token", token);
            jsonParams.put("type", isSubscribe ? "1" : "0");
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        CashTaskUtils.postJsonRequest(url, jsonParams, listener);
    }
}
