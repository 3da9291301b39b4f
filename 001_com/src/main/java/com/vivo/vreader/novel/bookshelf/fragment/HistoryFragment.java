/*
 * Shows reading and listening history in two RecyclerViews, each wrapped by a HistoryListManager,
 * with two tabs to switch between them and currentList pointing at the visible one. onCreateView
 * inflates the layout, builds both lists, shows the loading view and submits a
 * HistoryGroupingTask. Each later visit submits it again unless edit mode is on. Listen-state
 * callbacks keep the listen list's filter keyword equal to the playing id and reapply the current
 * list's keyword. Edit mode, selection and deletion act on currentList's adapter. A book click
 * either opens the book or submits a ShelfBookRunnable for a book not yet on the shelf.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.data.ListenPlayConfig;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.presenter.GifLoadingPresenter;
import com.vivo.vreader.novel.ui.module.history.adapter.HistoryAdapter;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.bean.DateHeaderItem;
import com.vivo.vreader.novel.ui.module.history.bean.HistoryItem;
import com.vivo.vreader.novel.ui.module.history.bean.HistoryListManager;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryFragment extends NovelBaseFragment implements View.OnClickListener, DeclaimListener<ListenChapterInfo>, ListenManager.ListenStateListener {
    public static final int DEFAULT_TAB = 0;
    public Callback2 listener;

    public EmptyLayoutView emptyView;
    public ViewGroup tabContainer;
    public TextView readTab;
    public TextView listenTab;

    /**
     * True while the lists are in multi-select editing; it dims both tabs, blocks tab clicks and
     * stops onPageVisible from regrouping.
     */
    public boolean editMode = false;

    /**
     * Mode 2 list, created in initWebView; its filterKeyword tracks the playing id.
     */
    public HistoryListManager listenList;

    /**
     * Mode 1 list, created in initWebView before switchTab first reads it.
     */
    public HistoryListManager readList;

    /**
     * Header titles for the today, week and earlier groups, indexed 0 to 2 by buildItems and
     * resolved when the fragment object is constructed.
     */
    public final String[] tabTitles = {
            SkinHelper.getString(R.string.novel_browser_history_today),
            SkinHelper.getString(R.string.novel_browser_history_week),
            SkinHelper.getString(R.string.novel_browser_history_earlier)
    };

    public GifLoadingPresenter loadingPresenter;

    /**
     * Set only by switchTab, so it stays null until initWebView has run; onSkinChanged checks for
     * null but most other methods assume it is set.
     */
    public HistoryListManager currentList;

    public String launchSource;
    /**
     * Makes the first onPageVisible skip the regroup, since onCreateView has already submitted
     * one.
     */
    public boolean firstResume = true;

    public interface Callback2 {
        void onDone();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyPage() {
        VivoLog.debug("NOVEL_NovelUpdateRequest", " onPriorInVisible");
        super.onDestroyPage();
    }

    @Override
    public String getTitle() {
        return SkinHelper.getString(R.string.novel_browser_history_title_text);
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // All views are looked up in backgroundView, so onCreateView must inflate it before
        // calling this method.
        emptyView = backgroundView.findViewById(R.id.browser_history_empty_page);
        tabContainer = backgroundView.findViewById(R.id.fl_tab_list);
        readTab = backgroundView.findViewById(R.id.tv_read);
        listenTab = backgroundView.findViewById(R.id.tv_listen);
        readTab.setOnClickListener(this);
        listenTab.setOnClickListener(this);

        // Mode 1 is reading and mode 2 is listening; the same numbers are used by switchTab,
        // openItem and the exposure reports.
        readList = createHistoryList(1, R.id.rv_history_read);
        listenList = createHistoryList(2, R.id.rv_history_listen);
        // The listen filter starts from whatever is already playing, before any listen callback
        // arrives.
        listenList.filterKeyword = ListenManager.getInstance().getPlayingId();

        // Passing false selects the read tab without touching loading or empty state, because the
        // history data has not been grouped yet.
        switchTab(1, false);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        emptyView.onSkinChanged();
        if (currentList != null) {
            currentList.adapter.notifyDataSetChanged();
        }
        if (loadingPresenter != null) {
            loadingPresenter.refreshSkin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        VivoLog.debug("NOVEL_NovelUpdateRequest", " onCreateView");
        readArguments(getArguments());
        SkinManager.instance.addChangeListener(this);
        backgroundView = (ViewGroup) inflater.inflate(R.layout.novel_browser_history_fragment, null);
        // Listener registrations here are undone in onDestroyView.
        ListenManager.getInstance().addStateListener(this);
        ListenManager.getInstance().addStateListener(this);
        initWebView();
        // switchTab hides the loading view again when it is called with clickable true.
        showLoading(true);
        VivoLog.info("NOVEL_NovelUpdateRequest", "initData");
        HistoryTaskExecutor.getInstance().submit(new HistoryGroupingTask(this));
        // Runs after initWebView so emptyView exists and currentList is already set.
        onSkinChanged();
        launchSource = extras != null ? extras.getString("string_launch_src") : null;
        return backgroundView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        ListenManager.getInstance().removeStateListener(this);
        ListenManager.getInstance().removeStateListener(this);
        SkinManager.instance.removeChangeListener(this);
        if (loadingPresenter != null) {
            loadingPresenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (backgroundView != null) {
            // Reports an exposure with the visible list's mode on every visible event, including
            // the first.
            NovelReaderUtils.reportNovelImportExposure(launchSource, currentList.mode);
        }
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (!editMode) {
            VivoLog.info("NOVEL_NovelUpdateRequest", "initData");
            HistoryTaskExecutor.getInstance().submit(new HistoryGroupingTask(this));
        }
    }

    /**
     * The presenter is created and bound on the first call only; later calls just toggle its
     * visibility.
     */
    public final void showLoading(boolean isLoading) {
        if (loadingPresenter == null) {
            View loadingView = backgroundView.findViewById(R.id.browser_history_loading);
            loadingPresenter = new GifLoadingPresenter(loadingView, 1);
            loadingPresenter.bind(null);
        }
        loadingPresenter.onVisibilityChanged(isLoading);
    }

    // 清除当前播放状态
    @Override
    public void onListenStopped() {
        if (listenList != null) {
            // Clearing the filter and reapplying it refreshes the current list, which may be the
            // read list.
            listenList.filterKeyword = null;
        }
        currentList.applyKeyword();
    }

    public void onChapterUpdated(DeclaimItem declaimItem, int listenIndex) {
        // The cast throws ClassCastException if any other DeclaimItem type is passed in.
        ListenChapterInfo chapter = (ListenChapterInfo) declaimItem;
        if (listenList != null) {
            // Same keyword update as onPlayStart, so the listen list follows chapter changes
            // during playback.
            listenList.filterKeyword = ListenManager.getInstance().getPlayingId();
        }
        currentList.applyKeyword();
    }

    @Override
    public void onPlayStart(ListenChapterInfo listenChapterInfo, int listenIndex) {
        if (listenList != null) {
            listenList.filterKeyword = ListenManager.getInstance().getPlayingId();
        }
        currentList.applyKeyword();
    }
    public void onChapterPrepared(ListenChapterInfo listenChapterInfo, int listenIndex) {

    }

    public void onStopped() {

    }

    public void onChapterPrepared(DeclaimItem declaimItem, int listenIndex) {
        // The result is unused, but the cast still throws for a DeclaimItem that is not a
        // ListenChapterInfo.
        ListenChapterInfo chapter = (ListenChapterInfo) declaimItem;
    }

    public void onChapterSelected(DeclaimItem declaimItem, int listenIndex) {
        ListenChapterInfo chapter = (ListenChapterInfo) declaimItem;
    }

    public void onChapterSelected(ListenChapterInfo listenChapterInfo, int listenIndex) {

    }

    /**
     * Builds the flat adapter list, putting a header before each group that is not empty. For
     * example, two today items, no week items and one earlier item give five entries: today
     * header, two items, earlier header, one item.
     */
    public final List<HistoryItem> buildItems(List<BookHistoryItem> todayItems,
                                              List<BookHistoryItem> sevenDaysItems, List<BookHistoryItem> earlierItems) {
        List<HistoryItem> items = new ArrayList<>();
        if (!GeneralUtils.isListEmpty(todayItems)) {
            items.add(new DateHeaderItem(tabTitles[0]));
            items.addAll(todayItems);
        }
        if (!GeneralUtils.isListEmpty(sevenDaysItems)) {
            items.add(new DateHeaderItem(tabTitles[1]));
            items.addAll(sevenDaysItems);
        }
        if (!GeneralUtils.isListEmpty(earlierItems)) {
            items.add(new DateHeaderItem(tabTitles[2]));
            items.addAll(earlierItems);
        }
        return items;
    }

    /**
     * Builds one history list with over-scroll glow off and a vertical LinearLayoutManager. Its
     * adapter gets a listener that hands back this fragment, and the returned manager bundles the
     * mode, view and adapter.
     */
    public final HistoryListManager createHistoryList(int mode, int rvId) {
        RecyclerView recyclerView = backgroundView.findViewById(rvId);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        HistoryAdapter adapter = new HistoryAdapter(
                activity,
                new HistoryAdapter.HistoryAdapterListener() {
                    @Override
                    public HistoryFragment getFragment() {
                        return HistoryFragment.this;
                    }
                },
                mode
        );
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return new HistoryListManager(mode, recyclerView, adapter);
    }

    /**
     * 设置编辑模式
     *
     * @param editMode true-进入编辑模式，false-退出编辑模式
     */
    public void setEditMode(boolean editMode) {
        // The flag is copied to both the fragment and the current adapter so the rows redraw in
        // the new mode. Leaving edit mode also clears every selection.
        this.editMode = editMode;
        HistoryAdapter adapter = currentList.adapter;
        adapter.isEditMode = editMode;
        adapter.notifyDataSetChanged();
        if (!this.editMode) {
            currentList.adapter.setAllSelected(false);
        }
        // Tabs are dimmed to 0.3 alpha while editing, matching onClick ignoring them.
        readTab.setAlpha(this.editMode ? 0.3f : 1.0f);
        listenTab.setAlpha(this.editMode ? 0.3f : 1.0f);
    }

    /**
     * 列表中是否存在未标记的书籍条目
     */
    public boolean isAllSelected() {
        // Returns true as soon as one BookHistoryItem is unselected; date headers are skipped, and
        // an empty list or a fully selected one returns false.
        Iterator<HistoryItem> iterator = currentList.adapter.items.iterator();
        while (iterator.hasNext()) {
            HistoryItem item = iterator.next();
            if (item instanceof BookHistoryItem && !((BookHistoryItem) item).isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前选中数量
     */
    public int getSelectedCount() {
        return currentList.adapter.getSelectedItems().size();
    }

    /**
     * 显示删除对话框
     */
    public void showDeleteDialog() {
        // Cancel uses the shared dismiss listener and OK deletes through
        // HistoryDeleteClickListener; a touch outside the dialog also cancels it.
        final BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(activity);
        builder.titleRes(R.string.novel_browser_history_delete_browsing_records);
        builder.negativeButtonRes(R.string.cancel, HistoryDismissClickListener.INSTANCE);
        builder.positiveButtonRes(R.string.ok, new HistoryDeleteClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public final void switchTab(int index, boolean clickable) {
        // Index 1 picks the read list and any other value picks the listen list.
        boolean isReadSelected = index == 1;
        if (isReadSelected) {
            currentList = readList;
            // Only the list not chosen is hidden here; the chosen one is made visible below.
            listenList.recyclerView.setVisibility(View.GONE);
        } else {
            currentList = listenList;
            readList.recyclerView.setVisibility(View.GONE);
        }
        readTab.setBackground(SkinHelper.getDrawable(isReadSelected ? R.drawable.tab_book_type_sel : R.drawable.tab_book_type_unsel));
        readTab.setTextColor(SkinHelper.getColor(isReadSelected ? R.color.novel_bottom_text_select_color : R.color.novel_text_second));

        listenTab.setTextColor(SkinHelper.getColor(isReadSelected ? R.color.novel_text_second : R.color.novel_bottom_text_select_color));
        listenTab.setBackground(SkinHelper.getDrawable(isReadSelected ? R.drawable.tab_book_type_unsel : R.drawable.tab_book_type_sel));

        currentList.recyclerView.setVisibility(View.VISIBLE);
        // The keyword is applied before refreshAdapterData so the adapter is filled with filtered
        // items.
        currentList.applyKeyword();
        currentList.refreshAdapterData();

        // With clickable true, a list with items shows the tabs and sets emptyView to state 0; an
        // empty list hides the tabs and sets state 2. The loading view is hidden in both cases.
        if (clickable) {
            if (!GeneralUtils.isListEmpty(currentList.items)) {
                showLoading(false);
                tabContainer.setVisibility(View.VISIBLE);
                emptyView.setState(0);
            } else {
                showLoading(false);
                tabContainer.setVisibility(View.GONE);
                emptyView.setState(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_read) {
            // The read tab does nothing in edit mode or while currentList reports edit mode.
            if (editMode || currentList.isEditMode()) {
                return;
            }
            switchTab(1, true);
            NovelReaderUtils.reportNovelImportExposure(launchSource, 1);
        } else if (id == R.id.tv_listen) {
            // The listen tab does nothing in edit mode or while currentList does not report edit
            // mode.
            if (editMode || !currentList.isEditMode()) {
                return;
            }
            switchTab(2, true);
            NovelReaderUtils.reportNovelImportExposure(launchSource, 2);
        }
    }

    public final void playListen(BookHistoryItem book) {
        ListenPlayConfig playConfig = new ListenPlayConfig();
        playConfig.voiceName = book.bookId;
        // bookType 0 maps to timbre 3, and any other type passes through; for example, type 4
        // gives timbre 4.
        playConfig.timbre = book.bookType == 0 ? 3 : book.bookType;
        playConfig.volumeLevel = 6;
        ListenManager.getInstance().play(activity, playConfig);
    }

    public void openItem(BookHistoryItem book, int mode) {
        Bundle args = new Bundle();
        // Mode 1 handles only fromType 0 or 3; a special-type book starts playback and any other
        // book opens its detail page with fromPage 31. Other fromType values do nothing.
        if (mode == 1) {
            if (book.fromType == 0 || book.fromType == 3) {
                if (book.isSpecialType()) {
                    playListen(book);
                } else {
                    args.putBoolean("is_need_redirect_jump", true);
                    args.putBoolean("is_finish_activity", false);
                    args.putInt("fromPage", 31);
                    String bookId = book.bookId;
                    args.putBoolean("is_can_go_reader", true);
                    String url = "https://h5.novel.example/story/appstory/storyDetail?bookId=" + bookId;
                    JumpNovelFragmentHelper.openBookDetailPage(activity, listenContainer, url,
                            1, args);
                }
            }
        } else {
            // Outside mode 1, type 0 opens the reader with pageCount 31, types 3 and 4 start
            // playback, and any other type does nothing.
            if (book.bookType == 0) {
                ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                builder.bookId = book.bookId;
                builder.pageCount = 31;
                ChapterInfo chapterInfo = builder.build();
                ReaderActivity.startReader(activity, chapterInfo);
            } else if (book.bookType == 3 || book.bookType == 4) {
                playListen(book);
            }
        }
    }

    public final void onBookClick(BookHistoryItem book) {
        if (book == null) return;
        // The state is "1" for a book not on the shelf, "2" for one on the shelf with no progress
        // chapter, and "3" for one on the shelf with a progress chapter.
        String state = book.inBookShelf ? (TextUtils.isEmpty(book.progressChapter) ? "2" : "3") : "1";
        com.android.tools.r8.a_2.W0("name", state, "novel_id", book.bookId, "248|003|01|216");
        if (book.inBookShelf) {
            // Mode 2 sends the book to the reader or player branch of openItem.
            openItem(book, 2);
        } else {
            ShelfBook shelfBook = new ShelfBook();
            shelfBook.bookId = book.bookId;
            shelfBook.title = book.title;
            shelfBook.author = book.author;
            shelfBook.cover = book.coverUrl;
            shelfBook.bookType = book.bookType;
            // fromType is stored on the ShelfBook as its decimal string.
            shelfBook.fromSource = String.valueOf(book.fromType);
            shelfBook.freeType = book.freeType;
            // 设置章节更新状态和时间
            if (TextUtils.isEmpty(book.latestChapter)) {
                shelfBook.updateState = -1;
                shelfBook.updateTime = 0L;
            } else {
                shelfBook.updateState = 0;
                shelfBook.updateTime = TimeSource.INSTANCE.now();
            }
            shelfBook.latestChapterName = book.latestChapter;
            // The shelf write runs on the history executor instead of the calling thread.
            HistoryTaskExecutor.getInstance().submit(new ShelfBookRunnable(this, shelfBook));
        }
    }

}
