/*
 * Renders and drives page turning for the teenager-mode reader: a PageAnimation built from the
 * PageMode draws every frame, and touches either reach a ReaderTouchHandler as taps or are
 * replayed into the animation once a drag passes the touch slop. The reading position lives on the
 * presenter, cast to TeenagerReaderPresenter, whose chapterIndex, pageIndex, pages, items and
 * currentPage the view reads and edits directly. Two PageContainer layers hold the page views: the
 * secondary one serves ScrollAnimation and the primary one any other animation, and
 * attachPageViews keeps only the matching one visible. The presenter and both layers must be set
 * before the first layout, because onSizeChanged calls setPageMode, which reads the presenter's
 * painter and builds the animation that onDraw, computeScroll and onTouchEvent use without null
 * checks.
 */
package com.vivo.vreader.teenager.reader.reader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.animation.CoverPageAnimation;
import com.vivo.vreader.novel.reader.animation.HorizonPageAnimation;
import com.vivo.vreader.novel.reader.animation.NoneAnimation;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.animation.SlidePageAnimation;
import com.vivo.vreader.novel.reader.gesture.GestureHandler;
import com.vivo.vreader.novel.reader.gesture.ReaderTouchHandler;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.page.PageView;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.page.marginconfig.CompactMarginConfig;
import com.vivo.vreader.novel.reader.page.marginconfig.DefaultMarginConfig;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.teenager.reader.base.PageContainer;
import com.vivo.vreader.teenager.reader.reader.TeenagerReaderPresenter;
import com.vivo.vreader.teenager.reader.reader.page.contract.TeenagerReaderContract;
import com.vivo.vreader.teenager.reader.reader.page.menu.TeenagerReaderMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 少年模式阅读器翻页视图
 */
public class TeenagerPageView extends View {

    /**
     * Declared as the contract type but cast to TeenagerReaderPresenter at every use, so another
     * implementation fails with ClassCastException.
     */
    public TeenagerReaderContract presenter;
    /**
     * Both stay 0 until onSizeChanged accepts a size; setPageMode returns early while either is 0.
     */
    public int mViewWidth = 0; // 宽
    public int mViewHeight = 0; // 高

    /**
     * Down-event coordinates, the origin for the touch-slop test during moves and for the swipe
     * direction on release.
     */
    public int startX = 0;
    public int startY = 0;
    /**
     * Becomes true once a move passes the scaled touch slop and stays true until the next
     * ACTION_DOWN.
     */
    public boolean isMove = false;

    public static final int ZERO_INDEX = 0;
    /**
     * Starts as COVER; onSizeChanged passes the stored mode back into setPageMode, so a mode set
     * before layout takes effect then.
     */
    public PageMode pageMode = PageMode.COVER;

    /**
     * Passed on to the layer's startAnimation in onPagesReady.
     */
    public int readerType;

    // 动画
    public PageAnimation mPageAnimation;
    /**
     * Created on the first accepted onSizeChanged and kept across later size changes.
     */
    public ReaderTouchHandler gestureDetector;
    /**
     * Latched true on ACTION_DOWN when the animation is running and cleared on UP or CANCEL; in
     * scroll mode it stops a tap that halted a running scroll from also counting as a tap.
     */
    public boolean animationWasRunning;

    /**
     * Time in milliseconds of the last accepted left or center tap; both handlers drop taps closer
     * than 400 ms to it.
     */
    public long lastTapTime;

    /** 点击翻页是否使用动画。false 时点击直接翻页 */
    public boolean tapTurnEnabled = true;

    // 滑动确认前暂存 MotionEvent，确认为滑动后一次性 replay 给 PageAnimation；抬起时丢弃
    public List<MotionEvent> pendingEvents = new ArrayList<>();

    // 少年模式双层架构：滚动动画使用 secondaryLayer，其余使用 primaryLayer
    public PageContainer secondaryLayer;
    /**
     * Both layers are used without null checks by attachPageViews, onPagesReady and
     * PageUpdateTask, so the owner must assign them first.
     */
    public PageContainer primaryLayer;

    /**
     * Callbacks the PageAnimation uses to ask whether it may turn and to move the presenter's
     * position as gestures start, cancel or end.
     */
    public PageAnimation.AnimationCallback animationListener = new PageAnimation.AnimationCallback() {
        @Override
        public boolean hasNext() {
            // Uses the view's own hasNextPage, which also looks into the next chapter's text.
            return TeenagerPageView.this.hasNextPage();
        }

        @Override
        public boolean isPrevEnabled() {
            // True only when no chapter follows chapterIndex.
            return !hasNextChapter();
        }

        @Override
        public boolean hasPrevPage() {
            return hasPreviousPage();
        }

        @Override
        public void onNextPageStart() {
            ((TeenagerReaderPresenter) presenter).nextPage(1);
        }

        // A swipe that returns without turning calls prefetchNext with false, where the tap and
        // turnPage paths pass true.
        @Override
        public void onSwipeBack() {
            ((TeenagerReaderPresenter) presenter).prefetchNext(false);
        }

        @Override
        public void onPrevPageStart() {
            ((TeenagerReaderPresenter) presenter).prevPage(1);
        }

        @Override
        public void onNoNextPage() {
            ((TeenagerReaderPresenter) presenter).showNoNextPage();
        }

        @Override
        public void onNoPrevPage() {
            ((TeenagerReaderPresenter) presenter).prefetchPrevious(false);
        }

        @Override
        public boolean hasNextPage() {
            // This callback variant differs from the view's hasNextPage: it is true only while
            // chapterIndex is 0 or less.
            return !hasPreviousChapter();
        }

        // Each page-changed notification calls showNoPrevPage on the presenter.
        @Override
        public void onPageChanged() {
            ((TeenagerReaderPresenter) presenter).showNoPrevPage();
        }

        @Override
        public boolean isNextEnabled() {
            // Forward turns are not vetoed through this callback.
            return true;
        }

        // Empty here, though onCenterTap and turnPage call it before redrawing.
        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onPageTurnEnd() {
            VivoLog.debug("PageView", "onPageChangeEnd");
            // Outside SCROLL mode, a settled turn refreshes bitmaps without forcing, then rebuilds
            // the view for currentPage through the presenter's pageView and reattaches it with
            // startChapter 1; nothing happens when currentPage is null.
            TeenagerReaderPresenter readerPresenter = (TeenagerReaderPresenter) presenter;
            if (readerPresenter.currentPage != null && readerPresenter.pageMode != PageMode.SCROLL) {
                readerPresenter.pageView.refreshPages(false);
                readerPresenter.pageView.attachPageViews(readerPresenter.createPageView(readerPresenter.currentPage), false, 1);
            }
        }

        @Override
        public void onNextPageShown() {
        }

        @Override
        public void onPrevPageShown() {
        }

        @Override
        public void onPageCancel(boolean isPrev) {
            VivoLog.info("PageView", "pageCancel");
            // A cancelled gesture moves the presenter's position one page, backward when isPrev is
            // true and forward otherwise, crossing chapter boundaries by regenerating pages, then
            // resyncs currentPage.
            TeenagerReaderPresenter readerPresenter = (TeenagerReaderPresenter) presenter;
            if (isPrev) {
                int index = readerPresenter.pageIndex;
                // Inside a chapter the index just steps back, e.g. pageIndex 3 of 10 pages becomes
                // 2.
                if (index > 0 && index < readerPresenter.pages.size()) {
                    readerPresenter.pageIndex--;
                } else if (readerPresenter.pageIndex == 0 && readerPresenter.chapterIndex > 0) {
                    // At page 0 with an earlier chapter it moves into that chapter and lands on
                    // its last page; if that chapter has no text the old pages list is kept, so
                    // pageIndex ends at the last page of the old list.
                    readerPresenter.chapterIndex--;
                    TextChapter chapter = readerPresenter.items.get(readerPresenter.chapterIndex);
                    if (chapter != null && !TextUtils.isEmpty(chapter.content)) {
                        readerPresenter.pages = readerPresenter.pageController.generatePages(chapter);
                    }
                    readerPresenter.pageIndex = readerPresenter.pages.size() - 1;
                }
            } else {
                int index = readerPresenter.pageIndex;
                // Inside a chapter the index steps forward and returns early, e.g. pageIndex 4 of
                // 10 pages becomes 5 and currentPage is that page.
                if (index >= 0 && index + 1 < readerPresenter.pages.size()) {
                    readerPresenter.pageIndex++;
                    readerPresenter.currentPage = readerPresenter.pages.get(readerPresenter.pageIndex);
                    return;
                }
                // On the chapter's last page with a following chapter, pages are regenerated for
                // it and pageIndex resets to 0; if that chapter has no text the old list is kept
                // and its first page used.
                if (readerPresenter.pageIndex == readerPresenter.pages.size() - 1
                        && readerPresenter.chapterIndex + 1 < readerPresenter.items.size()) {
                    readerPresenter.chapterIndex++;
                    TextChapter chapter = readerPresenter.items.get(readerPresenter.chapterIndex);
                    if (chapter != null && !TextUtils.isEmpty(chapter.content)) {
                        readerPresenter.pages = readerPresenter.pageController.generatePages(chapter);
                    }
                    readerPresenter.pageIndex = 0;
                }
            }
            // Reached by both backward branches and the forward chapter step, and also when
            // neither index moved, in which case currentPage is simply reread from the same
            // pageIndex.
            readerPresenter.currentPage = readerPresenter.pages.get(readerPresenter.pageIndex);
        }

    };

    /**
     * Receives classified taps from the ReaderTouchHandler: no tap side is blocked, double tap and
     * long press are switched off, center and left taps turn pages and right taps open the menu.
     */
    public GestureHandler tapListener = new GestureHandler() {

        @Override
        public void onSingleTap() {

        }

        @Override
        public boolean isPrevTapBlocked() {
            return false;
        }

        @Override
        public boolean isNextTapBlocked() {
            return false;
        }

        @Override
        public boolean isDoubleTapEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressEnabled() {
            return false;
        }

        @Override
        public void onDoubleTap() {

        }

        @Override
        public void onScrollEnd() {

        }

        @Override
        public void onLongPress() {

        }

        @Override
        public void onCenterTap() {
            long now = System.currentTimeMillis();
            // Debounce shared with onLeftTap: a tap 399 ms after the last accepted one is dropped,
            // one at 400 ms is accepted and becomes the new reference.
            if (now - lastTapTime < 400) {
                return;
            }
            lastTapTime = now;

            // With tap animation off the turn goes through turnPage, which aborts any animation
            // and turns at once.
            if (!tapTurnEnabled) {
                turnPage(PageAnimation.Direction.NEXT);
                return;
            }

            // Scroll mode also goes through turnPage, which rolls the scroll view by a page.
            if (mPageAnimation instanceof ScrollAnimation) {
                turnPage(PageAnimation.Direction.NEXT);
                return;
            }

            // hasNext already covers the next chapter; isLastChapter separates the end of the book
            // from a following chapter whose text is missing.
            boolean hasNext = hasNextPage();
            boolean isLastChapter = !hasNextChapter();

            // Three outcomes: a page to turn to, the end of the book with the no-next-page state,
            // or a following chapter without text, fetched with prefetchNext(true).
            if (hasNext) {
                // Horizontal animations move the presenter first with nextPage(0) and then start
                // the animation in the NEXT direction.
                if (mPageAnimation instanceof HorizonPageAnimation) {
                    ((TeenagerReaderPresenter) presenter).nextPage(0);
                    mPageAnimation.direction = PageAnimation.Direction.NEXT;
                    mPageAnimation.startAnimation(1);
                } else {
                    ((ScrollAnimation) mPageAnimation).startClickAnim(PageAnimation.Direction.NEXT);
                }
                animationListener.onAnimationStart();
                invalidate();
                // With NoneAnimation the end-of-turn work runs right here instead of after an
                // animation settles.
                if (mPageAnimation instanceof NoneAnimation) {
                    animationListener.onPageTurnEnd();
                }
            } else if (isLastChapter) {
                if (mPageAnimation instanceof ScrollAnimation) {
                    ((ScrollAnimation) mPageAnimation).scrollToBoundary(PageAnimation.Direction.NEXT, 400);
                    invalidate();
                } else {
                    ((TeenagerReaderPresenter) presenter).showNoNextPage();
                }
            } else {
                ((TeenagerReaderPresenter) presenter).prefetchNext(true);
            }
        }

        // Backward twin of onCenterTap with prevPage, showNoPrevPage and prefetchPrevious; it
        // shares lastTapTime, so a left tap soon after a center tap is dropped too.
        @Override
        public void onLeftTap() {
            long now = System.currentTimeMillis();
            if (now - lastTapTime < 400) {
                return;
            }
            lastTapTime = now;

            if (!tapTurnEnabled) {
                turnPage(PageAnimation.Direction.PRE);
                return;
            }

            if (mPageAnimation instanceof ScrollAnimation) {
                turnPage(PageAnimation.Direction.PRE);
                return;
            }

            boolean hasPrev = hasPreviousPage();
            // isFirstChapter means chapterIndex is 0 or less; when it is false and no previous
            // page exists, the previous chapter's text is fetched instead.
            boolean isFirstChapter = !hasPreviousChapter();

            if (hasPrev) {
                if (mPageAnimation instanceof HorizonPageAnimation) {
                    ((TeenagerReaderPresenter) presenter).prevPage(0);
                    mPageAnimation.direction = PageAnimation.Direction.PRE;
                    mPageAnimation.startAnimation(1);
                } else {
                    ((ScrollAnimation) mPageAnimation).startClickAnim(PageAnimation.Direction.PRE);
                }
                invalidate();
                if (mPageAnimation instanceof NoneAnimation) {
                    animationListener.onPageTurnEnd();
                }
            } else if (isFirstChapter) {
                if (mPageAnimation instanceof ScrollAnimation) {
                    ((ScrollAnimation) mPageAnimation).scrollToBoundary(PageAnimation.Direction.PRE, 400);
                    invalidate();
                } else {
                    ((TeenagerReaderPresenter) presenter).showNoPrevPage();
                }
            } else {
                ((TeenagerReaderPresenter) presenter).prefetchPrevious(true);
            }
        }

        @Override
        public void onRightTap() {
            // A right tap opens the reader menu instead of turning; the menu view is created once,
            // added to the presenter's container and reused, and every opening resets its panels
            // from the current settings.
            TeenagerReaderPresenter readerPresenter = (TeenagerReaderPresenter) presenter;
            // 首次弹出时创建菜单并加入容器
            if (readerPresenter.menuView == null) {
                readerPresenter.menuView = new TeenagerReaderMenuView(readerPresenter.activity, null);
                readerPresenter.menuView.setReadModeMenuClickListener(readerPresenter.menuPresenter);
                readerPresenter.container.addView(readerPresenter.menuView);
            }
            // Chapter position and list are set here, ahead of the progress bar setup below.
            readerPresenter.menuView.setInitialChapter(readerPresenter.chapterIndex);
            readerPresenter.menuView.setChapterList(readerPresenter.items);
            TeenagerReaderMenuView menuView = readerPresenter.menuView;
            menuView.menuShowing = true;
            menuView.textSizeView.setTextSizeArray(new int[]{48, 51, 54, 57, 60, 63, 66, 69, 72, 75, 78, 81, 84});
            menuView.textSizeView.setTextSizeSelection(ReaderSettings.getInstance().getTextSizeIndex());
            menuView.readModeBgText.setSelected(false);
            menuView.bottomSettingContent.setVisibility(GONE);
            menuView.readModeBgText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
            menuView.bottomBrightnessMenu.setVisibility(GONE);
            menuView.brightnessSeekBar.setProgress(ReaderSettings.getInstance().getCustomBrightness());
            menuView.brightnessFollowSystemCheckbox.setChecked(ReaderSettings.getInstance().isFollowSystemBrightness());
            // The bar's maximum is the chapter count minus one, so with 12 chapters it spans 0 to
            // 11, starting at initialChapter.
            menuView.chapterProgressSeekBar.setMax(menuView.chapters.size() - 1);
            menuView.chapterProgressSeekBar.setProgress(menuView.initialChapter);
            menuView.chapterProgressSeekBar.setIsUpdateInitialProgress(true);
            // The menu becomes visible before its bottom bar starts the slide-in animation.
            menuView.setVisibility(VISIBLE);
            menuView.bottomMenu.startAnimation(menuView.bottomMenuInAnim);
            menuView.bottomMenu.setVisibility(VISIBLE);
            menuView.showBottomPanels(0);
        }
    };

    /**
     * Set as the pageListener of every animation built in setPageMode; it sends prepared bitmaps
     * and edge-page removals to the layer that matches the current animation type.
     */
    public PageView.PageViewCallback mAnimationListener = new PageView.PageViewCallback() {
        @Override
        public void onPagesReady(PageAnimation.Direction direction, int curPage, int moveToPage, boolean center, List<Bitmap> bitmaps) {
            // 少年模式双层架构：根据是否为滚动动画，切换到对应的 PageContainer 层
            if (getPageAnimation() instanceof ScrollAnimation){
                // 滚动模式：使用 secondaryLayer 处理滚动
                secondaryLayer.startAnimation(direction, curPage, moveToPage, center, readerType, bitmaps);
            } else {
                // 非滚动模式：使用 primaryLayer 处理翻页动画
                primaryLayer.bindAnimation(getPageAnimation());
                // The primary layer is rebound before each start, so after setPageMode replaces
                // the animation the layer follows the new one.
                primaryLayer.startAnimation(direction, curPage, moveToPage, center, readerType, bitmaps);
            }
        }

        @Override
        public void onPageRemoved(PageAnimation.Direction direction) {
            // 少年模式双层架构：滚动模式下移除边缘页面
            if (getPageAnimation() instanceof ScrollAnimation){
                // Outside scroll mode removal requests are ignored.
                secondaryLayer.removeEdgePage(direction);
            }
        }
    };


    public TeenagerPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeenagerPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 刷新页面
     *
     * @param forceUpdate 是否强制更新背景位图
     */
    public void refreshPages(boolean forceUpdate) {
        // Before the first accepted size the call does nothing.
        if (!sizeInitialized) {
            return;
        }
        // A non-forced refresh in scroll mode resets the scroll animation's bitmaps before the
        // pair is handed to the presenter.
        if (!forceUpdate && ((mPageAnimation instanceof ScrollAnimation))) {
            ((ScrollAnimation) mPageAnimation).resetBitmap();
        }
        ((TeenagerReaderPresenter) presenter).setBitmaps(getNextBitmap(), getBgBitmap(), forceUpdate);
        invalidate();
    }

    /**
     * For horizontal animations, exchanges page and back bitmaps, then hands the pair to the
     * presenter without forcing and redraws; other animations only get the hand-off.
     */
    public void swapPageBitmaps() {
        if (!sizeInitialized) {
            return;
        }
        if (mPageAnimation instanceof HorizonPageAnimation) {
            HorizonPageAnimation horizonAnimation = (HorizonPageAnimation) mPageAnimation;
            Bitmap bitmap = horizonAnimation.pageBitmap;
            horizonAnimation.pageBitmap = horizonAnimation.backBitmap;
            horizonAnimation.backBitmap = bitmap;
        }
        ((TeenagerReaderPresenter) presenter).setBitmaps(getNextBitmap(), getBgBitmap(), false);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Advances the animation's scroll state each frame, so the animation must already exist.
        mPageAnimation.computeScroll();
        super.computeScroll();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * True when a chapter follows chapterIndex, e.g. index 4 with 6 items.
     */
    public final boolean hasNextChapter() {
        TeenagerReaderPresenter readerPresenter = (TeenagerReaderPresenter) presenter;
        return readerPresenter.chapterIndex + 1 < readerPresenter.items.size();
    }

    /**
     * A next page exists when the chapter has a later page or the following chapter exists with
     * text; a null or empty pages list counts as the end of the chapter. E.g. pageIndex 9 of 10
     * pages with an empty next chapter gives false.
     */
    public final boolean hasNextPage() {
        TeenagerReaderPresenter readerPresenter = (TeenagerReaderPresenter) presenter;
        List<? extends TextPage> pages = readerPresenter.pages;
        boolean hasNext = true;
        // 当前章节已无下一页时，看下一章是否有内容
        if (pages == null || pages.size() <= 0 || readerPresenter.pageIndex + 1 >= readerPresenter.pages.size()) {
            int nextIndex = readerPresenter.chapterIndex + 1;
            TextChapter chapter;
            if (nextIndex < readerPresenter.items.size()) {
                chapter = readerPresenter.items.get(nextIndex);
            } else {
                chapter = null;
            }
            if (chapter == null || TextUtils.isEmpty(chapter.content)) {
                hasNext = false;
            }
        }
        return hasNext;
    }

    /**
     * At pageIndex 0 or below, true only if the previous chapter exists and has text; any higher
     * index gives true without consulting the pages list.
     */
    public final boolean hasPreviousPage() {
        TeenagerReaderPresenter readerPresenter = (TeenagerReaderPresenter) presenter;
        boolean hasPrev = true;
        // 当前章节已在首页时，看上一章是否有内容
        if (readerPresenter.pageIndex <= 0) {
            int prevIndex = readerPresenter.chapterIndex - 1;
            TextChapter chapter;
            if (prevIndex >= 0 && prevIndex < readerPresenter.items.size()) {
                chapter = readerPresenter.items.get(prevIndex);
            } else {
                chapter = null;
            }
            if (chapter == null || TextUtils.isEmpty(chapter.content)) {
                hasPrev = false;
            }
        }
        return hasPrev;
    }

    /**
     * True for any chapterIndex above 0, whether or not that chapter has text.
     */
    public final boolean hasPreviousChapter() {
        return ((TeenagerReaderPresenter) presenter).chapterIndex > 0;
    }

    /**
     * Stores the mode even when it returns early for a missing size; otherwise replaces the
     * animation and sets the painter's margin config to match.
     */
    public void setPageMode(PageMode pageMode, boolean useViewSize) {
        this.pageMode = pageMode;
        VivoLog.info("PageView", "setPageMode: mViewWidth = " + mViewWidth +
                ", mViewHeight = " + mViewHeight);
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        int width = mViewWidth;
        int height = mViewHeight;
        // With useViewSize false an existing animation's size wins, so a mode switch keeps the
        // area the old animation had; onSizeChanged passes true to use the new size.
        if (mPageAnimation != null && !useViewSize) {
            width = mPageAnimation.getWidth();
            height = mPageAnimation.getHeight();
        }
        VivoLog.info("PageView", "setPageMode: width = " + width + ", height = " + height);

        GeneralPagePainter painter = ((TeenagerReaderPresenter) presenter).pageController;
        // 按 PageMode 的序号选择翻页动画和边距配置
        switch (this.pageMode.ordinal()) {
            case 1:
                mPageAnimation = new ScrollAnimation(width, height, 0, CompactMarginConfig.InstanceHolder.instance.headerHeight, 0, this, animationListener);
                mPageAnimation.pageListener = mAnimationListener;
                painter.marginConfig = CompactMarginConfig.InstanceHolder.instance;
                break;
            case 2:
                mPageAnimation = new CoverPageAnimation(width, height, this, animationListener);
                mPageAnimation.pageListener = mAnimationListener;
                painter.marginConfig = DefaultMarginConfig.InstanceHolder.instance;
                break;
            case 3:
                mPageAnimation = new NoneAnimation(width, height, this, animationListener);
                mPageAnimation.pageListener = mAnimationListener;
                painter.marginConfig = DefaultMarginConfig.InstanceHolder.instance;
                break;
            default:
                mPageAnimation = new SlidePageAnimation(width, height, this, animationListener);
                mPageAnimation.pageListener = mAnimationListener;
                painter.marginConfig = DefaultMarginConfig.InstanceHolder.instance;
        }
    }

    /**
     * Returns the animation's next bitmap, which refreshPages passes as the second argument of
     * setBitmaps; null before any animation exists.
     */
    public Bitmap getBgBitmap() {
        return mPageAnimation == null ? null : mPageAnimation.getNextBitmap();
    }

    /**
     * Null outside scroll mode; otherwise the scroll animation's own visibleViews list is
     * returned, not a copy.
     */
    public ArrayList<ScrollAnimation.BitmapView> getBitMapViews() {
        if (mPageAnimation instanceof ScrollAnimation) {
            return ((ScrollAnimation) mPageAnimation).visibleViews;
        }
        return null;
    }

    /**
     * Returns the animation's current bitmap, passed as the first argument of setBitmaps; null
     * before any animation exists.
     */
    public Bitmap getNextBitmap() {
        return mPageAnimation == null ? null : mPageAnimation.getCurrentBitmap();
    }

    public PageAnimation getPageAnimation() {
        return mPageAnimation;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    /**
     * 将页面视图交给当前使用的 PageContainer
     */
    public void attachPageViews(View[] pageViews, boolean isScroll, int startChapter) {
        // 少年模式双层架构：根据滚动/非滚动模式，切换可见层并同步页面 Bitmap
        List<Bitmap> bitmaps = null;
        // The layer not in use is hidden and emptied, then the active one receives the views with
        // the animation's bitmaps, or null when no animation exists, in which case the primary
        // layer is used.
        if (getPageAnimation() instanceof ScrollAnimation) {
            primaryLayer.container.setVisibility(GONE);
            primaryLayer.container.removeAllViews();

            secondaryLayer.updatePages(pageViews, isScroll, startChapter, getPageAnimation() != null?getPageAnimation().getBitmaps():bitmaps);
            secondaryLayer.container.setVisibility(VISIBLE);
        } else {
            secondaryLayer.container.setVisibility(GONE);
            secondaryLayer.container.removeAllViews();
            primaryLayer.updatePages(pageViews, isScroll, startChapter, getPageAnimation() != null?getPageAnimation().getBitmaps():bitmaps);
            primaryLayer.container.setVisibility(VISIBLE);
        }
    }

    /**
     * 翻页
     *
     * @param direction 方向
     */
    public final void turnPage(PageAnimation.Direction direction) {
        // Any running animation is aborted first so the turn starts from a settled state.
        mPageAnimation.abort();
        if (direction == PageAnimation.Direction.NEXT) {
            boolean hasNext = hasNextPage();
            boolean isLastChapter = !hasNextChapter();
            // With a page available, scroll mode rolls the view by one page, the presenter moves,
            // and onPageTurnEnd runs at once instead of waiting for an animation.
            if (hasNext) {
                if (mPageAnimation instanceof ScrollAnimation) {
                    ((ScrollAnimation) mPageAnimation).rollPage(direction);
                }
                ((TeenagerReaderPresenter) presenter).nextPage(0);
                animationListener.onAnimationStart();
                postInvalidate();
                animationListener.onPageTurnEnd();
            } else if (isLastChapter) {
                // At the book's end, scroll animations with a sub-mode other than 0 scroll to the
                // boundary, passing 0 where taps pass 400; sub-mode 0 and other animations show
                // the no-next-page state.
                if (mPageAnimation instanceof ScrollAnimation && mPageAnimation.getSubMode() != 0) {
                    ((ScrollAnimation) mPageAnimation).scrollToBoundary(PageAnimation.Direction.NEXT, 0);
                    invalidate();
                } else {
                    ((TeenagerReaderPresenter) presenter).showNoNextPage();
                }
            } else {
                // When the next chapter lacks text, non-zero scroll sub-modes also scroll to the
                // boundary instead of fetching; everything else calls prefetchNext(true).
                if (mPageAnimation instanceof ScrollAnimation && mPageAnimation.getSubMode() != 0) {
                    ((ScrollAnimation) mPageAnimation).scrollToBoundary(PageAnimation.Direction.NEXT, 0);
                    invalidate();
                } else {
                    ((TeenagerReaderPresenter) presenter).prefetchNext(true);
                }
            }
        } else {
            // The backward path mirrors the forward one with prevPage, showNoPrevPage and
            // prefetchPrevious.
            boolean hasPrev = hasPreviousPage();
            boolean isFirstChapter = !hasPreviousChapter();
            if (hasPrev) {
                if (mPageAnimation instanceof ScrollAnimation) {
                    ((ScrollAnimation) mPageAnimation).rollPage(direction);
                }
                ((TeenagerReaderPresenter) presenter).prevPage(0);
                animationListener.onAnimationStart();
                postInvalidate();
                animationListener.onPageTurnEnd();
            } else if (isFirstChapter) {
                if (mPageAnimation instanceof ScrollAnimation && mPageAnimation.getSubMode() != 0) {
                    ((ScrollAnimation) mPageAnimation).scrollToBoundary(PageAnimation.Direction.PRE, 0);
                    invalidate();
                } else {
                    ((TeenagerReaderPresenter) presenter).showNoPrevPage();
                }
            } else {
                if (mPageAnimation instanceof ScrollAnimation && mPageAnimation.getSubMode() != 0) {
                    ((ScrollAnimation) mPageAnimation).scrollToBoundary(PageAnimation.Direction.PRE, 0);
                    invalidate();
                } else {
                    ((TeenagerReaderPresenter) presenter).prefetchPrevious(true);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is left entirely to the animation, which exists only after setPageMode has run
        // with a known size.
        mPageAnimation.drawPage(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        VivoLog.info("PageView", "onSizeChanged: w = " + w + ", h = " + h);
        super.onSizeChanged(w, h, oldw, oldh);
        // 滚动模式下高度过小时直接返回，不更新尺寸也不创建 PageAnimation
        if (pageMode == PageMode.SCROLL && h <= NovelReaderUtils.dpToPx(70)) {
            VivoLog.info("PageView", "onSizeChanged: height is small");
            return;
        }
        this.mViewWidth = w;
        this.mViewHeight = h;
        // The gesture handler is made once, while the animation is rebuilt from the new size on
        // every accepted size change.
        if (!sizeInitialized) {
            gestureDetector = new ReaderTouchHandler(tapListener);
        }
        sizeInitialized = true;
        setPageMode(pageMode, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop;

        // DOWN, MOVE, UP and CANCEL are handled. Other actions fall through and are consumed.
        int action = event.getAction();
        switch (action) {
            // A new gesture resets the drag state and drops events buffered by an earlier one.
            case MotionEvent.ACTION_DOWN: {
                startX = x;
                startY = y;
                isMove = false;
                pendingEvents.clear();

                // Only latches to true here; UP or CANCEL clears it, so a running animation seen
                // at DOWN is remembered until the release.
                if (!animationWasRunning) {
                    animationWasRunning = mPageAnimation.isAnimating;
                }
                // Both the tap detector and the animation see every DOWN, so the animation can
                // start tracking before the gesture is classified.
                gestureDetector.onTouch(this, event);
                mPageAnimation.onTouchEvent(event);
                break;
            }

            case MotionEvent.ACTION_MOVE:
                // 超过 TouchSlop 才判定为滑动
                slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isMove) {
                    boolean isRealMove = Math.abs(startX - event.getX()) > slop || Math.abs(startY - event.getY()) > slop;
                    isMove = isRealMove;
                    if (!isMove) {
                        // 确认为滑动前暂存事件，之后再 replay
                        pendingEvents.add(MotionEvent.obtain(event));
                    }
                }
                if (isMove) {
                    // 一次性 replay 暂存的事件给 PageAnimation
                    if (pendingEvents.size() > 0) {
                        // Buffered moves are replayed in order before the current one, so the
                        // animation sees the path from the down point.
                        for (MotionEvent pendingEvent : pendingEvents) {
                            mPageAnimation.onTouchEvent(pendingEvent);
                        }
                        pendingEvents.clear();
                    }
                    mPageAnimation.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_UP: {
                // Moves buffered without passing the slop are discarded, not replayed.
                pendingEvents.clear();
                // 无动画模式下横向滑动直接翻页
                if (isMove && mPageAnimation instanceof NoneAnimation) {
                    // Only a mostly horizontal swipe turns, by the sign of its horizontal travel:
                    // +120 px across with 30 px down turns back, -120 px turns forward.
                    int distanceX = x - startX;
                    if (Math.abs(startX - event.getX()) > Math.abs(startY - event.getY()) && distanceX > 0) {
                        turnPage(PageAnimation.Direction.PRE);
                    } else if (Math.abs(startX - event.getX()) > Math.abs(startY - event.getY()) && distanceX <= 0) {
                        turnPage(PageAnimation.Direction.NEXT);
                    }
                }
                // 未滑动且动画未运行时，交给手势识别处理点击
                boolean legacySlideMode = !isMove && !mPageAnimation.isAnimating && (!animationWasRunning || !(mPageAnimation instanceof ScrollAnimation));
                if (legacySlideMode) {
                    // When the detector consumes the release, the animation never sees this UP.
                    boolean result = gestureDetector != null && gestureDetector.onTouch(this, event);
                    if (result) {
                        // 点击已处理
                        return true;
                    }
                }
                // Every other release reaches the animation, including after a no-animation swipe
                // where turnPage has already run.
                mPageAnimation.onTouchEvent(event);
                animationWasRunning = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A drag taken away mid-turn ends as a release at the last point.
                if (isMove) {
                    // A copy of the cancel switched to UP ends the drag in the animation at the
                    // last point and is recycled right after; a cancel before any drag only clears
                    // the latch.
                    MotionEvent up = MotionEvent.obtain(event);
                    up.setAction(MotionEvent.ACTION_UP);
                    mPageAnimation.onTouchEvent(up);
                    up.recycle();
                }
                animationWasRunning = false;
                break;
            }
        }
        // 消费触摸事件
        return true;
    }

    // 标记 View 尺寸是否已有效初始化
    public boolean sizeInitialized = false;

    public void setPresenter(TeenagerReaderContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Read only when onPagesReady starts a layer animation, so a change applies from the next
     * page-ready event.
     */
    public void setReaderType(int type) {
        readerType = type;
    }

}
