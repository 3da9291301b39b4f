/*
 * Runs the novel reader mode screen, forwarding lifecycle, touch, key, configuration and skin
 * events to a ReaderModePresenter built in onCreate from the "reader_mode_info" intent extra.
 * Battery broadcasts are registered in onResume and unregistered in onPause; a level change goes
 * through the main-thread handler, which throttles redraws to one per ten minutes. Exit reporting
 * is shared by the back key, onStop and the StateMonitor exit callback through lastEventType, so a
 * stop after a back press or monitor exit does not report a second exit. onStop also reports the
 * foreground duration measured from onStart.
 */
package com.vivo.vreader.novel.readermode2;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.novel.base.BaseSkinChangeableActivity;
import com.vivo.browser.ui.widget.dialog.DialogBuilder;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.browser.utils.NavigationBarUtils2;
import com.vivo.browser.utils.StateMonitor;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataAnalyticsMapUtil;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.declaim.control.DeclaimBallManager;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.ad.AdManager;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.originalpage.OriginalPageActivity;
import com.vivo.vreader.novel.push.core.PushInitializer;
import com.vivo.vreader.novel.reader.activity.ReaderNetActivity;
import com.vivo.vreader.novel.reader.model.local.ReaderLocalConfig;
import com.vivo.vreader.novel.readermode.model.ReaderModeItem;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;
import com.vivo.vreader.novel.readermode.utils.ReaderModeUtils;
import com.vivo.vreader.novel.readermode2.presenter.ReaderModePresenter;
import com.vivo.vreader.novel.tasks.utils.ReadingTaskTimer;

/**
 * 阅读模式()小说
 */
public class NovelReaderModeActivity extends BaseSkinChangeableActivity implements ReaderModePresenter.FinishCallback,
        ReaderModePresenter.OriginalPageCallback, ReaderModePresenter.BookshelfCallback {

    private static final String TAG = "NOVEL_NovelReaderModeActivity";

    public ReaderModePresenter presenter;

    // 退出上报状态：1 前台 2 已停止 3 返回键 4 监听回调
    public int lastEventType;
    /**
     * Created and started in onCreate, restarted in onStart and stopped in onStop; its exit
     * callback feeds reportExit("1").
     */
    public StateMonitor stateMonitor;
    public String enterType;
    public long startTime;
    public long lastElapsedTime;

    // 电量广播相关
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.i(TAG, "mBatteryInfoReceiver action: " + action);
            // Only battery-changed broadcasts are handled; a message is posted only when the
            // formatted percentage actually differs from the cached one.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                if (updateBatteryLevel(intent)){
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };
    public String batteryLevel;
    public long lastRefreshTime;
    /**
     * Bound to the main looper so presenter.refreshBattery runs on the UI thread even though the
     * receiver may post from elsewhere.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Throttles battery redraws to once per ten minutes; lastRefreshTime starts at 0,
                // so the first change always refreshes, e.g. a second change five minutes later is
                // only logged.
                if (System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000) {
                    LogUtils.i(TAG, "---> 1");
                    lastRefreshTime = System.currentTimeMillis();
                    presenter.refreshBattery(batteryLevel);
                }else{
                    LogUtils.i(TAG, "---> 2");
                }
            }
        }
    };

    /**
     * Caches the new percentage and pushes it to the presenter; returns true only on a real
     * change, so a null intent or an unchanged level yields false and no redraw message.
     */
    public final boolean updateBatteryLevel(Intent batteryInfoIntent) {
        if (batteryInfoIntent != null) {
            String level = getBatteryLevel(batteryInfoIntent);
            if (!level.equals(batteryLevel)) {
                batteryLevel = level;
                presenter.setBatteryLevel(batteryLevel);
                return true;
            }
        }
        return false;
    }

    /**
     * Strip at the bottom of the navigation bar, set in onCreate; touches inside it are consumed
     * while no popup is shown.
     */
    public Rect contentBounds;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DeclaimBallManager.getInstance().onUserTouch();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.i(TAG, "dispatchTouchEvent() MotionEvent.ACTION_DOWN");
            if (presenter != null) {
                presenter.onTouchDown();
            }
        }
        // With a popup showing, events pass through unchanged; otherwise any touch inside
        // contentBounds returns true even if the views below ignore it.
        if (presenter == null || presenter.isPopupShowing()) {
            return super.dispatchTouchEvent(ev);
        } else {
            // 弹窗未显示时拦截底部导航栏区域的触摸
            if ((contentBounds != null && contentBounds.contains((int) ev.getX(), (int) ev.getY()))
                    || super.dispatchTouchEvent(ev)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
        // Set before reporting so the later onStop sees a non-1 value and skips its own exit
        // report.
        lastEventType = 3;
        reportExit("2");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.onConfigChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Local elapsed-realtime mark of entry, shadowing the wall-clock startTime field that
        // onStart sets.
        long startTime = SystemClock.elapsedRealtime();
        AdManager.getInstance().init();
        // Called before super.onCreate so the base activity reads the flag during its own setup.
        setSupportSwitchTheme(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_reader_mode);
        enterType = getIntent().getStringExtra("reader_mode_enter_type");
        View bgView = findViewById(R.id.reader_mode_bg);
        // The activity passes itself as the finish, original-page and bookshelf callbacks; the
        // presenter must exist before bind, the touch handlers and onSkinChanged below use it.
        presenter = new ReaderModePresenter(bgView, this, this, this);
        presenter.setEnterTime(startTime);
        Parcelable parcelableExtra = getIntent().getParcelableExtra("reader_mode_info");
        presenter.bind(parcelableExtra);
        presenter.setIsInMultiWindowMode(isInMultiWindowMode());
        // Requests an update only when no earlier update time is recorded.
        if (ReaderModeUtils.getLastUpdateTime() <= 0) {
            ReaderModeUtils.requestUpdate();
        }

        Context applicationContext = getApplicationContext();
        stateMonitor = new StateMonitor(applicationContext);
        stateMonitor.addListener(monitorCallback);
        stateMonitor.start();

        onSkinChanged();

        // 屏幕下方导航栏区域
        int y = (int) (NavigationBarUtils2.getNavigationBarHeight() * 0.8) + DeviceInfo.INSTANCE.screenHeight;
        int width = DeviceInfo.INSTANCE.screenWidth;
        int height = DeviceInfo.INSTANCE.screenHeight  + NavigationBarUtils2.getNavigationBarHeight();
        // Example: screenHeight 2000 and navigation bar 100 give a rect from y 2080 to 2100, the
        // lowest 20 percent of the bar across the full width.
        contentBounds = new Rect( 0, y, width, height);

        BookshelfReaderActivityManager.getInstance().addActivity(this);

        OcpcHelper.setReportEnabled(false);

        // Push setup runs only while the bookshelf preference says it has not been initialized.
        if (!BookshelfSp.isPushInitialized()) {
            PushInitializer.INSTANCE.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending battery refresh so the handler does not touch the destroyed presenter.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (stateMonitor != null) {
            // Listener is removed before stopping so no exit callback reaches this finished
            // activity.
            stateMonitor.listeners.remove(monitorCallback);
            stateMonitor.stop();
        }
        BookshelfReaderActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys turn pages only when the presenter allows it; otherwise they fall
                // through to the default volume handling.
                if (presenter.isVolumeKeyTurnPageEnabled()) {
                    presenter.turnToPrevPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (presenter.isVolumeKeyTurnPageEnabled()) {
                    presenter.turnToNextPage();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (presenter != null) {
            presenter.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        // Paired with the registration in onResume, so the receiver is live only while the screen
        // is resumed.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // The sticky battery intent returned here gives the current level at once, without waiting
        // for the next broadcast.
        Intent batteryInfoIntent = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (updateBatteryLevel(batteryInfoIntent)){
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (presenter != null) {
            presenter.onSkinChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stateMonitor != null) {
            stateMonitor.start();
        }
        // Marks the screen as foreground and restarts both duration clocks: wall time for
        // reportExit, elapsed time for the onStop report.
        lastEventType = 1;
        startTime = System.currentTimeMillis();
        lastElapsedTime = SystemClock.elapsedRealtime();
        ReadingTaskTimer.Holder.INSTANCE.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        if (stateMonitor != null) {
            stateMonitor.stop();
        }
        // Elapsed time since onStart or the previous stop, e.g. 90000 ms for a 90-second visit;
        // the mark is then reset.
        long usetime = SystemClock.elapsedRealtime() - lastElapsedTime;
        DataReport.reportEvent("297|000|30|216", 1, DataAnalyticsMapUtil.get()
                .putString("duration", String.valueOf(usetime))
                .putString("novel_type", "2")
                .putString("src", enterType));
        lastElapsedTime = SystemClock.elapsedRealtime();

        // Reports a plain stop only if neither back nor the monitor exit has already reported this
        // visit.
        if (lastEventType == 1) {
            reportExit("3");
        }
        lastEventType = 2;
        ReadingTaskTimer.Holder.INSTANCE.stop();
    }

    public static void startReaderMode(Context context, ReaderModeItem parcelableExtra, String enterType) {
        LogUtils.i(TAG, "startNovelReaderModeActivity()");
        // A null context or item makes this a no-op; the local config chooses between the network
        // reader and this activity, with the same two extras.
        if(context == null || parcelableExtra == null){
            return;
        }
        Intent intent = null;
        if (ReaderLocalConfig.getInstance().isNetReaderEnabled()) {
            intent = new Intent(context, ReaderNetActivity.class);
        }else{
            intent = new Intent(context, NovelReaderModeActivity.class);
        }
        intent.putExtra("reader_mode_info", parcelableExtra);
        intent.putExtra("reader_mode_enter_type", enterType);
        AppContextProxy.startActivity(context, intent);
    }

    public final void reportExit(String type) {
        // Wall-clock time since the last onStart.
        long usetime = System.currentTimeMillis() - startTime;
        LogUtils.i(TAG, "exit type is " + type + ", usetime is " + usetime);

        DataReport.reportEvent("025|000|30|216", 1, DataAnalyticsMapUtil.get()
                .putString("type", type)
                .putString("duration", String.valueOf(usetime))
                .putString("cloud_trans", "1")
                .putString("enter_type", enterType));
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void showOriginalPageDialog(String url, boolean isNightMode) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(this);
        builder.setTitle(R.string.warn_title_watch_origin_web);
        builder.setMessage(R.string.warn_desc_watch_origin_web);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> OriginalPageActivity.start(NovelReaderModeActivity.this, url, isNightMode, true, 0));
        // Positive button uses the white-on-blue style; touching outside cancels the dialog.
        builder.params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_BLUE_BG;
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void openBookshelf(String str) {
        Bundle bundle = new Bundle();
        // Tells the bookshelf screen to finish itself; the book is built from the given string
        // alone.
        bundle.putBoolean("is_finish_activity", true);
        startActivity(NovelBookshelfActivity.createIntentWithBundle(this, "11",
                new ShelfBook(str), -1, "7", null, bundle));
    }

    /**
     * 获取电量百分比
     */
    public String getBatteryLevel(Intent batteryInfoIntent) {
        int current = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int total = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 37 of scale 50 gives "74"; integer division drops fractions, so 1 of 3
        // gives "33".
        return String.valueOf(current * 100 / total);
    }

    public StateMonitor.StateListener monitorCallback = new StateMonitor.StateListener() {
        @Override
        public void onExit() {
            // Records the exit before reporting so the following onStop skips its "3" report.
            lastEventType = 4;
            reportExit("1");
        }

        @Override
        public void onEnter() {

        }
    };
}
