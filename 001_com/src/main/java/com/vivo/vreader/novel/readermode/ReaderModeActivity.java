/*
 * Hosts the basic reader-mode page for one ReaderModeItem, and at launch decides whether the item
 * goes to this page or to ReaderCoreActivity. The item arrives as an Intent extra or, for an empty
 * or very long url, through a static field that onDestroy clears. Lifecycle, skin and window
 * changes are forwarded to a ReaderModePresenter, which owns the views, while the activity times
 * reading segments and sends duration reports from onStop. mState is set by onStart, by an
 * unhandled back press and by network loss, and it decides whether onStop still reports an exit.
 */
package com.vivo.vreader.novel.readermode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.browser.ui.widget.dialog.DialogBuilder;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.browser.utils.NetworkMonitor;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataAnalyticsMapUtil;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.common.services.IWebkitService;
import com.vivo.declaim.control.DeclaimController;
import com.vivo.declaim.control.DeclaimSupportTask;
import com.vivo.declaim.utils.DeclaimUrlUtils;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.bookshelf.sp.ShelfSPUtils;
import com.vivo.vreader.novel.originalpage.OriginalPageActivity;
import com.vivo.vreader.novel.push.notify.NotifyGuideHelper;
import com.vivo.vreader.novel.reader.activity.ReaderCoreActivity;
import com.vivo.vreader.novel.reader.model.local.ReaderLocalConfig;
import com.vivo.vreader.novel.readermode.model.ReaderModeItem;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;
import com.vivo.vreader.novel.readermode.presenter.ReadModeGuidePresenter;
import com.vivo.vreader.novel.readermode.presenter.ReaderModePresenter;
import com.vivo.vreader.novel.readermode.utils.ReaderModeSpUtils;
import com.vivo.vreader.novel.readermode.utils.ReaderModeUsageUtils;
import com.vivo.vreader.novel.tasks.utils.ReadingTaskTimer;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;

import java.util.HashMap;
import java.util.UUID;

public class ReaderModeActivity extends BaseFullScreenPage
        implements ReaderModePresenter.Callback, ReaderModePresenter.PageCallback {

    public ReaderModePresenter presenter;
    public ReadModeGuidePresenter guidePresenter;

    public ReaderModeItem readerModeItem;

    public NetworkMonitor networkMonitor;

    /**
     * Elapsed-realtime of the latest onStart; exit reports and getReadDuration measure from it.
     */
    public long mResumeTime;
    /**
     * Time from the latest onStart to the following onStop, written in onStop and added back by
     * getReadDuration.
     */
    public long mUsedTime;

    public String mEnterType;

    /**
     * Random UUID made in onCreate, shared with the presenter and sent with the onStop report so
     * events from one visit can be grouped.
     */
    public String mSessionId = "";

    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;
    private static final int STATE_BACK = 3;
    private static final int STATE_OFFLINE = 4;
    /**
     * One of the STATE_ values; onStop reports an exit only while it is still STATE_START.
     */
    public int mState;
    /**
     * Start of the current reading segment, set in onStart and again after each onStop report.
     */
    public long mSegmentStart;

    /**
     * Carries an item whose url is empty or too long for the Intent; onCreate reads it when the
     * extra is absent and onDestroy clears it.
     */
    public static ReaderModeItem pendingItem;

    /**
     * Does nothing when context or item is null. Starts ReaderCoreActivity when the reader core is
     * enabled, otherwise this activity, and marks DeclaimController as being in reader mode.
     */
    public static void launch(Context context, ReaderModeItem item, String entryType) {
        if (context != null && item != null) {
            Intent intent;
            if (ReaderLocalConfig.getInstance().isReaderCoreEnabled()) {
                intent = new Intent(context, ReaderCoreActivity.class);
                // 内容较长时不放入 Intent，改由静态字段传递
                String url = item.getUrl();
                // The item goes into the Intent only when its url is non-empty and shorter than
                // 1024000 chars; a 2,000,000-char url, or an empty one, takes the static-field
                // path instead.
                if (!TextUtils.isEmpty(url) && url.length() < 1024000) {
                    intent.putExtra("reader_mode_info", item);
                } else {
                    ReaderCoreActivity.pendingModeItem = item;
                }
            } else {
                intent = new Intent(context, ReaderModeActivity.class);
                String url = item.getUrl();
                if (!TextUtils.isEmpty(url) && url.length() < 1024000) {
                    intent.putExtra("reader_mode_info", item);
                } else {
                    pendingItem = item;
                }
            }
            // The entry type is sent in the Intent whichever path the item took.
            intent.putExtra("reader_mode_enter_type", entryType);
            AppContextProxy.startActivity(context, intent);
            DeclaimController declaim = DeclaimController.getInstance();
            // If declaim support was on, it is switched off and a DeclaimSupportTask runs with the
            // new false value before the flag is logged.
            if (declaim.mIsSupportDeclaim) {
                declaim.mIsSupportDeclaim = false;
                DeclaimSupportTask task = new DeclaimSupportTask(declaim, declaim.mIsSupportDeclaim);
                declaim.runTask(task);
            }
            LogUtils.debug("DeclaimArticleManager", "mIsSupportDeclaim: " +
                    declaim.mIsSupportDeclaim);
            DeclaimController.getInstance().setInReaderMode(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the presenter's createTime covers the whole page setup.
        long start = SystemClock.elapsedRealtime();
        setFullScreenMode(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_mode);

        // The extra wins over pendingItem; with neither, the page closes at once and no presenter
        // or monitor is made, which is why later callbacks null-check them.
        readerModeItem = getIntent().getParcelableExtra("reader_mode_info");
        mEnterType = getIntent().getStringExtra("reader_mode_enter_type");
        if (readerModeItem == null) {
            readerModeItem = pendingItem;
        }
        if (readerModeItem == null) {
            finish();
            return;
        }

        // Copies the stored bookshelf tip list, empty by default, into the webkit cookie
        // add_to_book_shelf_text_list.
        IWebkitService webkitService = ARouter.getInstance().navigation(IWebkitService.class);
        webkitService.setCookie("add_to_book_shelf_text_list",
                ((SpImpl) ReaderModeSpUtils.sp).preferences
                        .getString("key_add_bookshelf_tip_list", ""));

        // 每次进入阅读模式生成唯一的 sessionId
        String uniqueId = UUID.randomUUID().toString();
        mSessionId = uniqueId;
        // The presenter gets the background view, this activity as context and as both callbacks,
        // the content frame and the session id; createTime is set before bind.
        presenter = new ReaderModePresenter(findViewById(R.id.reader_mode_bg), this, this, this,
                (FrameLayout)findViewById(android.R.id.content), uniqueId);
        presenter.createTime = start;
        presenter.bind(readerModeItem);
        presenter.isMultiWindow = isInMultiWindowMode();
        // 第一次进入基础阅读模式,显示遮罩提示
        if (!((SpImpl) ReaderModeSpUtils.sp).preferences
                .getBoolean("key_read_mode_had_show", false)) {
            ((SpImpl) ReaderModeSpUtils.sp)
                    .putBoolean("key_read_mode_had_show", true);
            if(presenter != null){
                presenter.readModeBar.setClickable(false);     //显示遮罩的时候,阅读模式的bar设置不可点击
            }
            // Inflating the ViewStub creates the guide overlay; tapping it calls hideGuide.
            guidePresenter = new ReadModeGuidePresenter(
                    ((ViewStub)findViewById(R.id.read_mode_guide)).inflate());
            guidePresenter.bind(null);
            guidePresenter.getView().setOnClickListener(view -> {
                hideGuide();
            });
        }

        // Records the first-use time only once; a stored value above zero is kept.
        if (ReaderModeUsageUtils.getFirstUseTime() <= 0) {
            ReaderModeUsageUtils.saveFirstUseTime();
        }

        // Registered here and again in each onStart, and unregistered in onStop and onDestroy.
        networkMonitor = new NetworkMonitor(getApplicationContext());
        networkMonitor.addListener(networkListener);
        networkMonitor.register();
        // Applies the current skin now that the presenter exists.
        onSkinChanged();

        // 注册书架回调
        BookshelfReaderActivityManager.getInstance().addActivity(this);

        OcpcHelper.setReportEnabled(false);

        // The notification guide check runs only while no book has been added to the shelf.
        if (!ShelfSPUtils.isBookAdded()) {
            NotifyGuideHelper.INSTANCE.checkAndNotify();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (networkMonitor != null) {
            networkMonitor.register();
        }
        // Each start opens a new segment: exit reporting is re-armed and both timers restart from
        // now.
        mState = STATE_START;
        mResumeTime = SystemClock.elapsedRealtime();
        mSegmentStart = SystemClock.elapsedRealtime();

        // Paired with the stop call in onStop.
        ReadingTaskTimer.Holder.INSTANCE.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 27 and below the presenter pauses here; on newer versions onStop pauses it
        // instead, so each cycle calls presenter.onPause from one callback only.
        if (presenter != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                presenter.onPause();
            }
            presenter.onStop();
        }
        if (networkMonitor != null) {
            networkMonitor.unregister();
        }

        // Segment length, e.g. onStart at 10,000 ms and onStop at 70,000 ms gives 60000, sent in
        // both reports below.
        long duration = SystemClock.elapsedRealtime() - mSegmentStart;
        DataReport.reportTypedEvent(
                "297|000|30|216",
                1,
                DataAnalyticsMapUtil.get()
                .putString("duration", String.valueOf(duration))
                .putString("novel_type", "3")
                .putString("src", mEnterType));
        // This report adds the page domain, session id and book data; a missing name or author is
        // sent as an empty string.
        if (presenter != null) {
            String url = presenter.getUrl();
            String name = presenter.bookName;
            String author = presenter.authorName;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("domain", DeclaimUrlUtils.getDomain(url));
            map.put("readermode_session_id", mSessionId);
            map.put("duration", String.valueOf(duration));
            map.put("cloud_trans", "0");
            map.put("book_name", name == null ? "" : name);
            map.put("author", author == null ? "" : author);
            DataReport.reportEvent("00195|216", map);
        }
        mSegmentStart = SystemClock.elapsedRealtime();

        // Exit type 3 means the page stopped while still reading; it is skipped when a back press
        // or a disconnect already set another state since onStart.
        if (mState == STATE_START) {
            reportExit("3");
        }
        mState = STATE_STOP;
        // Overwritten, not summed, on each stop.
        mUsedTime = SystemClock.elapsedRealtime() - mResumeTime;
        ReadingTaskTimer.Holder.INSTANCE.stop();
        LogUtils.debug("NOVEL_ReaderModeActivity", "onStop: mResumeTime = " + mResumeTime + ", mUsedTime = " + mUsedTime);
    }

    /**
     * Entering multi-window turns off status-bar full screen and leaving restores full screen; the
     * settings panel is then reset, refreshed and laid out again and the menu title relaid for the
     * new size.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if(presenter != null){
            presenter.isMultiWindow = isInMultiWindowMode;
            presenter.setMultiWindowMode(isInMultiWindowMode);
            if (!isInMultiWindowMode) {
                presenter.restoreFullScreen();
            } else {
                StatusBarUtils.setFullScreen(presenter.mContext, false);
            }

            if (presenter.settingsPresenter != null) {
                presenter.settingsPresenter.resetLayout();
                presenter.settingsPresenter.settingsView.refresh();
                presenter.settingsPresenter.updateLayout();
            }

            if (presenter.menuDialog != null) {
                presenter.menuDialog.getTopTitleLayout().refreshLayout();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(presenter != null){
            // Reads multi-window mode from the host activity, then relays out the settings panel
            // in the same order as onMultiWindowModeChanged.
            presenter.setMultiWindowMode(AppContextProxy.isInMultiWindowMode((Activity) presenter.hostContext));
            if (presenter.settingsPresenter != null) {
                presenter.settingsPresenter.resetLayout();
                presenter.settingsPresenter.settingsView.refresh();
                presenter.settingsPresenter.updateLayout();
            }
        }
    }

    /**
     * Does nothing when no guide was made; otherwise hides it and lets the reader bar take clicks
     * again.
     */
    public final void hideGuide() {
        if (guidePresenter == null) {
            return;
        }
        guidePresenter.getView().setVisibility(View.GONE);
        if(presenter != null){
            presenter.readModeBar.setClickable(true);  //点击遮罩之后,阅读模式的bar设置可以点击
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if(guidePresenter != null){
            guidePresenter.onDestroy();
        }
        if(networkMonitor != null) {
            // Removes the listener as well as unregistering, and clears pendingItem so the static
            // field no longer holds this item.
            networkMonitor.listeners.remove(networkListener);
            networkMonitor.unregister();
        }
        pendingItem = null;
        BookshelfReaderActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onSkinChanged() {
        if (presenter != null) {
            presenter.onSkinChanged();
        }
    }

    /**
     * Time since the latest onStart plus mUsedTime, e.g. onStart at 1000, onStop at 5000
     * (mUsedTime 4000), onStart at 9000, asked at 10000 gives 1000 + 4000 = 5000; before any stop
     * mUsedTime is 0.
     */
    @Override
    public long getReadDuration() {
        return SystemClock.elapsedRealtime() - mResumeTime + mUsedTime;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the guide, then an open menu, then an open settings panel; only when
        // none is open does it reach the presenter.
        if (guidePresenter != null && guidePresenter.getView().getVisibility() == View.VISIBLE) {
            hideGuide();
            return;
        }
        if (presenter != null) {
            boolean handledBack = false;
            if (presenter.menuDialog != null && presenter.menuDialog.isMenuShowing()) {
                presenter.menuDialog.hide();
                handledBack = true;
            } else if (presenter.settingsPresenter != null && presenter.settingsPresenter.isShowing()) {
                presenter.settingsPresenter.hide();
                handledBack = true;
            } else {
                presenter.handleBack();
            }
            // Only a back that reaches the presenter counts as leaving: exit type 2 is reported
            // and the state changes so onStop does not report again.
            if (!handledBack) {
                mState = STATE_BACK;
                reportExit("2");
            }
        }
    }

    /**
     * Connecting does nothing; each disconnect sets STATE_OFFLINE and reports exit type 1.
     */
    public NetworkMonitor.Listener networkListener = new NetworkMonitor.Listener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            mState = STATE_OFFLINE;
            reportExit("1");
        }
    };

    /**
     * Duration counts from the latest onStart; the type is 1 for a disconnect, 2 for back and 3
     * for a stop.
     */
    public final void reportExit (String type) {
        long mUseTime = SystemClock.elapsedRealtime() - mResumeTime;
        LogUtils.info("NOVEL_ReaderModeActivity", "exit type is " + type + ", usetime is " + mUseTime);

    DataReport.reportTypedEvent("025|000|30|216",
            1,
            DataAnalyticsMapUtil.get()
                    .putString("type", type)
                    .putString("duration", String.valueOf(mUseTime))
                    .putString("cloud_trans", "0")
                    .putString("enter_type", mEnterType)
            );
    }

    @Override
    public void onExit() {
        finish();
        DeclaimController.getInstance().setInReaderMode(false);
    }

    @Override
    public void showOriginalPageDialog(String extra, boolean isNightMode) {
        DialogBuilder.Builder dialog = new DialogBuilder.Builder(this);
        dialog.setTitle(R.string.warn_title_watch_origin_web);
        dialog.setMessage(R.string.warn_desc_watch_origin_web);
        dialog.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        dialog.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            OriginalPageActivity.start(this,
                    extra, isNightMode, true, 0);
        });
        dialog.params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_BLUE_BG;
        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

}
