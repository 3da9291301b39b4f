/*
 * Drives a bottom "half reader" panel that sits over a parent view, previews a recommended book's
 * opening text, and can hand off to the full reader. show() springs the book container up from the
 * bottom to a quarter of the screen height and fades in a dimming cover. playScrollOutAnimation()
 * springs the container back down. playScrollInAnimation() slides it to the top and then starts
 * ReaderActivity with a ChapterInfo built from the current book. refreshInfo() swaps the displayed
 * book, sends an exposure report and restarts a countdown held in an AdPreviewHelper, whose phase
 * is recorded in countDownMode. Dismissal counters and cooling state in the HalfReaderManager
 * singleton are updated and saved on every show and on every effective hide.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.android.base.log.VivoLog;
import com.vivo.content.widgets.ext.vprogressbar.VProgressBar;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.VibratorUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.bean.HalfReaderConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.halfreader.HalfReaderManager;
import com.vivo.vreader.novel.halfreader.adapter.HalfReaderContentAdapter;
import com.vivo.vreader.novel.halfreader.adapter.ListItem;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;
import com.vivo.vreader.novel.halfreader.view.BookInfoLayout;
import com.vivo.vreader.novel.halfreader.view.BookInfoLoadingLayout;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.model.StoreBookModel;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.novel.utils.ScreenUtils;

import java.util.HashMap;

/**
 * Subclasses supply the layout, the adapter mode and the drag-progress reaction. Helper listener
 * classes built in the constructor get this instance and call back into its public fields and
 * methods.
 */
public abstract class BaseHalfReaderController implements SkinManager.SkinChangedListener {
    public final ViewGroup parentView;
    public final Context context;
    /**
     * Resting offset of the container when fully shown: show() springs its translationY to this
     * value, and playScrollInAnimation() scales its duration by it.
     */
    public final int quarterScreenHeight = ScreenUtils.INSTANCE.screenHeight / 4;
    /**
     * Offset of the guide position, which is the resting offset minus a dimension resource.
     */
    public final int guideTranslation = quarterScreenHeight - SkinHelper.getDimensionPixelOffset(
            R.dimen.half_reader_guide_translation);
    public final int dragMinDistance = SkinHelper.getDimensionPixelOffset(
            R.dimen.half_reader_drag_min_distance);
    public final float containerRadius = SkinHelper.getDimensionPixelOffset(
            R.dimen.half_reader_container_radius);

    public final PathInterpolator easeInOutInterpolator =
            new PathInterpolator(0.4F, 0F, 0.6F, 1F);
    public final PathInterpolator easeInterpolator =
            new PathInterpolator(0.25F, 0.1F, 0.25F, 1F);

    /**
     * Kept as one instance so that stopScrolling() can remove exactly this callback from the
     * RecyclerView queue.
     */
    public final Runnable smoothScrollRunnable = this::startSmoothScroll;

    /**
     * Shared by the optional BookInfoLayout and the content adapter, so a tap in either place
     * behaves the same.
     */
    public final BookInfoLayout.Callback bookInfoCallback = new BookInfoLayout.Callback() {
        @Override
        public void onClickContext() {
            // Tapping the book content opens the reader through the same scroll-in path as a drag.
            playScrollInAnimation();
        }

        @Override
        public void onClickChange() {
            // 换一本：取下一本已加载的书，没有时提示
            HalfReaderManager manager = HalfReaderManager.SingletonHolder.INSTANCE;
            // poll() removes the book from the manager's queue, so each preloaded book is shown at
            // most once.
            HalfReaderBookInfo next = manager.loadedBeans.poll();
            if (next != null) {
                // Passing false restarts the static countdown for the new book.
                refreshInfo(next, false);
            } else {
                AdToast.show(R.string.half_reader_refresh_error_toast);
            }
            // Refills the queue in the background when more books exist and no fetch is already
            // running. This happens whether or not a book was available.
            if (manager.hasNext && !manager.isRequesting) {
                manager.fetchRecBooks();
            }
        }
    };

    /**
     * Set here to 0 on reset, 1 during the static countdown and 3 during the open-reader
     * countdown.
     */
    public int countDownMode;
    public AdPreviewHelper openReaderCountDown;
    /**
     * elapsedRealtime of the last refreshInfo(); reportDuration() subtracts it from the current
     * time.
     */
    public long startTime;

    public int displayState;
    public int containerHeight;
    /**
     * Set at the start of show() and cleared only by hideReader(). hideReader() does nothing while
     * this is false.
     */
    public boolean isShowing;
    /**
     * Reset to false on every refreshInfo() and sent as is_auto in reportClick().
     */
    public boolean isAuto;

    public HalfReaderBookInfoLayout rootLayout;
    public View coverBgView;
    public TextView scrollGuideText;
    public View bookInfoContainer;
    public View scrollIndicator;
    public ImageView closeImage;
    public RecyclerView contentRecyclerView;
    public View listenEntranceView;
    public TextView floatTextView;

    public BookInfoLayout bookInfoLayout;
    public BookInfoLoadingLayout loadingLayout;

    public View loadingView;
    public VProgressBar loadingProgress;
    public TextView loadingText;
    public HalfReaderBookInfo bookInfo;

    public LinearLayoutManager layoutManager;
    public HalfReaderContentAdapter contentAdapter;

    public com.vivo.springkit.google.SpringAnimation showSpring;
    public com.vivo.springkit.google.SpringAnimation hideSpring;
    public ObjectAnimator showAlphaAnimator;
    public ObjectAnimator hideAlphaAnimator;
    public ObjectAnimator floatViewAnimator;

    /**
     * True only while the scroll-in animation runs. It blocks both playScrollOutAnimation() and
     * hideReader(), so the panel cannot be dismissed mid-way into the reader.
     */
    public boolean isAnimating;
    /**
     * Read by hideReader() to choose between clearing the dismissal counters and counting a
     * dismissal.
     */
    public boolean openedReader;

    public float touchOffset;
    public boolean isScrollLocked;

    public abstract int getAdapterMode();

    public abstract int getLayoutResId();

    public abstract void onDragProgress(float progress);

    @Override
    public void onSkinChanged() {
        // Re-applies every skinned colour and drawable. The constructor calls this once for the
        // initial theme, and SkinManager calls it on later theme changes.
        VivoLog.d("NOVEL_BaseHalfReaderController", "onSkinChanged");
        scrollGuideText.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_guide_bg));
        scrollGuideText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        // only the top corners are rounded
        float[] targetRadius = new float[8];
        targetRadius[0] = containerRadius;
        targetRadius[1] = containerRadius;
        targetRadius[2] = containerRadius;
        targetRadius[3] = containerRadius;
        targetRadius[4] = 0;
        targetRadius[5] = 0;
        targetRadius[6] = 0;
        targetRadius[7] = 0;
        bookInfoContainer.setBackground(SkinHelper.createRoundRectDrawableWithRadii(
                SkinHelper.getColor(R.color.half_reader_book_container_color), targetRadius));
        scrollIndicator.setBackgroundColor(SkinHelper.getColor(
                R.color.half_reader_scroll_indicator_color));
        closeImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.vui_icon_feeds_pop_close));
        if (bookInfoLayout != null) {
            bookInfoLayout.applyTheme();
        }
        // Night mode picks a separate title colour. notifyDataSetChanged() is needed so rows that
        // are already bound redraw with it.
        contentAdapter.titleTextColor = SkinHelper.getColor(SkinState.isNightMode()
                ? R.color.module_novel_read_mode_title_text_color_night
                : R.color.module_novel_read_mode_title_text_color1);
        contentAdapter.notifyDataSetChanged();

        loadingLayout.titleLoadingLayout.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_book_info_bg));
        loadingLayout.coverLoading.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_book_cover_loading_bg));
        loadingLayout.nameLoading.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_book_title_loading_bg));
        loadingLayout.descLoading.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_book_title_loading_bg));
        loadingLayout.changeBookLoading.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_book_change_loading_bg));
        loadingProgress.f(SkinHelper.getColor(R.color.vui_color_txt_ic_2),
                SkinHelper.getColor(R.color.vui_color_brand));
        loadingText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_3));
    }

    /**
     * Inflates the subclass layout into parentView, wires views and listeners, and leaves the
     * panel hidden.
     */
    public BaseHalfReaderController(ViewGroup parentView) {
        this.parentView = parentView;
        this.context = parentView.getContext();
        // This is 0 if the parent has not been measured yet. show() checks for that case and
        // defers.
        this.containerHeight = parentView.getMeasuredHeight();
        // getLayoutResId() is a virtual call made during construction, so a subclass override runs
        // before the subclass's own fields are initialised and must not depend on them.
        rootLayout = (HalfReaderBookInfoLayout) LayoutInflater.from(parentView.getContext()).inflate(
                getLayoutResId(), parentView, true).findViewById(R.id.container);
        coverBgView = rootLayout.findViewById(R.id.cover_bg);
        scrollGuideText = rootLayout.findViewById(R.id.scroll_guide_txt);
        bookInfoContainer = rootLayout.findViewById(R.id.book_info_container);
        scrollIndicator = rootLayout.findViewById(R.id.scroll_indicator);
        closeImage = rootLayout.findViewById(R.id.close_img);
        contentRecyclerView = rootLayout.findViewById(R.id.content_recycler_view);
        listenEntranceView = rootLayout.findViewById(R.id.listen_entrance);
        floatTextView = rootLayout.findViewById(R.id.float_view);
        HalfReaderClickListener clickListener = new HalfReaderClickListener(this);
        View closeLayout = rootLayout.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(clickListener);
        bookInfoContainer.setOnClickListener(clickListener);
        listenEntranceView.setOnClickListener(clickListener);
        floatTextView.setOnClickListener(clickListener);
        coverBgView.setOnClickListener(clickListener);

        // May leave bookInfoLayout null when the subclass layout has no book_info_layout. Every
        // later use checks for null.
        initBookInfoLayout();
        loadingLayout = rootLayout.findViewById(R.id.book_info_loading_layout);
        loadingView = rootLayout.findViewById(R.id.loading_layout);
        loadingProgress = rootLayout.findViewById(R.id.loading_progress);
        loadingText = rootLayout.findViewById(R.id.loading_txt);

        contentAdapter = new HalfReaderContentAdapter(context, getAdapterMode());
        contentAdapter.callback = bookInfoCallback;
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(contentAdapter);
        contentRecyclerView.addOnScrollListener(new ScrollEndListener(this));
        contentRecyclerView.setOnTouchListener(new PanelTouchListener(this));

        VivoFontHelper.applyFont(scrollGuideText, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(floatTextView, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(loadingText, 55, Typeface.DEFAULT);
        AdSdkUtils.setViewAlpha(closeLayout, 0.3F);

        rootLayout.setBookContainer(bookInfoContainer);
        rootLayout.setRecyclerView(contentRecyclerView);
        rootLayout.setCallback(new BookInfoCallback(this));
        // Must run after contentAdapter, loadingLayout and the loading views are assigned, because
        // onSkinChanged() dereferences all of them.
        onSkinChanged();
        rootLayout.setVisibility(View.GONE);
        // Registered with the global SkinManager here and unregistered when rootLayout detaches
        // from the window.
        SkinManager.instance.addChangeListener(BaseHalfReaderController.this);
        rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                SkinManager.instance.removeChangeListener(BaseHalfReaderController.this);
            }
        });
    }

    /**
     * Slides the container to the top, then opens the reader. It sets isAnimating first, so
     * scroll-out and hide requests are ignored until the end callback clears it.
     */
    public void playScrollInAnimation() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "doScrollInAnimation");
        isAnimating = true;
        // Stops the countdown and any auto-scroll so that neither fires while the panel is moving.
        resetCountDown();
        stopScrolling();
        final float startValue = bookInfoContainer.getTranslationY();
        ValueAnimator scrollInAnimator = ValueAnimator.ofFloat(1F, 0F);
        scrollInAnimator.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1F));
        // The duration is proportional to the remaining distance. For example, with a screen
        // height of 2400 the quarter is 600: from an offset of 600 the animation takes 500 ms, and
        // from 300 it takes 250 ms.
        scrollInAnimator.setDuration((long) (startValue * 500F / quarterScreenHeight));
        // The animated value falls from 1 to 0 and is passed, together with the starting offset,
        // to ScaledTranslationListener.
        scrollInAnimator.addUpdateListener(new ScaledTranslationListener(this, startValue));
        scrollInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Runs whether or not a book is bound, so the floating guide views never stay
                // visible after the slide.
                hideFloatView();
                VibratorUtils.vibrate(132, -1L, -1, true);
                if (bookInfo != null) {
                    VivoLog.d("NOVEL_BaseHalfReaderController", "openReader");
                    View view = bookInfoContainer;
                    Bitmap coverBitmap = null;
                    try {
                        // Captures the container as a bitmap so the reader can show it as its
                        // cover. If memory runs out, the OutOfMemoryError is caught and the cover
                        // stays null instead of crashing.
                        coverBitmap = ImageLoadHelper.captureViewBitmap(
                                view, view.getMeasuredWidth(), view.getMeasuredHeight(),
                                Bitmap.Config.ARGB_8888, true);
                    } catch (OutOfMemoryError oom) {
                        oom.printStackTrace();
                    }
                    // The first fully visible row gives the chapter order to open at. If the
                    // adapter returns no item, order 0 is used.
                    int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    ListItem item = (ListItem) contentAdapter.getItem(firstVisible);
                    ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                    builder.bookId = bookInfo.bookId;
                    builder.chapterId = bookInfo.chapterId;
                    builder.chapterTitle = bookInfo.chapterTitle;
                    // Round-trips the book info through JSON to turn it into the model type that
                    // StoreBookModel parses.
                    builder.bookInfo = StoreBookModel.parseBookInfo(JsonUtils.parseJSONObject(
                            JsonUtils.toJsonString(bookInfo.bookInfo)));
                    builder.chapterOrder = item != null ? item.order : 0;
                    builder.isPaid = true;
                    builder.pageCount = 25;
                    builder.coverBitmap = coverBitmap;
                    ChapterInfo chapterInfo = builder.build();
                    ReaderActivity.startReader(context, chapterInfo);
                    // Recorded so that the next hideReader() treats this showing as a successful
                    // open and clears the dismissal counters.
                    openedReader = true;
                    ((Activity) context).overridePendingTransition(0, 0);
                }
                // Cleared even when no book was bound, so later scroll-out and hide calls are not
                // blocked forever.
                isAnimating = false;
            }
        });
        scrollInAnimator.start();
    }

    /**
     * Springs the container down to containerHeight and fades out the cover. It is ignored while
     * the scroll-in to the reader is running.
     */
    public void playScrollOutAnimation() {
        if (isAnimating) {
            return;
        }
        VivoLog.d("NOVEL_BaseHalfReaderController", "doScrollOutAnimation");
        resetCountDown();
        stopScrolling();
        // Cancels any show animation still running so the two springs and alpha animators do not
        // fight over the same properties.
        if (showSpring != null && showSpring.running) {
            showSpring.cancel();
        }
        if (showAlphaAnimator != null && showAlphaAnimator.isRunning()) {
            showAlphaAnimator.cancel();
        }
        // Starts a new hide only when neither the hide spring nor the hide fade is running, so
        // repeated taps do not restart it.
        if (hideSpring == null || !hideSpring.running) {
            if (hideAlphaAnimator == null || !hideAlphaAnimator.isRunning()) {
                hideFloatView();
                hideAlphaAnimator = ObjectAnimator.ofFloat(
                        coverBgView, "alpha", coverBgView.getAlpha(), 0F);
                hideAlphaAnimator.setDuration(300);
                hideAlphaAnimator.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1F));
                hideSpring = new com.vivo.springkit.google.SpringAnimation(
                        bookInfoContainer, com.vivo.springkit.google.DynamicAnimation.TRANSLATION_Y, containerHeight);
                hideSpring.setStartValue(bookInfoContainer.getTranslationY());
                hideSpring.spring.setStiffness(800);
                // A damping ratio above 1 makes the spring settle without overshoot.
                hideSpring.spring.setDampingRatio(1.1F);
                hideSpring.addUpdateListener(new SpringOffsetListener(this));
                SpringEndHideListener endListener = new SpringEndHideListener(this);
                // Adds the end listener only if an equal one is not already registered on this
                // spring.
                if (!hideSpring.endListeners.contains(endListener)) {
                    hideSpring.endListeners.add(endListener);
                }
                hideSpring.start();
                hideAlphaAnimator.start();
            }
        }
    }

    /**
     * Takes the panel off screen at once and updates the dismissal counters. It does nothing
     * unless the panel is showing and the scroll-in animation has finished.
     */
    public void hideReader() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "hide");
        if (isShowing && !isAnimating) {
            resetCountDown();
            rootLayout.setVisibility(View.GONE);
            if (rootLayout.getParent() != null) {
                parentView.removeView(rootLayout);
            }
            HalfReaderManager manager = HalfReaderManager.SingletonHolder.INSTANCE;
            // Opening the reader from this showing clears all cooling counters.
            if (openedReader) {
                manager.state.notClickCount = 0;
                manager.state.isInCool = false;
                manager.state.firstNotClickTime = 0L;
            } else {
                // the not-clicked counter restarts after 30 days
                if (CashTaskUtils.daysBetween(manager.state.firstNotClickTime,
                        System.currentTimeMillis()) >= 30) {
                    manager.state.firstNotClickTime = System.currentTimeMillis();
                    manager.state.notClickCount = 0;
                    manager.state.isInCool = false;
                }
                // Counts one more dismissal without opening. For example, with upperLimit 3, the
                // third such dismissal within the window sets isInCool and clears the count and
                // window start.
                int count = ++manager.state.notClickCount;
                HalfReaderConfig config = manager.mConfig;
                if (config != null) {
                    HalfReaderConfig.CoolingStrategy strategy = config.coolingStrategy;
                    if (strategy != null && count >= strategy.upperLimit) {
                        manager.state.isInCool = true;
                        manager.state.notClickCount = 0;
                        manager.state.firstNotClickTime = 0L;
                    }
                }
            }
            // State is saved on every effective hide, whichever branch ran.
            manager.saveState();
            // Reports the viewing time of the current book and assumes bookInfo is bound.
            reportDuration();
            isShowing = false;
        }
    }

    /**
     * Sets the mode back to 0 and resets the helper. This is safe to call before any countdown
     * exists, because the helper is created lazily.
     */
    public void resetCountDown() {
        if (openReaderCountDown != null) {
            countDownMode = 0;
            openReaderCountDown.reset();
        }
    }

    /**
     * Hides the three floating views together after cancelling their animator, so that an
     * animation still running cannot show them again.
     */
    public void hideFloatView() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "hideFloatView");
        if (floatViewAnimator != null && floatViewAnimator.isRunning()) {
            floatViewAnimator.cancel();
        }
        scrollGuideText.setVisibility(View.GONE);
        listenEntranceView.setVisibility(View.GONE);
        floatTextView.setVisibility(View.GONE);
    }

    public void initBookInfoLayout() {
        bookInfoLayout = rootLayout.findViewById(R.id.book_info_layout);
        if (bookInfoLayout != null) {
            bookInfoLayout.setCallback(bookInfoCallback);
        }
    }

    /**
     * Requires bookInfo to be set. It replaces the adapter rows with the book's contents and
     * scrolls back to the first row.
     */
    public void bindBookInfo() {
        if (bookInfoLayout != null) {
            bookInfoLayout.bind(bookInfo);
        }
        contentAdapter.replaceItems(bookInfo.contents);
        contentRecyclerView.scrollToPosition(0);
    }

    /**
     * Switches the panel to a new book. The previous book's viewing time is reported before the
     * reference is replaced, and the timer is restarted after binding.
     */
    public void refreshInfo(HalfReaderBookInfo info, boolean skipCountDown) {
        VivoLog.d("NOVEL_BaseHalfReaderController", "refreshInfo:" + info);
        if (bookInfo != null) {
            reportDuration();
        }
        bookInfo = info;
        isAuto = false;
        // Must run before the report parameters are built, because showData() sets the
        // visibilities of the listen entrance and float text that button_show and operate_show
        // read.
        showData();
        bindBookInfo();
        startTime = SystemClock.elapsedRealtime();
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", bookInfo.bookId);
        params.put("bookName", bookInfo.bookInfo.title);
        params.put("order", String.valueOf(bookInfo.order));
        params.put("button_show", listenEntranceView.getVisibility() == View.VISIBLE ? "1" : "0");
        params.put("operate_show", floatTextView.getVisibility() == View.VISIBLE ? "1" : "0");
        params.put("bookreq_pop", String.valueOf(getAdapterMode()));
        NovelReaderUtils.reportEvent("625|002|02|216", params);
        NovelReaderUtils.reportNovelChargeResult(bookInfo.bookId, 2, true,
                null, null, null, 0, 26);
        // Callers pass true when the countdown is driven some other way.
        if (!skipCountDown) {
            startStaticCountDown();
        }
    }

    /**
     * Reports a tap in the given region, along with whether the current book was brought in
     * automatically. It requires bookInfo to be bound.
     */
    public void reportClick(int region) {
        VivoLog.d("NOVEL_BaseHalfReaderController",
                "reportHalfReaderClick:" + region);
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", bookInfo.bookId);
        params.put("bookName", bookInfo.bookInfo.title);
        params.put("order", String.valueOf(bookInfo.order));
        params.put("button_show", listenEntranceView.getVisibility() == View.VISIBLE ? "1" : "0");
        params.put("operate_show", floatTextView.getVisibility() == View.VISIBLE ? "1" : "0");
        params.put("bookreq_pop", String.valueOf(getAdapterMode()));
        params.put("is_auto", isAuto ? "1" : "0");
        params.put("region_click3", String.valueOf(region));
        NovelReaderUtils.reportEvent("625|002|01|216", params);
    }

    /**
     * The duration is measured on the elapsedRealtime clock since the last refreshInfo(), so
     * wall-clock changes do not affect it. The same parameter map goes to both the delayed trace
     * report and the cash-task report.
     */
    public void reportDuration() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "reportHalfReaderDuration");
        long duration = SystemClock.elapsedRealtime() - startTime;
        HashMap<String, String> params =
                DataAnalyticsMapUtil.get()
                        .putString("duration", String.valueOf(duration))
                        .putString("novel_id", bookInfo.bookId)
                        .putString("chapter", bookInfo.chapterId)
                        .putString("novel_charge_type", "1");
        params.put("novel_type", "1");
        params.put("from_position", String.valueOf(0));
        params.put("from_page", String.valueOf(26));
        params.put("novel_session_id", "");
        params.put("entrance", "0001");
        DataReportUtil.reportTraceDelayed("147|000|30|216", 1, params);
        NovelReaderUtils.reportToCashTask("147|000|30|216", params);
    }

    /**
     * Applies one alpha to all three floating views so they fade as a group.
     */
    public void setFloatViewAlpha(float alpha) {
        VivoLog.d("NOVEL_BaseHalfReaderController", "setFloatViewAlpha:" + alpha);
        scrollGuideText.setAlpha(alpha);
        listenEntranceView.setAlpha(alpha);
        floatTextView.setAlpha(alpha);
    }

    /**
     * Marks the panel as showing. If the parent height was not yet known, it posts a
     * ContentHeightUpdater and returns without animating or touching manager state in this call.
     */
    public void show() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "show");
        isShowing = true;
        if (containerHeight == 0) {
            parentView.post(new ContentHeightUpdater(this));
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);
        // Starts the container just below the visible area, with the cover transparent, so that
        // the spring slides the panel up from the bottom.
        bookInfoContainer.setTranslationY(containerHeight);
        coverBgView.setAlpha(0F);
        hideFloatView();
        showSpring = new com.vivo.springkit.google.SpringAnimation(
                bookInfoContainer, com.vivo.springkit.google.DynamicAnimation.TRANSLATION_Y, quarterScreenHeight);
        showSpring.setStartValue(containerHeight);
        showSpring.spring.setStiffness(800);
        showSpring.spring.setDampingRatio(1.1F);
        showSpring.addUpdateListener(new SpringTranslationListener(this));
        SpringEndShowListener endListener = new SpringEndShowListener(this);
        if (!showSpring.endListeners.contains(endListener)) {
            showSpring.endListeners.add(endListener);
        }

        // The cover dims more strongly in night mode. The fade starts 50 ms after its animator is
        // started.
        float showAlpha = SkinState.isNightMode() ? 0.6F : 0.3F;
        showAlphaAnimator = ObjectAnimator.ofFloat(coverBgView, "alpha", 0F, showAlpha);
        showAlphaAnimator.setDuration(300);
        showAlphaAnimator.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1F));
        showAlphaAnimator.setStartDelay(50);
        // The springs and fade are built here but started by StartAnimationTask after a layout
        // pass, through the root's message queue.
        rootLayout.post(new StartAnimationTask(this));

        HalfReaderManager manager = HalfReaderManager.SingletonHolder.INSTANCE;
        manager.state.lastShowTime = System.currentTimeMillis();
        // Showing the panel ends any cooling period and clears the dismissal counters, and the
        // show time is saved with the state.
        if (manager.state.isInCool) {
            manager.state.isInCool = false;
            manager.state.notClickCount = 0;
            manager.state.firstNotClickTime = 0L;
        }
        manager.saveState();
    }

    /**
     * Chooses the floating bottom view by priority. Configured prompt text shows the float text;
     * otherwise the listen switch shows the listen entrance; otherwise both are hidden.
     */
    public void showBottomView() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "showBottomView");
        HalfReaderManager manager = HalfReaderManager.SingletonHolder.INSTANCE;
        HalfReaderConfig config = manager.mConfig;
        String operationPromptCopy = config == null ? null : config.operationPromptCopy;

        // Cancels a running float animator first so it cannot override the visibility set below.
        if (floatViewAnimator != null && floatViewAnimator.isRunning()) {
            floatViewAnimator.cancel();
        }

        if (!TextUtils.isEmpty(operationPromptCopy)) {
            listenEntranceView.setVisibility(View.GONE);
            floatTextView.setVisibility(View.VISIBLE);
            floatTextView.setText(operationPromptCopy);
        } else if (manager.mConfig != null && manager.mConfig.listenButtonDisplaySwitch) {
            listenEntranceView.setVisibility(View.VISIBLE);
            floatTextView.setVisibility(View.GONE);
        } else {
            listenEntranceView.setVisibility(View.GONE);
            floatTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the loading placeholders with the book layout and content list, then picks the
     * bottom view.
     */
    public void showData() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "showData");
        if (bookInfoLayout != null) {
            bookInfoLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(View.GONE);
        contentRecyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        showBottomView();
    }

    /**
     * Switches the countdown to mode 3 with a fixed 3000 ms length. It relies on
     * startStaticCountDown() having created openReaderCountDown.
     */
    public void startOpenReaderCountDown() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "startOpenReaderCountDown");
        countDownMode = 3;
        openReaderCountDown.setDuration(3000L);
        openReaderCountDown.start();
    }

    /**
     * Auto-scrolls the content at a linear speed. The configured value is multiplied by 1000 and
     * added to a 3000 ms base to get the duration in milliseconds.
     */
    public void startSmoothScroll() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "startSmoothScroll");
        HalfReaderConfig config = HalfReaderManager.SingletonHolder.INSTANCE.mConfig;
        int duration = (int) ((config == null ? 0 : config.autoUpSlideDuration) * 1000L + 3000L);
        // scroll at a speed of one screen height per 30 seconds
        int dy = (int) (duration / (30000F / ScreenUtils.INSTANCE.screenHeight));
        contentRecyclerView.smoothScrollBy(0, dy, new LinearInterpolator(), duration);
    }

    /**
     * Creates the countdown helper on first use with a 100 ms tick. It then runs mode 1 for the
     * configured static duration and shows the scroll guide text.
     */
    public void startStaticCountDown() {
        VivoLog.d("NOVEL_BaseHalfReaderController", "startStaticCountDown");
        if (openReaderCountDown == null) {
            openReaderCountDown = new AdPreviewHelper();
            openReaderCountDown.listener = new CountDownListener(this);
            openReaderCountDown.intervalMillis = 100L;
        }
        countDownMode = 1;
        HalfReaderConfig config = HalfReaderManager.SingletonHolder.INSTANCE.mConfig;
        // A missing config gives a duration of 0.
        openReaderCountDown.setDuration(
                (long) ((config == null ? 0F : config.staticDuration) * 1000F));
        openReaderCountDown.start();
        scrollGuideText.setText(R.string.scroll_into_reading);
    }

    /**
     * Removes any pending auto-scroll start and halts a scroll already running. Both steps are
     * needed to stop the list fully.
     */
    public void stopScrolling() {
        contentRecyclerView.removeCallbacks(smoothScrollRunnable);
        contentRecyclerView.stopScroll();
    }
}
