/*
 * Hosts the book store's tabbed pager. It builds up to six child tab fragments, puts them in a
 * ChannelPagerAdapter, and picks the starting tab from launch extras or the last recorded tab
 * code. It forwards page-visible and page-destroy calls to whichever child is current. It also
 * decides which pop-up may appear (gender preference, cash task gift, cash guide, action dialog,
 * comment guide, half reader), using isAnyDialogShowing so that one pop-up is not opened over
 * another, and retrying once a second while the splash preview is up. onCreateView must read the
 * extras and preferences before it calls initWebView, which turns the 1002–1008 placeholder tab
 * ids into adapter positions. onDestroyView unregisters from EventBus and SkinManager and drops
 * the delayed message tagged with TAG.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.adapter.ChannelPagerAdapter;
import com.vivo.vreader.novel.bookshelf.dialog.GenderPreferenceDialog;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NewUserChannelExposure;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel;
import com.vivo.vreader.novel.bookshelf.fragment.utils.PageLifecycleCallback;
import com.vivo.vreader.novel.bookshelf.fragment.utils.CountDownUtil;
import com.vivo.vreader.novel.bookshelf.fragment.utils.TouchSlopInitializer;
import com.vivo.vreader.novel.bookshelf.mvp.view.SpeedReadDialog;
import com.vivo.vreader.novel.bookshelf.sp.BookStoreTabRecorder;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.bookshelf.view.CustomViewPager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.CashActInfo;
import com.vivo.vreader.novel.cashtask.bean.CashTaskNewGiftConfig;
import com.vivo.vreader.novel.cashtask.listener.OnTaskUpdateListener;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.view.CashTaskActionDialog;
import com.vivo.vreader.novel.cashtask.view.NewGiftDialog;
import com.vivo.vreader.novel.comment.storecomment.bean.StoreCommentBean;
import com.vivo.vreader.novel.comment.storecomment.dialog.StoreCommentGuideDialog;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;
import com.vivo.vreader.novel.halfreader.HalfReaderManager;
import com.vivo.vreader.novel.halfreader.SpeedDialogCheckTask;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderState;
import com.vivo.vreader.novel.halfreader.presenter.HalfReaderPresenterHolder;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.splashad.SplashAdManager;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.novel.utils.SpeedReadHelper;
import com.vivo.vreader.skit.huoshan.dialog.DialogHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书城
 */
public class BookStoreFragment extends NovelBaseFragment implements GenderPreferenceDialog.GenderPreferenceHost {
    public static final int DEFAULT_TAB = 0;
    private static final String TAG = "NOVEL_NovelBookStoreFragment";
    public CustomViewPager viewPager;
    public ChannelPagerAdapter pagerAdapter;
    public NewChannelFragment bookshelfTabFragment;
    public NovelBookStoreFragment bookMallTabFragment;
    public NovelBookStoreFragment bookMallAltTabFragment;
    /**
     * Cleared at the end of onPageVisible, so the speed read view's page visibility is only
     * restored on the second and later visible calls.
     */
    public boolean isFirstVisible = true;
    public BrowserPagerSlidingTabStrip tabStrip;
    /**
     * Taken from the "open_novel_gender" extra, or -1 when it is absent. In initWebView, 1 opens
     * the hot rank tab and any other non-negative value opens the book mall tab.
     */
    public int openGender;
    public boolean isCashListenerAdded;
    public boolean visible2;
    public boolean hasShownGuide;
    /**
     * Read from preferences in onCreateView before initWebView runs, with true as the default.
     * When it is false, no public tab fragment is created, and pageIdPublic keeps its placeholder
     * value.
     */
    public boolean pubTabEnabled;
    public NovelSkitChannelFragment secondaryTabFragment;
    public ListenTabFragment tertiaryTabFragment;
    public NovelPublishPage publicTabFragment;
    /**
     * Launch source from the extras. It is mapped through mapCategoryCode into each child's
     * categoryType and passed to saveLastNovelTabPage.
     */
    public String launchSrc3;
    public SpeedReadDialog speedReadPresenterView;
    public ViewStub speedReadStub;
    public View speedReadView;
    public NewGiftDialog cashTaskDialog;
    public CashTaskActionDialog cashTaskGuideDialog;
    public TouchSlopInitializer tabReporter;
    /**
     * Registered at most once, by handleCashTask, while the cash task status has not loaded. It is
     * removed from the manager's rewardListeners in onDestroyView.
     */
    public OnTaskUpdateListener cashTaskListener;

    public View guideView;
    public BrowserPopUpWindow popUpWindow;
    public View skinGuideImage;
    public View topSpaceView;
    /**
     * Created lazily by showHalfReaderIfNeeded. Its flag marks a book request still in flight, and
     * isAnyDialogShowing counts that flag as a shown pop-up.
     */
    public HalfReaderPresenterHolder halfReaderPresenter;
    public GenderPreferenceDialog genderDialog;
    public StoreCommentGuideDialog commentGuideDialog;
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Each counter is incremented on every one-second deferral while the splash preview shows.
     * Because the check happens after the increment (count 0 through 5 pass, count 6 stops), at
     * most six retries are posted. This class never resets either counter.
     */
    public int genderPromptCount = 0;
    public int splashWaitCount = 0;

    /**
     * Holds a placeholder id (for example 1003) until initWebView remaps it to an adapter
     * position. After that, it is compared against the pageId fields to find the current tab.
     */
    public int currentTabPage = 0;
    // Placeholder ids until initWebView maps them to adapter positions
    public int pageIdBookshelf = 1002;
    public int pageIdBookMall = 1003;
    public int pageIdHotRank = 1004;
    public int pageIdSecondary = 1007;
    public int pageIdTertiary = 1008;
    public int pageIdPublic = 1006;
    /**
     * Set from the "tab_index" extra and overwritten by selectTab. It is a tab type, not a pager
     * position.
     */
    public int requestedTabIndex = -1;
    public boolean isSwitchingTab = false;
    /**
     * Set once the book mall tab (isPendingRefresh) and the hot rank tab (isInitialized) have had
     * their one exposure; refreshOnSelect makes every tab selection refresh the page.
     */
    public boolean isPendingRefresh;
    public boolean isInitialized;
    public boolean refreshOnSelect;
    /**
     * Handed to every child fragment as its pageSwitcher.
     */
    public PageSwitcher tabCallback = new PageSwitcher();

    /**
     * Lets a tab page switch the store to another tab by its tab type (the page's default tab).
     */
    public class PageSwitcher implements EmptyMarker {
        /**
         * Returns false when the pager has not been built yet or when no tab has that type;
         * otherwise it moves the pager to that tab's position.
         */
        public boolean switchToTab(int tabType) {
            if (pagerAdapter == null || viewPager == null) {
                return false;
            }
            int position = pagerAdapter.findPositionById(tabType);
            if (position < 0) {
                return false;
            }
            viewPager.setCurrentItem(position);
            return true;
        }
    }

    /**
     * True when the fragment was recreated from a saved state.
     */
    public boolean restored;

    @Override
    public void onDestroyPage() {
        super.onDestroyPage();
        LogUtils.i(TAG, "BookStore onPriorInVisible");
        if (speedReadPresenterView != null) {
            speedReadPresenterView.setPageVisible(false);
        }
        NovelBaseFragment currentFragment = getFragmentAt(currentTabPage);
        if (currentFragment != null) {
            currentFragment.onDestroyPage();
        }
        if (halfReaderPresenter != null) {
            ThreadManager scheduler = ThreadManager.getInstance();
            // Message.obtain with a Runnable makes the handler run ChapterRefreshTask as the
            // message callback when the message is delivered.
            Message message = Message.obtain(scheduler.mainHandler, new ChapterRefreshTask(this));
            // Tagged so that onDestroyView can cancel it
            message.obj = TAG;
            scheduler.mainHandler.sendMessageDelayed(message, 50L);
        }
    }

    @Override
    public void initWebView() {
        super.initWebView();
        tabStrip = backgroundView.findViewById(R.id.tab_layout_container);
        topSpaceView = backgroundView.findViewById(R.id.space_top);
        // Opens the search cover and pauses the banners on both book mall tabs, so they do not
        // keep cycling behind the search page, then reports the click together with the current
        // hint word.
        backgroundView.findViewById(R.id.search_icon).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NovelJumpUtils.openNovelCover(activity, null);
                if (bookMallTabFragment != null) {
                    bookMallTabFragment.pauseBanner();
                }
                if (bookMallAltTabFragment != null) {
                    bookMallAltTabFragment.pauseBanner();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("src", "1");
                map.put("guide_word", NovelSearchWordsModel.SingletonHolder.INSTANCE.getHintText());
                DataReportUtil.reportTraceDelayed("000|044|01|216", 1, map);
                NovelReaderUtils.reportToCashTask("000|044|01|216", map);
            }
        });
        if (NewUserChannelExposure.pendingExposure) {
            NewUserChannelExposure.pendingExposure = false;
        }
        // An explicit tab index wins over the gender and the remembered tab. For example,
        // tab_index 2 becomes placeholder 1004 and later the hot rank position. An index with no
        // case leaves currentTabPage at its initial 0, which is position 0.
        if (requestedTabIndex >= 0) {
            switch (requestedTabIndex) {
                case 1: currentTabPage = 1003; break;
                case 2: currentTabPage = 1004; break;
                case 3: currentTabPage = 1002; break;
                case 5: currentTabPage = 1006; break;
                case 6: currentTabPage = 1008; break;
                case 9: currentTabPage = 1007; break;
            }
        } else if (openGender >= 0) {
            // With the placeholders still in place, book mall 1003 is below hot rank 1004, so "0"
            // is recorded for the book mall and "1" for hot rank.
            currentTabPage = openGender == 1 ? pageIdHotRank : pageIdBookMall;
            BookStoreTabRecorder.getInstance().setLastBookStoreTabPage(currentTabPage < pageIdHotRank ? "0" : "1");
        } else {
            BookStoreTabRecorder recorder = BookStoreTabRecorder.getInstance();
            // The remembered tab code is loaded lazily from preferences. "4" (bookshelf) is used
            // when nothing was saved.
            if (recorder.lastBookStoreTabPage == null) {
                recorder.lastBookStoreTabPage = BookshelfSp.SP.getString("key_last_book_store_tab_page", "4");
            }
            LogUtils.d("NOVEL_NovelBookStoreRecorderHelper", "getLastBookStoreTabPage:" + recorder.lastBookStoreTabPage);
            String lastTabCode = recorder.lastBookStoreTabPage;
            int page;
            // Turns the stored tab code into a placeholder id; tabCodeOf does the reverse mapping.
            // An unknown code falls back to the book mall.
            switch (lastTabCode) {
                case "1": page = pageIdHotRank;   break;
                case "0": page = pageIdBookMall;  break;
                case "4": page = pageIdBookshelf; break;
                case "5": page = pageIdPublic; break;
                case "6": page = pageIdSecondary; break;
                case "7": page = pageIdTertiary;   break;
                default:  page = pageIdBookMall;   break;
            }
            currentTabPage = page;
            // Writes the code back, so an unknown stored code is normalized to "0". This is
            // consistent because currentTabPage and the pageId fields all still hold placeholders
            // at this point.
            BookStoreTabRecorder.getInstance().setLastBookStoreTabPage(tabCodeOf(currentTabPage));
        }
        tabStrip.setHasAddChannelBtn(false);
        tabStrip.setTextColors(SkinHelper.getColor(R.color.novel_tab_unselected_color),
                SkinHelper.getColor(R.color.novel_tab_selected_color));
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setOnPageChangeListener(tabPageListener);
        tabStrip.setIndicatorColors(SkinHelper.getColor(R.color.novel_tab_index_start_color),
                SkinHelper.getColor(R.color.novel_tab_index_end_color));
        BrowserPagerSlidingTabStrip strip = tabStrip;
        int paddingLeft = GeneralUtils.dpToPx(activity, 6.0f);
        strip.tabsContainer.setPadding(paddingLeft, 0, 0, 0);
        strip.requestLayout();

        viewPager = backgroundView.findViewById(R.id.bookstore_view_pager);
        viewPager.setIsCanScroll(true);
        // ViewPager keeps this many pages on each side of the current one. With at most six tabs,
        // every tab page stays attached.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), getContext(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Each child is created only when its field is null, so running this method again reuses
        // the existing fragments and their state.
        if (bookshelfTabFragment == null) {
            bookshelfTabFragment = new NewChannelFragment();
            Bundle finishExtras = new Bundle();
            finishExtras.putBoolean("is_finish_activity", true);
            Bundle args = new Bundle();
            args.putInt("container_view_id", R.id.root_layout);
            // Only the tab that will be selected first is told to load its data immediately; the
            // other tabs wait.
            args.putBoolean("is_tab_load_data_immediately",
                    loadDataImmediately && currentTabPage == pageIdBookshelf);
            args.putBundle("bundle_extras", finishExtras);
            bookshelfTabFragment.setArguments(args);
            bookshelfTabFragment.categoryType = Integer.parseInt(JumpNovelFragmentHelper.mapCategoryCode(launchSrc3));
            // Wire shared dependencies
            bookshelfTabFragment.listenContainer = listenContainer;
            bookshelfTabFragment.scrollListener = new NovelNewUserOffsetListener(this);
            bookshelfTabFragment.pageSwitcher = this.tabCallback;
            bookshelfTabFragment.bookshelfListener = bookshelfListener;
        }

        if (bookMallTabFragment == null) {
            bookMallTabFragment = new NovelBookStoreFragment();
            Bundle finishExtras = new Bundle();
            finishExtras.putBoolean("is_finish_activity", true);
            Bundle args = new Bundle();
            args.putInt("container_view_id", R.id.root_layout);
            args.putString("h5_url", "https://h5.novel.example/story/appstory/newBookMall");
            args.putBoolean("is_tab_load_data_immediately",
                    loadDataImmediately && currentTabPage == pageIdBookMall);
            args.putBundle("bundle_extras", finishExtras);
            bookMallTabFragment.setArguments(args);
            bookMallTabFragment.categoryType = Integer.parseInt(JumpNovelFragmentHelper.mapCategoryCode(launchSrc3));
            bookMallTabFragment.exposureSource = null;
            // Both mall tabs use the same page. Only gender ("0" here, "1" for the alternate tab),
            // the web view callback and the scroll listener tell them apart.
            bookMallTabFragment.gender = "0";
            bookMallTabFragment.listenContainer = listenContainer;
            bookMallTabFragment.webViewCallback = new BookStoreWebViewFragment(this);
            bookMallTabFragment.scrollListener = new BoyContentOffsetListener(this);
            bookMallTabFragment.pageSwitcher = this.tabCallback;
            bookMallTabFragment.bookshelfListener = bookshelfListener;
        }

        if (bookMallAltTabFragment == null) {
            bookMallAltTabFragment = new NovelBookStoreFragment();
            Bundle finishExtras = new Bundle();
            finishExtras.putBoolean("is_finish_activity", true);
            Bundle args = new Bundle();
            args.putInt("container_view_id", R.id.root_layout);
            args.putString("h5_url", "https://h5.novel.example/story/appstory/newBookMall");
            args.putBoolean("is_tab_load_data_immediately",
                    loadDataImmediately && currentTabPage == pageIdHotRank);
            args.putBundle("bundle_extras", finishExtras);
            bookMallAltTabFragment.setArguments(args);
            bookMallAltTabFragment.categoryType = Integer.parseInt(JumpNovelFragmentHelper.mapCategoryCode(launchSrc3));
            bookMallAltTabFragment.exposureSource = null;
            bookMallAltTabFragment.gender = "1";
            bookMallAltTabFragment.listenContainer = listenContainer;
            bookMallAltTabFragment.webViewCallback = new NovelWebViewFragment(this);
            bookMallAltTabFragment.scrollListener = new GirlContentOffsetListener(this);
            bookMallAltTabFragment.pageSwitcher = this.tabCallback;
            bookMallAltTabFragment.bookshelfListener = bookshelfListener;
        }
        if (secondaryTabFragment == null) {
            secondaryTabFragment = new NovelSkitChannelFragment();
            Bundle finishExtras = new Bundle();
            finishExtras.putBoolean("is_finish_activity", true);
            Bundle args = new Bundle();
            args.putInt("container_view_id", R.id.root_layout);
            args.putBoolean("is_tab_load_data_immediately",
                    loadDataImmediately && currentTabPage == pageIdSecondary);
            args.putBundle("bundle_extras", finishExtras);
            secondaryTabFragment.setArguments(args);
            secondaryTabFragment.categoryType = Integer.parseInt(JumpNovelFragmentHelper.mapCategoryCode(launchSrc3));
            secondaryTabFragment.exposureSource = null;
            secondaryTabFragment.listenContainer = listenContainer;
            secondaryTabFragment.scrollListener = new PublishFragmentOffsetListener(this);
            secondaryTabFragment.pageSwitcher = this.tabCallback;
            secondaryTabFragment.bookshelfListener = bookshelfListener;
        }
        if (tertiaryTabFragment == null) {
            tertiaryTabFragment = new ListenTabFragment();
            Bundle finishExtras = new Bundle();
            finishExtras.putBoolean("is_finish_activity", true);
            Bundle args = new Bundle();
            args.putInt("container_view_id", R.id.root_layout);
            args.putBoolean("is_tab_load_data_immediately",
                    loadDataImmediately && currentTabPage == pageIdTertiary);
            args.putBundle("bundle_extras", finishExtras);
            tertiaryTabFragment.setArguments(args);
            tertiaryTabFragment.categoryType = Integer.parseInt(JumpNovelFragmentHelper.mapCategoryCode(launchSrc3));
            tertiaryTabFragment.exposureSource = null;
            tertiaryTabFragment.listenContainer = listenContainer;
            tertiaryTabFragment.pageSwitcher = this.tabCallback;
            tertiaryTabFragment.bookshelfListener = bookshelfListener;
        }
        // The public tab also depends on pubTabEnabled, which onCreateView reads before this
        // method runs.
        if (publicTabFragment == null && pubTabEnabled) {
            publicTabFragment = new NovelPublishPage();
            Bundle finishExtras = new Bundle();
            finishExtras.putBoolean("is_finish_activity", true);
            Bundle args = new Bundle();
            args.putInt("container_view_id", R.id.root_layout);
            args.putBoolean("is_tab_load_data_immediately",
                    loadDataImmediately && currentTabPage == pageIdPublic);
            args.putBundle("bundle_extras", finishExtras);
            publicTabFragment.setArguments(args);
            publicTabFragment.categoryType = Integer.parseInt(JumpNovelFragmentHelper.mapCategoryCode(launchSrc3));
            publicTabFragment.exposureSource = null;
            publicTabFragment.listenContainer = listenContainer;
            publicTabFragment.scrollListener = new PublishFragmentOffsetListener(this);
            publicTabFragment.pageSwitcher = this.tabCallback;
            publicTabFragment.bookshelfListener = bookshelfListener;
        }

        // Positions follow the order of insertion: bookshelf, book mall, hot rank, secondary,
        // tertiary, public. With all six present, that gives 0, 1, 2, 3, 4, 5. If the public tab
        // is disabled, the other five stay at 0–4 and pageIdPublic stays 1006.
        if (pagerAdapter != null) {
            ArrayList<NovelBaseFragment> newFragments = new ArrayList<>();
            if (bookshelfTabFragment != null) {
                pageIdBookshelf = 0;
                newFragments.add(bookshelfTabFragment);
            }
            pageIdBookMall = newFragments.size();
            newFragments.add(bookMallTabFragment);
            pageIdHotRank = newFragments.size();
            newFragments.add(bookMallAltTabFragment);
            if (secondaryTabFragment != null) {
                pageIdSecondary = newFragments.size();
                newFragments.add(secondaryTabFragment);
            }
            if (tertiaryTabFragment != null) {
                pageIdTertiary = newFragments.size();
                newFragments.add(tertiaryTabFragment);
            }
            if (publicTabFragment != null) {
                pageIdPublic = newFragments.size();
                newFragments.add(publicTabFragment);
            }
            // Turns the placeholder into the real position. For example, a stored code "1" gives
            // 1004 and then the hot rank position 2. A value that is already a position, such as
            // the default 0, is left unchanged.
            switch (currentTabPage) {
                case 1002: currentTabPage = pageIdBookshelf; break;
                case 1003: currentTabPage = pageIdBookMall;  break;
                case 1004: currentTabPage = pageIdHotRank;   break;
                case 1006: currentTabPage = pageIdPublic;    break;
                case 1007: currentTabPage = pageIdSecondary; break;
                case 1008: currentTabPage = pageIdTertiary;  break;
            }
            ChannelPagerAdapter adapter = pagerAdapter;
            // The adapter list is only replaced, and notifyDataSetChanged only called, when the
            // sequence of fragment instances differs. A repeat call with the same fragments does
            // not reset the pager.
            boolean changed = true;
            if (adapter.fragments.size() == newFragments.size()) {
                changed = false;
                for (int i = 0; i < adapter.fragments.size(); i++) {
                    if (adapter.fragments.get(i) != newFragments.get(i)) {
                        changed = true;
                        break;
                    }
                }
            }
            if (changed) {
                adapter.fragments.clear();
                adapter.fragments.addAll(newFragments);
                adapter.notifyDataSetChanged();
            }
            tabStrip.populateTabs();
        }
        // This listener is added before setCurrentItem, so moving away from position 0 to the
        // starting tab is reported to it.
        viewPager.addOnPageChangeListener(new BookStorePageChangeListener(this));
        tabReporter = new TouchSlopInitializer();
        viewPager.setCurrentItem(currentTabPage);

        // Sizes the top spacer to the status bar height. onConfigurationChanged does the same
        // again.
        ViewGroup.LayoutParams params = topSpaceView.getLayoutParams();
        params.height = getStatusBarHeight();
        topSpaceView.setLayoutParams(params);
    }

    @Override
    public void onSkinChanged() {
        backgroundView.setBackground(new ColorDrawable(SkinHelper.getColor(R.color.book_store_tab_back_ground_color)));
        if (webViewHost != null) {
            ((NovelBaseWebViewController) webViewHost).applyTheme();
        }
        if (genderDialog != null) {
            genderDialog.applySkin();
        }
        if (speedReadPresenterView != null) {
            speedReadPresenterView.applySkin();
        }
        if (skinGuideImage != null) {
            ((ImageView) skinGuideImage).setImageDrawable(SkinHelper.getDrawable(R.drawable.choose_gender_preference_in_my_region_guide));
        }
        updateStatusBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkShowHalfReader(HalfReaderEvent event) {
        showHalfReaderIfNeeded();
    }

    /**
     * Returns true only when a queued book was loaded into the half reader and shown. It first
     * clears the pending flag. It does nothing when the page is not visible, the app is in the
     * background, another pop-up is showing, the app is in multi-window mode, or the speed read
     * view is already showing.
     */
    public final boolean showHalfReaderIfNeeded() {
        if (halfReaderPresenter != null) {
            halfReaderPresenter.flag = false;
        }
        if (!visible) {
            return false;
        }
        if (SingleClassKt.getVreaderLifeCycleManager().inForeground && !isAnyDialogShowing()
                && !NetworkUtilities.isInMultiWindowMode(activity)) {
            if (speedReadPresenterView == null || !speedReadPresenterView.isShowing()) {
                if (bookshelfListener != null) {
                    // When the bookshelf speed-read helper has loaded chapters and found a book,
                    // that helper takes priority and the half reader is not shown.
                    SpeedReadHelper speedDialogHelper = ((BookshelfTabPresenter) bookshelfListener).speedDialogUtil;
                    if (speedDialogHelper != null &&
                            speedDialogHelper.chaptersLoaded &&
                            speedDialogHelper.found) {
                        return false;
                    }
                }
                HalfReaderManager manager = HalfReaderManager.SingletonHolder.INSTANCE;
                boolean canShow;
                // The half reader is blocked when there is no config, when
                // state.canShowSpeedDialog is set, or when it was already shown today. Under a
                // cooling strategy it is also blocked during the cool-off period. For example,
                // with a period of 3, a show 2 days ago while in cool blocks it, and a show 4 days
                // ago allows it.
                if (manager.mConfig == null || manager.state.canShowSpeedDialog) {
                    canShow = false;
                } else if (DateUtils.isToday(manager.state.lastShowTime)) {
                    LogUtils.d("NOVEL_HalfReaderManager", "today has shown");
                    canShow = false;
                } else if (manager.mConfig.coolingStrategy != null) {
                    HalfReaderState state = manager.state;
                    if (state.isInCool && CashTaskUtils.daysBetween(state.lastShowTime,
                            System.currentTimeMillis()) <= manager.mConfig.coolingStrategy.coolingOffPeriod) {
                        LogUtils.d("NOVEL_HalfReaderManager", "in cool");
                        canShow = false;
                    } else {
                        canShow = true;
                    }
                } else {
                    canShow = true;
                }
                if (canShow) {
                    // Takes the next loaded book. If none is queued, the reader is hidden, and
                    // flag is set while a request is running so that isAnyDialogShowing holds
                    // other pop-ups back until the book arrives.
                    HalfReaderBookInfo current = manager.loadedBeans.poll();
                    if (halfReaderPresenter == null) {
                        halfReaderPresenter = new HalfReaderPresenterHolder((ViewGroup) listenContainer.findViewById(R.id.novel_half_reader_container));
                    }
                    if (current != null) {
                        LogUtils.d("NOVEL_HalfReaderPresenter", "refreshInfo:" + current);
                        halfReaderPresenter.presenter.refreshInfo(current, true);
                        LogUtils.d("NOVEL_HalfReaderPresenter", "show");
                        halfReaderPresenter.presenter.show();
                        return true;
                    }
                    halfReaderPresenter.hide();
                    if (manager.isRequesting) {
                        halfReaderPresenter.flag = true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null for anything that is not a current adapter position, including a placeholder id
     * such as 1006 when the public tab is absent.
     */
    public final NovelBaseFragment getFragmentAt(int pageId) {
        if (pagerAdapter != null && pageId >= 0 && pageId < pagerAdapter.getCount()) {
            return pagerAdapter.fragments.get(pageId);
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentGuideEvent(StoreCommentBean bean) {
        if (this.isVisible() && this.isResumed() && CashTaskUtils.shouldShowCommentGuide()) {
            if (commentGuideDialog == null) {
                commentGuideDialog = new StoreCommentGuideDialog(activity, "1");
            }
            if (!commentGuideDialog.isShowing()) {
                commentGuideDialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DialogHolder.DialogRefreshEvent event) {
        selectTab(9);
    }

    /**
     * Forwards a selection made on the tab strip to the pager.
     */
    public ViewPager.OnPageChangeListener tabPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Reverse of the code table in initWebView. Any id that matches no special tab, including the
     * book mall, gives "0".
     */
    public final String tabCodeOf(int pageId) {
        if (pageId == pageIdHotRank) return "1";
        if (pageId == pageIdBookshelf) return "4";
        if (pageId == pageIdSecondary) return "6";
        if (pageId == pageIdPublic) return "5";
        if (pageId == pageIdTertiary) return "7";
        return "0";
    }

    /**
     * The stub is inflated only once. The guard returns as soon as both the stub and the view it
     * produced are held.
     */
    public final void inflateSpeedReadStub() {
        if (speedReadStub != null && speedReadView != null) {
            return;
        }
        speedReadStub = backgroundView.findViewById(R.id.bookstore_speed_read_stub);
        speedReadView = speedReadStub.inflate();
    }

    /**
     * Returns true if the gender dialog, the new-gift dialog or the cash action dialog is showing,
     * or if the half reader is showing or has a book request pending.
     */
    public final boolean isAnyDialogShowing() {
        if (genderDialog == null || !genderDialog.isShowing()) {
            if (cashTaskDialog == null || !cashTaskDialog.isDialogShowing()) {
                if (cashTaskGuideDialog == null || !cashTaskGuideDialog.isDialogShowing()) {
                    if (halfReaderPresenter == null ||
                            (!halfReaderPresenter.presenter.isShowing &&
                                    !halfReaderPresenter.flag)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 选择切换到某个tab
     */
    public void selectTab(int tabIndex) {
        if (tabIndex < 0) {
            return;
        }
        requestedTabIndex = tabIndex;
        if (viewPager != null) {
            int pageId = pagerAdapter.findPositionById(tabIndex);
            // findPositionById returns -1 when no tab of that type exists. The first page is used
            // instead.
            if (pageId == -1) {
                pageId = 0;
            }
            viewPager.setCurrentItem(pageId);
        }
    }

    /**
     * Shows the new-gift dialog only when activity info and the gift config exist, the exchange
     * rate is non-zero, and the user is logged in, new and without the sky gift flag. Otherwise it
     * reports a reason code, chosen by the first check that fails.
     */
    public final void showCashTaskGuide() {
        int exchangeRate = CashTaskManager.getInstance().exchangeRate;
        CashTaskNewGiftConfig giftConfig = CashTaskUtils.getNewGiftConfig();
        CashActInfo activityInfo = CashTaskManager.getInstance().activityInfo;
        if (activityInfo != null && giftConfig != null && exchangeRate != 0) {
            if (CashTaskManager.getInstance().isLoggedIn() &&
                    CashTaskPrefs.isNewUser(CashTaskManager.getInstance().getOpenId()) &&
                    !activityInfo.isSkyGiftFlag()) {
                if (cashTaskDialog == null) {
                    cashTaskDialog = new NewGiftDialog(activity, listenContainer, exchangeRate, giftConfig);
                }
                cashTaskDialog.show();
            } else {
                int reportType = 0;
                // Checks run in this order, so a user who is not new gets 11 even if they are also
                // logged out. Only a new user without the sky gift flag who is logged out gets 2.
                if (!CashTaskPrefs.isNewUser(CashTaskManager.getInstance().getOpenId())) {
                    reportType = 11;
                } else if (activityInfo.isSkyGiftFlag()) {
                    reportType = 12;
                } else if (!CashTaskManager.getInstance().isLoggedIn()) {
                    reportType = 2;
                } else {
                    reportType = 1;
                }
                CashTaskUtils.reportUserReason(CashTaskManager.getInstance().getOpenId(), String.valueOf(reportType));
            }
        } else {
            // 8 means no activity info and 9 means no gift config. 10 is left for when both exist
            // but the exchange rate is 0.
            int reportType = 1;
            if (activityInfo == null) {
                reportType = 8;
            } else if (giftConfig == null) {
                reportType = 9;
            } else {
                reportType = 10;
            }
            CashTaskUtils.reportUserReason(CashTaskManager.getInstance().getOpenId(), String.valueOf(reportType));
        }
    }

    /**
     * Skipped while the half reader is showing. Otherwise only the tab whose position equals
     * currentTabPage is refreshed, and the first match wins.
     */
    public void refreshCurrentTab() {
        if (halfReaderPresenter != null && halfReaderPresenter.presenter.isShowing) {
            return;
        }
        if (bookMallTabFragment != null && currentTabPage == pageIdBookMall) {
            bookMallTabFragment.refreshBookStore();
        } else if (bookMallAltTabFragment != null && currentTabPage == pageIdHotRank) {
            bookMallAltTabFragment.refreshBookStore();
        } else if (bookshelfTabFragment != null && currentTabPage == pageIdBookshelf) {
            bookshelfTabFragment.refreshBookStore();
        } else if (publicTabFragment != null && currentTabPage == pageIdPublic) {
            publicTabFragment.refreshBookStore();
        } else if (secondaryTabFragment != null && currentTabPage == pageIdSecondary) {
            secondaryTabFragment.refreshBookStore();
        } else if (tertiaryTabFragment != null && currentTabPage == pageIdTertiary) {
            tertiaryTabFragment.refreshBookStore();
        }
    }

    /**
     * Shows the welfare action dialog once per day when its config enables it at the book store
     * and no other pop-up is showing. While the splash preview shows, it retries every second,
     * limited by splashWaitCount.
     */
    public final void showBookStoreCashDialog() {
        if (!isAnyDialogShowing()) {
            CashTaskUtils.initActionDialogConfig();
            if (CashTaskUtils.actionDialogConfig != null) {
                if (CashTaskUtils.isWelfareActionActive()) {
                    CashTaskUtils.initActionDialogConfig();
                    if (CashTaskUtils.actionDialogConfig.isShowDialogAtBookStore()
                            && !CashTaskUtils.hasShownWelfareActionDialogToday()) {
                        if (SplashAdManager.isPreviewShowing) {
                            if (splashWaitCount++ > 5) return;
                            ThreadManager.getInstance().postDelayed(() -> showBookStoreCashDialog(), 1000L);
                        } else {
                            if (cashTaskGuideDialog == null) {
                                cashTaskGuideDialog = new CashTaskActionDialog(
                                        activity,
                                        listenContainer,
                                        new CashTaskActionDialog.TabNameProvider() {
                                    // Gives the dialog the current tab as "3" (bookshelf), "1"
                                    // (book mall) or "2" (hot rank), and an empty string for any
                                    // other tab.
                                    public String getTabName() {
                                        String queryString = "";
                                        if (currentTabPage == pageIdBookshelf) {
                                            queryString = "3";
                                        } else if (currentTabPage == pageIdBookMall) {
                                            queryString = "1";
                                        } else if (currentTabPage == pageIdHotRank) {
                                            queryString = "2";
                                        }
                                        return queryString;
                                    }
                                });
                            }
                            cashTaskGuideDialog.showActionDialog();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        PageLifecycleCallback fragment = getFragmentAt(currentTabPage);

        if (genderDialog != null && genderDialog.isShowing()) {
            genderDialog.dismiss();
            return true;
        }
        if (fragment != null && fragment.onBackPressed()) {
            return true;
        }
        if (fromExtras) {
            if (activity instanceof NovelBookshelfActivity) {
                NovelBookshelfActivity activity = (NovelBookshelfActivity) this.activity;
                activity.finish();
                return true;
            }
        }
        if (halfReaderPresenter != null && halfReaderPresenter.presenter.isShowing) {
            halfReaderPresenter.presenter.hideReader();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ViewGroup.LayoutParams params = topSpaceView.getLayoutParams();
        params.height = getStatusBarHeight();
        topSpaceView.setLayoutParams(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments(getArguments());

        if (extras != null) {
            launchSrc3 = extras.getString("string_launch_src", null);
            extras.getBoolean("open_novel_new_user_page", false);
        } else {
            launchSrc3 = null;
        }

        openGender = extras == null ? -1 : extras.getInt("open_novel_gender", -1);
        requestedTabIndex = extras == null ? -1 : extras.getInt("tab_index", -1);
        restored = savedInstanceState != null;
        backgroundView = (ViewGroup) inflater.inflate(R.layout.webview_container_without_title, null);
        viewPager = backgroundView.findViewById(R.id.bookstore_view_pager);
        SkinManager.instance.addChangeListener(this);
        SpStore sp = BookshelfSp.SP;
        pubTabEnabled = sp.getBoolean("key_bookstore_pub_tab_enable", true);
        initWebView();
        if (loadDataImmediately && !restored) {
            NovelBookshelfPrefs.saveLastNovelTabPage("2", launchSrc3);
            showGenderPreferenceDialog();
        }
        HalfReaderManager manager = HalfReaderManager.SingletonHolder.INSTANCE;
        // Runs the speed dialog check in the background, before the first half reader decision is
        // needed.
        ThreadManager.getInstance().runOnBackground(new SpeedDialogCheckTask(manager));
        onSkinChanged();
        // The guard keeps a second onCreateView from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return backgroundView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (speedReadPresenterView != null) {
            LogUtils.i("NOVEL_SpeedReadDialog", "onDestroy(): ");
            CountDownUtil loader = speedReadPresenterView.countDownTimer;
            if (loader != null) {
                loader.stop();
                speedReadPresenterView.countDownTimer = null;
            }
            speedReadPresenterView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SkinManager.instance.removeChangeListener(this);

        CashTaskManager manager = CashTaskManager.getInstance();
        OnTaskUpdateListener listener = cashTaskListener;
        if (listener != null) {
            manager.rewardListeners.remove(listener);
            cashTaskListener = null;
        }
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(TAG);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (genderDialog != null && genderDialog.isShowing()) {
            genderDialog.dismiss();
        }
        if (isInMultiWindowMode && halfReaderPresenter != null) {
            halfReaderPresenter.hide();
        }
    }

    /**
     * The dialog may appear only if no gender was chosen locally, it has been shown fewer than 3
     * times, and more than 7 days have passed since the last show. For example, 2 earlier shows
     * with the last one 8 days ago allows it. This class reads both preference keys but never
     * writes them.
     */
    public final void showGenderPreferenceDialog() {
        boolean canShow = false;
        if (!NovelBookshelfPrefs.isGenderPreferenceLocalChosen()) {
            SpStore preferences = BookshelfSp.SP;
            int dialogShownCount = preferences.getInt("key_show_gender_preference_dialog_times", 0);
            if (dialogShownCount < 3) {
                long lastShowTime = preferences.getLong("key_last_show_gender_preference_dialog_time", 0L);
                long daysBetween = CashTaskUtils.daysBetween(System.currentTimeMillis(), lastShowTime);
                if (daysBetween > 7) {
                    canShow = true;
                }
            }
        }
        // The dialog is also held back on the bookshelf tab, in multi-window mode, and while
        // another pop-up is showing.
        if (canShow && currentTabPage != pageIdBookshelf && !NetworkUtilities.isInMultiWindowMode(activity) && !isAnyDialogShowing()) {
            if (SplashAdManager.isPreviewShowing) {
                if (genderPromptCount++ > 5) {
                    return;
                }
                // While the splash preview covers the screen, a DeferredCallRunnable is posted one
                // second later instead of opening the dialog now.
                ThreadManager.getInstance().postDelayed(new DeferredCallRunnable(this), 1000L);
            } else {
                if (genderDialog == null) {
                    genderDialog = new GenderPreferenceDialog(activity, this, "1");
                }
                genderDialog.showDialog(false);
            }
        }
    }

    /**
     * If a pop-up already blocks the guide, a reason is reported: "4" for the gender dialog, "6"
     * for anything else. If the task status has loaded, the guide is shown now. Otherwise a single
     * listener waits for the update.
     */
    public final void handleCashTask() {
        if (isAnyDialogShowing()) {
            String reportType;
            if (genderDialog != null && genderDialog.isShowing()) {
                reportType = "4";
            } else {
                reportType = "6";
            }
            CashTaskUtils.reportUserReason(CashTaskManager.getInstance().getOpenId(), reportType);
        } else if (CashTaskManager.getInstance().statusLoaded) {
            showCashTaskGuide();
        } else if (cashTaskListener == null) {
            cashTaskListener = new OnTaskUpdateListener() {
                @Override
                public void onTaskUpdated() {
                    // When the update arrives and this fragment is no longer visible and resumed,
                    // reason "7" is reported instead of showing the guide.
                    if (BookStoreFragment.this.isVisible()
                            && BookStoreFragment.this.isResumed()) {
                        BookStoreFragment.this.showCashTaskGuide();
                    } else {
                        CashTaskUtils.reportUserReason(CashTaskManager.getInstance().getOpenId(), "7");
                    }
                }
            };
            CashTaskManager.getInstance().addRewardListener(cashTaskListener);
        }
    }

    /**
     * Only applies the status bar style when this fragment is the top novel fragment, so a
     * fragment stacked above it keeps its own style.
     */
    public final void updateStatusBar() {
        if (CommonUtils.getTopNovelFragment(getActivity()) != this) {
            return;
        }
        applyStatusBarStyle();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        LogUtils.i(TAG, "BookStore onPriorVisible");
        showHalfReaderIfNeeded();
        if (!loadDataImmediately && !restored) {
            showGenderPreferenceDialog();
        }
        NovelBaseFragment currentFragment = getFragmentAt(currentTabPage);
        if (currentFragment != null) {
            currentFragment.onPageVisible();
        }
        if (speedReadPresenterView != null && !speedReadPresenterView.dismissed && !isFirstVisible) {
            speedReadPresenterView.setPageVisible(true);
        }
        NovelBookshelfPrefs.saveLastNovelTabPage("2", launchSrc3);
        updateStatusBar();
        handleCashTask();
        showBookStoreCashDialog();
        isFirstVisible = false;
    }

    public boolean shouldShowTitleBar() {
        return false;
    }

    /**
     * Posted to EventBus to ask checkShowHalfReader to run again.
     */
    public static class HalfReaderEvent {
    }
}
