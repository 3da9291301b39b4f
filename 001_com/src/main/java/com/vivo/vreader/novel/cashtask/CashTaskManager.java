/*
 * Keeps one lazily created, shared copy of the user's reward task state: the task list, the
 * sign-in calendar, activity status and several server-sent settings such as ad ids and box
 * intervals. After init checks the account, loadAllTaskData starts the task-list, sign-list and
 * status requests. Their background callbacks drop any response whose openId no longer matches the
 * current one, or that arrives after the date has changed. Otherwise they store the parsed data
 * and post listener notifications to the main thread. Edits to task objects are posted as
 * runnables to the ThreadHandlerManager handler. Login, logout, account changes and a date
 * rollover all reset the cached state and request it again.
 */
package com.vivo.vreader.novel.cashtask;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.android.base.sharedpreference.SpStore;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountModel;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.cashtask.bean.CashActInfo;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.SignInConfig;
import com.vivo.vreader.novel.cashtask.bean.SignInInfo;
import com.vivo.vreader.novel.cashtask.bean.SignStimulatePopConfig;
import com.vivo.vreader.novel.cashtask.listener.FortuneResultListener;
import com.vivo.vreader.novel.cashtask.listener.OnTaskActionListener;
import com.vivo.vreader.novel.cashtask.listener.OnTaskEventListener;
import com.vivo.vreader.novel.cashtask.listener.OnTaskListLoadedListener;
import com.vivo.vreader.novel.cashtask.listener.OnTaskUpdateListener;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefHolder;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.incentive.IncentiveConfigBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.novel.vote.BookVoteConfigBean;
import com.vivo.vreader.novel.vote.BookVoteModel;
import com.vivo.vreader.skit.huoshan.bean.SkitAdConfigResp;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.common.PlaybackProgressNotifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class CashTaskManager {
    private static final String TAG = "NOVEL_CashTaskManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built object.
     */
    public static volatile CashTaskManager instance;

    /**
     * Empty strings mean no account; isLoggedIn needs both openId and token to be non-empty. Each
     * request copies both at send time.
     */
    public String openId = "";
    public String token = "";
    /** Id of the type-5 (subscription) task from the last task list; the subscribe request sends it. */
    public String placeholderText;
    /** Set when the user leaves for the cash-out page; the welfare page refreshes its tasks on return. */
    public boolean pendingFlag;
    /**
     * Length passed to startIncentiveVideo; handleTaskList overwrites it with the server value, or
     * 30 when the field is absent.
     */
    public int stimulateVideoTime = 30;

    /**
     * Last day seen, in yyyy-MM-dd form; refreshIfNewDay compares against it. Volatile because
     * background network callbacks read and write it.
     */
    public volatile String currentDate;

    /**
     * Minutes between chest rewards; getBoxIntervalMillis turns it into milliseconds.
     */
    public int boxGoldInterval;
    public int popupVideoGoldMaxNum;
    public int exchangeRate;
    public String taskId;
    public boolean showPopVideo;
    public int popVideoTimesUpperLimit;
    public String advertisementId;
    public String advertisementSource;
    public String reservedText;

    /**
     * Looked up by task id in syncTaskObtainedTimes, which ignores ids it cannot find.
     */
    public final Map<String, CashTask> taskMap = new HashMap<>();
    /**
     * Iterated on the handler thread by resetTaskStatus and executeTasks.
     */
    public final List<CashTask> taskList = new ArrayList<>();
    /**
     * A successful status response replaces the whole object; resetTaskStatus clears it in place.
     */
    public CashActInfo activityInfo = new CashActInfo();
    public final SignInConfig signInConfig = new SignInConfig();

    /**
     * Copy-on-write sets, so listeners can be added or removed while a notification loop walks
     * over them.
     */
    public final Set<OnTaskActionListener> statusListeners = new CopyOnWriteArraySet<>();
    public final Set<OnTaskListLoadedListener> completeListeners = new CopyOnWriteArraySet<>();
    public final Set<OnTaskUpdateListener> rewardListeners = new CopyOnWriteArraySet<>();
    public final Set<FortuneResultListener> obtainListeners = new CopyOnWriteArraySet<>();
    public final ArrayList<OnTaskEventListener> popListeners = new ArrayList<>();
    /**
     * signListLoaded is set by handleSignList and statusLoaded by a successful status response;
     * resetTaskStatus clears both. requestsFinished is set by markRequestsDone once the sign-list
     * request ends, whether it succeeded or failed.
     */
    public boolean signListLoaded = false;
    public boolean requestsFinished = false;
    public boolean statusLoaded = false;
    public boolean reservedFlag = false;
    public IncentiveConfigBean incentiveConfig;
    public SignStimulatePopConfig signStimulatePopConfig;

    public boolean initialized;
    /**
     * Blocks a second watchVideo call while an ad is loading; both ad callbacks clear it.
     */
    public boolean videoAdRequesting;

    /**
     * Handles only account state changes; registered at the end of init, so events before that are
     * not seen.
     */
    public final AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onLoginInfoChanged(AccountToken token) {
        }

        @Override
        public void onAccountStateChanged(int event) {
            // Reads the current loginInfo rather than anything carried by the event; if it is
            // null, the login event is ignored.
            if (event == -1) {
                // 登录
                AccountToken accountToken = AccountManager.getInstance().loginInfo;
                if (accountToken != null) {
                    onUserLogin(accountToken.openId, accountToken.vivoToken);
                }
            } else if (event == 1) {
                // 退出登录
                onUserLogout();
            }
        }

        @Override
        public void onError(AccountModel accountModel) {
        }

        @Override
        public void onPasswordVerified(int i) {

        }
    };

    /**
     * Double-checked locking: the unlocked check avoids taking the lock once the instance exists,
     * and the check inside the lock stops two threads from both creating one.
     */
    public static CashTaskManager getInstance() {
        if (instance == null) {
            synchronized (CashTaskManager.class) {
                if (instance == null) {
                    instance = new CashTaskManager();
                }
            }
        }
        return instance;
    }

    /*---------------------------------- 设置/获取 ----------------------------------*/

    public String getOpenId() {
        // Logs the caller's stack when called before init, but still returns the field, which
        // stays "" until init or a login fills it.
        if (!initialized)
        {
            Throwable from = new Throwable();
            VivoLog.info(TAG, "getOpenId notInit from", from);
        }
        return openId;
    }

    /**
     * The in-memory value comes first. If it is null, the JSON cached in preferences is parsed. A
     * cached entry whose curTime is not today is removed and null is returned, and unparseable
     * JSON also gives null. A valid cached copy is not stored back into the field, so each call
     * re-reads preferences while the field is null.
     */
    public IncentiveConfigBean getIncentiveConfig() {
        if (incentiveConfig != null) {
            return incentiveConfig;
        }
        SpStore spStore = CashTaskPrefHolder.prefs;
        String json = ((SpImpl) spStore).preferences.getString("is_incentive_time_reach_limit", null);
        if (!TextUtils.isEmpty(json)) {
            IncentiveConfigBean config = JsonUtils.fromJsonString(json, IncentiveConfigBean.class);
            if (config != null && !DateUtils.isToday(config.getCurTime())) {
                ((SpImpl) spStore).preferences.edit().remove("is_incentive_time_reach_limit").apply();
                return null;
            }
            return config;
        }
        return null;
    }

    /**
     * 获取当前日期，格式：yyyy-MM-dd
     */
    public String getTodayDate() {
        // A new SimpleDateFormat on each call, because that class cannot be shared across threads.
        // It uses the default time zone, so the day changes at local midnight.
        Date today = new Date(TimeSource.INSTANCE.now());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(today);
    }

    public long getBoxIntervalMillis() {
        // The L makes the multiplication run in long arithmetic. For example, boxGoldInterval 5
        // gives 60 * 1000 * 5 = 300000 ms.
        return 60 * 1000L * boxGoldInterval;
    }

    /*---------------------------------- 初始化 ----------------------------------*/

    public void init() {

        // Runs at most once, and only after the user has agreed. A refused call leaves initialized
        // false, so a later call can try again.
        if (initialized || !AppInitUtils.isUserAgreed()) {
            VivoLog.info(TAG, "init return " + initialized);
            return;
        }
        VivoLog.info(TAG, "init");

        // Set before any asynchronous work, so a second call made during the account check returns
        // at once.
        initialized = true;

        // Sets the starting date, so the first response on the same day passes refreshIfNewDay.
        currentDate = getTodayDate();

        // 注册账号监听器并初始化获取账号数据
        AccountManager.getInstance().refreshLoginInfo();
        // refreshLoginInfo runs first so that loginInfo reflects the stored account before it is
        // read here.
        AccountToken accountToken = AccountManager.getInstance().loginInfo;
        if (accountToken != null) {
            openId = accountToken.openId;
            token = accountToken.vivoToken;
            // 检查账号是否有效
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
                // With both credentials present, the account is checked remotely before any task
                // data is loaded. An empty or unparseable response, or stat 20002 or 441, is
                // handled as a logout, which reloads guest data only if credentials were set.
                AccountManager.getInstance().requestAccountInfo(new OnAccountInfoResultListener() {
                    @Override
                    public void onAccountInfoResult(String response) {
                        if (TextUtils.isEmpty(response)) {
                            onUserLogout();
                        } else {
                            JSONObject jsData = null;
                            try {
                                jsData = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsData == null) {
                                onUserLogout();
                            } else {
                                // A missing "stat" gives -1, which counts as valid and leads to a
                                // full load.
                                int code = jsData.optInt("stat", -1);
                                // 账号无效
                                if (code == 20002 || code == 441) {
                                    onUserLogout();
                                } else {
                                    CashTaskManager.this.loadAllTaskData();
                                }
                            }
                        }
                    }
                });
            } else {
                // Without a full credential pair, data is loaded with whatever values openId and
                // token hold.
                loadAllTaskData();
            }
        } else {
            loadAllTaskData();
        }
        AccountManager.getInstance().addCallback(accountListener);
    }

    /**
     * The requests are fired without waiting on one another, and each callback stores its own
     * part. requestTaskStatus returns at once for guests. The two time syncs pass true here, while
     * the login and account-change paths pass false.
     */
    public final void loadAllTaskData() {
        // 请求任务列表数据
        requestTaskList();
        // 请求签到列表数据
        requestSignList();
        // 请求用户活动信息
        requestTaskStatus();
        // 请求阅读时长
        ReadingTimeManager.getInstance().syncReadingTime(0, true, ReadingTimeManager.getInstance().readingBookId);
        // 请求短剧观看时长
        SkitTimeManager.SkitTimeManagerHolder.instance.syncSkitTime(0, true);
    }

    /**
     * 判断某天是否弹窗
     *
     * @param day 第几天
     */
    public boolean isPopVideoShown(int day) {
        // The day is turned into a string key, so day 3 looks up "3". A missing key or a null
        // value counts as not shown.
        if (activityInfo == null || activityInfo.getPopVideoMap() == null) {
            return false;
        }
        String key = String.valueOf(day);
        Boolean hadShown = activityInfo.getPopVideoMap().get(key);
        return (hadShown != null) && hadShown;
    }

    /**
     * 更新某天是否弹窗
     *
     * @param day  第几天
     * @param flag 是否已触发弹窗
     */
    public void setPopVideoShown(int day, boolean flag) {
        // Does nothing when there is no map. The change lives only in activityInfo, so the next
        // status response, which replaces that object, discards it.
        if (activityInfo == null || activityInfo.getPopVideoMap() == null) {
            return;
        }
        String key = String.valueOf(day);
        activityInfo.getPopVideoMap().put(key, flag);
    }

    /**
     * 检查日期是否变化
     *
     * @return true:相同，false：不同
     */
    public boolean refreshIfNewDay() {
        // Returns true when the date has not changed. On a change, currentDate is updated at once,
        // so calls made later that day return true and do not post another refresh.
        String todayDate = getTodayDate();
        if (TextUtils.equals(currentDate, todayDate)) {
            return true;
        }
        currentDate = todayDate;

        // 当日期变化，刷新所有积分计划任务信息
        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                VivoLog.info(TAG, "not same day, refresh task info");
                // 重置之前获取的数据
                resetTaskStatus();
                // 重置阅读时长信息
                ReadingTimeManager.getInstance().reset();
                incentiveConfig = null;
                // 重置短剧观看时长信息
                SkitTimeManager.SkitTimeManagerHolder.instance.reset();
                // 重新请求任务列表数据
                requestTaskList();
                // 重新请求签到列表数据
                requestSignList();
                // 重新请求用户活动信息
                requestTaskStatus();
                //请求书籍投票配置
                BookVoteModel.InstanceHolder.INSTANCE.requestConfig();
            }
        }, TAG);
        return false;
    }

    private void onUserLogin(String freshOpenId, String freshToken) {
        VivoLog.info(TAG, "onUserLogin");

        // Both fields are compared, so a login event with the same credentials changes nothing and
        // triggers no reload.
        boolean hadChanged = !TextUtils.equals(openId, freshOpenId)
                || !TextUtils.equals(token, freshToken);
        this.openId = freshOpenId;
        this.token = freshToken;

        // 账号发生变化
        if (hadChanged) {
            // 重置之前获取的数据
            resetTaskStatus();
            // 重置阅读时长信息
            ReadingTimeManager.getInstance().reset();
            incentiveConfig = null;
            // 重置短剧观看时长信息
            SkitTimeManager skitTimeManager = SkitTimeManager.SkitTimeManagerHolder.instance;
            skitTimeManager.reset();
            // 重新请求任务列表数据
            requestTaskList();
            // 请求书籍投票配置
            BookVoteModel.InstanceHolder.INSTANCE.requestConfig();
            // 重新请求签到列表数据
            requestSignList();
            // 重新请求用户活动信息
            requestTaskStatus();
            // 同步阅读时长
            ReadingTimeManager.getInstance().syncReadingTime(0, false, ReadingTimeManager.getInstance().readingBookId);
            // 请求短剧观看时长
            skitTimeManager.syncSkitTime(0, false);
            // 请求短剧广告配置
            HuoshanCashTaskManager.CashTaskHolder.INSTANCE.requestAdConfig(false);
        }
    }

    public void onUserLogout() {
        VivoLog.info(TAG, "onUserLogout");

        // Measured before the fields are cleared, so the reload below runs only when an account
        // was actually active.
        boolean hadLogin = !TextUtils.isEmpty(openId) || !TextUtils.isEmpty(token);
        this.openId = "";
        this.token = "";
        signStimulatePopConfig = null;

        // The whole cash-task preference store is cleared on every logout, whether or not an
        // account was active. This includes the incentive config cached for getIncentiveConfig.
        CashTaskPrefs.openId = "";
        ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit().clear().apply();

        // 有登录后，退出登录
        if (hadLogin) {
            // 重置之前获取的数据
            resetTaskStatus();
            // 重置阅读时长信息
            ReadingTimeManager.getInstance().reset();
            incentiveConfig = null;
            // 重置短剧观看时长信息
            SkitTimeManager.SkitTimeManagerHolder.instance.reset();
            // 重新请求任务列表数据
            requestTaskList();
            // 重新请求签到列表数据
            requestSignList();
            // 请求书籍投票配置
            BookVoteModel.InstanceHolder.INSTANCE.requestConfig();
        }
    }

    /**
     * Works from AccountManager's current loginInfo rather than from an event. Before init it does
     * nothing.
     */
    public void onAccountChanged() {
        if (!initialized) {
            return;
        }

        boolean hadChanged = false;
        AccountToken accountToken = AccountManager.getInstance().loginInfo;
        // 当前已登录
        if (accountToken != null) {
            String freshOpenId = accountToken.openId;
            String freshToken = accountToken.vivoToken;
            hadChanged = !TextUtils.equals(openId, freshOpenId)
                    || !TextUtils.equals(token, freshToken);
            this.openId = freshOpenId;
            this.token = freshToken;
        } else {
            // 之前有登录数据
            if (!TextUtils.isEmpty(openId)) {
                hadChanged = true;
                this.openId = "";
                this.token = "";
            }
        }

        // 账号发生变化
        if (hadChanged) {
            // 重置之前获取的数据
            resetTaskStatus();
            // 重置阅读时长信息
            ReadingTimeManager.getInstance().reset();
            incentiveConfig = null;
            // 重置短剧观看时长信息
            SkitTimeManager skitTimeManager = SkitTimeManager.SkitTimeManagerHolder.instance;
            skitTimeManager.reset();
            // 重新请求任务列表数据
            requestTaskList();
            // 重新请求签到列表数据
            requestSignList();
            // 请求书籍投票配置
            BookVoteModel.InstanceHolder.INSTANCE.requestConfig();
            // Requests that need a signed-in user run only when the new state has an openId.
            if (!TextUtils.isEmpty(openId)) {
                // 重新请求用户活动信息
                requestTaskStatus();
                // 同步阅读时长
                ReadingTimeManager.getInstance().syncReadingTime(0, false, ReadingTimeManager.getInstance().readingBookId);
                // 请求短剧观看时长
                skitTimeManager.syncSkitTime(0, false);
                // 请求短剧广告配置
                HuoshanCashTaskManager.CashTaskHolder.INSTANCE.requestAdConfig(false);
            }
        }
    }

    /**
     * The reset is posted, so it takes effect after runnables already queued on the handler. Both
     * loaded flags are cleared there too.
     */
    public final void resetTaskStatus() {
        VivoLog.info(TAG, "resetTaskStatus");
        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                for (CashTask task : taskList) {
                    task.reset();
                }
                activityInfo.reset();
                signInConfig.reset();
                statusLoaded = false;
                signListLoaded = false;
            }
        }, TAG);
    }

    /*---------------------------------- 任务请求 ----------------------------------*/

    /**
     * 请求签到列表
     */
    public void requestSignList() {
        VivoLog.info(TAG, "requestSignList");
        // The credentials are copied now. handleSignList later compares the stored openId with the
        // current one, so a response for a previous account is dropped.
        final String currentOpenId = openId;
        final String currentToken = token;

        // 是否是新用户
        boolean isNewUser = CashTaskPrefs.isNewUser(currentOpenId);

        BaseNetResult baseNetResult = new BaseNetResult<JSONObject>() {
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            @Override
            public void onSuccess(JSONObject o) {
                JSONObject responseObj = o;
                int errorCode = JsonUtils.getIntOrMinusOne(responseObj, "code");
                // Failure paths still call markRequestsDone, so listeners waiting for the request
                // to finish are told even when no data arrived.
                if (errorCode != 0) {
                    String errMsg = JsonUtils.getString("msg", responseObj);
                    VivoLog.warn(TAG, "requestSignList failed" + ", errorCode:" + errorCode + ", errorMsg:" + errMsg);
                    markRequestsDone(CashTaskManager.this);
                    return;
                }
                JSONObject dataObjJson = JsonUtils.getJSONObjectSafe("data", responseObj);
                // 记录请求时的 openId
                if (dataObjJson != null) {
                    try {
                        // Writes the sender's openId into the data so handleSignList can detect a
                        // response for an old account.
                        dataObjJson.put("openId", currentOpenId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handleSignList(dataObjJson);
                markRequestsDone(CashTaskManager.this);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                markRequestsDone(CashTaskManager.this);
            }
        };
        VivoLog.info("NOVEL_CashTaskRequestUtils", "querySignList, isNewUser:" + isNewUser);
        JSONObject params = CashTaskUtils.buildCommonParams();
        // If adding a field throws, the error is logged and the request is still sent with
        // whatever fields made it in.
        try {
            params.put("openId", currentOpenId);
            params.put("token", currentToken);
            params.put("newUserFlag", isNewUser ? "1" : "0");
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        RequestParams.addSecurityParams(params);
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = params.toString();
        builder.requestType = 200;
        builder.url = "https://tasks.example/core/sign/in/list.do";
        builder.body = body;
        builder.callback.callback = baseNetResult;
        builder.execute();
    }

    /**
     * 签到
     */
    public void requestSignIn(final SignInListener listener) {
        // On success it fills the shared signInInfo and posts CallbackRunnable with this request's
        // listener to the main thread. A non-zero code or missing data returns without posting it.
        VivoLog.info(TAG, "requestSignedIn");
        final String currentOpenId = openId;
        final String currentToken = token;

        BaseNetResult baseNetResult = new TaskRequestListener(listener) {
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            @Override
            public void onSuccess(JSONObject o) {
                JSONObject responseObj = o;
                int errorCode = JsonUtils.getIntOrMinusOne(responseObj, "code");
                if (errorCode != 0) {
                    String errMsg = JsonUtils.getString("msg", responseObj);
                    VivoLog.warn(TAG, "requestSignList failed" + ", errorCode:" + errorCode + ", errorMsg:" + errMsg);
                    return;
                }
                JSONObject dataObjJson = JsonUtils.getJSONObjectSafe("data", responseObj);
                if (dataObjJson == null) {
                    VivoLog.warn(TAG, "requestSignList failed, data is null");
                    return;
                }
                // Each field falls back to 0 when absent, so a sparse response resets that value
                // rather than keeping the previous one.
                signInInfo.setSignInDays(JsonUtils.getIntOrZero("signInDays", dataObjJson));
                signInInfo.setTodayGoldNum(JsonUtils.getIntOrZero("todayGoldNum", dataObjJson));
                signInInfo.setNextDayGoldNum(JsonUtils.getIntOrZero("nextDayGoldNum", dataObjJson));

                ThreadManager.getInstance().postToMainThread(new CallbackRunnable(this));
            }
        };
        VivoLog.info("NOVEL_CashTaskRequestUtils", "signIn");
        JSONObject params = CashTaskUtils.buildCommonParams();
        try {
            params.put("openId", currentOpenId);
            params.put("token", currentToken);
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        RequestParams.addSecurityParams(params);
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = params.toString();
        builder.requestType = 200;
        builder.url = "https://tasks.example/core/sign/in/user.do";
        builder.body = body;
        builder.callback.callback = baseNetResult;
        builder.execute();
    }

    /**
     * 请求任务列表
     */
    public void requestTaskList() {
        // Unlike the sign-list request, failures here are only logged, and requestsFinished is not
        // touched.
        VivoLog.info(TAG, "requestTaskList");
        final String currentOpenId = openId;
        String currentToken = token;
        boolean isNewUser = CashTaskPrefs.isNewUser(currentOpenId);

        BaseNetResult baseNetResult = new BaseNetResult<JSONObject>() {
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            @Override
            public void onSuccess(JSONObject o) {
                JSONObject responseObj = o;
                int errorCode = JsonUtils.getIntOrMinusOne(responseObj,
                        "code");
                if (errorCode != 0) {
                    String errMsg = JsonUtils.getString("msg", responseObj);
                    VivoLog.warn(TAG, "requestTaskList failed" + ", errorCode:" + errorCode + ", errorMsg:" + errMsg);
                    return;
                }
                JSONObject dataObjJson = JsonUtils.getJSONObjectSafe("data", responseObj);
                // 记录请求时的 openId
                if (dataObjJson != null) {
                    try {
                        dataObjJson.put("openId", currentOpenId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // b1 false replaces the sign-stimulate pop config, clearing it when absent; b2
                // false leaves the gold total alone.
                handleTaskList(dataObjJson, false, false);
            }
        };
        VivoLog.info("NOVEL_CashTaskRequestUtils", "queryCashTaskList, isNewUser:" + isNewUser);
        JSONObject params = CashTaskUtils.buildCommonParams();
        try {
            params.put("openId", currentOpenId);
            params.put("token", currentToken);
            params.put("vreaderFeatureValues", "1");
            params.put("newUserFlag", isNewUser ? "1" : "0");
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        RequestParams.addSecurityParams(params);
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = params.toString();
        builder.requestType = 200;
        builder.url = "https://tasks.example/core/task/list.do";
        builder.body = body;
        builder.callback.callback = baseNetResult;
        builder.execute();
    }

    /**
     * 请求用户活动信息
     */
    public void requestTaskStatus() {
        // Guests make no request; the reason code is only reported.
        if (!isLoggedIn()) {
            CashTaskUtils.reportUserReason(null, "2");
            return;
        }
        VivoLog.info(TAG, "requestTaskStatus");
        final String currentOpenId = openId;
        final String currentToken = token;

        BaseNetResult baseNetResult = new BaseNetResult<JSONObject>() {
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            @Override
            public void onSuccess(JSONObject object) {
                JSONObject responseObj = object;
                int errorCode = JsonUtils.getIntOrMinusOne(responseObj,
                        "code");
                if (errorCode != 0) {
                    String errMsg = JsonUtils.getString("msg", responseObj);
                    VivoLog.warn(TAG, "queryStatus failed, errCode:" + errorCode + "errMsg:" + errMsg);
                    return;
                }

                JSONObject dataObjJson = JsonUtils.getJSONObjectSafe("data", responseObj);
                // Dropped if the user changed account while the request was in flight.
                if (dataObjJson == null || !TextUtils.equals(currentOpenId, openId)) {
                    return;
                }
                // A new object replaces the old one, so pop-video marks set through
                // setPopVideoShown are lost here.
                activityInfo = new Gson().fromJson(dataObjJson.toString(), new com.google.gson.reflect.TypeToken<CashActInfo>() {
                }.getType());
                // 缓存开宝箱时间
                CashTaskPrefs.setWelfareChestOpenTime(openId, activityInfo.getLastGoldBoxOpenTime());

                CashTaskPrefs.setTaskSubscribed(openId, activityInfo.isSubscribeActFlag());
                CashTaskPrefs.setFortuneShowTime(openId, activityInfo.isSubscribeDrawFlag());
                CashTaskPrefs.setDrawSubscribed(openId, activityInfo.isDrawSubscribeFlag());
                // Set before the notification is posted, so listeners running on the main thread
                // already see it as true.
                statusLoaded = true;
                // 用户信息更新
                ThreadManager.getInstance().postToMainThread(new NotifyRefreshListeners(CashTaskManager.this));
            }
        };
        VivoLog.info("NOVEL_CashTaskRequestUtils", "queryStatus");
        JSONObject params = CashTaskUtils.buildCommonParams();
        try {
            params.put("openId", currentOpenId);
            params.put("token", currentToken);
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        RequestParams.addSecurityParams(params);
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = params.toString();
        builder.requestType = 200;
        builder.url = "https://tasks.example/core/task/status.do";
        builder.body = body;
        builder.callback.callback = baseNetResult;
        builder.execute();
    }

    public void addRewardListener(OnTaskUpdateListener listener) {
        if (listener == null) {
            return;
        }
        // Null is ignored.
        if (!rewardListeners.contains(listener)) {
            rewardListeners.add(listener);
        }
    }

    /**
     * requestSignIn hands this listener to CallbackRunnable only after it has filled the shared
     * signInInfo.
     */
    public interface SignInListener {
        void onSignInResult(SignInInfo signInInfo);
    }

    /*---------------------------------- 任务流程 ----------------------------------*/

    /**
     * 看视频
     *
     * @param context   上下文
     * @param source    来源
     * @param position  位置
     * @param adId      视频广告id
     * @param adChannel 广告渠道
     */
    public void watchVideo(final Context context, final int source, final String adId, final String adChannel, final int position) {
        VivoLog.info(TAG, "watchVideo");
        // Only one ad load may run at a time; a second call made during a load is dropped without
        // any message.
        if (videoAdRequesting) {
            return;
        }
        // A toast is shown only when both ids are empty. Otherwise the passed adId wins, and an
        // empty adId falls back to the server's advertisementId. The source is always the server's
        // advertisementSource.
        if (TextUtils.isEmpty(advertisementId) && TextUtils.isEmpty(adId)) {
            ToastUtils.showToastResId(R.string.task_request_ad_error);
            return;
        }
        videoAdRequesting = true;
        //优先使用传入的视频广告id，为空时使用服务器下发的
        NovelReaderUtils.requestNovelAd(TextUtils.isEmpty(adId)? advertisementId :adId, advertisementSource, new AdCallbacks() {
            @Override
            public void onAdReady(AdObject obj) {
                VivoLog.info(TAG, "requestVideoAd onAdLoaded");
                // Cleared before the checks below, so an ad that is rejected does not block the
                // next call.
                videoAdRequesting = false;
                if (TextUtils.isEmpty(obj.adVideo.videoUrl)) {
                    VivoLog.info(TAG, "check ad failed");
                    AdReportWorker.getInstance().reportCheckAdFailed(obj, "1");
                    ToastUtils.showToastResId(R.string.task_request_ad_error);
                    return;
                }
                // The context is checked after the ad arrives, because loading is asynchronous and
                // the page may already have closed.
                if (!AdSdkUtils.isContextAlive(context)) {
                    return;
                }
                NovelUtils.startIncentiveVideo(context, obj, stimulateVideoTime, ReaderSettings.getInstance().scrollTurn? "1":"2",6,null, source, adChannel, position);
            }

            @Override
            public void onFailed() {
                VivoLog.info(TAG, "requestVideoAd onAdLoadFail");
                videoAdRequesting = false;
                ToastUtils.showToastResId(R.string.task_request_ad_error);
            }
        });
    }

    /**
     * 任务执行
     */
    public void executeTasks(final String event, Map<String, String> params, final Handler.Callback done) {
        // Guests return at once and done is never called.
        if (!isLoggedIn()) {
            return;
        }
        // The caller's map is copied, so later changes to it do not affect the posted run.
        final Map<String, String> paramMap = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            paramMap.putAll(params);
        }
        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                // Each task checks the event and parameters itself and decides whether it is
                // complete.
                for (CashTask task : taskList) {
                    CashTaskUtils2.completeTaskOnBuriedPoint(task, event, paramMap);
                }
                // The vote task is checked as well once a vote config is loaded; data is assumed
                // to be a BookVoteConfigBean.Data.
                BaseBean voteConfig = BookVoteModel.InstanceHolder.INSTANCE.voteConfig;
                CashTask voteTask = voteConfig == null
                        ? null : ((BookVoteConfigBean.Data) voteConfig.data).taskSettingVO;
                if (voteTask != null) {
                    CashTaskUtils2.completeTaskOnBuriedPoint(voteTask, event, paramMap);
                }
                // done runs on the handler thread with a null message, after every task has been
                // checked.
                if (done != null) {
                    done.handleMessage(null);
                }
            }
        }, TAG);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token);
    }

    /**
     * 任务数据处理（数据有更新时，会发送更新通知）
     *
     * @param taskData 任务信息
     * @param b1       为 true 时，仅在下发了签到激励弹窗配置时才更新该配置
     * @param b2       是否同步金币总数
     */
    public void handleTaskList(final JSONObject taskData, boolean b1, boolean b2) {
        // There are three guards: null data, a response for another openId, and a day change. The
        // day-change guard drops the data because refreshIfNewDay has already posted a full
        // refresh.
        if (taskData == null) {
            VivoLog.warn(TAG, "requestTaskList failed, data is null");
            return;
        }
        String openId = JsonUtils.getString("openId", taskData);
        if (!TextUtils.equals(openId, this.openId)) {
            VivoLog.warn(TAG, "requestTaskList failed, openId is diff");
            return;
        }
        if (!refreshIfNewDay()) {
            return;
        }

        // 解析基础信息
        JsonUtils.getIntOrZero("popupGoldNum", taskData);
        // These scalar settings are assigned on the calling thread, while the card list is parsed
        // later on the handler.
        exchangeRate = JsonUtils.getIntOrZero("exchangeRate", taskData);
        boxGoldInterval = JsonUtils.getIntOrZero("boxGoldInterval", taskData);
        popupVideoGoldMaxNum = JsonUtils.getIntOrZero("popupVideoGoldMaxNum", taskData);
        taskId = JsonUtils.getString("taskId", taskData);
        // Falls back to 30 when the field is absent.
        stimulateVideoTime = JsonUtils.getIntOrDefault("stimulateVideoTime", taskData, 30);
        advertisementId = JsonUtils.getString("advertisementId", taskData);
        advertisementSource = JsonUtils.getString("advertisementSource", taskData);
        showPopVideo = JsonUtils.getBooleanOrFalse("showPopVideo", taskData);
        popVideoTimesUpperLimit = JsonUtils.getIntOrZero("popVideoTimesUpperLimit", taskData);
        // A missing flag counts as a new user. The value is stored per openId and sent with the
        // next task and sign-list requests.
        boolean newUserFlag = JsonUtils.getBooleanOrDefault("newUserFlag", taskData, true);

        JSONObject signStimulatePop = JsonUtils.getJSONObjectSafe("signStimulatePop", taskData);
        // With b1 false and no signStimulatePop, the config is cleared to null. With b1 true and
        // no signStimulatePop, the previous config is kept.
        if (!b1) {
            signStimulatePopConfig = signStimulatePop != null ? JsonUtils.fromJsonString(signStimulatePop.toString(), SignStimulatePopConfig.class) : null;
        } else {
            if (signStimulatePop != null) {
                signStimulatePopConfig = JsonUtils.fromJsonString(signStimulatePop.toString(), SignStimulatePopConfig.class);
            }
        }

        CashTaskPrefs.setNewUser(openId, newUserFlag);

        // The gold total is copied to the short-video manager and its ad config as a long, for
        // example 1200 becomes 1200L. The notifier then runs on the main thread.
        if (b2) {
            int wallet = JsonUtils.getIntOrZero("totalGold", taskData);
            HuoshanCashTaskManager huoshanManager = HuoshanCashTaskManager.CashTaskHolder.INSTANCE;
            huoshanManager.totalGold = (long) wallet;
            SkitAdConfigResp skitAdConfigResp = huoshanManager.adConfigResp;
            if (skitAdConfigResp != null) {
                skitAdConfigResp.totalGold = (long) wallet;
            }
            ThreadManager.getInstance().runOnMainThread(new PlaybackProgressNotifier(huoshanManager, (long) wallet));
        }

        JSONArray cardSettingConfigs = JsonUtils.getJSONArray("cardSettingConfigs", taskData);
        // 数据解析
        VivoLog.info(TAG, "initTaskList");
        // The card configs are parsed on the handler, the same thread where resets and task
        // updates run.
        ThreadHandlerManager.getInstance().postToHandler(new TaskListParser(this, cardSettingConfigs), TAG);

    }

    /**
     * task is dereferenced in the log line before anything is posted, so it must not be null.
     */
    public void syncTaskStatus(final CashTask task, final int status) {

        VivoLog.info(TAG, "syncTaskData， taskId:" + task.getTaskId() + ", status:" + status);

        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                task.setCompleteFlag(status);
                // 2 表示任务已完成
                if (status == 2) {
                    notifyTaskCompleted(task);
                }
            }
        }, TAG);
    }

    /**
     * The count only ever goes up. With 2 stored, an incoming 3 updates the task and notifies,
     * while 2 or 1 are ignored. An unknown taskId is also ignored.
     */
    public void syncTaskObtainedTimes(final String taskId, final int obtainedTimes) {

        VivoLog.info(TAG, "syncTaskData， taskId:" + taskId + ", obtainedTimes:" + obtainedTimes);
        ThreadHandlerManager.getInstance().postToHandler(new Runnable() {
            @Override
            public void run() {
                CashTask task = taskMap.get(taskId);
                if (task != null && obtainedTimes > task.getObtainedTimes()) {
                    task.setObtainedTimes(obtainedTimes);
                    notifyTaskCompleteChange(task);
                }
            }
        }, TAG);
    }

    /**
     * The two notify methods post different runnables to the main thread. notifyTaskCompleteChange
     * has no null check because its only caller has already found the task.
     */
    private void notifyTaskCompleted(CashTask task) {
        if (task == null) {
            return;
        }
        VivoLog.info(TAG, "notifyTaskCompleted, taskId:" + task.getTaskId());
        ThreadManager.getInstance().postToMainThread(new ListenerNotifyTask(this, task));
    }

    private void notifyTaskCompleteChange(CashTask task) {
        VivoLog.info(TAG, "notifyTaskCompleteChange, taskId:" + task.getTaskId());
        ThreadManager.getInstance().postToMainThread(new NotifyTaskCompleted(this, task));
    }

    /**
     * Static and given the manager explicitly, so anonymous callbacks can call it. The flag is set
     * before the notification is posted, so listeners see it as true.
     */
    public static void markRequestsDone(CashTaskManager manager) {
        manager.requestsFinished = true;
        ThreadManager.getInstance().postToMainThread(new NotifyAllRunnable(manager));
    }

    /**
     * Uses the same guards as handleTaskList: null data, a response for another openId, and a date
     * change.
     */
    public void handleSignList(final JSONObject data) {
        if (data == null) {
            VivoLog.warn(TAG, "requestSignList failed, data is null");
            return;
        }
        String openId = JsonUtils.getString("openId", data);
        if (!TextUtils.equals(openId, this.openId)) {
            VivoLog.warn(TAG, "requestSignList failed, openId is diff");
            return;
        }
        if (!refreshIfNewDay()) {
            return;
        }
        JSONArray signInArr = JsonUtils.getJSONArray("signInList", data);
        // Day configs are replaced only when the response has a signInList; otherwise the previous
        // list stays.
        if (signInArr != null) {
            List<SignInConfig.SignInDayConfig> dataList = new Gson().fromJson(signInArr.toString(), new TypeToken<List<SignInConfig.SignInDayConfig>>() {
            }.getType());
            signInConfig.setDailyGoldNumConfigs(dataList);
        }

        boolean newUser = JsonUtils.getBooleanOrDefault("newUserFlag", data, true);
        CashTaskPrefs.setNewUser(openId, newUser);
        boolean subscribeSignInFlag = JsonUtils.getBooleanOrFalse("subscribeSignInFlag", data);
        CashTaskPrefs.setSignSubscribed(openId, subscribeSignInFlag);
        boolean currentDaySignInFlag = JsonUtils.getBooleanOrFalse("currentDaySignInFlag", data);
        signInConfig.setCurrentDaySignInFlag(currentDaySignInFlag);
        // Stored under getInstance().getOpenId(), which is this instance's openId and was checked
        // against the response just above.
        CashTaskPrefs.setWelfareSignedIn(getInstance().getOpenId(), currentDaySignInFlag);
        signListLoaded = true;
        // 用户信息更新
        ThreadManager.getInstance().postToMainThread(new NotifyGoldChanged(this));
    }

    /**
     * One object shared by every sign-in request; each successful response overwrites its fields.
     */
    public final SignInInfo signInInfo = new SignInInfo();

    /** Result callback of the sign-in request; keeps the caller's listener for the main thread. */
    public abstract class TaskRequestListener extends BaseNetResult<JSONObject> {
        /**
         * Captures the outer instance so that subclasses and the runnables they post can reach the
         * manager.
         */
        public final CashTaskManager manager = CashTaskManager.this;
        /**
         * The listener that CallbackRunnable receives once signInInfo has been filled.
         */
        public final SignInListener callback;

        public TaskRequestListener(SignInListener callback) {
            this.callback = callback;
            // Subclasses are anonymous, so BaseNetResult cannot read JSONObject off their direct
            // superclass; the body type is pinned here.
            this.responseClass = JSONObject.class;
        }
    }
}
