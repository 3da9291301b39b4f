/*
 * Implements the SDK's process-wide entry point as a lazily created singleton. init sets the
 * global application context, database and media configuration once under a lock, then hands
 * device info, install-receiver registration, old-data cleanup, report retries, material refresh
 * and launcher widget refresh to one background task. A CountDownLatch lets a repeated synchronous
 * init wait briefly for the media configuration. Config refresh runs off the UI thread behind a
 * flag that is cleared on failure, and it notifies weakly held listeners. Activity lifecycle
 * callbacks count started activities to record foreground and background switches.
 */
package com.vivo.adsdk.common.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.ads.api.DarkModeCondition;
import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.ads.api.impl.SafeAccountBridge;
import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.splash.SplashADSettings;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.AdConfigRequest;
import com.vivo.adsdk.common.parser.ConfigParser;
import com.vivo.adsdk.common.receiver.AdAppInstallReceiver;
import com.vivo.adsdk.common.util.ADSDKLocationHelper;
import com.vivo.adsdk.common.util.ADSettingSp;
import com.vivo.adsdk.common.util.AdDataManager;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DBManager;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.NetRegisterUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.web.deeplink.DeepLinkChecker;
import com.vivo.adsdk.vivohttp.AppContextHolder;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.adsdk.vivohttp.CommonHeaders;
import com.vivo.ic.NetUtils;
import com.vivo.ic.spmanager.BaseSharePreference;
import com.vivo.reportsdk.ReportSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class VivoADSDKImp extends VivoADSDK {
    private static final String TAG = "VivoADSDKImp";

    private static volatile VivoADSDKImp sVivoAdSDKImp = null;
    /**
     * Receives the outcome of tryToRefreshMediaConfig: true after a non-null config arrives, false
     * after a failure, and a null config counts as a failure.
     */
    public interface ConfigRefreshListener{
        void onConfigRefreshed(boolean changed);
    }
    /**
     * Set just before the config request is submitted and cleared only in onFailed, so it blocks
     * duplicate requests while one is in flight and after one has succeeded.
     */
    private boolean mConfigHasRefreshed = false;

    /**
     * Listeners are held weakly, so registering does not keep them alive; references whose targets
     * were collected are skipped when notifying.
     */
    private final CopyOnWriteArraySet<WeakReference<ConfigRefreshListener>> mConfigRefreshListeners = new CopyOnWriteArraySet<>();

    private boolean mIsCanUseLocation = false;

    public boolean isSmartOptScreenBitmap() {
        return mSmartOptScreenBitmap;
    }

    private boolean mSmartOptScreenBitmap = false;

    public boolean isRegisterAppInstallReceiverSuccess() {
        return mRegisterAppInstallReceiverSuccess;
    }

    /**
     * Written by the background init task and read from other threads, hence volatile.
     */
    private volatile boolean mRegisterAppInstallReceiverSuccess = false;

    public CopyOnWriteArraySet<String> getLocalNeedInstalledAppNameList() {
        return mLocalNeedInstalledAppNameList;
    }

    public CopyOnWriteArraySet<String> getInstalledAppNameList() {
        return mLocalInstalledAppNameList;
    }

    private CopyOnWriteArraySet<String> mLocalNeedInstalledAppNameList = new CopyOnWriteArraySet<String>();
    private CopyOnWriteArraySet<String> mLocalInstalledAppNameList = new CopyOnWriteArraySet<String>();

    public CopyOnWriteArraySet<String> getDestTopList() {
        return mDestTopList;
    }
    /**
     * Launcher widget names, filled by refreshDeskTop either from a launcher database query or
     * from the JSON copy cached in shared preferences.
     */
    private CopyOnWriteArraySet<String> mDestTopList = new CopyOnWriteArraySet<String>();
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
     */
    private static final long REFRESH_DESK_TOP_TIME = 6 * 60 * 60 * 1000;
    /**
     * Time of the last launcher query, or the cached query time when preferences are reused; 0
     * means refreshDeskTop has not run yet, which needRefreshDeskTop reports as no refresh needed.
     */
    private volatile long getDestTopTime = 0;

    /**
     * Number of activities started but not yet stopped, kept by the lifecycle callbacks, which
     * Android delivers on the main thread.
     */
    private int count = 0;

    /**
     * Volatile so the unlocked check in init sees the value set inside the synchronized block; it
     * is set even when the setup inside that block throws.
     */
    private volatile boolean init = false;
    private boolean allowAppSilentDownload = true;
    private long timeSwitchToBackground;
    private long timeSwitchToForeground;

    public String getModuleId() {
        return moduleId;
    }

    private String moduleId = "";


    public long getInitTime() {
        return initTime;
    }

    private long initTime; //初始化sdk的时候 记录当前时间

    public String getWXAppId() {
        return wxAppId;
    }

    private String wxAppId = "";


    /**
     * Never returns null: when no host condition is set, a new instance that always reports light
     * mode is returned on each call.
     */
    public DarkModeCondition getDarkModeCondition() {
        if(null == darkModeCondition) {
            return new DarkModeCondition() {
                @Override
                public boolean isDarkMode() {
                    return false;
                }
            };
        }
        return darkModeCondition;
    }

    @Override
    public void setDarkModeCondition(DarkModeCondition darkModeCondition) {
        this.darkModeCondition = darkModeCondition;
    }


    private volatile  DarkModeCondition darkModeCondition;
    private IAccountBridge accountBridge;


    public IAccountBridge getAccountBridge() {
        return accountBridge;
    }

    /**
     * The host bridge is always wrapped in SafeAccountBridge, so after any call to this setter the
     * getter is non-null, even for a null argument; before any call it returns null.
     */
    @Override
    public void setAccountBridge(IAccountBridge accountBridge) {
        this.accountBridge = new SafeAccountBridge(accountBridge);
    }


    private volatile  VcustomCondition vCustomCondition;

    public VcustomCondition getVcustomCondition() {
        return vCustomCondition;
    }

    /**
     * 设置vcutom测试
     */
    @Override
    public void setVcustomCondition(VcustomCondition vcustomCondition) {
        this.vCustomCondition = vcustomCondition;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private VivoADSDKImp() {

    }

    @Override
    public void tryToRefreshMediaConfig() {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                // Returns early while a request is in flight or after one has succeeded; onFailed
                // clears the flag so a later call can try again.
                if (mConfigHasRefreshed) { //此手机能同步上服务端的媒体配置，如果进入到过则正常返回
                    return;
                }
                Context mContext = VAdContext.getGAppContext();
                if(mContext == null) {
                    return;
                }

                // A connection type of 0 is treated as no network; a network-change listener is
                // registered so the refresh can be attempted again once connectivity returns.
                int netType = NetUtils.getConnectionType(mContext);
                if(netType == 0) {
                    VADLog.w(TAG, "network is null, give up refresh config and wait the network is on");
                    //当前无网络, 注册监听网络变化
                    com.vivo.adsdk.common.util.NetRegisterUtils.from().registerConfigQueryNetworkChangeListener(mContext);
                    return;
                }

                // Set before submitting so that concurrent calls made while the request runs
                // return at the check above.
                mConfigHasRefreshed = true;//请求进行中或已成功时不再重复请求
                AdConfigRequest.from().setBaseParser(new ConfigParser()).setUrl(ViVoADRequestUrl.QUERY_CONFIG_URL).requestGet().setRequestCallback(new RequestCallback<MediaConfig>() {
                    @Override
                    public void onSuccess(MediaConfig mediaConfig) {
                        if (mediaConfig == null) {
                            VADLog.e(TAG, "query sdk config suc, but config is null");
                            // Routes a null config through the failure path, which clears the flag
                            // and notifies listeners with false.
                            onFailed(-1, 0L);
                        } else {
                            VADLog.d(TAG, "tryToRefreshMediaConfig success");
                            for (WeakReference<ConfigRefreshListener> listener : mConfigRefreshListeners) {
                                ConfigRefreshListener configRefreshLisener = listener.get();
                                if (configRefreshLisener != null) {
                                    configRefreshLisener.onConfigRefreshed(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, long retryDelay) {
                        mConfigHasRefreshed = false;//恢复，以便后续可以再次进入
                        VADLog.d(TAG, "query server to get config fail : " + errorCode);
                        for (WeakReference<ConfigRefreshListener> listener : mConfigRefreshListeners) {
                            ConfigRefreshListener configRefreshLisener = listener.get();
                            if (configRefreshLisener != null) {
                                configRefreshLisener.onConfigRefreshed(false);
                            }
                        }
                    }
                }).submit();
            }
        });

        //后台初始化
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                DeepLinkChecker.getInstance().init(VAdContext.getGAppContext());
                return null;
            }
        });
    }

    /**
     * The callbacks derive foreground state from the started-activity count; isAppBackground
     * starts false, so the first start does not record a foreground switch.
     */
    @Override
    public void registerApplicationContext(Application context){
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                VADLog.e("App:","count num::"+count);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                VADLog.e("App","onActivityDestroyed");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
                // Only a transition from background records the foreground time, so repeated
                // starts while already in the foreground leave it unchanged.
                if(isAppBackground && count>=1){
                    VADLog.i(TAG, "count >= 1 app is switch to foreground, stop check");
                    isAppBackground = false;
                    timeSwitchToForeground = System.currentTimeMillis();
                }
                VADLog.e("App","onActivityStarted");
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                // With two activities started the count is 2; stopping one gives 1 and the app
                // stays in the foreground; stopping the second gives 0, which marks the app as in
                // the background and stamps the switch time.
                if(count<=0){
                    VADLog.i(TAG, "count <= 0 app is switch to background, start check!!!");
                    isAppBackground = true;
                    timeSwitchToBackground = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }
        });
        // Logs the state at registration time only; later changes are logged inside the callbacks.
        VADLog.e("isAppBackground", "isAppBackground:" + isAppBackground);
    }

    public boolean isAppBackground() {
        return isAppBackground;
    }

    private boolean isAppBackground;

    /**
     * Deletes expired spare ads on every call, then limits the full cleanup to once per five days
     * using a timestamp stored in the SDK settings preferences.
     */
    public void tryClearData(final Context context){
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                VADLog.i(TAG, "------------------begin clear old data!");

                long currentTime = System.currentTimeMillis();
                AdDataManager.getInstance().delExpiredSpareAd();
                if(context == null) {
                    return;
                }
                BaseSharePreference adSettingSp = new ADSettingSp(context);
                long lastClearTime = adSettingSp.getLong("com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME", 0);
                // The first run only records the current time, so the first full cleanup happens
                // five days later.
                if(lastClearTime == 0) {
                    VADLog.i(TAG, "----no need clear old data. this is first time to use ");
                    adSettingSp.putLong("com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME", System.currentTimeMillis());
                    return;
                }
                // Handles a clock set backwards: with a stored 1000 and a current 500, the stored
                // time becomes 500; the check below still uses the old value, giving -500, so this
                // call returns and the next window counts from 500.
                if(lastClearTime > currentTime) {
                    adSettingSp.putLong("com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME", currentTime);
                }
                // Five days is 432,000,000 ms, which still fits in an int, so this int product
                // does not overflow.
                if(currentTime - lastClearTime < 5 * 24 * 60 * 60 * 1000) { //只5天清除一遍
                    VADLog.i(TAG, "----no need clear old data. time since last time < " + (5 * 24 * 60 * 60 * 1000));
                    return;
                }
                VADLog.w(TAG, "----begin to clear old data");

                // The list from getNeedClearADRowIDs is extended in place to hold all three sets
                // of IDs; duplicates are not removed.
                ArrayList<Integer> abandonADRowIDs = AdDataManager.getInstance().getAbandonAdRowIDs();
                ArrayList<Integer> expiredspareADRowIDs = AdDataManager.getInstance().getNeedClearADRowIDs();
                expiredspareADRowIDs.addAll(abandonADRowIDs);
                ArrayList<Integer> expiredADRowIDs = AdDataManager.getInstance().getExpiredADRowIDs();
                expiredspareADRowIDs.addAll(expiredADRowIDs);
                // Report URLs are abandoned for the ads before the ad rows are deleted, then
                // report URLs older than a creation cutoff and those marked for clearing are
                // deleted.
                AdDataManager.getInstance().abandonReportUrlByAdRowIds(expiredspareADRowIDs);

                AdDataManager.getInstance().delReportUrlByCreateTime();
                VADLog.d(TAG, "----abandonReportUrlByAdRowIds");
                AdDataManager.getInstance().delADByRowIDs(expiredspareADRowIDs);
                VADLog.d(TAG, "----delADByRowIDs");

                ArrayList<Integer> allNeedClearReportUrlIDs = AdDataManager.getInstance().getNeedClearReportUrlIDs();
                AdDataManager.getInstance().delReportUrlByRowIDs(allNeedClearReportUrlIDs);
                VADLog.d(TAG, "----delReportUrlByRowIDs");

                // Stores the end time, so the next five-day window is measured from when this
                // cleanup finished.
                long _currentTime = System.currentTimeMillis();
                adSettingSp.putLong("com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME", _currentTime);
                VADLog.w(TAG, "----clear old data done, use time = " + (_currentTime - currentTime));
            }
        });
    }


    /**
     * Double-checked locking on the volatile field, so only one instance is ever created, even
     * with concurrent first calls.
     */
    public static VivoADSDKImp getInstance() {
        if (sVivoAdSDKImp == null) {
            synchronized (VivoADSDKImp.class) {
                if (sVivoAdSDKImp == null) {
                    sVivoAdSDKImp = new VivoADSDKImp();
                }
            }
        }
        return sVivoAdSDKImp;
    }

    public AdDataManager getDataManager() {
        return AdDataManager.getInstance();
    }

    @Override
    public void setAdFolderPath(String path) {
        VivoADConstants.VIVO_SDK_FILES_PATH = path;
    }

    @Override
    public void setManualDownload() {
        VivoADSdkConfig.getInstance().setManualDownload(true);
    }

    @Override
    public void setPreferClientWebview() {
        VivoADSdkConfig.getInstance().setClientBrowserFirst(true);
    }

    @Override
    public void initSecuritySDK(Context context) {
        HttpUtils.initSecuritySDkReal(context);
    }

    /**
     * Example: background at 1000 and foreground at 5000 give 4000; while the app is in the
     * background again at 9000 this returns 5000 - 9000 = -4000 until it returns; before any
     * switch it is 0.
     */
    @Override
    public long getHangTimeInBackground(){
        return timeSwitchToForeground - timeSwitchToBackground;
    }

    /**
     * Resends stored unsuccessful reports off the UI thread, or registers a network listener to
     * try again when there is no connection.
     */
    @Override
    public void beginToRetryReporter() {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                Context mContext = VAdContext.getGAppContext();
                if (mContext == null) {
                    return;
                }
                int netType = NetUtils.getConnectionType(mContext);
                if (netType == 0) {
                    VADLog.w(TAG, "network is null, give up retry reporter");
                    //当前无网络，联网后再上报
                    NetRegisterUtils.from().registerReporterNetworkChangeListener(mContext);
                    return;
                }
                ArrayList<ReporterInfo> getUnSuccReporterList = AdDataManager.getInstance().getUnSuccReporterRequests();
                if (getUnSuccReporterList.size() > 0) {
                    VADLog.w(TAG, "---- begin retry report, need report size = " + getUnSuccReporterList.size());

                    // mRetryReport is set once and not reset here, so only the first call that
                    // finds pending reports sends them; later calls return after loading the list.
                    if (mRetryReport) { //多次进入只做一次上报
                        VADLog.d(TAG, "report only do once");
                        return;
                    }
                    mRetryReport = true;
                    int sendNum = getUnSuccReporterList.size();
                    // On mobile data the resend is capped: 250 pending reports send only the first
                    // 100, while on other networks all 250 are sent.
                    if (NetUtils.isConnectMobile(mContext)) {
                        int SEND_COUNT = 100;
                        sendNum = Math.min(sendNum, SEND_COUNT);
                        VADLog.w(TAG, "---- it's mobile network, so we report at max: " + sendNum);
                    }
                    for (int i = 0; i < sendNum; i++) {
                        ReportUtils.sendReporter(getUnSuccReporterList.get(i));
                    }

                    //检查一遍是否有漏发的展现事件上报
                    ArrayList<ReporterInfo> visibleList = AdDataManager.getInstance().getAllVisiableReports();
                    if (visibleList != null) {
                        ReportUtils.sendVisiableReportersInQueue(visibleList);
                    }
                } else {
                    VADLog.i(TAG, "---- no unsucc report, good");
                }
            }
        });
    }
    private boolean mRetryReport = false;


    /**
     * Chooses between a fresh launcher query and the cached list, using the preference timestamp
     * and the six-hour interval.
     */
    public void refreshDeskTop(){
        final Context context = VAdContext.getGAppContext();
        if(context == null){
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
        long lastGetTime = sharedPreferences.getLong("LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", 0);
        // The absolute difference also triggers a refresh when the stored time lies six hours or
        // more in the future, as after a clock change.
        boolean needRefresh = Math.abs(System.currentTimeMillis() - lastGetTime) >= REFRESH_DESK_TOP_TIME;
        if (lastGetTime == 0 || needRefresh) {
            // Set on the calling thread before the query starts, so needRefreshDeskTop reports
            // false while the query runs, and the stored time is the query start rather than its
            // end.
            getDestTopTime = System.currentTimeMillis();
            ThreadUtils.commonExecute(new Runnable() {
                public void run() {
                    HashSet<String> returnList = Utils.queryLauncherDB(context);
                    VADLog.d(TAG, "get destTopList from db" + returnList.size());

                    // An empty query result leaves both the list and the preferences untouched, so
                    // the stored time stays old and the next call queries again.
                    if (returnList.size() > 0) {
                        mDestTopList.clear();
                        mDestTopList.addAll(returnList);
                        JSONArray mDestTopArray = new JSONArray(mDestTopList);
                        SharedPreferences sp = context.getSharedPreferences(
                                "add_desk_top_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", mDestTopArray.toString());
                        editor.putLong("LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", getDestTopTime);
                        editor.apply();
                    }
                }
            });

        } else {
            // Reuses the cached time, so needRefreshDeskTop measures six hours from the last real
            // query rather than from this call.
            getDestTopTime = lastGetTime;
            String destTopListString = sharedPreferences.getString("GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", "");
            if (!TextUtils.isEmpty(destTopListString)) {
                try {
                    JSONArray jsonArray = new JSONArray(destTopListString);
                    // An empty cached array keeps whatever list is already in memory.
                    if (jsonArray.length() > 0) {
                        mDestTopList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mDestTopList.add(jsonArray.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    VADLog.d(TAG, "get destTopList from sp error");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports whether the list held in memory is six hours or more old, but only after
     * refreshDeskTop has set getDestTopTime.
     */
    public boolean needRefreshDeskTop(){
        if (getDestTopTime == 0) {

            return false;
        }
        return Math.abs(System.currentTimeMillis() - getDestTopTime) >= REFRESH_DESK_TOP_TIME;
    }

    /**
     * Marks the event in the database on a worker thread, so the caller does not wait for the
     * write.
     */
    public void markEvent(final int adRowId, final long adMarkType) {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.getInstance().markEvent(adRowId, adMarkType);
            }
        });
    }

    @Override
    public boolean isInit() {
        return init;
    }

    /**
     * A null context returns without setting init, so a later call can still initialise. The
     * unlocked check is the fast path; the locked check stops two first callers from both running
     * setup.
     */
    public void init(Context context, String media_id, final boolean isAsyncInitConfig) {
        VADLog.i(TAG, "*****************call vivo ad sdk init");
        if (context == null) {
            return;
        }
        final Context mContext = context.getApplicationContext();
        if (init) {
            if (!isAsyncInitConfig) {
                try {
                    // Waits at most 64 ms and then returns whether or not the media config is
                    // ready; the wait is skipped for asynchronous callers.
                    initMediaConfigLatch.await(64, TimeUnit.MILLISECONDS);
                }catch (Exception e){
                    VADLog.w(TAG, "" + e.getMessage());
                }
            }
            return;
        }
        synchronized (this) {
            if (init) {
                if (!isAsyncInitConfig) {
                    try {
                        initMediaConfigLatch.await(64, TimeUnit.MILLISECONDS);
                    }catch (Exception e){
                        VADLog.w(TAG, "" + e.getMessage());
                    }
                }
                return;
            }
            // Recorded before setup so getInitTime reflects the start of initialisation.
            initTime = System.currentTimeMillis();
            try {
                VAdContext.setGAppContex(mContext);
                AppContextHolder.init(mContext);
                DBManager.getInstance().init(mContext);
                CommonHeaders.getInstance().setEnabled(false);

                // In synchronous mode the config is loaded on the caller's thread before the
                // background task is queued; in asynchronous mode it is loaded first inside that
                // task, and either path counts the latch down.
                if(!isAsyncInitConfig) {
                    VivoADSdkConfig.getInstance().initMediaConfig(mContext, media_id);
                    initMediaConfigLatch.countDown();
                }

                ThreadUtils.commonExecute(new Runnable() {
                    @Override
                    public void run() {
                        if(isAsyncInitConfig) {
                            VivoADSdkConfig.getInstance().initMediaConfig(mContext, media_id);
                            initMediaConfigLatch.countDown();
                        }

                        DeviceInfo.initInfo(mContext);
                        DeviceInfo.getUsfid(mContext);//prepare usfid
                        ADSDKLocationHelper.getInstance().init(mContext);//刷新策略
                        mRegisterAppInstallReceiverSuccess = AdAppInstallReceiver.register(mContext);
                        //清理历史数据
                        tryClearData(mContext);
                        //清理过期的上报序列记录
                        synchronized (ReportSDK.class) {
                            long currentTime = System.currentTimeMillis();
                            try {
                                SQLiteDatabase database = DBManager.getInstance().openDatabase();
                                if (database != null) {
                                    database.delete("vivo_report_ad_serial_str", "create_time <= ?",
                                            new String[]{String.valueOf(currentTime - 5L * 24 * 60 * 60 * 1000)});
                                }
                            } catch (Exception e) {
                                VADLog.e("ReportSDKImp", "getUnFinishMaterialTask fail, exception happens ", e);
                            } finally {
                                // The database is closed in finally, so it is closed whether the
                                // delete succeeds or throws.
                                DBManager.getInstance().closeDatabase();
                            }
                        }
                        // Runs after cleanup, so resent reports come from a database that has
                        // already been cleared of old rows.
                        beginToRetryReporter();
                        //刷新物料
                        MaterialHelper.from();
                        //刷新桌面应用
                        refreshDeskTop();
                    }
                });
            } catch (Exception e) {
                // Setup errors only mark the SDK error; init is still set true below, so init is
                // not attempted again.
                CommonHelper.setSDKError();
            }
            init = true;
        }
    }

    /**
     * Count of one: the single countDown after the config load releases every waiter, and later
     * waits return at once.
     */
    private CountDownLatch initMediaConfigLatch = new CountDownLatch(1);

    @Override
    public void useTestServer(String target) {
        VADLog.w(TAG, "use test server: " + target);
        VivoADSdkConfig.getInstance().setTestServer(target);
    }

    @Override
    public void init(final Context context, String media_id) {
        init(context, media_id, false);
    }

    /**
     * The folder path is set before init runs, so it is already in place when setup begins.
     */
    @Override
    public void init(Context context, String media_id, String folderPath) {
        VADLog.d(TAG, "setADMaterialPath the path:" + folderPath);
        setAdFolderPath(folderPath);
        init(context, media_id, false);
    }

    /**
     * Always false, whatever has been cached.
     */
    @Override
    public boolean existCachedAd() {
        return false;
    }

    public boolean isCanUseLocation() {
        return mIsCanUseLocation;
    }

    @Override
    public void setIsCanUseLocation(boolean isCanUseLocation) {
        mIsCanUseLocation = isCanUseLocation;
    }

    @Override
    public void setAllowAppSilentDownload(boolean allowAppSilentDownload) {
        this.allowAppSilentDownload = allowAppSilentDownload;
    }

    public boolean isAllowAppSilentDownload() {
        return allowAppSilentDownload;
    }

    @Override
    public void refreshAD(Activity activity, SplashADSettings splashADSettings) {

    }

    /**
     * A null or empty list returns early and keeps the existing hot ad table; otherwise the table
     * is cleared and refilled, and each model gets a load time and the row ID returned by its
     * insert.
     */
    @Override
    public void saveHotADListToDB(List<ADModel> hotADDataList) {
        VADLog.d(TAG, "\u5b58\u50a8\u5e7f\u544a\u5217\u8868\u5230\u6570\u636e\u5e93");
        if (hotADDataList == null || hotADDataList.size() == 0) {
            return;
        }
        AdDataManager.getInstance().deleteHotAdTable();

        Iterator hotiterator = hotADDataList.iterator();
        while (hotiterator.hasNext()) {
            ADModel hotadModel = (ADModel) hotiterator.next();
            hotadModel.setLoadTimestamp(System.currentTimeMillis());
            long rowID2 = AdDataManager.getInstance().addHotADToDB(hotadModel);
            hotadModel.setADRowID(rowID2);
        }
    }

    /**
     * Stores the ad with its load time and row ID, then queues the reporter built for URL type 1,
     * passing 1 when ADModel.isTopView accepts the file tag and 0 otherwise.
     */
    public void saveADToDB(ADModel mADModel) {
        //存储广告信息到本地
        mADModel.setLoadTimestamp(System.currentTimeMillis());
        long rowID = AdDataManager.getInstance().addADToDB(mADModel);
        mADModel.setADRowID(rowID);

        ReporterInfo reporterInfo = mADModel.getReporterRequestFromUrlType(1, ADModel.isTopView(mADModel.getFileTag()) ? 1 : 0);
        ReportUtils.sendReporterInQueue(reporterInfo);
    }


    @Override
    public void setSmartOptScreenBitmap(boolean smartOptScreenBitmap) {
        this.mSmartOptScreenBitmap = smartOptScreenBitmap;
    }

    @Override
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public void setWXAppId(String appID) {
        this.wxAppId = appID;
    }

    /**
     * Marks the ad abandoned on a worker thread, so the caller does not wait for the database.
     */
    public void abandonAd(final ADModel model) {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.getInstance().markAdAbandon(model);
            }
        });
    }

    /**
     * Returns true both when there is nothing to clear and when marking succeeds; any exception is
     * logged and gives false.
     */
    @Override
    public boolean clearADCacheByPositionID(String positionID) {
        try {
            boolean needClearCache = AdDataManager.getInstance().needToClearCache(positionID);
            if (!needClearCache) { //暂无缓存需要清除
                VADLog.d(TAG, "no AD need to clearCache, positionID: " + positionID);
                return true;
            }
            return AdDataManager.getInstance().markAdAbandonByPositionID(positionID);
        } catch (Exception e) {
            VADLog.e(TAG, "clearADCacheByPositionID fail, exception happens ", e);
            return false;
        }
    }

    /**
     * WeakReference does not override equals, so adding the same listener twice stores two entries
     * and it is notified twice.
     */
    public void addConfigRefreshListener(ConfigRefreshListener configRefreshLisener) {
        mConfigRefreshListeners.add(new WeakReference<ConfigRefreshListener>(configRefreshLisener));
    }

    /**
     * Iterating a CopyOnWriteArraySet works on a snapshot, so removing inside the loop is allowed;
     * every entry holding this listener is removed.
     */
    public void removeConfigRefreshListener(ConfigRefreshListener configRefreshLisener) {
        for (WeakReference<ConfigRefreshListener> listener : mConfigRefreshListeners) {
            if (listener.get() != null && listener.get() == configRefreshLisener) {
                mConfigRefreshListeners.remove(listener);
            }
        }

    }

}
