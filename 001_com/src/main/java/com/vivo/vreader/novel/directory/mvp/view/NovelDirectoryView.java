/*
 * Builds and runs a chapter list panel that slides in over the reading screen. The constructor
 * inflates the layout, wires the click and pager listeners, creates the DirectoryView list
 * controller and adds the hidden root to the container. show() and hide() animate the panel. The
 * show listeners make it visible, restore ascending order and ask the presenter to load, and
 * results come back through updateDirectoryList and setPageState. The listener classes share state
 * through public fields: isShowing, the list controller's stateCode, the adapter's autoRefresh
 * order flag, and the flags that limit each report to once per showing. bindBook must run before
 * updateDirectoryList for the header chapter line to appear.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.adapter.DirectoryAdapter;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter.BaseViewCallback;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderLocalConfig;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.ui.base.GifLoadingPage;
import com.vivo.vreader.novel.utils.StatusBarHelper;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.widget.RoundImageView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NovelDirectoryView {

    /**
     * 目录view
     */
    public View rootView;
    /**
     * 包含目录view的container
     */
    public ViewGroup container;
    /**
     * Must be an Activity, because applyFullScreen and adjustTopSpaceHeight cast it without a
     * check and the constructor calls the latter.
     */
    public Context context;
    /**
     * 弹出式显示与隐藏的动画
     */
    public ValueAnimator showAnimator, hideAnimator;
    /**
     * 目录的宽度
     */
    public int directoryWidth;
    /**
     * Index of the pager page last selected, written by DirectoryPageChangeListener. setPageState
     * shows the sort button only while it is 0.
     */
    public int currentPage;
    /**
     * Picks the color source in applySkin and updateSortIcon: true reads NovelSkinResources theme
     * colors, false reads the app skin through SkinHelper.
     */
    public boolean useReaderSkin;
    /**
     * True from the start of show() until hide(). reportExposure, reportLoadFailure and
     * applyFullScreen all test it.
     */
    public boolean isShowing;

    public String sourceTag;
    public int sourceType = 0; // 上报埋点的页面来源
    /**
     * Set by the first reportExposure of a showing. hide and onPause clear it, so the next showing
     * or resume reports again.
     */
    public boolean exposureReported = false;
    /**
     * Set by the first reportLoadFailure. Only hide clears it, so at most one failure report goes
     * out per showing.
     */
    public boolean failureReported = false;

    /**
     * Backdrop behind the panel. The show animation fades it up to alpha 0.6, and once that
     * animation ends a tap on it hides the panel.
     */
    public View maskView;
    /**
     * Moved along x by the animators, between -directoryWidth (off screen) and 0.
     */
    public View directoryPanel;
    /**
     * Spacer whose height adjustTopSpaceHeight sets to the status bar height.
     */
    public View topSpace;
    public TextView directoryTitle;
    public TextView sortTextView;
    public RelativeLayout bookDirectoryLayout;
    public View bookSortView;
    public RoundImageView bookCoverView;
    public TextView bookAuthorView;
    public TextView bookStateView;
    public TextView bookChapterView;
    public ImageView directoryArrow;
    public ViewPager contentPager;

    /**
     * Set by bindBook. bindBook hides the cover block for value 2, and updateDirectoryList writes
     * the chapter line only for 0.
     */
    public int bookType;
    public String bookId;
    /**
     * Stays -1 until bindBook stores the update state of a book whose type is not 2.
     * updateDirectoryList skips the chapter line while it is -1, and 0 picks the latest-chapter
     * text over the chapter count.
     */
    public int bookStatus = -1;
    public String latestChapter;
    // 推荐算法来源，有值时随目录点击上报
    public String arithmeticSrc;
    /**
     * Owns the adapter, the list view, the state pages and stateCode. It is created in the
     * constructor before applySkin, which reads its pages and list view.
     */
    public DirectoryView listController;
    public DirectoryCallback callback;
    /**
     * Hides the panel. DirectoryAnimatorListener attaches it only when the show animation ends and
     * detaches it when the animation starts.
     */
    public View.OnClickListener maskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };
    public DirectoryAdapter.DirectoryClickListener adapterCallback = new DirectoryViewAdapterCallback(this);

    public NovelDirectoryView(Context context, ViewGroup container, DirectoryCallback callback, boolean useSkin,
                              String sourceTag) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        // Taken from a dimension resource and truncated to whole pixels. The show animation slides
        // the panel in from minus this value.
        this.directoryWidth =
                (int) context.getResources().getDimension(R.dimen.novel_store_directory_width);
        this.useReaderSkin = useSkin;
        this.sourceTag = sourceTag;

        // 添加根view并隐藏
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.novel_store_directory_bookmark_layout, null);
        // The root starts GONE and becomes visible only when the show animation starts.
        rootView.setVisibility(View.GONE);
        // 初始化控件
        maskView = rootView.findViewById(R.id.mask_view);
        directoryPanel = rootView.findViewById(R.id.directory_view);
        topSpace = rootView.findViewById(R.id.top_space);
        directoryTitle = rootView.findViewById(R.id.directory);
        sortTextView = rootView.findViewById(R.id.sort_icon);
        bookDirectoryLayout = rootView.findViewById(R.id.book_directory);
        bookSortView = rootView.findViewById(R.id.book_sort);
        bookCoverView = rootView.findViewById(R.id.book_cover);
        bookAuthorView = rootView.findViewById(R.id.book_author);
        bookStateView = rootView.findViewById(R.id.book_state);
        bookChapterView = rootView.findViewById(R.id.book_chapter);
        directoryArrow = rootView.findViewById(R.id.directory_right_arrow);
        // The sort button and the book header each get a listener that keeps this view and reads
        // its public fields on click.
        sortTextView.setOnClickListener(new SortClickListener(this));
        bookDirectoryLayout.setOnClickListener(new BookCoverClickListener(this));
        contentPager = rootView.findViewById(R.id.content_viewpager);
        DirectoryPagerAdapter pagerAdapter = new DirectoryPagerAdapter(this);

        // Must exist before applySkin runs below, since applySkin rebinds its pages and reaches
        // into its list view.
        listController = new DirectoryView(this.context, this.container, this.callback,
                adapterCallback, this.useReaderSkin);

        contentPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new DirectoryPageChangeListener(this));

        // Attached once here; show and hide themselves never add or remove it.
        this.container.addView(rootView);
        applySkin();
        adjustTopSpaceHeight();
    }

    /**
     * 目录展示时隐藏状态栏，目录关闭时恢复状态栏
     */
    public static void applyFullScreen(NovelDirectoryView directoryView) {
        // Only entered with the panel open. The status bar is hidden unless the window is in
        // multi-window mode or the reader config keeps the status bar shown.
        if (directoryView.isShowing) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Requires an Activity context, because it is cast here with no check.
            if (!((Activity) directoryView.context).isInMultiWindowMode()
                    && !ReaderLocalConfig.getInstance().isShowStatusBar()) {
                if (sdkInt >= 28) {
                    Context context = directoryView.context;
                    if (context instanceof Activity) {
                        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
                        // On API 28 and up, 1 is the short-edges cutout mode, so content may
                        // extend into a display cutout once the status bar is gone.
                        attributes.layoutInDisplayCutoutMode = 1;
                        ((Activity) directoryView.context).getWindow().setAttributes(attributes);
                    }
                }
                StatusBarUtils.setFullScreen(directoryView.context, true);
            }
        } else {
            // When the panel is closed, full screen is left unconditionally, whatever the
            // multi-window or status bar settings.
            StatusBarUtils.setFullScreen(directoryView.context, false);
        }
    }

    /**
     * Pads the panel top by the status bar height. topSpace's layout params must be LinearLayout
     * ones, or the cast fails.
     */
    public final void adjustTopSpaceHeight() {
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topSpace.getLayoutParams();
        // Whether the window reaches the screen edge, given whether the device has a notch; the
        // height helper takes this into account.
        boolean atEdge = NetworkUtilities.isWindowAtEdge((Activity) context, AppConfig.isNotchScreen(context));
        int topSpaceHeight = StatusBarHelper.getStatusBarHeightChecked(context, atEdge);
        topParams.height = topSpaceHeight;
        topSpace.setLayoutParams(topParams);
    }

    /**
     * Slides the panel in over 200 ms, the reverse of hide. The animator is built once and reused,
     * and a call while it is already running is ignored.
     */
    public void show() {
        // Set before the animator starts, so that onAnimationStart's full-screen step and the
        // later reports see the panel as open.
        isShowing = true;
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0, 1);
            showAnimator.addUpdateListener(new DirectoryAnimationUpdateListener(this));
            showAnimator.addListener(new DirectoryAnimatorListener(this));
            showAnimator.setDuration(200L);
            showAnimator.setInterpolator(new DecelerateInterpolator());
        }
        if (!showAnimator.isStarted()) {
            showAnimator.start();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * The page state last set by setPageState: 0 list, 1 network error, 2 loading, 3 no data.
     */
    public int getCurrentPageState() {
        return listController.stateCode;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Selects the chapter with this order when the list is shown.
     */
    public void setLocateSwitch(int order) {
        setLocateSwitch(order, true);
    }

    /**
     * Only stores both values on the list controller; no selection happens here.
     */
    public void setLocateSwitch(int order, boolean locate) {
        listController.currentOrder = order;
        listController.isLocated = locate;
    }

    /**
     * The number of chapters of the whole book, so the list knows when to load more.
     */
    public void setCurrentCount(int count) {
        // Does nothing while the list view is absent.
        if (listController.listView != null) {
            listController.listView.setRealTotalItemCount(count);
        }
    }

    public void refreshAdapter() {
        listController.refreshAdapter();
    }

    /**
     * Stops the panel animations when the reader goes away.
     */
    public void onDestroyView() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
    }

    /**
     * The hosting page left the screen: a panel still open counts as shown anew on resume.
     */
    public void onPause() {
        exposureReported = false;
    }

    /**
     * The hosting page came back: an open panel reports its exposure again.
     */
    public void onResume() {
        reportExposure();
    }

    public void hide() {
        // Closing clears both report flags, so the next show can report exposure and failure
        // again.
        isShowing = false;
        exposureReported = false;
        failureReported = false;
        // 创建动画
        if (hideAnimator == null && hideAnimator == null) {
            // Runs from 1 to 0 with an accelerating curve, mirroring the show animator. It is also
            // built once and reused.
            hideAnimator = ValueAnimator.ofFloat(1, 0);
            hideAnimator.addUpdateListener(new DirectoryAnimUpdateListener(this));
            hideAnimator.addListener(new DirectoryAnimEndListener(this));
            hideAnimator.setDuration(200L);
            hideAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (!hideAnimator.isStarted()) {
            // Puts the panel back at its open position before animating out.
            directoryPanel.setTranslationX(0f);
            hideAnimator.start();
        }
    }

    /**
     * Replaces the rows with items after a load of the given loadtype. Types 0 and 2 re-apply
     * descending order and update the selection, and type 3 moves the selection by the number of
     * rows added. When items arrive, one pending previous or next load flag is cleared, and the
     * exposure report is tried at the end.
     */
    public void updateDirectoryList(List<NovelStoreDirItem> items, int loadtype) {
        // The header chapter line is written only for type-0 books, and only once bindBook has set
        // bookStatus.
        if (items != null && bookType == 0 && bookStatus != -1) {
            int num = items.size();
            bookChapterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            // Status 0 shows the latest chapter name. Any other status shows the number of items
            // passed in; for example, 120 items give the general chapter text with 120.
            if (bookStatus == 0) {
                String chapterText = SkinHelper
                        .getFormattedString(R.string.novel_directory_update_chapter,
                                latestChapter);
                bookChapterView.setText(chapterText);
            } else {
                String chapterText = SkinHelper.getFormattedString(R.string.novel_directory_general_chapter,
                        String.valueOf(num));
                bookChapterView.setText(chapterText);
            }
        }
        DirectoryView listController = this.listController;
        // 新数据相对当前列表多出的条数
        int addedCount = !CommonUtils.isListEmpty(items) ? items.size() - listController.adapter.getCount() : 0;
        DirectoryAdapter adapter = listController.adapter;
        // The list is cleared even when items is null or empty, which leaves it empty.
        adapter.items.clear();
        if (items != null && items.size() > 0) {
            adapter.items.addAll(items);
            // For loads 0 and 2 the items are reversed when autoRefresh is false, so they follow
            // the descending order the sort button set. Loads 1 and 3 are kept as delivered.
            if ((loadtype == 0 || loadtype == 2) && !adapter.autoRefresh) {
                Collections.reverse(adapter.items);
            }
        }
        // Notified even after an empty load, so the visible list empties too.
        adapter.notifyDataSetChanged();
        if (loadtype == 0 || loadtype == 2) {
            // Loads 1 and 3 leave the selection alone.
            listController.updateSelection();
        }
        if (listController.listView != null && !CommonUtils.isListEmpty(items)) {
            NovelLoadMoreListView listView = listController.listView;
            // Only one pending flag is cleared per call, and the previous-page one is checked
            // first.
            if (listView.loadingPre) {
                listView.loadingPre = false;
            } else if (listView.loadingNext) {
                listView.loadingNext = false;
            }
            if (loadtype == 3) {
                // With 30 rows added in front of the old 50, the old first row is now at index 30,
                // so selecting it keeps that row in view.
                listView.setSelection(addedCount);
            }
        }
        // Does nothing unless the panel is open, not loading and not yet reported.
        reportExposure();
    }

    /**
     * Recolors every part of the panel for the active skin and is called once from the
     * constructor. It sets the sort button to the ascending label and icon regardless of the
     * adapter's order; updateSortIcon is what follows the order.
     */
    public void applySkin() {
        // 背景设置
        maskView.setBackgroundColor(context.getResources().getColor(R.color.black));
        // 皮肤适配
        if (useReaderSkin) {
            // 使用阅读内皮肤
            directoryPanel.setBackgroundColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_reader_background));
            directoryTitle.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_text));
            sortTextView.setText(SkinHelper.getString(R.string.novel_directory_sort_just));
            sortTextView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_directory_sort_just_color));
            sortTextView.setCompoundDrawablesWithIntrinsicBounds(
                    NovelSkinResources.getDrawable(R.drawable.novel_mode_directory_sort_asc),
                    null, null, null);

            View divider = rootView.findViewById(R.id.divider);
            divider.setBackgroundColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_divider));

            bookAuthorView.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_author_color));
            bookStateView.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_chapter_color));
            bookChapterView.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_chapter_color));
            directoryArrow.setImageDrawable(
                    NovelSkinResources.getDrawable(R.drawable.directory_right_arrow));
        } else {
            // 使用APP主皮肤
            directoryPanel.setBackgroundColor(
                    SkinHelper.getColor(R.color.novel_store_directory_detail_background));
            directoryTitle.setTextColor(
                    SkinHelper.getColor(R.color.novel_store_directory_text));
            sortTextView.setText(SkinHelper.getString(R.string.novel_directory_sort_just));
            sortTextView.setTextColor(SkinHelper.getColor(R.color.novel_directory_sort_just_color));
            sortTextView.setCompoundDrawablesWithIntrinsicBounds(
                    SkinHelper.getDrawable(R.drawable.novel_mode_directory_sort_asc),
                    null, null, null);

            View divider = rootView.findViewById(R.id.divider);
            divider.setBackgroundColor(
                    SkinHelper.getColor(R.color.novel_store_directory_divider));

            // In both branches the author, state and chapter colors and the arrow come from
            // NovelSkinResources. Only the panel, title, sort button and divider switch to
            // SkinHelper.
            bookAuthorView.setTextColor(NovelSkinResources
                    .getThemeOrAppColor(R.color.novel_store_directory_author_color));
            bookStateView.setTextColor(NovelSkinResources
                    .getThemeOrAppColor(R.color.novel_store_directory_chapter_color));
            bookChapterView.setTextColor(NovelSkinResources
                    .getThemeOrAppColor(R.color.novel_store_directory_chapter_color));
            directoryArrow.setImageDrawable(
                    NovelSkinResources.getDrawable(R.drawable.directory_right_arrow));
        }
        DirectoryView listController = this.listController;
        // The four state pages rebind after the color change.
        listController.loadingPage.bindData();
        listController.netErrorPage.bindData();
        listController.noDataPage.bindData();
        listController.noContentPage.bindData();
        // Reaches into AbsListView's private fast scroller to set its fade delay to 3000 ms and
        // swap in the skin's thumb. A failed fade step is only logged; any other failure, such as
        // no scroller, is only logged and the default thumb stays.
        try {
            // 通过反射修改列表快速滑块的隐藏时间和滑块图标
            Field fastScrollField = AbsListView.class.getDeclaredField("mFastScroll");
            fastScrollField.setAccessible(true);
            Object fastScroller = fastScrollField.get(listController.listView);
            try {
                Field fadeTimeoutField = fastScroller.getClass().getDeclaredField("FADE_TIMEOUT");
                fadeTimeoutField.setAccessible(true);
                fadeTimeoutField.setLong(fastScroller, 3000L);
            } catch (Throwable fadeError) {
                fadeError.printStackTrace();
            }
            Field thumbImageField = fastScroller.getClass().getDeclaredField("mThumbImage");
            thumbImageField.setAccessible(true);
            ImageView thumbView = (ImageView) thumbImageField.get(fastScroller);
            Drawable drawable;
            // The thumb follows the adapter's useAdapterTheme flag, not useReaderSkin.
            if (listController.adapter.useAdapterTheme) {
                drawable = NovelSkinResources.getDrawable(R.drawable.novel_store_directory_fast_slider);
            } else {
                drawable = SkinHelper.getDrawable(R.drawable.novel_store_directory_fast_slider);
            }
            thumbView.setImageDrawable(drawable);
            // The minimum size matches the drawable, so the thumb is not drawn smaller than it.
            thumbView.setMinimumWidth(drawable.getMinimumWidth());
            thumbView.setMinimumHeight(drawable.getMinimumHeight());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Redraws the rows so they take the new colors.
        BaseAdapter adapter = listController.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the panel exposure once per showing. It is skipped while hidden, while the loading
     * page is up (state 2), or once sent. src is "2" for sourceType 0 and "1" otherwise. load_type
     * is "1" when the adapter holds rows and "2" when it is empty. It is tried from the end of the
     * show animation, after each list update, on resume and from setPageState, and the first call
     * that passes the checks wins.
     */
    public final void reportExposure() {
        if (!isShowing || listController.stateCode == 2 || exposureReported) {
            return;
        }
        exposureReported = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("src", sourceType == 0 ? "2" : "1");
        if (!CommonUtils.isListEmpty(listController.adapter.items)) {
            params.put("load_type", "1"); // 有数据展示
        } else {
            params.put("load_type", "2"); // 没有数据展示
        }
        // The same event and params go to both the delayed trace report and the cash-task
        // reporter.
        DataReportUtil.reportTraceDelayed("147|005|02|216", 1, params);
        NovelReaderUtils.reportToCashTask("147|005|02|216", params);
    }

    /**
     * Sends one load-failure report per showing, and only while the network-error page (state 1)
     * is up. fail_type is "2" with no network and "1" otherwise. src is mapped the opposite way
     * from reportExposure, giving "1" for sourceType 0. The book id comes from the presenter, so
     * callback must be a BaseViewCallback.
     */
    public final void reportLoadFailure() {
        if (!isShowing || listController.stateCode != 1 || failureReported) {
            return;
        }
        failureReported = true;
        HashMap<String, String> params = new HashMap<>();
        BaseViewCallback cb = (BaseViewCallback) callback;
        params.put("novel_id", cb.presenter.bookId);
        params.put("src", sourceType == 0 ? "1" : "2");
        String failType;
        if (!NetworkUtilities.isNetworkAvailable(context)) {
            failType = "2"; //无网络
        } else {
            failType = "1";
        }
        params.put("fail_type", failType);
        DataReportUtil.reportTraceDelayed("149|001|02|216", 1, params);
        NovelReaderUtils.reportToCashTask("149|001|02|216", params);
    }

    /**
     * Fills the header from a shelf book. For any type but 2 it stores the id, update state and
     * latest chapter for updateDirectoryList and the cover click. It then loads the cover and sets
     * author, state and title. Type 2 hides the cover block and chapter line and shows the custom
     * title in the state view at 19 dip, or the plain title when the custom one is empty. The
     * stored id and status are left as they were.
     */
    public void bindBook(ShelfBook book) {
        bookType = book.bookType;
        if (bookType != 2) {
            bookDirectoryLayout.setVisibility(View.VISIBLE);
            bookSortView.setVisibility(View.VISIBLE);
            bookChapterView.setVisibility(View.VISIBLE);

            this.bookId = book.bookId;
            this.bookStatus = book.updateState;
            this.latestChapter = book.latestChapterName;

            // The default cover image shows both while loading and when the load fails.
            Glide.with(AdSdkUtils.getCoreContext()).load(book.cover).asBitmap()
                    .placeholder(R.drawable.ic_bookshelf_cover_default)
                    .error(R.drawable.ic_bookshelf_cover_default)
                    .into(bookCoverView);

            bookAuthorView.setText(book.author);
            bookStateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Status 0 shows the writing label; any other value shows the finished label.
            bookStateView.setText(
                    (bookStatus == 0 ? context.getText(R.string.reader_intro_writing)
                            : context.getText(R.string.reader_intro_finish)));
            directoryTitle.setText(book.title);
        } else {
            bookDirectoryLayout.setVisibility(View.GONE);
            bookChapterView.setVisibility(View.GONE);
            bookSortView.setVisibility(View.VISIBLE);

            bookStateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            if (!TextUtils.isEmpty(book.customTitle)) {
                bookStateView.setText(book.customTitle);
            } else {
                bookStateView.setText(book.title);
            }
        }
    }

    /**
     * Stores state on the list controller first, because the reports below read it, then shows
     * exactly one of four pages. The not-adapt and no-content pages are hidden in every handled
     * state. An unknown value changes stateCode but no visibility. The second switch sets the sort
     * button and sends the reports that fit the new state.
     */
    public void setPageState(int state) {
        DirectoryView listController = this.listController;
        listController.stateCode = state;
        switch (state) {
            case 0: {
                GifLoadingPage loadingPage = listController.loadingPage;
                if (loadingPage != null) {
                    loadingPage.stopAnimation();
                }
                listController.rootView.findViewById(R.id.directory_normal_page).setVisibility(View.VISIBLE);
                listController.rootView.findViewById(R.id.directory_net_error_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_loading_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_no_data_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_not_adapt_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_resolution_no_content_page).setVisibility(View.GONE);
                break;
            }
            case 1: {
                GifLoadingPage loadingPage = listController.loadingPage;
                if (loadingPage != null) {
                    loadingPage.stopAnimation();
                }
                listController.rootView.findViewById(R.id.directory_normal_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_net_error_page).setVisibility(View.VISIBLE);
                listController.rootView.findViewById(R.id.directory_loading_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_no_data_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_not_adapt_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_resolution_no_content_page).setVisibility(View.GONE);
                break;
            }
            case 2: {
                // 加载中时启动加载动画
                GifLoadingPage loadingPage = listController.loadingPage;
                // Loading restarts the GIF only when the image holds a GifDrawable; the other
                // states stop the animation.
                if (loadingPage != null) {
                    ImageView loadingImageView = loadingPage.animView;
                    if (loadingImageView != null) {
                        Drawable drawable = loadingImageView.getDrawable();
                        if (drawable instanceof GifDrawable) {
                            ((GifDrawable) drawable).start();
                        }
                    }
                }
                listController.rootView.findViewById(R.id.directory_normal_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_net_error_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_loading_page).setVisibility(View.VISIBLE);
                listController.rootView.findViewById(R.id.directory_no_data_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_not_adapt_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_resolution_no_content_page).setVisibility(View.GONE);
                break;
            }
            case 3: {
                GifLoadingPage loadingPage = listController.loadingPage;
                if (loadingPage != null) {
                    loadingPage.stopAnimation();
                }
                listController.rootView.findViewById(R.id.directory_normal_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_net_error_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_loading_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_no_data_page).setVisibility(View.VISIBLE);
                listController.rootView.findViewById(R.id.directory_not_adapt_page).setVisibility(View.GONE);
                listController.rootView.findViewById(R.id.directory_resolution_no_content_page).setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        switch (state) {
            case 2:
                sortTextView.setVisibility(View.GONE);
                break;
            case 0:
                // The sort button needs rows and the list page selected. For example, state 0 with
                // no items hides it and sends no exposure from here.
                if (!CommonUtils.isListEmpty(this.listController.adapter.items) && currentPage == 0) {
                    sortTextView.setVisibility(View.VISIBLE);
                    reportExposure();
                } else {
                    sortTextView.setVisibility(View.GONE);
                }
                break;
            case 1:
                sortTextView.setVisibility(View.GONE);
                // A network error sends the exposure and then the failure report, and each still
                // obeys its once-per-showing flag.
                reportExposure();
                reportLoadFailure();
                break;
            case 3:
                sortTextView.setVisibility(View.GONE);
                reportExposure();
                break;
            default:
                break;
        }
    }

    /**
     * autoRefresh true means ascending and gets the ascending label and icon; false gets the
     * descending pair. useReaderSkin only decides where the icon drawable comes from.
     */
    public final void updateSortIcon() {
        if (listController.adapter.autoRefresh) {
            if (useReaderSkin) {
                sortTextView.setText(SkinHelper.getString(R.string.novel_directory_sort_just));
                sortTextView.setCompoundDrawablesWithIntrinsicBounds(
                        NovelSkinResources.getDrawable(R.drawable.novel_mode_directory_sort_asc),
                        null, null, null);
            } else {
                sortTextView.setText(SkinHelper.getString(R.string.novel_directory_sort_just));
                sortTextView.setCompoundDrawablesWithIntrinsicBounds(
                        SkinHelper.getDrawable(R.drawable.novel_mode_directory_sort_asc),
                        null, null, null);
            }
        } else {
            if (useReaderSkin) {
                sortTextView.setText(SkinHelper.getString(R.string.novel_directory_sort_fall));
                sortTextView.setCompoundDrawablesWithIntrinsicBounds(
                        NovelSkinResources.getDrawable(R.drawable.novel_mode_directory_sort_des),
                        null, null, null);
            } else {
                sortTextView.setText(SkinHelper.getString(R.string.novel_directory_sort_fall));
                sortTextView.setCompoundDrawablesWithIntrinsicBounds(
                        SkinHelper.getDrawable(R.drawable.novel_mode_directory_sort_des),
                        null, null, null);
            }
        }
    }

    /**
     * The presenter side of the directory view. The code here casts instances to BaseViewCallback
     * for reporting, sorting and showing, so they must be one.
     */
    public interface DirectoryCallback {
        void onRetry();

        String getCurrentBookId();

        Context getContext();
    }
}
