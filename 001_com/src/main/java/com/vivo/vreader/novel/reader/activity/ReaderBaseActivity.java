/*
 * Runs an abstract full-screen reader screen whose subclasses supply the validity check, the
 * presenter, the book model and the two read-time reports. onCreate validates the source, then
 * builds the presenter, binds the book, and registers the network listener, EventBus subscriptions
 * and a package-install receiver, which onDestroy releases. Lifecycle callbacks are passed on to
 * the presenter. A battery/time-tick receiver is held only between onResume and onPause. readTimer
 * runs from onStart to onStop, and on each stop it reports, adds up daily reading time in
 * BookshelfSp and may post a comment-guide event.
 */
package com.vivo.vreader.novel.reader.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeRecorder;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.ad.CountDownUtils;
import com.vivo.vreader.novel.ad.activation.AdDownloadCache;
import com.vivo.vreader.novel.ad.activation.NovelAdInstallBroadcastReceiver;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.storecomment.bean.CommentGuideConfig;
import com.vivo.vreader.novel.comment.storecomment.bean.StoreCommentBean;
import com.vivo.vreader.novel.personal.PersonalInfoModel;
import com.vivo.vreader.novel.push.PushRequestHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.skins.SkinChangeListener;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.common.net.NetworkChangeListener;
import com.vivo.vreader.common.net.NetworkChangeReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ReaderBaseActivity extends BaseFullScreenPage implements ReaderPresenter.ReaderHost, SkinChangeListener {
    public static final String TAG = "NOVEL_ReaderBaseActivity";
    public ReaderControlView presenter;
    public int unusedCounter;
    /**
     * The shared NetworkChangeReceiver is assigned only in onCreate after validation, so it stays
     * null when the screen finishes early; the null checks in onStart, onStop and onDestroy cover
     * that case.
     */
    public NetworkChangeReceiver networkMonitor;
    /**
     * These four fields are filled by the subclass in isBookSourceValid and copied into the book
     * model and the exit report.
     */
    public String requestId;
    public String topicName;
    public int fromPosition;
    public int fromPage;

    /**
     * 退出类型，阅读结束时上报
     */
    public String exitType = "3";

    /**
     * 当前是否已经调用了onStop方法
     */
    public boolean stopped;

    /**
     * 网络变化监听
     */
    public NetworkChangeListener readerStateListener = new NetworkChangeListener() {
        @Override
        public void onNetDisconnected() {
        }

        @Override
        public void onNetConnectTypeChanged(int netType) {
            // stopped is set by the runnable posted from onStop and cleared in onStart, so a
            // network type change after a stop leaves exitType as it was.
            if (stopped){
                VLog.d(TAG,"current is stopped, return");
                return;
            }
            exitType = "1";//有网切回该页面
        }
    };

    /**
     * Marker events with no fields; EventBus delivers them to the handle methods further down on
     * the main thread.
     */
    public static class HideNavigationEvent {}
    public static class LineSpaceUpdateEvent {}
    /**
     * Set by a HideNavigationEvent and consumed on the next onResume, which then shows the bottom
     * bar.
     */
    public boolean hideNavigationPending;
    public BroadcastReceiver  batteryTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Battery receiver
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // A missing extra reads as 0, which counts as a change when the stored level
                // differs.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                VLog.d(TAG, "battery action, level: " + level);
                if (level != batteryLevel) {
                    batteryLevel = level;
                    long currentTime = System.currentTimeMillis();
                    // Throttled to one presenter update per 600000 ms (10 minutes).
                    // lastBatteryUpdateTime starts at 0, so the first change always passes. A
                    // second change 5 minutes later still updates batteryLevel but skips the
                    // presenter call.
                    if(Math.abs(currentTime - lastBatteryUpdateTime) > 10 * 60 * 1000) {
                        VLog.d(TAG, "battery action, update: " + level);
                        lastBatteryUpdateTime = currentTime;

                        // The battery level is passed to the presenter's setFontSize.
                        presenter.setFontSize(batteryLevel);

                    }
                }
                //Time tick  receiver
            } else if(Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                VLog.i(TAG, "time tick action");
                // ACTION_TIME_TICK arrives once a minute, and each tick hides the menu.
                presenter.hideMenu();
            }
        }
    };
    public int batteryLevel;
    public long lastBatteryUpdateTime;
    /**
     * Keeps register and unregister paired between onResume and onPause. Unregistering a receiver
     * that is not registered throws.
     */
    public boolean receiverRegistered;

    /**
     * 停留时长统计
     */
    public final TimeRecorder readTimer = new TimeRecorder(new TimeRecorder.Listener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onRecorded(long time) {

            // Both reports use the exitType current at stop time, so values set by onBackPressed
            // or the network listener reach the exit report.
            reportReadExit(exitType, time);//阅读结束时上报
            reportReadDuration(time);

            //获取日期
            Long now = TimeSource.INSTANCE.now();
            Date date = new Date(now);
            // Same-day detection compares formatted date strings. If the saved date differs, the
            // stored total is replaced rather than added to.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = dateFormat.format(date);
            String lastReadDate = BookshelfSp.getLastReadDate();
            //是否是同一天
            if (TextUtils.equals(dateStr, lastReadDate)) {
                //阅读时间累计
                BookshelfSp.setReadDuration(BookshelfSp.getReadDuration() + time);
            } else {
                //跨天，覆盖
                BookshelfSp.setReadDuration(time);
                // The date is written only on a day change; on the same day it already matches.
                BookshelfSp.setLastReadDate(dateStr);
            }

            //当前阅读时间和评论引导配置的阈值比较
            boolean isLogin = AccountManager.getInstance().isLogin();
            // The comment guide is considered only for logged-in users, after the config is
            // loaded.
            if (isLogin) {
                CashTaskUtils.initCommentGuideConfig();
                CommentGuideConfig commentGuideConfig = CashTaskUtils.commentGuideConfig;
                // threshold is in minutes and is scaled to milliseconds. A threshold of 30 needs
                // 1800000 ms of reading today, so the 25-minute total above posts nothing.
                if (commentGuideConfig != null && commentGuideConfig.threshold * 60000L <= BookshelfSp.getReadDuration()) {
                    //弹出评分引导
                    EventBus.getDefault().post(new StoreCommentBean());
                }
            }
        }
    });

    public NovelAdInstallBroadcastReceiver installReceiver;

    /**
     * The returned object is cast to both ReaderPresenter and PrimaryPresenter throughout this
     * class, so it must be both.
     */
    public abstract ReaderControlView createPresenter();

    public abstract ReaderBookItem createReaderModel();

    /**
     * Both report hooks are called only from readTimer.onRecorded, with the session length in
     * milliseconds.
     */
    public abstract void reportReadExit(String type, long time);
    public abstract void reportReadDuration(long time);

    /**
     * Called first in onCreate, before super.onCreate. Subclasses read their intent extras here,
     * so later hooks can use those fields.
     */
    public abstract boolean isBookSourceValid();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On an invalid source, super.onCreate must still run before finish. Everything else stays
        // uninitialised, and presenter is null.
        if(!isBookSourceValid()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Captured before setup and later stored as the presenter's lastActionTime.
        long now = SystemClock.elapsedRealtime();
        CountDownUtils.getInstance().check();
        useBackgroundImage = false;

        // 设置 Model
        presenter = createPresenter();
        // Built after isBookSourceValid, so the model sees the fields the subclass read from the
        // intent.
        ReaderBookItem book = createReaderModel();
        ((ReaderPresenter)presenter).onReadModelChanged(book);

        // 设置内容视图
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_novel_activity_reader);
        // The history sync runs on every reader open while this flag is still false.
        if (!BookshelfSp.SP.getBoolean(BookshelfSp.KEY_PUSH_BROWSE_HISTORY_FIRST_SYNC, false)) {
            PushRequestHelper.SingletonHolder.INSTANCE.syncHistory();
        }

        // The skin follows the saved background style before the views are initialised, so the
        // first draw uses it.
        SkinManager.getInstance().switchSkin(ReaderSettings.getInstance().getBackgroundStyleIndex());
        //判断当前系统模式是否为夜间模式
        adSwitchEnabled = AdSdkUtils.isSystemNightModeOpen() == 1;

        ((ReaderPresenter) presenter).initView(findViewById(R.id.layout_main));
        // Both calls receive the same root layout, which requires setContentView to have run
        // first.
        presenter.onDisplayUpdated(findViewById(R.id.layout_main));
        ((ReaderPresenter) presenter).lastActionTime = now;
        ((ReaderPresenter) presenter).bind(book);
        ((ReaderPresenter) presenter).onMultiWindowModeChanged(isInMultiWindowMode());

        //绑定任务回调
        ((ReaderPresenter) presenter).bindTaskListener();

        // 注册网络变化监听
        networkMonitor = NetworkChangeReceiver.instance;
        networkMonitor.init(getApplicationContext());
        //注册网络监听
        networkMonitor.register(readerStateListener);

        // EventBus throws when an already registered subscriber registers again, so both
        // registrations are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Applies the current skin and screen brightness once at startup. SkinManager then calls
        // back on later changes.
        onSkinChanged();
        BookshelfReaderActivityManager.getInstance().addActivity(this);
        SkinManager.getInstance().addListener(this);

        // 注册广告安装成功广播接收器
        installReceiver = new NovelAdInstallBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
        // The cache listens for ad app launches while a reader is open.
        if (!EventBus.getDefault().isRegistered(AdDownloadCache.InstanceHolder.instance)) {
            // AdDownloadCache is one shared subscriber for all open readers. It is registered by
            // whichever reader opens first and unregistered by the last one destroyed.
            EventBus.getDefault().register(AdDownloadCache.InstanceHolder.instance);
        }
        PersonalInfoModel.getInstance().saveData("read", null);
    }

    /**
     * True only when AdSdkUtils.isSystemNightModeOpen returns 1.
     */
    public boolean adSwitchEnabled;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // unregisterReceiver throws for a receiver that was never registered, which the catch
        // absorbs.
        try {
            if (installReceiver != null) {
                unregisterReceiver(installReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (presenter != null) {
            ((PrimaryPresenter) presenter).onDestroy();
        }
        if (null != networkMonitor) {
            networkMonitor.unregister(readerStateListener);
            networkMonitor.unregister(readerStateListener);
        }

        // Counted before removeActivity below, so this activity is included in the total.
        int readerCount = 0;
        for (Activity activity : BookshelfReaderActivityManager.getInstance().activityStack) {
            if (activity instanceof ReaderBaseActivity) {
                readerCount++;
            }
        }
        // 当前Activity正在被销毁，至少会有一个对象存在，只剩这一个时清理广告缓存
        if (readerCount == 1) {
            AdDataCache.getInstance().adObjects.clear();
            AdDataCache.getInstance().cpdAdObjects.clear();
        }
        BookshelfReaderActivityManager.getInstance().removeActivity(this);
        SkinManager.getInstance().removeListener(this);
        if (readerCount == 1) {
            EventBus.getDefault().unregister(AdDownloadCache.InstanceHolder.instance);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // While volume page turning is on, returning true consumes the key, so the system
            // volume does not change. Volume down refreshes the menu and volume up shows the top
            // bar.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (ReaderSettings.getInstance().isTurnPageByVolume()) {
                    presenter.refreshMenu();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (ReaderSettings.getInstance().isTurnPageByVolume()) {
                    presenter.showTopBar();
                    return true;
                }
                break;
            default:
                break;
        }
        // Other keys, and volume keys with the setting off, get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // On Android 8.1 and below the presenter is paused here. On later versions that
            // happens in onStop.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {//android 8.1及以下
                ((PrimaryPresenter) presenter).onPause();
            }
            ((PrimaryPresenter) presenter).onSwitched();

        }
        if (receiverRegistered) {
            unregisterReceiver(batteryTimeReceiver);
            receiverRegistered = false;
        }

        // Example: resumed at elapsed 1000 ms and paused at 6000 ms adds 5000 ms to mUsedTime.
        mUsedTime += SystemClock.elapsedRealtime() - mEnterTime;//每次pause累计使用时长
        VLog.d(TAG, "onPause: mEnterTime = " + mEnterTime + ", mUsedTime = " + mUsedTime);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1){//android 8.1以上
                ((PrimaryPresenter) presenter).onPause();
            }
            ((PrimaryPresenter) presenter).onDetach();
        }

        // The stop work runs later from the main-thread queue, not inside onStop itself.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                stopped = true;
                if (null != networkMonitor) {
                    networkMonitor.unregister(readerStateListener);
                }

                // Stopping the timer fires onRecorded, which does the exit and duration reports
                // and the daily total.
                readTimer.stop();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is refreshed on each resume, and readTimer.onRecorded reads it for the
        // comment guide.
        AccountManager.getInstance().refreshLoginInfo();
        if (presenter != null) {
            ((PrimaryPresenter) presenter).onResume();

            presenter.hideMenu();
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);

            filter.addAction(Intent.ACTION_TIME_TICK);

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery level right away.
            registerReceiver(batteryTimeReceiver, filter);
            receiverRegistered = true;
        }

        // Starts the usage segment that onPause adds to mUsedTime.
        mEnterTime = SystemClock.elapsedRealtime();

        // The navigation bar is hidden only when the setting is on, gesture navigation is enabled
        // and the screen is not in multi-window mode.
        if (ReaderSettings.getInstance().isHideNavigationKey() && NavigationBarUtils.isNavigationGestureEnabled(this) && !isInMultiWindowMode()) {
            NavigationBarUtils.hideNavigationBar(this);
        }

        if (hideNavigationPending) {
            hideNavigationPending = false;
            if (presenter != null) {
                presenter.showBottomBar();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        if (presenter != null) {
            ((PrimaryPresenter) presenter).onAttach();
        }

        // Re-registers the listener that the posted stop work removed, and resets exitType for the
        // new session.
        if (null != networkMonitor) {
            networkMonitor.register(readerStateListener);
        }
        exitType = "3";

        // Starts the session that onStop ends, so every visible period is reported separately.
        readTimer.start();
    }


    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // When the presenter handles back itself, nothing is reported and exitType is kept.
            if (((PrimaryPresenter) presenter).isHandled()) {
                return;
            }
            presenter.showLoading();
        }
        // Marks the exit type the timer reports when the screen later stops.
        exitType = "2";
        HashMap<String, String> params = new HashMap<>();
        params.put("follow_system", ReaderSettings.getInstance().isFollowSystemBrightness() ? "1" : "0");
        params.put("click_button", String.valueOf(ReaderSettings.getInstance().getPageTurnStyle()));
        params.put("size", String.valueOf(ReaderSettings.getInstance().getTextSizeIndex()));
        params.put("brightness", String.valueOf(ReaderSettings.getInstance().getCustomBrightness()));
        params.put("color", String.valueOf(ReaderSettings.getInstance().getBackgroundStyleIndex()));
        params.put("volume_flip", ReaderSettings.getInstance().isTurnPageByVolume() ? "1" : "0");
        params.put("hide_navigation", ReaderSettings.getInstance().isHideNavigationKey() ? "1" : "0");
        // The line-space index is reported one-based: index 0 is sent as "1".
        params.put("line_space", String.valueOf(ReaderSettings.getInstance().getLineSpaceIndex() + 1));
        params.put("button_status", ReaderSettings.getInstance().isShowGoldCoinKey() ? "1" : "0");

        DataReportUtil.reportSingleDefault("00208|216", params);
        NovelReaderUtils.reportToCashTask("00208|216", params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter gets the new configuration first. Then a night-mode query is started with
        // a listener bound to this activity.
        if (presenter != null) {
            ((PrimaryPresenter) presenter).onConfigChanged(newConfig);
        }
        // 查询当前是否为夜间模式
        AdSdkUtils.queryNightMode(false, new NightModeSkinListener(this));
    }

    @Override
    public void closeReader() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHideNavigationEvent(HideNavigationEvent event) {
        // Only a flag is set here; the bottom bar is shown on the next onResume.
        hideNavigationPending = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLineSpaceUpdateEvent(LineSpaceUpdateEvent event) {
        if(presenter != null){
            presenter.hideTopBar();
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The presenter is null until onCreate creates it, so skin changes before then only apply
        // the base skin and brightness.
        if (presenter != null) {
            presenter.onSkinChanged();
        }
        NovelReaderUtils.setScreenBrightness(this, ReaderSettings.getInstance().isFollowSystemBrightness(),
                ReaderSettings.getInstance().getCustomBrightness());
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Unlike onResume, this path hides the navigation bar without checking multi-window state,
        // and it shows the bottom bar at once.
        if (presenter == null) {
            return;
        }
        ((PrimaryPresenter) presenter).onVisibilityChanged3(isInMultiWindowMode);

        if (ReaderSettings.getInstance().isHideNavigationKey() && NavigationBarUtils.isNavigationGestureEnabled(this)) {
            NavigationBarUtils.hideNavigationBar(this);
            presenter.showBottomBar();
        }
    }

    @Override
    public void onSkinChanged2() {
        // Delegates so that both skin callbacks apply the same presenter update and brightness.
        onSkinChanged();
    }

    public long mEnterTime;
    public long mUsedTime;

    /**
     * Adds the running segment while visible. Example: mUsedTime 5000, resumed at 10000 and now
     * 12000 gives 7000.
     */
    public long getUsedTime() {
        if (isVisible) {
            return SystemClock.elapsedRealtime() - mEnterTime + mUsedTime;
        } else {
            return mUsedTime;
        }
    }
}
