/*
 * Runs the bookshelf screen: two grid lists (mode 1 for reading, mode 2 for listening) with tab
 * switching, empty and no-network pages, a sign-in or daily-fortune entrance, and edit-mode
 * selection. onCreateView reads the extras, creates the presenter and registers EventBus, skin,
 * listen-state and preference listeners, then initWebView builds both list controllers and picks
 * the starting tab; onDestroyView and onDestroy undo those registrations. Loading, syncing and
 * deleting are posted as tasks to ThreadHandlerManager under presenter.tag. The visible2 and
 * pendingReload flags, with the inherited dataRequested and dataLoaded, decide whether an event
 * reloads at once or waits for onPageVisible. Exposure reporting walks the attached children of
 * currentPage and records reported positions in exposedPositions, and edit-mode changes are pushed
 * into the parent BookshelfFragment reached by casting listener.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.NetCallbackTag;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.sp.BaseSp.OnSpChangeListener;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.novel.bookshelf.BookshelfListener;
import com.vivo.vreader.novel.bookshelf.activity.TabExposureTask;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter;
import com.vivo.vreader.novel.bookshelf.adapter.RefreshRunnable;
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook;
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBookGroup;
import com.vivo.vreader.novel.bookshelf.adapter.bean.TypedItem;
import com.vivo.vreader.novel.bookshelf.event.BookshelfSyncEvent;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.BookshelfPresenter;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.LoginChangeTask;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.DeleteBooksTask;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.RecommendBooksTask;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.RefreshSyncTask;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.UpdateOrdersTask;
import com.vivo.vreader.novel.bookshelf.mvp.presenter.ShelfListUpdater;
import com.vivo.vreader.novel.bookshelf.mvp.view.ShelfViewMarker;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.bookshelf.view.NovelGridLayoutManager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.view.FortuneDialog;
import com.vivo.vreader.novel.download.bean.ChapterDownloadStatusBus;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reminder.NovelUpdateReminder;
import com.vivo.vreader.novel.reminder.model.Task;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.ByteDanceDataReportUtil;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架内容Fragment
 */
public class BookshelfContentFragment extends NovelBaseFragment implements ShelfViewMarker,
        View.OnClickListener, ListenManager.ListenStateListener,
        DeclaimListener<ListenChapterInfo> {

    private static final String TAG = "NOVEL_NovelBookShelfContentFragment";
    /**
     * Fallback for tabType when the extras hold no BOOK_TAB_TYPE; initWebView switches to the
     * listen tab only for tabType 1, so 0 opens the reading tab.
     */
    public static final int DEFAULT_TYPE = 0;
    public BookshelfPresenter presenter;
    /**
     * Column count given to each NovelGridLayoutManager; ItemSpaceDecoration treats positions
     * below 3 as the first row on its own, without reading this field.
     */
    public int spanCount = 3;
    /**
     * Adapter positions already reported by reportItemClick. Only ShelfBook positions are added,
     * and the set is cleared before every full re-report.
     */
    public HashSet<Integer> exposedPositions = new HashSet<>();
    public String launchSource;
    public FortuneDialog cashTaskPopup;

    public boolean firstLoad = true;
    /**
     * Set true when the page becomes visible or its view is created, and cleared whenever a full
     * exposure pass starts.
     */
    public boolean needRefresh = false;
    public boolean refreshOnVisible = false;
    /**
     * Clears the exposure record and reports everything on screen again; onDestroy removes any
     * pending post of it from ThreadManager.
     */
    public Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            needRefresh = false;
            exposedPositions.clear();
            reportVisibleItems();
        }
    };
    /**
     * Time in milliseconds of the last list refresh that refreshBooksIfStale let through; it
     * starts at 0, so the first call always passes.
     */
    public long lastRefreshTime;
    public ViewGroup tabLayout;
    public TextView readTab;
    public TextView listenTab;
    public Button emptyButton;
    public TextView signInEntrance;
    public TextView dailyFortune;
    /**
     * Always points at readerPage or listenPage, as chosen by switchTab; exposure, edit mode and
     * refreshes act only on this page.
     */
    public BookshelfListController currentPage;
    public BookshelfListController readerPage;
    public BookshelfListController listenPage;
    public View listContainer;
    public int tabType;
    public Map<String, Integer> bookStatusMap;
    /**
     * True after onPageVisible or when the fragment is unhidden; false when hidden, and on onPause
     * for API 27 and lower. Events read it to decide between reloading now and setting
     * pendingReload.
     */
    public boolean visible2;
    /**
     * Handed to NovelUpdateReminder elsewhere; onDestroy takes it out of that reminder's pending
     * updates.
     */
    public Task updateReminder = new BookshelfUpdateTask(this);
    /**
     * Typed as BookshelfHost but cast to BookshelfFragment at each use, so it must hold a
     * BookshelfFragment before any click, empty-page or toolbar path runs.
     */
    public BookshelfHost listener;
    /**
     * Set by delete and download events that arrive while the page is hidden; onPageVisible clears
     * it and makes a single loadBooks call for all of them.
     */
    public boolean pendingReload;
    /**
     * Set until the presenter has run the update reminder for a shelf that holds books.
     */
    public boolean pendingUpdateReminder = true;
    /**
     * Registered on BookshelfSp for key_daily_switch in onCreateView and unregistered in
     * onDestroyView.
     */
    public OnSpChangeListener dailySwitchListener;
    public NetCallbackTag networkCallback = new NetCallbackTag() {
    };

    @Override
    public void onPageVisible() {
        // Marks the page visible and due for a full exposure pass before any loading is decided.
        super.onPageVisible();
        visible2 = true;
        needRefresh = true;
        if (backgroundView != null) {
            // currentPage is assigned during initWebView, which runs right after backgroundView is
            // inflated, so it is set whenever this branch runs.
            int tab = currentPage.mode;
            if (!TextUtils.isEmpty(launchSource)) {
                TabExposureTask task = new TabExposureTask(launchSource, tab);
                ThreadManager.getInstance().runOnBackground(task);
            }
        }
        updateSignInEntrance();
        // Once data has been requested or loaded, showing the page either runs a deferred reload
        // or re-reports exposure; otherwise this is the first showing.
        if (dataRequested || dataLoaded) {
            if (currentPage != null && currentPage.isEditMode()) {
                refreshBooksIfStale();
            }
            // A deferred reload wins over refreshOnVisible, and the exposure reset is skipped on
            // that path.
            if (pendingReload) {
                pendingReload = false;
                presenter.loadBooks();
                VivoLog.d(TAG, "onPriorVisible loadBooksData");
            } else if (refreshOnVisible) {
                needRefresh = false;
                exposedPositions.clear();
                reportVisibleItems();
            }
        } else {
            // A presenter exists only after onCreateView, so its presence means the view is ready
            // and the first user check can run now.
            if (presenter != null) {
                presenter.checkUserChanged();
                dataLoaded = true;
            } else {
                // Shown before its view exists: onCreateView makes the first load.
                dataRequested = true;
            }
        }
        NovelBookshelfPrefs.saveLastNovelTabPage("1", launchSource);
        VivoLog.d(TAG, "BookShelf BannerView start !onPriorVisible ");
    }

    @Override
    public void onDestroyPage() {
        VivoLog.d(TAG, " onPriorInVisible");
        super.onDestroyPage();
        if (listenPage != null) {
            listenPage.keyword = null;
        }
        currentPage.refreshList();
    }

    @Override
    public String getTitle() {
        return SkinHelper.getString(R.string.bookshelf_title);
    }

    @Override
    public void initWebView() {
        // Needs backgroundView to be inflated already. Both list controllers must be built before
        // switchTab, because switchTab hides the other page's RecyclerView.
        super.initWebView();
        listContainer = backgroundView.findViewById(R.id.fl_list);

        tabLayout = backgroundView.findViewById(R.id.tab_layout);
        readTab = backgroundView.findViewById(R.id.tv_read);
        listenTab = backgroundView.findViewById(R.id.tv_listen);
        readTab.setOnClickListener(this);
        listenTab.setOnClickListener(this);

        signInEntrance = backgroundView.findViewById(R.id.bookshelf_welfare_sign_in_entrance);
        dailyFortune = backgroundView.findViewById(R.id.bookshelf_daily_fortune);
        signInEntrance.setOnClickListener(this);
        dailyFortune.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opening the fortune dialog is blocked while books are being edited.
                if (currentPage.adapter.inEditMode) {
                    return;
                }
                // The dialog is created on first tap and reused on later taps, each of which only
                // requests its config again.
                if (cashTaskPopup == null) {
                    cashTaskPopup = new FortuneDialog(activity, "3");
                }
                cashTaskPopup.requestConfig();
                CashTaskUtils.reportEnterPosition("00532|216", "3");
            }
        });

        readerPage = createRecyclerPage(1, R.id.rv_novel_reader);
        listenPage = createRecyclerPage(2, R.id.rv_novel_listen);
        // Seeds the listen list's highlight with the book ListenManager is currently playing.
        listenPage.keyword = ListenManager.getInstance().getCurrentBookId();
        // tabType 1 opens the listen page (mode 2); any other value, including DEFAULT_TYPE, opens
        // the reading page (mode 1).
        if (tabType == 1) {
            switchTab(2);
        } else {
            switchTab(1);
        }

        View button = backgroundView.findViewById(R.id.btn_retry);
        button.setOnClickListener(this);
    }

    @Override
    public void onSkinChanged() {
        // Skips the whole restyle when the hosting activity is no longer alive, since every step
        // below touches views and resources.
        if (!GeneralUtils.isActivityAlive(getActivity())) {
            return;
        }
        Drawable drawable = NovelSkinResources.getDrawable(R.drawable.bookshelf_task_sign_in_gold);
        signInEntrance.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        signInEntrance.setTextColor(SkinHelper.getColor(R.color.cash_task_bookshelf_entrance_text_color));
        signInEntrance.setBackground(SkinHelper.getDrawable(R.drawable.novel_sign_in_entrance_bg));

        View pageNoNetwork = backgroundView.findViewById(R.id.page_no_network);
        pageNoNetwork.setBackgroundColor(
                SkinHelper.getColor(R.color.global_bg_white));
        TextView tvNetHint = backgroundView.findViewById(R.id.tv_novel_failed);
        TextView btnRetry = backgroundView.findViewById(R.id.btn_retry);
        tvNetHint.setTextColor(
                SkinHelper.getColor(R.color.novel_default_page_hint_text_color));
        btnRetry.setTextColor(SkinHelper.createDisabledColorStateList(
                SkinHelper.getColor(R.color.global_color_blue)));
        btnRetry.setBackground(AdSdkUtils.createRingDrawable(
                SkinHelper.getColor(R.color.global_color_blue),
                R.dimen.margin1, R.dimen.margin6));
        ((ImageView) backgroundView.findViewById(R.id.iv_no_net)).setImageDrawable(SkinHelper
                .getDrawable(R.drawable.no_net_work));

        View pageEmpty = backgroundView.findViewById(R.id.page_empty);
        pageEmpty.setBackgroundColor(
                SkinHelper.getColor(R.color.global_bg_white));
        ImageView iv_empty = backgroundView.findViewById(R.id.iv_empty);
        TextView tvEmptyHint = backgroundView.findViewById(R.id.tv_novel_empty);
        tvEmptyHint.setTextColor(
                SkinHelper.getColor(R.color.novel_default_page_hint_text_color));
        iv_empty.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_no_books));

        // emptyButton is assigned at the start of onCreateView, before this method is first called
        // there.
        emptyButton.setBackground(
                SkinHelper.getDrawable(R.drawable.bookshelf_is_empty_button_bg));
        emptyButton.setTextColor(
                SkinHelper.getColor(R.color.bookshelf_empty_button_text_color));
        // Rebinds every visible item so the rows pick up the new skin's colors and drawables.
        if (currentPage.adapter != null) {
            currentPage.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Throttles refreshes to one per second. With lastRefreshTime 10000, a call at 10800 gives a
     * gap of 800 and returns false; a call at 11001 gives 1001, refreshes and returns true. It
     * also returns false when no presenter exists yet.
     */
    public final boolean refreshBooksIfStale() {
        if (presenter == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > 1000) {
            if (listenPage != null) {
                // Re-reads the playing book id first, so the redraw below highlights the current
                // listen item.
                listenPage.keyword = ListenManager.getInstance().getCurrentBookId();
            }
            currentPage.refreshList();
            lastRefreshTime = System.currentTimeMillis();
            // Both tasks go to the presenter's handler under the same tag, list update first and
            // recommendations second, so onDestroy can remove them together.
            ThreadHandlerManager.getInstance().postToHandler(new ShelfListUpdater(presenter),
                    presenter.tag);
            ThreadHandlerManager.getInstance().postToHandler(new RecommendBooksTask(presenter),
                    presenter.tag);
            return true;
        }
        return false;
    }

    /**
     * Reports every attached child of the current list that is on screen enough and not yet in
     * exposedPositions; it runs on scroll idle, through exposureRunnable and from onPageVisible.
     */
    public void reportVisibleItems() {
        if (currentPage.recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = currentPage.recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        int firstVisiblePosition = currentPage.layoutManager.findFirstVisibleItemPosition();
        // getChildCount is the number of attached children, used here as a count rather than a
        // position. With first position 6 and 9 children, adapter positions 6 to 14 are checked.
        int lastVisiblePosition = currentPage.layoutManager.getChildCount();
        for (int i = 0; i < lastVisiblePosition; i++) {
            int visibleItemPosition = firstVisiblePosition + i;
            if (exposedPositions.contains(visibleItemPosition)) {
                continue;
            }
            // Child index i is paired with adapter position first + i, which assumes the attached
            // children are in adapter order starting at the first visible item.
            View visibleItem = currentPage.recyclerView.getChildAt(i);
            // Only children that pass NovelUtils.isViewVisibleEnough with a threshold of 50 are
            // reported; the others stay unrecorded and are tried again on the next pass.
            if (NovelUtils.isViewVisibleEnough(visibleItem, 50, false)) {
                reportItemClick(visibleItemPosition);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While books are being edited, back is consumed so the host does not leave the page; with
        // no adapter it is not consumed.
        if (currentPage.adapter != null && currentPage.adapter.inEditMode) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_retry) {
            // Retry from the no-network page re-runs the presenter's user check, which drives the
            // reload.
            if (presenter != null) {
                presenter.checkUserChanged();
            }
        } else if (id == R.id.tv_read) {
            // The read and listen tabs test currentPage.isEditMode() with opposite results, and
            // neither switches while the adapter is in edit mode.
            if (!currentPage.adapter.inEditMode && !currentPage.isEditMode()) {
                switchTab(1);
            }
        } else if (id == R.id.tv_listen) {
            if (!currentPage.adapter.inEditMode && currentPage.isEditMode()) {
                switchTab(2);
            }
        }
        // A separate if, not part of the chain above; the ids differ, so only one branch acts on a
        // click.
        if (id == R.id.bookshelf_welfare_sign_in_entrance) {
            if (currentPage.adapter.inEditMode) {
                return;
            }
            // A logged-in user gets the sign-in state reported and the welfare tab opened through
            // the parent's listener; anyone else is sent to login.
            if (AccountManager.getInstance().isLogin()) {
                boolean isSignIn = CashTaskPrefs.isWelfareSignedIn(
                        CashTaskManager.getInstance().getOpenId());
                CashTaskUtils.reportButtonType(isSignIn, "2");
                if (listener != null) {
                    BookshelfListener bookshelfListener = ((BookshelfFragment) listener).bookshelfListener;
                    if (bookshelfListener != null) {
                        ((BookshelfTabPresenter) bookshelfListener).openWelfareTab();
                    }
                }
            } else {
                AccountManager.getInstance().login((Activity) activity);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        VivoLog.d(TAG, " onCreateView");
        // Arguments are read first, because launchSource and tabType must be set before
        // initWebView picks the starting tab.
        readArguments(getArguments());

        launchSource = extras == null ? null : extras.getString(
                "string_launch_src", null);
        tabType = extras == null ? DEFAULT_TYPE : extras.getInt("BOOK_TAB_TYPE",
                DEFAULT_TYPE);

        backgroundView = (ViewGroup) inflater.inflate(
                R.layout.layout_novel_bookshelf_content, null);

        emptyButton = backgroundView.findViewById(R.id.btn_novel_empty);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depending on currentPage.isEditMode(), the empty-shelf button opens either the
                // bookstore tab or the default tab through the parent fragment's tab presenter.
                if (currentPage.isEditMode()) {
                    BookshelfListener bookshelfListener = ((BookshelfFragment) listener).bookshelfListener;
                    if (bookshelfListener != null) {
                        BookshelfTabPresenter activityPresenter =
                                (BookshelfTabPresenter) bookshelfListener;
                        activityPresenter.showBookstoreTab(true, activityPresenter.getLaunchPage(),
                                -1, -1);
                    }
                } else {
                    BookshelfListener bookshelfListener = ((BookshelfFragment) listener).bookshelfListener;
                    if (bookshelfListener != null) {
                        ((BookshelfTabPresenter) bookshelfListener).openDefaultTab();
                    }
                }
            }
        });

        // A new presenter is created for each view; onDestroy removes the handler registered under
        // its tag.
        presenter = new BookshelfPresenter(activity, this);
        // Covers onPageVisible arriving before the view existed: the first load it deferred
        // through dataRequested runs here, exactly once, because dataLoaded is set.
        if (dataRequested && !dataLoaded) {
            presenter.checkUserChanged();
            dataLoaded = true;
            // For this launch source only the timestamp is stamped, so a refreshBooksIfStale call
            // within the next second does nothing.
            if ("14".equals(launchSource)) {
                lastRefreshTime = System.currentTimeMillis();
            } else if (currentPage != null && currentPage.isEditMode()) {
                refreshBooksIfStale();
            }
            NovelBookshelfPrefs.saveLastNovelTabPage("1", launchSource);
        }
        // EventBus throws when the same subscriber is registered twice, so registration is guarded
        // for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SkinManager.instance.addChangeListener(this);
        ListenManager.getInstance().addStateListener(this);
        ListenManager.getInstance().addStateListener(this);
        initWebView();
        updateSignInEntrance();
        // Runs after initWebView, because it styles signInEntrance and reads currentPage, both set
        // there.
        onSkinChanged();
        needRefresh = true;

        dailySwitchListener = new DailySwitchListener(this);
        BookshelfSp.SP.registerListener(dailySwitchListener, "key_daily_switch");

        return backgroundView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Removes the handler for the presenter's tag, which the data tasks of this fragment
            // were posted to.
            ThreadHandlerManager.getInstance().removeHandler(presenter.tag);
        }
        onReleaseResources();
        NovelUpdateReminder.getInstance().pendingUpdates.remove(updateReminder);
        // Detaches the scroll listener that createRecyclerPage attached to the page that is
        // current at this moment.
        currentPage.recyclerView.removeOnScrollListener(currentPage.scrollListener);
        ThreadManager.getInstance().removeCallbacks(exposureRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onCreateView; removeStateListener is called as many
        // times as addStateListener was.
        SkinManager.instance.removeChangeListener(this);
        if (dailySwitchListener != null) {
            BookshelfSp.SP.unregisterListener(dailySwitchListener, "key_daily_switch");
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ListenManager.getInstance().removeStateListener(this);
        ListenManager.getInstance().removeStateListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfDeleteEvent(BookshelfFragment.BookshelfDeleteEvent event) {
        VivoLog.d(TAG, "handleBookshelfDeleteEvent");
        // While hidden the reload waits for onPageVisible; while visible this event triggers
        // nothing here.
        if (!visible2) {
            pendingReload = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookshelfUpdateEvent(BookshelfFragment.BookshelfUpdateEvent event) {
        // Reloads right away whatever visible2 is, unlike the delete and download events.
        presenter.loadBooks();
        VivoLog.d(TAG, "handleBookshelfUpdateEvent loadBooksData");
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread. Hidden pages defer
     * the reload; visible ones load at once.
     */
    @Subscribe
    public void handleDownloadEvent(ChapterDownloadStatusBus event) {
        VivoLog.d(TAG, "handleDownloadEvent");
        if (!visible2) {
            pendingReload = true;
        } else {
            presenter.loadBooks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookshelfSyncEvent event) {
        // Daily books belong to the reading list only, so just the reader page's adapter receives
        // the cached list.
        BookshelfListAdapter adapter = readerPage.adapter;
        if (adapter != null) {
            adapter.updateDailyBooks(DailyBookCache.dailyBookList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            visible2 = false;
        } else {
            visible2 = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the current user's open id so onResume can tell whether the account changed while
        // away.
        BookshelfModel.saveUserId(presenter.getUserOpenId());
        // On API 27 (O_MR1) and lower a pause also counts as leaving the page, so events after it
        // defer their reload.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            visible2 = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoSync lets exactly one resume skip the account check, and clears itself.
        if (presenter.autoSync) {
            presenter.autoSync = false;
        } else {
            String previousUserId = BookshelfSp.SP.getString("key_user_id", "");
            String userId = presenter.getUserOpenId();
            // Compares the open id saved in onPause with the current one. For example, a saved
            // empty id and a non-empty current id post a RefreshSyncTask with no switch report;
            // two different non-empty ids post it and report a switch with type 2.
            if (!TextUtils.equals(previousUserId, userId)) {
                if (!TextUtils.isEmpty(userId)) {
                    presenter.fullSyncStarted = false;
                    ThreadHandlerManager.getInstance().postToHandler(new RefreshSyncTask(presenter),
                            presenter.tag);
                    if (!TextUtils.isEmpty(previousUserId)) {
                        presenter.reportUserSwitch("2", previousUserId, userId);
                    }
                } else {
                    // The current id is empty, meaning the user logged out, so a login-change task
                    // runs and a type 1 switch is reported with the old id.
                    ThreadHandlerManager.getInstance().postToHandler(new LoginChangeTask(presenter),
                            presenter.tag);
                    presenter.reportUserSwitch("1", previousUserId, null);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showContent() {
        listContainer.setVisibility(View.VISIBLE);
        View pageNoNetwork = backgroundView.findViewById(R.id.page_no_network);
        pageNoNetwork.setVisibility(View.GONE);
        View pageEmpty = backgroundView.findViewById(R.id.page_empty);
        pageEmpty.setVisibility(View.GONE);
        // Also called from onDestroy; the method has no body, so here it does nothing.
        onReleaseResources();
    }

    public void showEmptyPage() {
        listContainer.setVisibility(View.GONE);
        View pageNoNetwork = backgroundView.findViewById(R.id.page_no_network);
        pageNoNetwork.setVisibility(View.GONE);
        View pageEmpty = backgroundView.findViewById(R.id.page_empty);
        pageEmpty.setVisibility(View.VISIBLE);
        // An empty shelf leaves edit mode and asks the parent to update its edit controls, since
        // nothing is left to select.
        if (isEditing()) {
            setEditMode(false);
            ((BookshelfFragment) listener).refreshEditState();
        }
    }

    public final void onReleaseResources() {
    }

    /**
     * Chooses between the sign-in entrance and the daily-fortune entrance; it does nothing until
     * the view exists.
     */
    public final void updateSignInEntrance() {
        if (backgroundView == null) {
            return;
        }
        // Defaults to the sign-in entrance; the daily-fortune entrance replaces it only for a
        // logged-in user with a sign-in config who has signed in and whose
        // key_daily_fortune_config_is_empty preference is true.
        dailyFortune.setVisibility(View.GONE);
        signInEntrance.setVisibility(View.VISIBLE);
        if (AccountManager.getInstance().isLogin()) {
            if (CashTaskManager.getInstance().signInConfig != null) {
                boolean isSignIn = CashTaskPrefs.isWelfareSignedIn(
                        CashTaskManager.getInstance().getOpenId());
                if (isSignIn) {
                    boolean isEmpty = BookshelfSp.SP.getBoolean("key_daily_fortune_config_is_empty", false);
                    if (isEmpty) {
                        signInEntrance.setVisibility(View.GONE);
                        dailyFortune.setVisibility(View.VISIBLE);
                        CashTaskUtils.reportEnterPosition("00533|216", "3");
                    } else {
                        signInEntrance.setText(R.string.task_get_more_gold_coins);
                    }
                } else {
                    signInEntrance.setText(R.string.bookshelf_task_no_sign_in);
                }
            } else {
                signInEntrance.setText(R.string.bookshelf_task_no_sign_in);
            }
        } else {
            signInEntrance.setText(R.string.bookshelf_task_no_sign_in);
        }
        // This trace is sent on every call that gets past the null-view check, whichever entrance
        // ends up shown.
        DataReportUtil.reportTrace("155|009|02|216");
    }

    public boolean isEditing() {
        return currentPage.adapter != null && currentPage.adapter.inEditMode;
    }

    /**
     * Counts only ShelfBook items, so banners and daily groups do not count. With no books and
     * nothing selected, 0 equals 0 and this returns true; with no adapter it returns false.
     */
    public boolean isAllSelected() {
        boolean isAllSelected = false;
        if (currentPage.adapter != null) {
            int bookCount = 0;
            for (TypedItem item : currentPage.adapter.items) {
                if (item instanceof ShelfBook) {
                    bookCount++;
                }
            }
            isAllSelected = (currentPage.adapter.selectedBookIds.size() == bookCount);
        }
        return isAllSelected;
    }

    public void setEditMode(boolean editMode) {
        if (currentPage.adapter != null) {
            currentPage.adapter.inEditMode = editMode;
            // Leaving edit mode discards all three selection sets, so entering it again starts
            // with nothing selected.
            if (!editMode) {
                currentPage.adapter.selectedBookIds.clear();
                currentPage.adapter.selectedBookKeys.clear();
                currentPage.adapter.localBookKeys.clear();
            }
            // Entering edit mode asks the adapter to remove its ad; leaving rebinds all items and
            // posts a RefreshRunnable to the main thread for a follow-up refresh.
            if (editMode) {
                currentPage.adapter.removeAd(true);
            } else {
                currentPage.adapter.notifyDataSetChanged();
                ThreadManager.getInstance().postToMainThread(
                        new RefreshRunnable(currentPage.adapter));
            }
        }
        // Dims the tab bar to 0.3 alpha while editing, matching the click guards that block tab
        // switching in edit mode.
        tabLayout.setAlpha(editMode ? 0.3f : 1f);
    }

    public void updateEditToolbar(Set<Long> selectedBookIds, ShelfBook selectedBook,
            Set<String> selectedPaths, Set<String> selectedKeys) {
        // Copies the adapter's selection into the parent fragment's sets (clear, then addAll), so
        // the parent always holds a snapshot of the current selection.
        BookshelfFragment parent = (BookshelfFragment) listener;
        parent.selectedBook = selectedBook;
        parent.selectedBookIds.clear();
        parent.selectedKeys.clear();
        parent.selectedKeys.addAll(selectedKeys);
        parent.selectedPaths.clear();
        parent.selectedBookIds.addAll(selectedBookIds);
        parent.selectedPaths.addAll(selectedPaths);
        // Rename is allowed only when exactly one book is selected and that book has bookType 2.
        boolean enabled = (selectedBookIds.size() == 1
                && selectedBook != null
                && selectedBook.bookType == 2);
        parent.renameButton.setEnabled(enabled);
        parent.renameTag.setEnabled(enabled);
        parent.renameLayout.setEnabled(enabled);
        if (selectedBookIds.size() > 0) {
            // The delete label shows the count; with 3 selected, bookshelf_delete is formatted
            // with 3. With none selected, delete and its tag and layout are disabled.
            String deleteText = parent.getString(R.string.bookshelf_delete,
                    selectedBookIds.size());
            parent.deleteButton.setText(deleteText);
            parent.deleteButton.setEnabled(true);
            parent.deleteTag.setEnabled(true);
            parent.deleteLayout.setEnabled(true);
        } else {
            parent.deleteButton.setText(parent.getString(R.string.delete));
            parent.deleteButton.setEnabled(false);
            parent.deleteTag.setEnabled(false);
            parent.deleteLayout.setEnabled(false);
        }
        // The select-all label is updated only while the parent's list fragment is in edit mode,
        // and flips to unselect-all once every book is selected.
        if (parent.shelfListFragment.isEditing()) {
            if (parent.shelfListFragment.isAllSelected()) {
                parent.chooseText.setText(parent.getString(R.string.novel_unselect_all));
            } else {
                parent.chooseText.setText(parent.getString(R.string.chromium_selectAll));
            }
        }
    }

    /**
     * Keeps only ShelfBook entries and posts an UpdateOrdersTask with them; a null or empty list
     * posts nothing.
     */
    public void removeBooks(List<TypedItem> selectedItems) {
        if (selectedItems != null && selectedItems.size() > 0) {
            ArrayList<ShelfBook> selectedBooks = new ArrayList<>();
            for (TypedItem item : selectedItems) {
                if (item instanceof ShelfBook) {
                    selectedBooks.add((ShelfBook) item);
                }
            }
            ThreadHandlerManager.getInstance().postToHandler(
                    new UpdateOrdersTask(presenter, selectedBooks), presenter.tag);
        }
    }

    public void updateBooks(Set<Long> selectedBookIds) {
        // Posts a DeleteBooksTask for the given ids; nothing happens before the presenter exists.
        if (presenter != null) {
            ThreadHandlerManager.getInstance().postToHandler(
                    new DeleteBooksTask(presenter, selectedBookIds), presenter.tag);
        }
    }

    public void reportItemClick(int pos) {
        // A position outside the item list yields null, which falls into the non-ShelfBook branch
        // and returns without reporting.
        TypedItem item = pos >= 0 && pos < currentPage.adapter.items.size()
                ? currentPage.adapter.items.get(pos) : null;
        // A daily group reports the book at its last played index. It is never added to
        // exposedPositions, so each exposure pass reports it again.
        if (item instanceof DailyBookGroup) {
            DailyBookGroup group = (DailyBookGroup) item;
            if (group != null && !GeneralUtils.isListEmpty(group.books)) {
                int pos1 = DailyBookCache.findLastPlayedIndex(group.books);
                DailyBook dailyBook = group.books.get(pos1);
                HashMap<String, String> params = new HashMap<>();
                params.put("novel_id", dailyBook.getBookId());
                NovelReaderUtils.reportEvent("155|010|02|216", params);
            }
            return;
        } else if (!(item instanceof ShelfBook)) {
            return;
        }
        exposedPositions.add(pos);
        ShelfBook book = (ShelfBook) item;
        //book_exposure
        HashMap<String, String> keyValueMap = new HashMap<>();
        // Books with bookType 2 are identified by title; all other books by bookId.
        if (book.bookType != 2) {
            keyValueMap.put("novel_id", book.bookId);
        } else {
            keyValueMap.put("file_name", book.title);
        }
        keyValueMap.put("novel_position", String.valueOf(pos));
        // "update" is 1 when the book has any positive updateTime, and 0 for zero or negative
        // values.
        if (book.updateTime > 0) {
            keyValueMap.put("update", String.valueOf(1));
        } else {
            keyValueMap.put("update", String.valueOf(0));
        }
        keyValueMap.put("novel_type", String.valueOf(book.bookType));
        String isRecommend = "0";
        if (book.isRecommend) {
            isRecommend = "1";
        }
        keyValueMap.put("is_recommend", isRecommend);
        // Sent through the delayed trace path with the fields collected above.
        DataReportUtil.reportTraceDelayed("155|003|02|216", 1, keyValueMap);
        // TOUTIAO books are additionally reported to ByteDance
        if (!TextUtils.isEmpty(book.bookId)
                && ("TOUTIAO".equals(book.author)
                || book.bookId.contains("N08"))) {
            // Books matched by the author constant or by an id containing N08 also get a separate
            // report through a second reporting singleton.
            String bookId = book.bookId;
            VivoLog.d("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = " + 0);
            JSONObject params = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(0,
                    bookId, "click_bookshelf",
                    "bookshelf", "novel_bookshelf");
            if (params == null) {
                VivoLog.e("NOVEL_ByteDanceDataReportUtil", "addParam() mRequestParams == NULL");
            } else {
                try {
                    params.put("bookshelfType", "novel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ByteDanceDataReportUtil.INSTANCE.request(params);
        }
    }

    @Override
    public void onPlayStart(ListenChapterInfo bookInfo, int paraIndex) {

    }

    @Override
    public void onListenStopped() {
        if (listenPage != null) {
            listenPage.keyword = null;
        }
        currentPage.refreshList();
    }

    @Override
    public void onPlayPause(ListenChapterInfo bookInfo, int errno) {

    }

    public void onChapterStarted(ListenChapterInfo bookInfo, int errno) {

    }

    @Override
    public void onPlayStop(ListenChapterInfo bookInfo, int errno) {
        BookshelfListController localPage = listenPage;
        if (localPage != null) {
            // Re-reads the playing book id from ListenManager instead of clearing it, then redraws
            // the current list.
            localPage.keyword = ListenManager.getInstance().getCurrentBookId();
        }
        currentPage.refreshList();
    }

    /**
     * Tab 1 selects the reading page; any other value selects the listen page. Both controllers
     * must exist, since the other page's RecyclerView is hidden.
     */
    public final void switchTab(int tab) {
        boolean isTab1 = (tab == 1);
        if (isTab1) {
            currentPage = readerPage;
            listenPage.recyclerView.setVisibility(View.GONE);
        } else {
            currentPage = listenPage;
            readerPage.recyclerView.setVisibility(View.GONE);
        }

        // The selected tab gets the selected drawable and text color and the other tab the
        // unselected ones, both read through SkinHelper so they follow the skin.
        int readTextColor = isTab1 ? R.color.novel_bottom_text_select_color : R.color.novel_text_second;
        readTab.setBackground(SkinHelper.getDrawable(isTab1
                ? R.drawable.tab_book_type_sel : R.drawable.tab_book_type_unsel));
        readTab.setTextColor(SkinHelper.getColor(readTextColor));
        int listenColor = isTab1 ? R.color.novel_text_second : R.color.novel_bottom_text_select_color;
        listenTab.setTextColor(SkinHelper.getColor(listenColor));
        listenTab.setBackground(SkinHelper.getDrawable(isTab1
                ? R.drawable.tab_book_type_unsel : R.drawable.tab_book_type_sel));
        currentPage.recyclerView.setVisibility(View.VISIBLE);
        // Redraws the newly shown list and refreshes its highlight, because it may have been
        // hidden while data changed.
        currentPage.refreshList();
        currentPage.updateHighlight();
    }

    /**
     * Builds one list page for a mode: a grid with spacing decoration, an adapter bound to this
     * fragment, and a scroll listener. The controller keeps the listener so onDestroy can detach
     * it.
     */
    public final BookshelfListController createRecyclerPage(int mode, int label) {
        RecyclerView recyclerView = backgroundView.findViewById(label);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        BookshelfListAdapter adapter = new BookshelfListAdapter(recyclerView, this, mode);
        NovelGridLayoutManager layoutManager = new NovelGridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        int itemSpace = activity.getResources()
                .getDimensionPixelOffset(R.dimen.novel_bookshelf_item_space);
        int edgeSpace = activity.getResources()
                .getDimensionPixelOffset(R.dimen.novel_bookshelf_item_edge_space);
        int shadowSpace = activity.getResources()
                .getDimensionPixelOffset(R.dimen.novel_bookshelf_item_shadow_space);
        int topSpace = activity.getResources()
                .getDimensionPixelOffset(R.dimen.novel_bookshelf_item_top_space);
        int topBannerSpace = activity.getResources()
                .getDimensionPixelOffset(R.dimen.novel_bookshelf_item_banner_top_space);
        int shadowBannerSpace = activity.getResources()
                .getDimensionPixelOffset(R.dimen.novel_bookshelf_item_banner_shadow_space);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(itemSpace, edgeSpace, shadowSpace, topSpace,
                topBannerSpace, shadowBannerSpace));
        recyclerView.setAdapter(adapter);
        // A change duration of 0 makes item refreshes redraw without the default change animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is reported only when scrolling settles, so items that only pass by
                // during a fling are not reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }
        };
        recyclerView.addOnScrollListener(listener);
        return new BookshelfListController(mode, recyclerView, adapter, layoutManager, listener);
    }

    /**
     * Declares no methods; the host stored in listener is cast to BookshelfFragment at each use.
     */
    public interface BookshelfHost {
    }

    /**
     * Spacing for the shelf grid: every item gets the same left and right offsets, and items after
     * the first row get a top gap reduced by the shadow space.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        public int itemSpace;
        public int edgeSpace;
        public int shadowSpace;
        public int topSpace;

        public ItemSpaceDecoration(int itemSpace, int edgeSpace, int shadowSpace,
                int topSpace, int topBannerSpace, int shadowBannerSpace) {
            this.itemSpace = itemSpace;
            this.edgeSpace = edgeSpace;
            this.shadowSpace = shadowSpace;
            this.topSpace = topSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            BookshelfListAdapter adapter = (BookshelfListAdapter) parent.getAdapter();
            if (adapter == null) {
                return;
            }
            // Views that are being removed have no adapter position (negative), so they get no
            // offsets.
            int pos = parent.getChildAdapterPosition(view);
            if (pos < 0) {
                return;
            }
            // the first row gets no top spacing
            if (pos < 3) {
                outRect.top = 0;
            } else {
                // Subtracting shadowSpace lets the item shadows overlap the gap; with topSpace 20
                // and shadowSpace 6 the top offset is 14.
                outRect.top = topSpace - shadowSpace;
            }
            outRect.left = edgeSpace;
            // With itemSpace 12 and edgeSpace 4, each item gets 4 on the left and 8 on the right.
            outRect.right = itemSpace - edgeSpace;
        }
    }
}
