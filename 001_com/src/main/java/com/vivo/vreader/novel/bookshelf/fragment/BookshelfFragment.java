/*
 * Runs the bookshelf screen. The screen has a two-page pager for the shelf list and the reading
 * history, and a header that switches between a normal bar and an edit bar. It also shows a
 * drop-down add menu, a one-time import guide and several welfare and review dialogs. onCreateView
 * builds the child pages and the pager, then initWebView looks up the header and bottom-bar views,
 * and onSkinChanged colors them, so those three must run in that order. Both children report edit
 * and selection changes through onDone, and refreshEditState then brings the header, pager
 * swiping, host tab bar and bottom buttons into line. Registrations made on creation and on page
 * visibility are undone in onDestroyView and onDestroy.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.bookshelf.activity.LocalNovelImportActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.BookshelfListener;
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter;
import com.vivo.vreader.novel.bookshelf.adapter.TabPagerAdapter;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.ui.InputDialogHelper;
import com.vivo.vreader.novel.bookshelf.view.CustomViewPager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.bean.CashActInfo;
import com.vivo.vreader.novel.cashtask.bean.CashTaskNewGiftConfig;
import com.vivo.vreader.novel.cashtask.listener.OnTaskUpdateListener;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.view.CashTaskActionDialog;
import com.vivo.vreader.novel.cashtask.view.DailyReadingWelfareDialog;
import com.vivo.vreader.novel.cashtask.view.NewGiftDialog;
import com.vivo.vreader.novel.comment.storecomment.bean.StoreCommentBean;
import com.vivo.vreader.novel.comment.storecomment.dialog.StoreCommentGuideDialog;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;
import com.vivo.vreader.novel.download.activity.NovelDownloadMangerActivity;
import com.vivo.vreader.novel.personal.PersonalInfoModel;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.DeleteLocalBookView;
import com.vivo.vreader.novel.ui.widget.ShadowLayout;
import com.vivo.vreader.novel.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookshelfFragment extends NovelBaseFragment implements
        View.OnClickListener, BookshelfContentFragment.BookshelfHost, HistoryFragment.Callback2 {
    /**
     * Index of the shelf list page in the pager; the history page is index 1, and any other
     * requested index falls back to this value.
     */
    public static final int DEFAULT_TAB = 0;


    public BrowserPagerSlidingTabStrip tabStrip;
    public CustomViewPager viewPager;
    /**
     * Identity object attached as obj to the delayed guide-dismiss message, so onDestroy can
     * remove that message by token without touching other work on the shared main handler.
     */
    public Object messageToken = new Object();

    public TabPagerAdapter pagerAdapter;

    public ViewGroup topLayout;
    public View topMenuLayout;
    public ImageView guideImage;
    public View guideView;
    public BrowserPopUpWindow guidePopup;
    public ImageView addIcon;
    public BookshelfContentFragment shelfListFragment;
    public HistoryFragment recordFragment;
    public View topMenuView;
    /**
     * Tracks whether the add menu is meant to be open; each tap on the add icon flips it and then
     * shows or dismisses the popup to match.
     */
    public boolean addMenuShowing;
    public BrowserPopUpWindow addMenuPopup;
    public TextView importText;
    public TextView downloadText;
    public TextView managerText;

    public View spaceTop;
    public View editLayout;
    public View editDividerHorizontal;
    public View bottomBtnLayout;
    public TextView editTitle;
    public TextView editText;
    public TextView cancelText;
    public TextView chooseText;

    public View shelfBottom;
    public View renameLayout;
    public ImageView renameTag;
    public TextView renameButton;
    public View deleteLayout;
    public ImageView deleteTag;
    public TextView deleteButton;
    public View editDividerVertical;

    public BrowserAlertDialog deleteDialog;
    public BrowserAlertDialog deleteLocalDialog;
    public DeleteLocalBookView deleteLocalBookView;

    /**
     * Selection state for the shelf edit bar: refreshEditState reads the id count for the delete
     * label and clears all three sets and selectedBook when edit mode ends. onClick picks the
     * delete dialog by whether selectedPaths is empty and enables rename only when selectedBook is
     * set.
     */
    public Set<Long> selectedBookIds = new HashSet<>();
    public Set<String> selectedPaths = new HashSet<>();
    public Set<String> selectedKeys = new HashSet<>();
    public ShelfBook selectedBook;
    public View normalLayout;
    public View shelfRightHeader;
    public TextView readDurationText;
    /**
     * Reward listener added in onPageVisible when task status is not loaded yet; it is added at
     * most once while non-null and removed again in onDestroyView.
     */
    public OnTaskUpdateListener taskListener;
    public NewGiftDialog signInDialog;

    public CashTaskActionDialog dailyReadDialog;

    public InputDialogHelper renameDialogHelper;
    public TextView historyDeleteText;

    /**
     * Page the screen opened on, read from the OPEN_SHELF_INDEX extra and kept within 0 or 1; the
     * header layout, back handling, guide and page-visible forwarding all branch on it.
     */
    public int initialTab = DEFAULT_TAB;

    public DailyReadingWelfareDialog welfareReadDialog;
    public StoreCommentGuideDialog commentDialog;

    /**
     * Always false; this fragment registers itself with SkinManager and restyles its own views in
     * onSkinChanged.
     */
    @Override
    public boolean shouldApplySkin() {
        return false;
    }

    /**
     * Callback from the child pages; it does nothing but resync the header and bottom bar with
     * their current edit state.
     */
    @Override
    public void onDone() {
        refreshEditState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments(getArguments());
        // Both extras fall back to defaults when no arguments were passed, so a bare fragment
        // opens on the shelf page.
        String launchSrc = extras == null ? "1" :
                extras.getString("string_launch_src", "1");
        initialTab = extras == null ? DEFAULT_TAB : extras.getInt("OPEN_SHELF_INDEX", DEFAULT_TAB);
        // With two pages only 0 and 1 are valid; for example an extra of 5 becomes DEFAULT_TAB, so
        // setCurrentItem below never gets an index outside the adapter.
        if (initialTab != 0 && initialTab != 1) {
            initialTab = DEFAULT_TAB;
        }
        backgroundView = (ViewGroup) inflater.inflate(R.layout.layout_novel_bookshelf, null);
        // The shelf list child is reused when it already exists, and its arguments, container and
        // listener are rebound on each view creation; the history child is wired only when first
        // created.
        if (shelfListFragment == null) {
            shelfListFragment = new BookshelfContentFragment();
        }
        shelfListFragment.setArguments(getArguments());
        shelfListFragment.listenContainer = listenContainer;
        shelfListFragment.listener = this;

        if (recordFragment == null) {
            recordFragment = new HistoryFragment();
            recordFragment.setArguments(getArguments());
            recordFragment.listenContainer = listenContainer;
            recordFragment.listener  = this;
        }

        viewPager = backgroundView.findViewById(R.id.bookshelf_viewpager);
        viewPager.setIsCanScroll(true);
        // A limit of 3 is above the one neighbour the two pages have, so both stay attached and
        // switching tabs keeps the other page's state.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext(), viewPager);
        List<NovelBaseFragment> fragments = new ArrayList<>();
        if (shelfListFragment != null) {
            fragments.add(shelfListFragment);
        }

        if (recordFragment != null) {
            fragments.add(recordFragment);
        }
        pagerAdapter.updateFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new BookShelfPageChangeListener(this));
        // Set only after the adapter is attached, because the pager needs its pages before it can
        // select one.
        viewPager.setCurrentItem(initialTab);
        topMenuView = LayoutInflater.from(getActivity()).inflate(R.layout
                .novel_bookshelf_top_popwindow_layout, null);
        topMenuLayout = topMenuView.findViewById(R.id.top_menu_layout);
        importText = (TextView) topMenuView.findViewById(R.id.top_menu_txt_intelligence_import);
        downloadText = (TextView) topMenuView.findViewById(R.id.top_menu_txt_download);
        managerText = (TextView) topMenuView.findViewById(R.id.top_menu_bookshelf_manager);
        ((ShadowLayout) topMenuView.findViewById(R.id.bookshelf_top_menu_layout)).setOnClickListener(this);

        // Both specs are UNSPECIFIED with size 0, so the menu measures to the size its content
        // wants before it is handed to the popup.
        int initWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int initHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        topMenuView.measure(initWidth, initHeight);

        addMenuPopup = new BrowserPopUpWindow(topMenuView, FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        // The popup takes focus but ignores outside touches; its transparent background drawable
        // leaves the drawn shape to the layout inside.
        addMenuPopup.setOutsideTouchable(false);
        addMenuPopup.setFocusable(true);
        addMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
        addMenuPopup.setOnDismissListener(new BookShelfDismissListener(this));

        importText.setOnClickListener(this);
        managerText.setOnClickListener(this);
        downloadText.setOnClickListener(this);

        // dataRequested is set at most once, here when data should load at once and otherwise in
        // onPageVisible.
        if (loadDataImmediately && !dataRequested) {
            dataRequested = true;
        }
        SkinManager.instance.addChangeListener(this);
        // initWebView must run before onSkinChanged, since onSkinChanged styles the header and
        // bottom-bar views that initWebView looks up; swapping them would hit null views.
        initWebView();
        onSkinChanged();

        // The check avoids registering twice when the view is recreated while an earlier
        // registration is still active; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        PersonalInfoModel.getInstance().saveData("read", null);
        return backgroundView;
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Finds the header views inside the top layout and the edit-mode bottom buttons inside the
        // root, wires their clicks to onClick, and starts in normal mode with the edit bar hidden.
        topLayout = (ViewGroup) backgroundView.findViewById(R.id.layout_novel_bookshelf_top);
        normalLayout = topLayout.findViewById(R.id.normal_layout);
        shelfRightHeader = topLayout.findViewById(R.id.shelf_right_header);
        readDurationText = topLayout.findViewById(R.id.tv_shelf_read_duration);
        readDurationText.setOnClickListener(this);
        addIcon = topLayout.findViewById(R.id.add_icon);

        tabStrip = topLayout.findViewById(R.id.bookshelf_tab_layout_container);
        editLayout = topLayout.findViewById(R.id.edit_layout);
        editText = topLayout.findViewById(R.id.edit_txt);
        chooseText = topLayout.findViewById(R.id.choose_txt);
        editTitle = topLayout.findViewById(R.id.edit_title);
        cancelText = topLayout.findViewById(R.id.cancel_txt);
        addIcon.setOnClickListener(this);
        editText.setOnClickListener(this);
        chooseText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        editLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        VivoFontHelper.applyFont(editTitle, 65, Typeface.DEFAULT);
        // Called before the tab strip is set up so the header's right side already matches
        // initialTab: read duration on the shelf page, the edit entry on history.
        updateEditLayout();
        tabStrip.setHasAddChannelBtn(false);
        tabStrip.setTextColors(SkinHelper.getColor(R.color.novel_tab_unselected_color),
                SkinHelper.getColor(R.color.novel_tab_selected_color));
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
        tabStrip.setIndicatorColors(SkinHelper.getColor(R.color.novel_tab_index_start_color),
                SkinHelper.getColor(R.color.novel_tab_index_end_color));
        // The tab strip is bound to the pager before populateTabs, so the tabs are built from the
        // pager's adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.populateTabs();
        spaceTop = backgroundView.findViewById(R.id.space_top);

        bottomBtnLayout = backgroundView.findViewById(R.id.ll_bottom_btn);
        editDividerHorizontal = backgroundView.findViewById(R.id.bookshelf_edit_divider_horizontal);
        shelfBottom = backgroundView.findViewById(R.id.shelf_bottom);
        deleteLayout = backgroundView.findViewById(R.id.btn_delete_layout);
        deleteTag = backgroundView.findViewById(R.id.btn_delete_tag);
        deleteButton = backgroundView.findViewById(R.id.btn_delete);
        editDividerVertical = backgroundView.findViewById(R.id.bookshelf_edit_divider_vertical);
        renameLayout = backgroundView.findViewById(R.id.btn_rename_layout);
        renameTag = backgroundView.findViewById(R.id.btn_rename_tag);
        renameButton = backgroundView.findViewById(R.id.btn_rename);
        historyDeleteText = backgroundView.findViewById(R.id.history_delete_txt);
        renameLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        historyDeleteText.setOnClickListener(this);
        // Posted instead of called directly so the guide is shown after the view is attached and
        // laid out, because showAsDropDown anchors it to addIcon.
        backgroundView.post(this::showImportGuide);
        // The spacer at the top takes the status bar height so header content starts below it;
        // onConfigurationChanged repeats this.
        ViewGroup.LayoutParams lp = spaceTop.getLayoutParams();
        lp.height = getStatusBarHeight();
        spaceTop.setLayoutParams(lp);
    }

    /**
     * Shows the import guide below the add icon at most once per install: it returns when the
     * stored flag is set, when the activity is gone, or when the screen opened on the history
     * page. Otherwise it sets the flag right after showing.
     */
    public final void showImportGuide() {
        if (BookshelfSp.SP.getBoolean("key_bookshelf_has_import_novel_txt", false)) {
            return;
        }
        if (!AppConfig.isActivityAlive(getContext())) {
            return;
        }
        if (initialTab != 0) {
            return;
        }
        guideView = LayoutInflater.from(getContext()).inflate(R.layout
                .layout_novel_import_txt_guide, null);
        guideImage = guideView.findViewById(R.id.local_txt_and_bookmark_history_import_hint);
        guideImage.setImageDrawable(SkinHelper.getDrawable(
                R.drawable.import_bookmark_history_and_txt_hint_jovi));
        // Measuring with 0 and 0 equals UNSPECIFIED specs, so the guide gets its wrapped size
        // before the popup is created.
        guideView.measure(0, 0);

        guidePopup = new BrowserPopUpWindow(guideView, FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        guidePopup.setOutsideTouchable(false);
        guidePopup.setFocusable(true);
        guidePopup.setBackgroundDrawable(new ColorDrawable(0));
        guidePopup.showAsDropDown(addIcon,
                17, 0, 80);
        // dismiss the guide after 5 seconds; tagged with messageToken so onDestroy can cancel it
        ThreadManager threadManager = ThreadManager.getInstance();
        Message message = Message.obtain(threadManager.mainHandler, this::dismissGuidePopup);
        message.obj = messageToken;
        threadManager.mainHandler.sendMessageDelayed(message, 5000L);
        // Written only after the popup is shown, so an early return above leaves the guide
        // eligible for the next visit.
        BookshelfSp.SP.putBoolean2("key_bookshelf_has_import_novel_txt", true);
        // Tapping the guide image routes to onClick, which closes the guide before the timed
        // dismissal fires.
        guideImage.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread; the event is ignored unless this fragment is both visible and
     * resumed, so a guide raised while another screen is in front never pops up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentGuideEvent(StoreCommentBean commentBean) {
        if (!isVisible() || !isResumed()) {
            return;
        }
        if (CashTaskUtils.shouldShowCommentGuide()) {
            // The dialog is built once and reused; the isShowing check keeps a repeated event from
            // showing it twice.
            if (commentDialog == null) {
                commentDialog = new StoreCommentGuideDialog(activity, "2");
            }
            if (!commentDialog.isShowing()) {
                commentDialog.show();
            }
        }
    }

    /**
     * Shows the new-user gift dialog only when the activity info, gift config and a non-zero
     * exchange rate are present, the user is logged in, CashTaskPrefs treats the open id as a new
     * user, and the sky gift flag is off. The dialog is built once with the first rate and config
     * and then reused.
     */
    public final void showCashTaskDialog() {
        int exchangeRate = CashTaskManager.getInstance().exchangeRate;
        CashTaskNewGiftConfig newGiftConfig = CashTaskUtils.getNewGiftConfig();
        CashActInfo activityInfo = CashTaskManager.getInstance().activityInfo;
        if(activityInfo!=null && newGiftConfig != null && exchangeRate != 0 &&
                CashTaskManager.getInstance().isLoggedIn() &&
                CashTaskPrefs.isNewUser(CashTaskManager.getInstance().getOpenId()) &&
                !activityInfo.isSkyGiftFlag()){
            if (signInDialog == null) {
                signInDialog = new NewGiftDialog(activity, listenContainer, exchangeRate, newGiftConfig);
            }
            signInDialog.show();
        }
    }

    /**
     * Switches the header's right side by initialTab: page 0 shows the read-duration header and
     * refreshes its text, page 1 shows the edit entry instead.
     */
    public final void updateEditLayout() {
        if (initialTab == 0) {
            editText.setVisibility(View.GONE);
            shelfRightHeader.setVisibility(View.VISIBLE);
            updateReadDurationText();
        } else {
            editText.setVisibility(View.VISIBLE);
            shelfRightHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies skin colors and drawables to every view this fragment styles itself. Dialogs that
     * were already built refresh through initController or applySkin, and the guide image only
     * when the guide popup exists.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        updateSkinBackground();
        bottomBtnLayout.setBackgroundColor(SkinHelper.getColor(R.color.bookshelf_edit_layout_color));
        editDividerHorizontal.setBackgroundColor(SkinHelper.getColor(R.color.global_line_color_heavy));
        topMenuLayout.setBackground(SkinHelper.getDrawable(R.drawable.import_popwindow_bg));
        importText.setTextColor(SkinHelper.getColor(R.color.import_no_select_sort_color));
        managerText.setTextColor(SkinHelper.getColor(R.color.import_no_select_sort_color));
        downloadText.setTextColor(SkinHelper.getColor(R.color.import_no_select_sort_color));
        downloadText.setCompoundDrawablesWithIntrinsicBounds(SkinHelper.getDrawable(R.drawable
                .novel_menu_top_download), null, null, null);

        if (deleteDialog != null) {
            deleteDialog.initController();
        }
        if (deleteLocalDialog != null) {
            deleteLocalDialog.initController();
        }
        if (deleteLocalBookView != null) {
            deleteLocalBookView.applySkin();
        }
        updateEditLayout();

        deleteButton.setTextColor(SkinHelper.getColorStateList(R.color
                .selector_bookshelf_delete_text_color));
        deleteTag.setImageDrawable(SkinHelper.getDrawable(
                R.drawable.selector_bookshelf_delete_tag));
        editDividerVertical.setBackgroundColor(SkinHelper.getColor(R.color.global_line_color_heavy));
        renameButton.setTextColor(SkinHelper.getColorStateList(R.color
                .selector_bookshelf_rename_text_color));
        renameTag.setImageDrawable(SkinHelper.getDrawable(
                R.drawable.selector_bookshelf_rename_tag));
        if (guidePopup != null) {
            guideImage.setImageDrawable(SkinHelper.getDrawable(
                    R.drawable.import_bookmark_history_and_txt_hint_jovi));
        }
    }

    /**
     * Picks the status bar tint from the skin: night mode and any skin that is neither default nor
     * a color skin get transparentBlack, default and color skins get transparentWhite; nothing
     * happens without an activity.
     */
    public final void updateSkinBackground() {
        if (activity != null) {
            if (SkinState.isNightMode()) {
                StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentBlack);
            } else if (SkinState.isDefaultSkin() || SkinState.isColorSkin()) {
                StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentWhite);
            } else {
                StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentBlack);
            }
        }
    }

    /**
     * Turns edit mode off in both children before the resync, so refreshEditState sees neither
     * editing and restores the normal header and clears the selection.
     */
    public void exitEditMode() {
        if (shelfListFragment != null) {
            shelfListFragment.setEditMode(false);
        }
        if (recordFragment != null) {
            recordFragment.setEditMode(false);
        }
        refreshEditState();
    }

    /**
     * Single place that syncs the top bar, pager swiping, host tab bar and bottom buttons with the
     * children's edit state; both children call it through onDone. It returns early
     * without a listener because the listener is cast to BookshelfTabPresenter below, and a
     * listener of another type would throw ClassCastException there.
     */
    public final void refreshEditState() {
        if (bookshelfListener == null){
            return;
        }
        // Shelf edit state comes from isEditing(), history from its editMode field; edit mode is
        // on when either is true.
        boolean shelfEditMode =
                shelfListFragment != null && shelfListFragment.isEditing();
        boolean recordEditMode = recordFragment != null && recordFragment.editMode;

        if (!shelfEditMode && !recordEditMode) {
            // Leaving edit mode lets the pager swipe again and hands the host tab bar back to the
            // presenter's own visibility logic.
            viewPager.setIsCanScroll(true);
            editLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            selectedBookIds.clear();
            selectedKeys.clear();
            selectedPaths.clear();
            selectedBook = null;
            BookshelfListener listener = this.bookshelfListener;
            BookshelfTabPresenter bookShelfTabPresenter = (BookshelfTabPresenter) listener;
            bookShelfTabPresenter.updateTabVisibility();
        } else {
            // In edit mode swiping is locked so the user cannot change pages while a selection is
            // open, and the host tab bar pieces are hidden so the bottom buttons take their place.
            viewPager.setIsCanScroll(false);
            editLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);

            BookshelfListener listener = this.bookshelfListener;
            BookshelfTabPresenter bookShelfTabPresenter = (BookshelfTabPresenter) listener;
            if (!bookShelfTabPresenter.isCustomTabBar) {
                bookShelfTabPresenter.tabShadowView.setVisibility(View.GONE);
                bookShelfTabPresenter.tabContainer.setVisibility(View.GONE);
                if (!bookShelfTabPresenter.isAloneWelfareTab && (!bookShelfTabPresenter
                        .isCustomTabBar || bookShelfTabPresenter.isAloneWelfareTab)) {
                    bookShelfTabPresenter.welfareTagView.setVisibility(View.GONE);
                }
            } else {
                bookShelfTabPresenter.tabConfigLayout.setVisibility(View.GONE);
                bookShelfTabPresenter.tabShadowView.setVisibility(View.GONE);
                bookShelfTabPresenter.tabContainer.setVisibility(View.GONE);
            }
            // An open import guide is closed on entering edit mode.
            dismissGuidePopup();
            // The choose button text follows the child that is editing; its label is set again in
            // onClick after a tap.
            if ((shelfEditMode && shelfListFragment.isAllSelected())
                    || (recordEditMode && !recordFragment.isAllSelected())) {
                chooseText.setText(getString(R.string.novel_unselect_all));
            } else {
                chooseText.setText(getString(R.string.chromium_selectAll));
            }
        }
        bottomBtnLayout.setVisibility(shelfEditMode || recordEditMode ? View.VISIBLE : View.GONE);
        if (shelfEditMode) {
            shelfBottom.setVisibility(View.VISIBLE);
            // The delete label carries the selection count, for example 3 selected ids format
            // bookshelf_delete with 3; with none selected it reads plainly and the delete controls
            // are disabled.
            if (selectedBookIds.size() > 0) {
                String title =
                        getString(R.string.bookshelf_delete, selectedBookIds.size());
                deleteButton.setText(title);
                deleteButton.setEnabled(true);
                deleteTag.setEnabled(true);
                deleteLayout.setEnabled(true);
            } else {
                deleteButton.setText(getString(R.string.delete));
                deleteButton.setEnabled(false);
                deleteTag.setEnabled(false);
                deleteLayout.setEnabled(false);
            }
        } else {
            // Outside shelf edit mode the shelf bottom bar is hidden and rename and delete are
            // disabled, so hidden buttons cannot fire.
            shelfBottom.setVisibility(View.GONE);
            renameLayout.setEnabled(false);
            renameTag.setEnabled(false);
            renameButton.setEnabled(false);
            deleteLayout.setEnabled(false);
            deleteTag.setEnabled(false);
            deleteButton.setEnabled(false);
        }
        if (recordEditMode) {
            historyDeleteText.setVisibility(View.VISIBLE);
            // History uses its own count from the child instead of selectedBookIds; with zero
            // selected the button is disabled under a plain delete label.
            if (recordFragment.getSelectedCount() > 0) {
                String title =
                        getString(R.string.bookshelf_delete, recordFragment.getSelectedCount());
                historyDeleteText.setText(title);
                historyDeleteText.setEnabled(true);
            } else {
                historyDeleteText.setText(getString(R.string.delete));
                historyDeleteText.setEnabled(false);
            }
        } else {
            historyDeleteText.setVisibility(View.GONE);
            historyDeleteText.setEnabled(false);
        }
    }

    /**
     * Formats today's reading time in whole minutes with the number drawn larger than the rest.
     * For example 150000 ms gives 150000 / 60000 = 2, so "2" has length 1. The whole plural text
     * gets textsize12, and the first place "2" appears in it gets textsize15.
     */
    public final void updateReadDurationText() {
        // A record of zero or less keeps 0, so the plural text still gets a number to show.
        int readDurationInt = 0;
        if (ReadingTimeManager.getInstance().syncDurationRecord() > 0) {
            readDurationInt = (int) (ReadingTimeManager.getInstance().syncDurationRecord() / 60000L);
        }

        String readDurationString = String.valueOf(readDurationInt);
        int length = readDurationString.length();
        String source = SkinHelper.getQuantityString(R.plurals.bookshelf_task_read_duration_text, readDurationInt, readDurationInt);

        SpannableStringBuilder textSpan = new SpannableStringBuilder(source);
        int index = source.indexOf(readDurationString);
        textSpan.setSpan(new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(
                R.dimen.textsize12)), 0, source.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(
                R.dimen.textsize15)), index, index + length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        readDurationText.setText(textSpan);
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled in order: leave edit mode on the page the screen opened on, then let the
        // shelf list consume it, then finish a bookshelf activity that was launched with extras.
        // Returning false passes back to the caller. The children are dereferenced directly, so
        // this needs onCreateView to have run.
        if (initialTab == 0 && shelfListFragment.isEditing()) {
            exitEditMode();
            return true;
        }

        if (initialTab == 1 && recordFragment.editMode) {
            exitEditMode();
            return true;
        }

        // When the shelf list takes the back press, the host tab bar, dark status bar icons and
        // the list content are restored to the normal state.
        if (shelfListFragment.onBackPressed()) {
            if (bookshelfListener != null) {
                BookshelfTabPresenter bookShelfTabPresenter= (BookshelfTabPresenter) bookshelfListener;
                bookShelfTabPresenter.updateTabVisibility();
            }
            StatusBarUtils.setDarkSystemUi(activity);
            shelfListFragment.showContent();
            return true;
        }

        if (fromExtras && activity instanceof NovelBookshelfActivity) {
            ((NovelBookshelfActivity) activity).finish();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_rename_layout) {
            // Rename acts only when a single book is held in selectedBook; the input dialog helper
            // is built once and opened with the book's custom title.
            if (selectedBook != null) {
                if (renameDialogHelper == null) {
                    renameDialogHelper = new InputDialogHelper((Activity) activity);
                }
                renameDialogHelper.showDialog(selectedBook.customTitle,
                        new BookshelfItemCallback(this));
            }
        } else if (v.getId() == R.id.btn_delete_layout) {
            // With no local file paths selected a plain confirm dialog is used; otherwise a second
            // dialog adds DeleteLocalBookView under the message. Each dialog is built on first use
            // and reused.
            if (selectedPaths.size() == 0) {
                if (deleteDialog == null) {
                    BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                            NovelReaderUtils.createDialogBuilder(activity);
                    builder.setTitle(getString(R.string.delete_confirm_new))
                            .setMessage(SkinHelper.getString(R.string.delete_confirm_message));
                    builder.negativeButtonRes(R.string.cancel, ShelfDismissClickListener.INSTANCE);
                    builder.positiveButtonRes(R.string.delete, new DeleteSelectedBooksClickListener(this));
                    deleteDialog = (BrowserAlertDialog) builder.create();
                    deleteDialog.setCanceledOnTouchOutside(true);
                }
                deleteDialog.show();
            } else {
                if (deleteLocalDialog == null) {
                    deleteLocalBookView = new DeleteLocalBookView(getContext());
                    deleteLocalBookView.setText(getString(R.string.delete_local_desc));

                    BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(activity);
                    builder.setTitle(getString(R.string.delete_confirm_new))
                            .setMessage(SkinHelper.getString(R.string.delete_confirm_message));
                    builder.customView(deleteLocalBookView);
                    builder.negativeButtonRes(R.string.cancel, DismissListener.INSTANCE);
                    builder.positiveButtonRes(R.string.ok, new DeleteSelectedListener(this));
                    deleteLocalDialog = (BrowserAlertDialog) builder.create();
                    deleteLocalDialog.setCanceledOnTouchOutside(true);
                }
                deleteLocalDialog.show();
            }
        } else if (v.getId() == R.id.cancel_txt) {
            exitEditMode();
        } else if (v.getId() == R.id.choose_txt) {
            // The shelf branch is checked first, so if both children were editing the shelf's
            // selection would be toggled and the history's left alone.
            if (shelfListFragment != null && shelfListFragment.isEditing()) {
                if (shelfListFragment.isAllSelected()) {
                    // The adapter of the current shelf page may be null, in which case only the
                    // button label changes.
                    BookshelfListAdapter adapter = shelfListFragment.currentPage.adapter;
                    if (adapter != null) {
                        adapter.clearSelection();
                        adapter.notifyListChanged();
                    }
                    chooseText.setText(getString(R.string.chromium_selectAll));
                } else {
                    BookshelfListAdapter adapter = shelfListFragment.currentPage.adapter;
                    if (adapter != null) {
                        adapter.selectAll();
                        adapter.notifyListChanged();
                    }
                    chooseText.setText(getString(R.string.novel_unselect_all));
                }
            } else if (recordFragment != null && recordFragment.editMode) {
                if (recordFragment.isAllSelected()) {
                    recordFragment.currentList.adapter.setAllSelected(true);
                    chooseText.setText(getString(R.string.novel_unselect_all));
                } else {
                    recordFragment.currentList.adapter.setAllSelected(false);
                    chooseText.setText(getString(R.string.chromium_selectAll));
                }
            }
        } else if (v.getId() == R.id.add_icon) {

            // The flag is flipped before choosing show or dismiss, so alternate taps open and
            // close the menu.
            addMenuShowing = !addMenuShowing;
            if (addMenuShowing) {
                View iconView = topLayout.findViewById(R.id.add_icon);
                addMenuPopup.showAsDropDown(iconView, 17, -60);
                NovelReaderUtils.reportEvent("486|008|02|216", null);
            } else {
                addMenuPopup.dismissSafely();
            }
            if (shelfListFragment != null) {
                // Marks the shelf list as not visible while the menu is open, as the log line
                // below records.
                shelfListFragment.visible2 = false;
            }
            VivoLog.d("NOVEL_NovelBookShelfFragment", "BookShelf BannerView pause!openSearchFragment");
        } else if (v.getId() == R.id.top_menu_txt_intelligence_import) {
            // Opens the local import screen from getContext, then closes the menu.
            Context context = getContext();
            Intent intent = new Intent(context, LocalNovelImportActivity.class);
            intent.putExtra("page_source", "1");
            context.startActivity(intent);
            addMenuPopup.dismissSafely();
        } else if (v.getId() == R.id.bookshelf_top_menu_layout) {
            addMenuPopup.dismissSafely();
        } else if (v.getId() == R.id.local_txt_and_bookmark_history_import_hint) {
            dismissGuidePopup();
        } else if (v.getId() == R.id.top_menu_bookshelf_manager) {
            // Enters shelf edit mode from the menu, then resyncs the header and bottom bar before
            // closing the menu.
            if (shelfListFragment != null) {
                shelfListFragment.setEditMode(true);
            }
            refreshEditState();
            addMenuPopup.dismissSafely();
            NovelReaderUtils.reportEvent("486|008|01|216", null);
        } else if (v.getId() == R.id.history_delete_txt) {
            recordFragment.showDeleteDialog();
        } else if (v.getId() == R.id.edit_txt) {
            // The edit entry in the header is shown only on the history page, so it switches
            // history into edit mode.
            recordFragment.setEditMode(true);
            refreshEditState();
        } else if (v.getId() == R.id.tv_shelf_read_duration) {
            CashTaskUtils.reportButtonType(false,"1");
            VivoLog.d("NOVEL_NovelBookShelfFragment","showWelfareReadDurationDialog");
            // The welfare dialog is built once and reused; initShelfData loads its data on each
            // tap.
            if (welfareReadDialog == null) {
                welfareReadDialog = new DailyReadingWelfareDialog(activity, listenContainer, new FragmentRefreshListener(this));
            }
            welfareReadDialog.initShelfData();
        } else if (v.getId() == R.id.top_menu_txt_download) {
            // Uses the host activity and skips the launch when it is null, closing the menu either
            // way.
            Context context = activity;
            if (context != null) {
                Intent intent = new Intent(context, NovelDownloadMangerActivity.class);
                intent.putExtra("src", "2");
                AdSdkUtils.startActivitySafely(context, intent);
            }
            addMenuPopup.dismissSafely();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams lp = spaceTop.getLayoutParams();
        lp.height = getStatusBarHeight();
        spaceTop.setLayoutParams(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadManager.getInstance().removeCallbacks(refreshRunnable);
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(messageToken);
    }

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            dismissGuidePopup();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SkinManager.instance.removeChangeListener(this);
        CashTaskManager.getInstance().rewardListeners.remove(taskListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (shelfListFragment != null) {
            shelfListFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (shelfListFragment != null && initialTab == 0) {
            updateReadDurationText();
            shelfListFragment.onPageVisible();
        } else if (recordFragment != null && initialTab == 1) {
            recordFragment.onPageVisible();
        }

        if (!loadDataImmediately && !dataRequested) {
            dataRequested = true;
        }
        updateSkinBackground();
        // The welfare action dialog is considered only while the gift dialog is not showing, and
        // is shown only when the config says so and it was not yet shown today.
        if (signInDialog == null || !signInDialog.isDialogShowing()) {
            CashTaskUtils.initActionDialogConfig();
            if (CashTaskUtils.actionDialogConfig != null && CashTaskUtils.isWelfareActionActive()) {
                CashTaskUtils.initActionDialogConfig();
                if (CashTaskUtils.actionDialogConfig.isShowDialogAtBookShelf() && !CashTaskUtils.hasShownWelfareActionDialogToday()) {
                    // The context check keeps the dialog from being built on a finishing activity.
                    if (AdSdkUtils.isContextAlive(activity)) {
                        if (dailyReadDialog == null) {
                            dailyReadDialog = new CashTaskActionDialog(activity, listenContainer,  null);
                        }
                        dailyReadDialog.showActionDialog();
                    }
                }
            }
        }

        // The gift dialog needs loaded task status; until then a listener is added once and checks
        // again after loading.
        if (dailyReadDialog == null || !dailyReadDialog.isDialogShowing()) {
            if (CashTaskManager.getInstance().statusLoaded) {
                showCashTaskDialog();
            } else if (taskListener == null) {
                //任务状态尚未加载，添加监听，加载后再检查是否展示新人礼弹窗
                taskListener = new CashTaskVisibleListener(this);
                CashTaskManager.getInstance().addRewardListener(taskListener);
            }
        }
    }

    /**
     * Safe to call at any time: it does nothing before the guide was created and otherwise
     * dismisses through dismissSafely.
     */
    public final void dismissGuidePopup() {
        if (guidePopup != null) {
            guidePopup.dismissSafely();
        }
    }

    public static class PlaceholderA {
    }

    public static class PlaceholderB {
    }

    /**
     * Posted on the EventBus when books were added to or changed on the shelf; the shelf, the
     * import pages and the web pages reload from it.
     */
    public static class BookshelfUpdateEvent {
    }

    /**
     * Posted when books were removed from the shelf.
     */
    public static class BookshelfDeleteEvent {
    }

    /**
     * The shelf changes the screens post under their own names. They extend BookshelfUpdateEvent
     * so its subscribers (EventBus delivers super-type events) reload on each of them.
     */
    public static class RefreshEvent extends BookshelfUpdateEvent {
    }

    public static class BookAddedEvent extends BookshelfUpdateEvent {
    }

    public static class ShelfRefreshEvent extends BookshelfUpdateEvent {
    }

    public static class ShelfChangedEvent extends BookshelfUpdateEvent {
    }

    public static class BookshelfChangedEvent extends BookshelfUpdateEvent {
    }
}
