/*
 * Hosts a web page inside a NovelBaseWebViewController and lays two chest buttons over it: a daily
 * fortune chest, and a gold coin chest with a countdown. onCreateView inflates the layout, wires
 * the controller to welfareCallback and calls initWebView to bind the views. The URL loads at most
 * once, either right away or on the first onPageVisible, with pendingRefresh and dataRequested
 * coordinating the two paths. When the H5 page reports it has loaded, welfareCallback sets
 * loadState to 2, and updateGoldChest needs that before it shows the gold chest. A chest tap sends
 * a request; its result stores the server open time and recomputes the countdown, while lifecycle
 * callbacks pause or cancel that countdown and forward to the dialogs.
 */
package com.vivo.vreader.novel.cashtask;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.ui.widget.VTitleLayout;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NoOpBookshelfCallback;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.bean.CashTaskObtainRequest;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.cashtask.utils.OpenAppEarnGoldHelper;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.cashtask.view.FortuneDialog;
import com.vivo.vreader.novel.cashtask.view.GoldChestWelfareDialog;
import com.vivo.vreader.novel.cashtask.view.NovelOpenAppEarnGoldView;
import com.vivo.vreader.novel.comment.storecomment.dialog.StoreCommentGuideDialog;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.novel.utils.AppUsageHelper;
import com.vivo.vreader.novel.utils.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Welfare page fragment hosting the welfare H5 page together with the gold coin chest
 * and the daily fortune chest.
 */
public class BookStoreFragmentMarker extends NovelBaseFragment implements View.OnClickListener {

    public static final int DUMMY_INDEX = 0;

    /** Callback passed to the web view controller. */
    public NoOpBookshelfCallback welfareCallback = new NoOpBookshelfCallback() {
        // Gives the controller launchSrc as the title, not the localized string that the
        // fragment's own getTitle returns.
        @Override
        public String getTitle() {
            return launchSrc;
        }
        // Forwards the book id to handleListenBook without touching it.
        @Override
        public void setBookId(String bookId) { handleListenBook(bookId); }

        // Casts bookshelfListener to BookshelfTabPresenter, so a listener of any other type would
        // throw here; -1, -1 are passed along with the presenter's current launch page.
        @Override
        public void onShow() {
            if (bookshelfListener != null) {
                BookshelfTabPresenter presenter = (BookshelfTabPresenter) bookshelfListener;
                presenter.showBookstoreTab(true,
                        presenter.getLaunchPage(), -1, -1);
            }
        }

        // Returns false when there is no listener; otherwise the presenter decides.
        @Override
        public boolean isItemSelected(int itemType) {
            return bookshelfListener != null
                    && ((BookshelfTabPresenter) bookshelfListener).onEditSelectItem(itemType);
        }
        // Tries to remove this fragment from containerViewId; only if that fails and the page was
        // opened from extras is the whole activity finished.
        @Override
        public void onRefresh() {
            if (!NovelUtils.removeFragmentWithDefaultAnim(
                    activity, containerViewId, fromExtras)) {
                if (fromExtras) ((Activity) activity).finish();
            }
        }
        // Triggers the activity's back handling and always reports true.
        @Override
        public boolean canEdit() { ((Activity) activity).onBackPressed(); return true; }
        // Runs when the H5 page reports a successful load, as the log tag shows.
        @Override
        public void onEditStart() {
            VivoLog.debug("NOVEL_NovelWelfareFragment", "loadH5PageSuccess ");
            // updateGoldChest keeps the gold chest hidden until loadState is 2, so this must be
            // set before updateChestVisibility runs below.
            loadState = 2;
            if (activity instanceof FragmentActivity) {
                // The status bar style is restored only when this fragment is the topmost novel
                // fragment, so a fragment covering it keeps its own status bar colors.
                Fragment topFragment = NovelUtils.getTopNovelFragment((FragmentActivity) activity);
                if (topFragment == BookStoreFragmentMarker.this
                        && !((Object) BookStoreFragmentMarker.this instanceof BookshelfContentFragment)) {
                    applyStatusBarStyle();
                }
            }
            updateChestVisibility();
        }
        @Override
        public void onEditEnd() {}
    };

    public TitleViewNew titleView;
    public ImageView returnBackImage;
    public LinearLayout returnBackContainer;
    /**
     * Spacer whose height adjustTopHeight sets to the status bar height, so the expanded header
     * starts below the status bar.
     */
    public View spaceTop;
    public RelativeLayout goldCoinChestLayout;
    public View dailyFortuneChestLayout;
    /**
     * Label under the gold chest; updateGoldChest sets it to the open prompt whenever the chest
     * can be opened.
     */
    public TextView goldCoinChestTime;
    /**
     * Collapsed header used only in noBackground mode; onScrollChanged shows or hides it.
     */
    public View tabTopLayout;
    public View tabSpaceTop;
    public TextView tabTitleText;

    /**
     * Created lazily in onPageVisible and reused afterwards.
     */
    public StoreCommentGuideDialog storeCommentDialog;

    /**
     * Tab index 4; the same value is passed to DailyDialogManager in onCreate and to
     * showOpenAppView in handleEvent.
     */
    @Override
    public int getDefaultTab() { return 4; }

    @Override
    public String getTitle() { return SkinHelper.getString(R.string.book_store_tab_welfare); }

    /**
     * Needs backgroundView already inflated, so onCreateView calls it only after inflating the
     * layout and creating the web controller.
     */
    @Override
    public void initWebView() {
        super.initWebView();

        goldCoinChestLayout = (RelativeLayout) backgroundView.findViewById(R.id.layout_novel_welfare_gold_coin_chest);
        dailyFortuneChestLayout = backgroundView.findViewById(R.id.layout_novel_welfare_daily_fortune_chest);
        goldCoinChestTime = (TextView) backgroundView.findViewById(R.id.gold_coin_chest_time);
        // Both chests route to this fragment's onClick, which tells them apart by view id.
        goldCoinChestLayout.setOnClickListener(this);
        dailyFortuneChestLayout.setOnClickListener(this);

        // Bind generic return back elements from layout
        returnBackContainer = (LinearLayout) backgroundView.findViewById(R.id.return_back_container);
        returnBackImage = (ImageView) backgroundView.findViewById(R.id.return_back);

        // Bind tab title elements (for noBackground mode)

        tabTopLayout = backgroundView.findViewById(R.id.tab_top_layout);
        tabSpaceTop = backgroundView.findViewById(R.id.tab_space_top);
        tabTitleText = (TextView) backgroundView.findViewById(R.id.tab_title_txt);
        tabTitleText.setText(R.string.welfare_title);
        TextStyleUtils.applyTitleStyle(tabTitleText);

        returnBackImage.setContentDescription(activity.getResources().getString(R.string.talkback_return));
        returnBackImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { ((Activity) activity).onBackPressed(); }
        });

        spaceTop = backgroundView.findViewById(R.id.space_top);
        titleView = (TitleViewNew) backgroundView.findViewById(R.id.title_view_new);

        NetworkUtilities.isInMultiWindowMode(activity);
        titleView.refresh();
        titleView.setRightImageViewDrawable(null);
        titleView.hideRightButton();
        titleView.showCenterTitle();
        titleView.setShowBottomDivider(false);
        titleView.setCenterTitleText(SkinHelper.getString(R.string.welfare_title));
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { ((Activity) activity).onBackPressed(); }
        });
        // Both headers start hidden; the branch below then shows the back container only when the
        // page has its own background.
        titleView.setVisibility(View.GONE);
        returnBackContainer.setVisibility(View.GONE);

        if (noBackground) {
            // Tab mode: tabTopLayout toggles with titleView
            returnBackContainer.setVisibility(View.GONE);
        } else {
            returnBackContainer.setVisibility(View.VISIBLE);
            returnBackImage.setImageDrawable(SkinHelper.createTintedSelector(
                    R.drawable.ic_replace_os_back,
                    SkinHelper.getColor(R.color.novel_bookstore_common_return)));
            // Makes the back-button row as tall as a standard title bar.
            View defaultBackLayout = backgroundView.findViewById(R.id.return_back_layout);
            ViewGroup.LayoutParams params = defaultBackLayout.getLayoutParams();
            if (params != null) {
                params.height = VTitleLayout.getDefaultTitleHeight(activity);
                defaultBackLayout.setLayoutParams(params);
            }
        }

        // Ticks once per second; ChestCountdownListener receives this fragment. The helper exists
        // only after initWebView, which is why onPause and onDestroyPage check fragmentCreated
        // before touching it.
        countdownHelper = new AdPreviewHelper();
        countdownHelper.intervalMillis = ((long) 1000);
        countdownHelper.listener = new ChestCountdownListener(this);
    }

    public AdPreviewHelper countdownHelper;

    /**
     * True when the gold chest can be opened now; when it is false, onClick shows the countdown
     * toast instead of sending a request.
     */
    public boolean chestEnabled = true;

    /**
     * Reads the status bar height, taking into account whether the window sits at the screen edge,
     * and applies it to both spacers so the expanded and collapsed headers line up. The casts need
     * both spacers to be children of a LinearLayout.
     */
    public final void adjustTopHeight() {
        boolean recentMode = NetworkUtilities.isWindowAtEdge((Activity) activity, AppConfig.getScreenOrientation(activity));
        int topHeight = StatusBarHelper.getStatusBarHeightChecked(activity, recentMode);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceTop.getLayoutParams();
        params.height = topHeight;
        spaceTop.setLayoutParams(params);
        // Also adjust tabSpaceTop
        LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabSpaceTop.getLayoutParams();
        tabParams.height = topHeight;
        tabSpaceTop.setLayoutParams(tabParams);
    }

    /** Whether onCreateView() has completed. */
    public boolean fragmentCreated;

    /**
     * onCreateView calls this once before fragmentCreated is set; at that point only super runs,
     * because the early return below skips the views.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (!fragmentCreated) return;
        titleView.updateSkin();
        if (!((Object) this instanceof BookshelfContentFragment)) {
            applyStatusBarStyle();
        }
    }

    /**
     * Switches between the expanded and the collapsed title bar depending on the scroll position.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Vertical scroll offset 80 is the switch point: at t = 120 the collapsed bar shows
        // (tabTopLayout, or titleView with the back container hidden); at t = 40 the expanded
        // state comes back.
        if (t >= 80) {
            if (noBackground) tabTopLayout.setVisibility(View.VISIBLE);
            else { titleView.setVisibility(View.VISIBLE); returnBackContainer.setVisibility(View.GONE); }
        } else {
            if (noBackground) tabTopLayout.setVisibility(View.GONE);
            else { titleView.setVisibility(View.GONE); returnBackContainer.setVisibility(View.VISIBLE); }
        }
        // Reapplied on every scroll event, whichever header is showing.
        applyStatusBarStyle();
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
    }

    /**
     * Apply status bar color based on night mode.
     */
    @Override
    public void applyStatusBarStyle() {
        // Does nothing without an activity; picks transparentBlack in night mode and
        // transparentWhite otherwise.
        if (activity != null) {
            if (SkinState.isNightMode()) {
                StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentBlack);
            } else {
                StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentWhite);
            }
        }
    }

    /**
     * Blocks a second chest request while one is in flight; both the success and the failure
     * callbacks clear it.
     */
    public boolean chestRequesting;

    /**
     * Shows the daily fortune chest when it is enabled and not yet opened;
     * otherwise hides it and updates the gold coin chest.
     */
    public final void updateChestVisibility() {
        // Only in welfare style can the fortune chest replace the gold chest.
        boolean isWelfare = com.vivo.vreader.novel.utils.NovelUtils.isWelfareStyle();

        boolean fortuneOpened = CashTaskPrefs.getFortuneShowTime(
                CashTaskManager.getInstance().getOpenId());
        // For example, welfare style with the flag false for the current openId shows the fortune
        // chest and hides the gold chest; any other combination hides the fortune chest and leaves
        // the gold chest to updateGoldChest.
        boolean showFortune = isWelfare && !fortuneOpened;

        if (showFortune) {
            dailyFortuneChestLayout.setVisibility(View.VISIBLE);
            goldCoinChestLayout.setVisibility(View.GONE);
        } else {
            dailyFortuneChestLayout.setVisibility(View.GONE);
            updateGoldChest();
        }
    }

    /**
     * Created in onCreate with tab 4 and handleEvent as its callback, then handed to the web
     * controller as cashTaskState.
     */
    public DailyDialogManager cashTaskHelper;
    /**
     * Reached both from EventBus on the main thread and directly through the DailyDialogManager
     * callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(NovelDailyDialogOpenFromInfo desc) {
        // The prompt view is created and added to backgroundView only once, and it starts hidden;
        // OpenAppEarnGoldHelper decides whether to show it from the tab index, the current
        // visibility and the event.
        if (openAppEarnGoldView == null) {
            openAppEarnGoldView = new NovelOpenAppEarnGoldView(activity, null);
            openAppEarnGoldView.setCallback(new OpenAppEarnGoldListener(this));
            openAppEarnGoldView.setId(R.id.vw_open_app_earn_gold_welfare);
            backgroundView.addView(openAppEarnGoldView);
            openAppEarnGoldView.setVisibility(View.GONE);
        }

        OpenAppEarnGoldHelper.getInstance().showOpenAppView(4, visible, activity, openAppEarnGoldView, desc);
    }

    /**
     * Hides the chest until the H5 page has loaded and CashTaskManager is initialized; after that
     * it either marks the chest ready or starts a countdown for the remaining time.
     */
    public final void updateGoldChest() {
        if (loadState != 2 || !CashTaskManager.getInstance().initialized) {
            goldCoinChestLayout.setVisibility(View.GONE);
            return;
        }
        
        goldCoinChestLayout.setVisibility(View.VISIBLE);

        // Chest can be opened right away: stop any running countdown
        if (!CashTaskUtils2.isSameDayAsStoredDate()) {
            if (countdownHelper.isRunning) {
                countdownHelper.cancel();
            }

            chestEnabled = true;
            goldCoinChestTime.setText(SkinHelper.getString(R.string.task_gold_from_open_chest_new));
            return;
        }

        // Remaining time until the chest can be opened again, capped at one interval
        long openTime = CashTaskPrefs.getWelfareChestOpenTime(CashTaskManager.getInstance().getOpenId());
        // Remaining = interval + openTime − now. With a 1,800,000 ms interval and an open 600,000
        // ms ago, 1,200,000 ms (20 minutes) remain. If the stored time lies 300,000 ms in the
        // future, the sum of 2,100,000 is capped to 1,800,000.
        long interval = CashTaskManager.getInstance().getBoxIntervalMillis()
                + openTime - TimeSource.INSTANCE.now();
        interval = interval > CashTaskManager.getInstance().getBoxIntervalMillis()
                ? CashTaskManager.getInstance().getBoxIntervalMillis() : interval;
        if (interval <= 0) {
            chestEnabled = true;
            goldCoinChestTime.setText(SkinHelper.getString(R.string.task_gold_from_open_chest_new));
           return;
        }
        chestEnabled = false;
        // The countdown starts fresh from the computed remainder each time, which is how a paused
        // countdown resumes once onPageVisible calls updateChestVisibility again.
        countdownHelper.setRemainingTime(interval);
        countdownHelper.start();
    }

    /** Retention dialog shown when leaving the page */
    public CashTaskDialogHelper retentionDialog;
    /** 2 once the H5 page reported it loaded. */
    public int loadState;
    /**
     * ShelfDialogListener bound to this fragment; it is attached to the retention dialog every
     * time that dialog is shown.
     */
    public CashTaskDialogHelper.DialogListener2 retentionDialogListener = new ShelfDialogListener(this);

    @Override
    public boolean onBackPressed() {
        // Check WebView back first (e.g. task page H5 navigation)
        if (((NovelBaseWebViewController) webViewHost).handleBackPressed()) return true;

        // In tab mode the host handles back, so no retention dialog is shown and nothing is
        // removed.
        if (noBackground) {
            return false;
        }

        boolean isSub = CashTaskPrefs.isTaskSubscribed(CashTaskManager.getInstance().getOpenId());
        // Only show if >7 days since "not subscribe" and >24h since last dialog show
        long noSubTime = BookshelfSp.SP.getLong("key_welfare_keep_dialog_not_subscribe_time", 0);
        long lastShowTime = BookshelfSp.SP.getLong("key_welfare_keep_dialog_time", 0);
        boolean isNotRemind = BookshelfSp.SP.getBoolean("key_welfare_keep_dialog_not_remind_state", false);
        // Both keys default to 0, so a user who has never seen the dialog passes both time checks,
        // since now minus 0 exceeds 7 days and 24 hours.
        boolean isOver7D = System.currentTimeMillis() - noSubTime >= 7L * 24 * 60 * 60 * 1000;
        boolean isOver24HRemind = System.currentTimeMillis() - lastShowTime >= 24L * 60 * 60 * 1000;

        // All five conditions must hold; the dialog then consumes the back press, and the fragment
        // stays.
        if (CashTaskManager.getInstance().isLoggedIn() && !isSub && !isNotRemind
            && isOver24HRemind && isOver7D) {
            // Show retention dialog first
            if (retentionDialog == null) {
                retentionDialog = new CashTaskDialogHelper(activity);
            }
            retentionDialog.setListener(retentionDialogListener);
            retentionDialog.showRetentionDialog();
            return true;
        }

        // Outside NovelBookshelfActivity it returns false, so the caller performs the normal back
        // action.
        if (activity instanceof NovelBookshelfActivity) {
            if (NovelUtils.removeFragmentWithDefaultAnim(
                    activity, containerViewId, fromExtras)) {
                return true;
            } else if (fromExtras) {
                ((Activity) activity).finish();
                return true;
            }
        }
        return false;
    }

    /** View for the open-app-earn-gold prompt */
    public NovelOpenAppEarnGoldView openAppEarnGoldView;

    /** Set when onPageVisible() runs before the view exists; consumed in onCreateView(). */
    public boolean pendingRefresh;

    /**
     * Handles taps on the two chests; any other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_novel_welfare_gold_coin_chest) {
            // The chest time is reset and the event reported on every tap, before the enabled,
            // login and in-flight checks.
            SingleClassKt.getWelfareTipsManager().saveChestTime(0L);
            NovelReaderUtils.reportSimpleEvent("424|006|01|216");
            if (chestEnabled) {
                // A tap while a request is pending is dropped.
                if (chestRequesting) return;
                // A logged-out tap only starts login; the user has to tap again afterwards.
                if (!CashTaskManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().login((Activity) activity);
                    return;
                }
                chestRequesting = true;
                String openId = CashTaskManager.getInstance().getOpenId();
                String token = CashTaskManager.getInstance().token;
                new CashTaskObtainRequest()
                        .request(9, openId, token, new TaskResponseListener() {
                            @Override public void onSuccess(JSONObject response) {
                                chestRequesting = false; handleChestResult(response);
                            }
                            @Override public void onFailure(int errCode, String msg, JSONObject response) {
                                VivoLog.error("NOVEL_NovelWelfareFragment", "open chest failed, errCode:" + errCode + ", errMsg:" + msg);
                                chestRequesting = false;
                                // Error 30008 that carries a body is still run through
                                // handleChestResult, so the stored open time and countdown are
                                // updated before the gold-out toast.
                                if (errCode == 30008 && response != null) {
                                    handleChestResult(response);
                                    ToastUtils.showToastResId(R.string.task_gold_out);
                                } else if (errCode == 20001 || errCode == 20002) {
                                    AccountManager.getInstance().login((Activity) activity);
                                } else if (errCode == 20008) {
                                    ToastUtils.showToastResId(R.string.task_gold_out);
                                } else {
                                    ToastUtils.showToastResId(R.string.task_chest_opening_failed);
                                }
                            }
                        });
            } else {
                ToastUtils.showToastResId(R.string.task_count_down_over_get_gold);
            }
        } else if (id == R.id.layout_novel_welfare_daily_fortune_chest) {
            // The dialog is created once with source "4" and asks for its config on each tap while
            // logged in.
            if (AccountManager.getInstance().isLogin()) {
                if (fortuneChestDialog == null) {
                    fortuneChestDialog = new FortuneDialog(activity, "4");
                }
                fortuneChestDialog.requestConfig();
            } else {
                AccountManager.getInstance().login((Activity) activity);
            }
        }
    }

    /** Dialog for the daily fortune chest */
    public FortuneDialog fortuneChestDialog;

    /** Dialog showing the gold won from the chest */
    public GoldChestWelfareDialog goldCoinDialog;

    /**
     * Parses gold, success and lastOptTime from "data". If "data" is missing, the JSONException is
     * caught and the defaults hold: awardSuccess false and serverTime 0. The toast then shows, 0
     * is stored, and with an interval of 1,800,000 the sum 0 + 1,800,000 − now is negative, so on
     * the same day the chest becomes enabled again.
     */
    private void handleChestResult(JSONObject response) {
        long serverTime = 0;
        boolean awardSuccess = false;
        int gold = 0;
        try {
            JSONObject dataObj = response.getJSONObject("data");
            gold = JsonUtils.getIntOrZero("gold", dataObj);
            awardSuccess = JsonUtils.getBooleanOrFalse("success", dataObj);
            serverTime = JsonUtils.getLong("lastOptTime", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (awardSuccess) {
            // goldCount must be set before initViews so the dialog shows the won amount.
            if (goldCoinDialog == null) goldCoinDialog = new GoldChestWelfareDialog(activity);
            goldCoinDialog.goldCount = gold;
            goldCoinDialog.initViews();
            // The script runs only if the page defines BookStoreH5.updatePage, so the H5 content
            // refreshes after a win.
            if (webViewHost != null) {
                ((NovelBaseWebViewController) webViewHost).loadUrl(
                        "javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage) {window.BookStoreH5.updatePage();}");
            }
        } else {
            ToastUtils.showToastResId(R.string.task_count_down_over_get_gold);
        }
        // Stored whether or not the award succeeded, then updateGoldChest recomputes the countdown
        // from it.
        CashTaskPrefs.setWelfareChestOpenTime(CashTaskManager.getInstance().getOpenId(), serverTime);
        updateGoldChest();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before onCreateView there are no spacers to resize.
        if (backgroundView == null) return;
        adjustTopHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so cashTaskHelper already exists when the web controller
        // receives it.
        super.onCreate(savedInstanceState);
        CashTaskManager.getInstance().init();
        cashTaskHelper = new DailyDialogManager(4, this::handleEvent);
        AppUsageHelper.InstanceHolder.INSTANCE.loadUseTimes(activity);

        AppStoreDownloadManager.getInstance().checkSupportDownload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard prevents a second registration when the view is recreated; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readArguments(getArguments());

        // Inflated with no parent; onCreateView returns it as the fragment's root.
        backgroundView = (ViewGroup) inflater.inflate(
                R.layout.webview_container_welfare_type, null);
        FrameLayout frameLayout = (FrameLayout) backgroundView.findViewById(R.id.webview_container);
        Activity visibleActivity = (Activity) activity;
        ViewGroup mListenContainer = listenContainer;


        EmptyLayoutView emptyLayoutView = (EmptyLayoutView) backgroundView.findViewById(R.id.empty_layout);

        // The controller draws into the webview_container frame and uses the layout's empty view
        // for the empty state.
        webViewHost = new NovelBaseWebViewController(frameLayout, visibleActivity, mListenContainer, emptyLayoutView);
        ((NovelBaseWebViewController) webViewHost).cashTaskState = cashTaskHelper;
        ((NovelBaseWebViewController) webViewHost).webViewCallback = null;

        NoOpBookshelfCallback callback = welfareCallback;
        ((NovelBaseWebViewController) webViewHost).setBookshelfFragment(callback);

        // Must come after the controller is set up and before onSkinChanged, which relies on
        // titleView once fragmentCreated is true.
        initWebView();

        // With no URL given, the bonus URL built with "0" is used.
        if (TextUtils.isEmpty(url)) {
            url = NovelJumpUtils.buildBonusUrl("0");
        }
        onSkinChanged();
        ((NovelBaseWebViewController) webViewHost).addJavascriptInterfaces(url);

        // If a refresh was requested while the fragment view didn't exist,
        // trigger loadUrl now that the view is ready.
        if (pendingRefresh || loadDataImmediately) {
            // dataRequested makes loadUrl run at most once across this path and onPageVisible.
            if (!dataRequested) {
                loadUrl();
                dataRequested = true;
            }
        }
        // Cleared either way, so a deferred request is used up by this view creation.
        pendingRefresh = false;
        adjustTopHeight();
        SkinManager.instance.addChangeListener(this);
        // Set last, so the fragmentCreated guards in onSkinChanged, onPause and onDestroyPage pass
        // only once every view and the countdown helper exist.
        fragmentCreated = true;
        return backgroundView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Undoes what onCreateView set up: the EventBus subscription, the skin listener and the
     * countdown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SkinManager.instance.removeChangeListener(this);
        countdownHelper.cancel();
    }

    /**
     * Pauses the current daily dialog before the base teardown; the countdown is paused, not
     * cancelled.
     */
    @Override
    public void onDestroyPage() {
        if (cashTaskHelper != null) {
            cashTaskHelper.pauseCurrentDialog();
        }

        super.onDestroyPage();
        if (!fragmentCreated) return;
        if (countdownHelper.isRunning)
            countdownHelper.pause();
    }

    /**
     * 应用分屏模式变化时，更新组件
     * */
    @Override
    public void onMultiWindowModeChanged(boolean visible) {
        super.onMultiWindowModeChanged(visible);
        if (backgroundView == null) return;
        // Window size changes can alter the status bar offset and title layout, so both are
        // recomputed.
        adjustTopHeight();
        titleView.refresh();
    }

    /**
     * Only pauses the countdown; it restarts through updateGoldChest the next time onPageVisible
     * runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!fragmentCreated) return;
        if (countdownHelper.isRunning)
            countdownHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets an existing gold dialog refresh after the user comes back.
        if (goldCoinDialog != null) {
            goldCoinDialog.postUpdate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both the helper and its reward dialog may be null, so each is checked before use.
        if (cashTaskHelper != null) {
            if (cashTaskHelper.rewardDialog != null) {
                cashTaskHelper.rewardDialog.settleCountdown();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cashTaskHelper != null) {
            if (cashTaskHelper.rewardDialog != null) {
                // Refreshes the reward dialog's download state when the fragment stops.
                cashTaskHelper.rewardDialog.refreshDownloadState();
            }
        }
    }

    /**
     * Runs when the page becomes visible to the user; it defers everything until the view exists.
     */
    @Override
    public void onPageVisible() {
        /* If the fragment view hasn't been created yet, defer to onCreateView. */
        if (backgroundView == null) {
            pendingRefresh = true;
            return;
        }
        // Cleared here because the view exists and the work below runs now.
        pendingRefresh = false;
        super.onPageVisible();
        if (cashTaskHelper != null) {
            // Resumes the daily dialogs that onDestroyPage paused.
            cashTaskHelper.resumeDialogs();
        }
        if (openAppEarnGoldView != null) {
            openAppEarnGoldView.submitReward();
        }
        // When loading is not immediate, the first visible page triggers the single load.
        if (!loadDataImmediately) {
            if (!dataRequested) {
                loadUrl();
                dataRequested = true;
            }
        }
        // Rechecks which chest to show and restarts the gold chest countdown if one is needed.
        updateChestVisibility();
        // Records "20" as the last tab page only when this fragment is showing under the welfare
        // tag.
        if (com.vivo.vreader.novel.utils.NovelUtils.isFragmentShowing(this, "novel_welfare_fragment_tag")) {
            NovelBookshelfPrefs.saveLastNovelTabPage("20", null);
        }
        SingleClassKt.getWelfareTipsManager().resetRemindState();
        // pendingFlag is cleared once it has been checked while logged in, whether or not the
        // comment guide dialog was shown.
        if (CashTaskManager.getInstance().isLoggedIn() && CashTaskManager.getInstance().pendingFlag) {
            if (CashTaskUtils.shouldShowCommentGuide()) {
                if (storeCommentDialog == null) {
                    storeCommentDialog = new StoreCommentGuideDialog(activity, "3");
                }
                if (!storeCommentDialog.isShowing()) {
                    storeCommentDialog.show();
                }
            }
            CashTaskManager.getInstance().pendingFlag = false;
        }
    }
}
