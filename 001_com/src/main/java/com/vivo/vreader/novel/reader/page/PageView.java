/*
 * A custom Android View that draws reader pages through a swappable PageAnimation and routes
 * touches, taps and programmatic page turns into it. changePageMode chooses the animation and
 * margin config from the mode ordinal, and onDraw and computeScroll hand their work to that
 * animation. Touch handling records the ACTION_DOWN point, holds back moves until they leave the
 * touch slop, and on ACTION_UP gives a tap to the gesture detector or the release to the
 * animation. Each page turn asks the presenter whether a neighbouring page or chapter exists and
 * falls back to a boundary scroll or a presenter action. isLaidOut, set by the first usable
 * onSizeChanged, gates the redraw methods, and two callback objects send animation events back to
 * the presenter and the renderers.
 */
package com.vivo.vreader.novel.reader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.animation.HorizonPageAnimation;
import com.vivo.vreader.novel.reader.animation.NoneAnimation;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.animation.SlidePageAnimation;
import com.vivo.vreader.novel.reader.animation.CoverPageAnimation;
import com.vivo.vreader.novel.reader.gesture.GestureHandler;
import com.vivo.vreader.novel.reader.gesture.ReaderTouchHandler;
import com.vivo.vreader.novel.reader.page.marginconfig.CompactMarginConfig;
import com.vivo.vreader.novel.reader.page.marginconfig.DefaultMarginConfig;
import com.vivo.vreader.novel.reader.presenter.BaseContentViewPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPagePresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPageView;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Works as the view side for a ReaderPageView presenter, which must be set through setPresenter
 * before the first layout because onSizeChanged and most overrides call it without a null check.
 */
public class PageView extends View implements ReaderPagePresenter {
    private static final String TAG = "NOVEL_PageView";
    public ReaderPageView presenter;

    /**
     * Both stay 0 until onSizeChanged runs, and changePageMode returns before creating an
     * animation while either is 0.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * The ACTION_DOWN position, used for the touch-slop test and for the swipe direction on
     * release.
     */
    public int downX = 0;
    public int downY = 0;
    /**
     * The last ACTION_MOVE position, which onResume reuses for its synthetic ACTION_UP.
     */
    public int lastX = 0;
    public int lastY = 0;
    /**
     * Becomes true once a move leaves the touch slop, stays true for the rest of that gesture and
     * resets on each ACTION_DOWN.
     */
    public boolean isDragging = false; // 是否拖动
    /**
     * Set by the first accepted onSizeChanged; setPages, setNightModeEnabled, refreshPage and
     * cancelLoad do nothing while it is false.
     */
    public boolean isLaidOut;

    public PageMode pageMode = PageMode.SLIDE; // 当前的模式

    /**
     * Move events that have not yet left the touch slop are held here and replayed in order once a
     * drag starts. The list is cleared on ACTION_DOWN, on ACTION_UP and after each replay.
     */
    public final List<MotionEvent> touchEvents = new ArrayList<>();

    /**
     * Neither renderer is assigned in this class; animationCallback uses bitmapRenderer in scroll
     * mode and renderer in every other mode.
     */
    public BaseContentViewPresenter renderer;
    public BaseContentViewPresenter bitmapRenderer;

    /**
     * Null until changePageMode runs with a nonzero size, so it must be set before the view draws,
     * scrolls or takes touches; isRunning, getNextBitmap and getBgBitmap handle null.
     */
    public PageAnimation pageAnimation;
    /**
     * Maps each animation event to a single presenter call or to one of this view's page queries.
     * The availability checks combine the four query methods; for example, hasNextPage answers
     * !isFirstChapter() while hasNext forwards to this view's hasNextPage().
     */
    public final PageAnimation.AnimationCallback animationListener =
            new PageAnimation.AnimationCallback() {
                @Override
                public void onNoNextPage() {
                    presenter.showCatalog();
                }

                @Override
                public void onNextPageShown() {
                    presenter.startAutoTurn();
                }

                @Override
                public boolean isNextEnabled() {
                    return presenter.isNightMode();
                }

                @Override
                public void onPrevPageShown() {
                    presenter.prepareBitmaps();
                }

                @Override
                public void onPageTurnEnd() {
                    VivoLog.debug(TAG, "onPageChangeEnd");
                    presenter.showPageSettings();
                }

                @Override
                public boolean isPrevEnabled() {
                    return !isLastChapter();
                }

                @Override
                public void onNoPrevPage() {
                    presenter.setVolumeKeyTurn(false);
                }

                @Override
                public boolean hasPrevPage() {
                    return PageView.this.hasPrevPage();
                }

                @Override
                public void onPrevPageStart() {
                    presenter.isPageCached(1);
                }

                @Override
                public void onNextPageStart() {
                    presenter.isChapterCached(1);
                }

                // Passes textOnly through pageCancel to presenter.setTextOnly and logs the call.
                @Override
                public void onPageCancel(boolean textOnly) {
                    pageCancel(textOnly);
                }

                @Override
                public void onSwipeBack() {
                    presenter.setAutoPaging(false);
                }

                @Override
                public boolean hasNextPage() {
                    return !isFirstChapter();
                }

                @Override
                public boolean hasNext() {
                    return PageView.this.hasNextPage();
                }

                @Override
                public void onPageChanged() {
                    presenter.pauseAutoTurn();
                }

                @Override
                public void onAnimationStart() {
                    presenter.showLoadingError();
                }
            };

    /**
     * Built with this view at construction and exposed through getTouchEventListener.
     */
    public ReaderMenuView.TouchEventListener touchEventListener
            = new PageViewTouchHandler(this);

    public PageView(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
    }

    public PageView(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
    }

    /**
     * The stored type is forwarded to whichever renderer handles onPagesReady.
     */
    public void setReaderType(int readerType) {
        this.readerType = readerType;
    }

    public int readerType;

    /**
     * Debounce time shared by setCurrentIndex and setBatteryLevel. A call within 400 ms of the
     * last accepted call in either direction is dropped: after an accepted call at 1000, a call at
     * 1300 is ignored and a call at 1400 passes.
     */
    public long lastClickTime;

    @Override
    public void setPresenter(ReaderPageView presenter) {
        this.presenter = presenter;
    }

    /**
     * Draws each page into the bitmap of the matching visible BitmapView and stops at the shorter
     * of the two lists, so three pages and two views draw two bitmaps. Then one redraw is
     * requested.
     */
    @Override
    public void setPages(TextPage[] pages) {
        if (!isLaidOut) {
            return;
        }
        ArrayList<ScrollAnimation.BitmapView> viewList = getBitMapViews();
        VivoLog.debug(TAG, "pages size = " + pages.length + " viewList size = " + viewList.size());
        for (int i = 0; i < pages.length && i < viewList.size(); i++) {
            Bitmap bitmap = viewList.get(i).bitmap;
            presenter.drawPageBitmap(bitmap, getBgBitmap(), pages[i], false);
        }
        invalidate();
    }

    @Override
    public void setNightModeEnabled(boolean togetherRun) {
        if (!isLaidOut) {
            return;
        }
        // Outside a combined run, scroll mode resets its bitmaps before the cover page is drawn
        // into the animation's current bitmap.
        if (!togetherRun && pageAnimation instanceof ScrollAnimation) {
            ((ScrollAnimation)pageAnimation).resetBitmap();
        }
        presenter.drawCoverPage(getNextBitmap(), getBgBitmap(), togetherRun);
        invalidate();
    }

    /**
     * Forward page turn from a click or tap. Scroll mode goes through turnPage. Other modes
     * animate when a next page exists, show the catalog when only a next chapter exists, and
     * otherwise call setAutoPaging(true).
     */
    @Override
    public void setCurrentIndex(int pageDiff) {

        long now = System.currentTimeMillis();
        if (now - lastClickTime < 400) {
            return;
        }
        lastClickTime = now;
        if (!(pageAnimation instanceof ScrollAnimation)) {
            boolean hasNext = hasNextPage();
            boolean hasNextChapter = !isLastChapter();
            if (hasNext) {
                if (pageAnimation instanceof HorizonPageAnimation) {
                    // Tells the presenter a click-started forward turn is beginning;
                    // onNextPageStart passes 1 to the same method for turns the animation starts.
                    presenter.isChapterCached(0);
                    pageAnimation.direction = PageAnimation.Direction.NEXT;
                    // 开始准备
                    pageAnimation.startAnimation(pageDiff);
                } else {
                    ((ScrollAnimation)pageAnimation).startClickAnim(PageAnimation.Direction.NEXT);
                }
                // Fires the listener's onAnimationStart, which calls presenter.showLoadingError.
                animationListener.onAnimationStart();
                invalidate();
                // NoneAnimation has no motion to wait for, so the end of the turn is reported at
                // once.
                if (pageAnimation instanceof NoneAnimation) {
                    animationListener.onPageTurnEnd();
                }
            } else if (hasNextChapter) {
                if (pageAnimation instanceof ScrollAnimation) {
                    ((ScrollAnimation)pageAnimation).scrollToBoundary(
                            PageAnimation.Direction.NEXT, 400);
                    invalidate();
                } else {
                    presenter.showCatalog();
                }
            } else {
                // Reached when neither a next page nor a next chapter is reported.
                presenter.setAutoPaging(true);
            }
        } else {
            turnPage(PageAnimation.Direction.NEXT);
        }
    }

    @Override
    public PageAnimation getPageAnimation() {
        return pageAnimation;
    }

    /**
     * Lets scroller-driven animations advance on each frame; the animation steps before the
     * superclass call.
     */
    @Override
    public void computeScroll() {
        pageAnimation.computeScroll();
        super.computeScroll();
    }

    /**
     * Does nothing before layout or while an animation runs; otherwise it gives the animation's
     * next bitmap to presenter.setCoverBitmap and redraws.
     */
    @Override
    public void refreshPage() {
        if (!isLaidOut || isRunning()) {
            return;
        }
        presenter.setCoverBitmap(getBgBitmap());
        invalidate();
    }

    public ReaderMenuView.TouchEventListener getTouchEventListener() {
        return touchEventListener;
    }

    /**
     * For horizontal animations, swaps pageBitmap and backBitmap so the former front bitmap
     * becomes the back one. Then the cover page is redrawn into the current bitmap without a
     * combined run.
     */
    @Override
    public void cancelLoad() {
        if (!isLaidOut) {
            return;
        }
        if (pageAnimation instanceof HorizonPageAnimation) {
            HorizonPageAnimation animation = (HorizonPageAnimation) pageAnimation;
            Bitmap temp = animation.pageBitmap;
            animation.pageBitmap = animation.backBitmap;
            animation.backBitmap = temp;
        }
        presenter.drawCoverPage(getNextBitmap(), getBgBitmap(), false);
        invalidate();
    }

    private void pageCancel(boolean textMode) {
        VivoLog.info(TAG, "pageCancel");
        presenter.setTextOnly(textMode);
    }

    /**
     * The mode is always recorded, even when the view has no size yet and no animation is built.
     * With draw false and an existing animation, the new animation keeps the old one's size
     * instead of the view size. Each case also makes animationCallback the new animation's
     * pageListener and casts the presenter's PageLayer to GeneralPagePainter to set its margins,
     * so that layer must be of that type.
     */
    @Override
    public void changePageMode(PageMode pageMode, boolean draw) {
        this.pageMode = pageMode;
        // 初始化
        VivoLog.info(TAG,
                "setPageMode: mViewWidth = " + viewWidth + ", mViewHeight = " + viewHeight);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int width = viewWidth;
        int height = viewHeight;
        if (pageAnimation != null && !draw) {
            width = pageAnimation.getWidth();
            height = pageAnimation.getHeight();
        }
        VivoLog.info(TAG, "setPageMode: width = " + width + ", height = " + height);
        PageLayer controller = presenter.getPageLayer();
        // 按 PageMode 的序号选择翻页动画
        switch (this.pageMode.ordinal()) {
            // Ordinal 1 builds the scroll animation with compact margins and passes the compact
            // header height; 2 builds a cover animation, 3 builds no animation and any other
            // ordinal builds a slide animation. Reordering PageMode constants changes this
            // mapping.
            case 1:
                pageAnimation = new ScrollAnimation(width, height, 0,
                        CompactMarginConfig.InstanceHolder.instance.headerHeight,0, this,
                        animationListener);
                pageAnimation.pageListener = animationCallback;
                ((GeneralPagePainter)controller).marginConfig =
                        CompactMarginConfig.InstanceHolder.instance;
                break;
            case 2:
                pageAnimation = new CoverPageAnimation(width, height, this, animationListener);
                pageAnimation.pageListener = animationCallback;
                ((GeneralPagePainter)controller).marginConfig =
                        DefaultMarginConfig.InstanceHolder.instance;
                break;
            case 3:
                pageAnimation = new NoneAnimation(width, height, this, animationListener);
                pageAnimation.pageListener = animationCallback;
                ((GeneralPagePainter)controller).marginConfig =
                        DefaultMarginConfig.InstanceHolder.instance;
                break;
            default:
                pageAnimation = new SlidePageAnimation(width, height, this, animationListener);
                pageAnimation.pageListener = animationCallback;
                ((GeneralPagePainter)controller).marginConfig =
                        DefaultMarginConfig.InstanceHolder.instance;
        }
    }

    /**
     * Backward counterpart of setCurrentIndex that shares its 400 ms debounce. It does not fire
     * onAnimationStart; with no previous page but a previous chapter it calls pauseAutoTurn, and
     * with neither it calls setVolumeKeyTurn(true).
     */
    @Override
    public void setBatteryLevel(int pageDiff) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 400) {
            return;
        }
        lastClickTime = now;
        if (!(pageAnimation instanceof ScrollAnimation)) {
            boolean hasPre = hasPrevPage();
            boolean hasChapterPre = !isFirstChapter();
            if (hasPre) {
                if (pageAnimation instanceof HorizonPageAnimation) {
                    presenter.isPageCached(0);
                    pageAnimation.direction = PageAnimation.Direction.PRE;
                    pageAnimation.startAnimation(pageDiff);
                } else {
                    ((ScrollAnimation)pageAnimation).startClickAnim(PageAnimation.Direction.PRE);
                }
                invalidate();
                if (pageAnimation instanceof NoneAnimation) {
                    animationListener.onPageTurnEnd();
                }
            } else if (hasChapterPre) {
                if (pageAnimation instanceof ScrollAnimation) {
                    ((ScrollAnimation)pageAnimation).scrollToBoundary(
                            PageAnimation.Direction.PRE, 400);
                    invalidate();
                } else {
                    presenter.pauseAutoTurn();
                }
            } else {
                presenter.setVolumeKeyTurn(true);
            }
        } else {
            turnPage(PageAnimation.Direction.PRE);
        }
    }

    /**
     * The four queries each return one presenter flag unchanged; callers negate isLastChapter and
     * isFirstChapter to learn whether a neighbouring chapter exists.
     */
    public final boolean isLastChapter() {
        return presenter.isPageLoaded();
    }

    public final boolean hasNextPage() {
        return presenter.isLoadingChapter();
    }

    public final boolean isFirstChapter() {
        return presenter.isAutoTurning();
    }

    public final boolean hasPrevPage() {
        return presenter.isSaving();
    }

    /**
     * False when no animation has been created.
     */
    @Override
    public boolean isRunning() {
        return pageAnimation == null ? false : pageAnimation.isAnimating;
    }

    @Override
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    // 为 true 时 onTouchEvent 不处理触摸
    public static boolean intercepted;
    /**
     * The flag is static, so clearing it affects every PageView instance; nothing in this class
     * sets it to true.
     */
    public void resetInterceptFlag(){
        intercepted = false;
        VivoLog.error(TAG, "resetInterceptFlag");
    }

    /**
     * Ensures at most one delayed task from onSizeChanged is pending at a time.
     */
    public boolean waitingPrepare;

    /**
     * Created by the first accepted onSizeChanged.
     */
    public ReaderTouchHandler gestureDetector;

    /**
     * The idle checks combine presenter state with !isRunning(), so gestures are refused during an
     * animation. A center tap turns forward through setCurrentIndex(1) and a left tap turns back
     * through setBatteryLevel(1), both only when presenter.isNightMode() is true.
     */
    public GestureHandler gestureListener = new GestureHandler() {
        @Override
        public void onDestroyView() {
            presenter.onDestroyView();
        }

        @Override
        public boolean isBookmarkIdle() {
            return presenter.isLandscapeOrNotFullScreen() && isRunning() == false;
        }

        @Override
        public boolean hasContentIdle() {
            return presenter.hasContent() && isRunning() == false;
        }

        @Override
        public boolean isMenuIdle() {
            return presenter.isMenuVisible() && isRunning() == false;
        }

        @Override
        public void onCenterTap() {
            if (!presenter.isNightMode()) {
                return;
            }
            setCurrentIndex(1);
        }

        @Override
        public void onLeftTap() {
            if (!presenter.isNightMode()) {
                return;
            }
            setBatteryLevel(1);
        }

        @Override
        public void onRightTap() {
            presenter.showStatusBar();
        }

        @Override
        public boolean canSwipe() {
            return (presenter.hasContent() || presenter.isLandscape()) && !isRunning();
        }

        @Override
        public void onUpdateBattery() {
            presenter.updateBattery();
        }

        @Override
        public void onRecycleBitmaps() {
            presenter.recycleBitmaps();
        }

        @Override
        public void onSaveProgress() {
            presenter.saveProgress();
        }
    };

    /**
     * The whole page, including any mid-turn frames, is drawn by the current animation.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pageAnimation.drawPage(canvas);
    }

    /**
     * If an animation is still running, a synthetic ACTION_UP at the last move position is sent
     * through onTouchEvent so the animation can finish as though the finger lifted there.
     */
    @Override
    public void onResume() {
        if (pageAnimation == null || !pageAnimation.isAnimating) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        this.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, lastX, lastY, 0));
    }

    /**
     * In scroll mode, a height at or below the compact header height is ignored and leaves size
     * and flags unchanged. The first layout creates the gesture detector, hides the status bar and
     * counts as unchanged. A later real size change posts one delayed task; a later call with the
     * same size clears waitingPrepare, so a pending task then does nothing.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        VivoLog.info(TAG, "onSizeChanged: w = " + w + ", h = " + h);
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageMode == PageMode.SCROLL
                && h <= CompactMarginConfig.InstanceHolder.instance.headerHeight) {
            VivoLog.info(TAG, "onSizeChanged: height is small");
            return;
        }
        // For example, going from 1080x2000 to 1080x1900 sets this to true, and receiving
        // 1080x1900 again sets it to false.
        boolean sizeChanged = viewHeight == h && viewWidth == w ? false : true;
        viewWidth = w;
        viewHeight = h;
        if (!isLaidOut) {
            gestureDetector = new ReaderTouchHandler(gestureListener);
            presenter.hideStatusBar();
            sizeChanged = false;
        }
        isLaidOut = true;

        if (sizeChanged) {
            // A task is already queued, so further changes within its delay add no second task.
            if (waitingPrepare) {
                VivoLog.debug(TAG, "sizeChanged and mIsWaitPrepare, return");
                return;
            }
            waitingPrepare = true;
            VivoLog.debug(TAG, "post prepareDisplay");
            ThreadManager threadManager = ThreadManager.getInstance();
            Runnable prepareDisplayTask = new Runnable() {
                @Override
                public void run() {
                    VivoLog.debug(TAG, "run prepareDisplay:" + waitingPrepare);
                    if (waitingPrepare) {
                        waitingPrepare = false;
                        presenter.hideStatusBar();
                    }
                }
            };
            // The Runnable runs as the message callback on mainHandler's thread after 300 ms, and
            // obj tags the message with a string.
            Message msg = Message.obtain(threadManager.mainHandler, prepareDisplayTask);
            msg.obj = TAG + "prepareDisplay";
            threadManager.mainHandler.sendMessageDelayed(msg, 300);
        } else {
            waitingPrepare = false;
        }
    }

    /**
     * Captured on ACTION_DOWN unless already true and cleared on ACTION_UP; in scroll mode, a tap
     * whose press began during an animation is not passed to the gesture detector.
     */
    public boolean animationWasRunning;
    /**
     * Action codes 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE. Any other
     * action returns true with no work, and the result of super.onTouchEvent is returned only when
     * intercepted is set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (intercepted) {
            return result;
        }
        int x2 = (int) event.getX();
        int y2 = (int) event.getY();
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                // Moves still held back are dropped, because a release without a drag is treated
                // as a tap.
                touchEvents.clear();
                // With NoneAnimation, a drag turns the page on release when the horizontal
                // distance is larger than the vertical one. For example, down at x=500 and up at
                // x=300 with 20 px of vertical travel gives disX 200 > 20 and x2-downX = -200, so
                // the turn goes NEXT.
                if (isDragging && (pageAnimation instanceof NoneAnimation)) {
                    float disX = downX - event.getX();
                    float disY = downY - event.getY();
                    if (Math.abs(disX) > Math.abs(disY)) {
                        if (x2 - downX > 0) {
                            turnPage(PageAnimation.Direction.PRE);
                        } else {
                            turnPage(PageAnimation.Direction.NEXT);
                        }
                    }
                }
                // A tap goes to the gesture detector only while no animation runs and, in scroll
                // mode, only if none was running at the press; when the detector consumes it, the
                // animation never sees this ACTION_UP.
                if (!isDragging) {
                    PageAnimation pageAnimation = this.pageAnimation;
                    if (!pageAnimation.isAnimating &&
                            (!this.animationWasRunning ||
                                    !(pageAnimation instanceof ScrollAnimation))) {
                        ReaderTouchHandler readerTouchHandler = this.gestureDetector;
                        if (readerTouchHandler != null &&
                                readerTouchHandler.onTouch(this, event)) {
                            return true;
                        }
                    }
                }
                pageAnimation.onTouchEvent(event);
                this.animationWasRunning = false;
            } else if (action == 2) {
                lastX = x2;
                lastY = y2;

                boolean moved = false;
                // Once either axis passes the slop, isDragging stays true for the gesture because
                // this test runs only while not dragging; moves below the slop are kept as copies
                // made with MotionEvent.obtain.
                int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isDragging) {
                    if ((Math.abs((float) downX - event.getX()) > ((float) scaledTouchSlop)
                            || Math.abs((float) downY - event.getY())
                            > ((float) scaledTouchSlop))) {
                        moved = true;
                    }
                    isDragging = moved;
                    if (!moved) {
                        touchEvents.add(MotionEvent.obtain(event));
                    }
                }
                if (isDragging) {
                    // Held-back moves are replayed in order before the current one, so the
                    // animation sees the whole path from the press.
                    if (touchEvents.size() > 0) {
                        for (MotionEvent ev: touchEvents) {
                            pageAnimation.onTouchEvent(ev);
                        }
                        touchEvents.clear();
                    }
                    pageAnimation.onTouchEvent(event);
                }
            }
            return true;
        } else {
            // A new press resets the drag state and goes to both the gesture detector and the
            // animation.
            downX = x2;
            downY = y2;
            isDragging = false;
            touchEvents.clear();
            if(!animationWasRunning) {
                animationWasRunning = pageAnimation.isAnimating;
            }
            gestureDetector.onTouch(this, event);
            pageAnimation.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Returns the animation's current bitmap, or null without an animation; drawing calls use it
     * as their target bitmap.
     */
    public Bitmap getNextBitmap() {
        if (pageAnimation == null) {
            return null;
        }
        return pageAnimation.getCurrentBitmap();
    }

    /**
     * Any running animation is stopped first, so each turn starts from a settled state. In scroll
     * sub-modes the presenter can accept an auto-scroll. Otherwise the page is rolled, and if the
     * scroll animation was last moving the other way, the neighbouring page is redrawn into the
     * current bitmap and made current. Start and end are then reported together.
     */
    public final void turnPage(PageAnimation.Direction dir) {
        pageAnimation.abort();
        if (dir == PageAnimation.Direction.NEXT) {
            boolean hasNext = hasNextPage();
            boolean hasNextChapter = !isLastChapter();
            if (hasNext) {
                // A nonzero sub-mode together with presenter approval means a scroll animation,
                // which the cast here relies on.
                if (pageAnimation.getSubMode() != 0 &&
                        presenter.startPageAnimation(dir)) {
                    ((ScrollAnimation)pageAnimation).startAutoScroll(PageAnimation.Direction.NEXT);
                    invalidate();
                    presenter.isChapterCached(1);
                } else {
                    if (pageAnimation instanceof ScrollAnimation) {
                        ((ScrollAnimation) pageAnimation).rollPage(dir);
                    }
                    presenter.isChapterCached(0);
                    if (pageAnimation instanceof ScrollAnimation) {
                        // Rolling NEXT after a PRE movement redraws the previous page from the
                        // presenter, when it exists, so the current bitmap matches the new current
                        // page.
                        PageAnimation.Direction preDir = ((ScrollAnimation) pageAnimation).direction;
                        if (pageAnimation.getSubMode() != 0 &&
                                preDir == PageAnimation.Direction.PRE) {
                            TextPage page = presenter.getPreviousPage();
                            if (page != null) {
                                presenter.drawPage(getNextBitmap(), page, PageMode.SCROLL);
                                presenter.setCurrentPage(page);
                            }
                        }
                    }
                    // Start and end are reported around one posted redraw because this path has no
                    // animation to wait for.
                    animationListener.onAnimationStart();
                    this.postInvalidate();
                    animationListener.onPageTurnEnd();
                }
            } else if (hasNextChapter) {
                // In scroll sub-modes, a missing next page scrolls to the boundary with duration 0
                // rather than calling the presenter.
                if (pageAnimation instanceof ScrollAnimation &&
                        pageAnimation.getSubMode() != 0) {
                    ((ScrollAnimation) pageAnimation).scrollToBoundary(dir, 0);
                    invalidate();
                } else {
                    presenter.showCatalog();
                }
            } else {
                if (pageAnimation instanceof ScrollAnimation &&
                        pageAnimation.getSubMode() != 0) {
                    ((ScrollAnimation) pageAnimation).scrollToBoundary(dir, 0);
                    invalidate();
                } else {
                    presenter.setAutoPaging(true);
                }
            }
        } else {
            // Mirrors the forward branch, with isPageCached replacing isChapterCached and
            // getNextPage used for the redraw.
            boolean hasPre = hasPrevPage();
            boolean hasChapterPre = !isFirstChapter();
            if (hasPre) {
                if (pageAnimation.getSubMode() != 0 &&
                        presenter.startPageAnimation(dir)) {
                    ((ScrollAnimation)pageAnimation).startAutoScroll(PageAnimation.Direction.PRE);
                    invalidate();
                    presenter.isPageCached(1);
                } else {
                    if (pageAnimation instanceof ScrollAnimation) {
                        ((ScrollAnimation) pageAnimation).rollPage(dir);
                    }
                    presenter.isPageCached(0);
                    if (pageAnimation instanceof ScrollAnimation) {
                        PageAnimation.Direction nextDir =
                                ((ScrollAnimation) pageAnimation).direction;
                        if (pageAnimation.getSubMode() != 0 &&
                                nextDir == PageAnimation.Direction.NEXT) {
                            TextPage page = presenter.getNextPage();
                            if (page != null) {
                                presenter.drawPage(getNextBitmap(), page, PageMode.SCROLL);
                                presenter.setCurrentPage(page);
                            }
                        }
                    }
                    animationListener.onAnimationStart();
                    this.postInvalidate();
                    animationListener.onPageTurnEnd();
                }
            } else if (hasChapterPre) {
                if (pageAnimation instanceof ScrollAnimation &&
                        pageAnimation.getSubMode() != 0) {
                    ((ScrollAnimation) pageAnimation).scrollToBoundary(
                            PageAnimation.Direction.PRE, 0);
                    invalidate();
                } else {
                    // With no previous page but a previous chapter, and no scroll sub-mode, the
                    // presenter's auto turn is paused.
                    presenter.pauseAutoTurn();
                }
            } else {
                if (pageAnimation instanceof ScrollAnimation &&
                        pageAnimation.getSubMode() != 0) {
                    ((ScrollAnimation) pageAnimation).scrollToBoundary(
                            PageAnimation.Direction.PRE, 0);
                    invalidate();
                } else {
                    presenter.setVolumeKeyTurn(true);
                }
            }
        }
    }

    /**
     * Returns the animation's next bitmap, which the drawing calls receive alongside the target
     * bitmap.
     */
    public Bitmap getBgBitmap() {
        return pageAnimation == null ? null : pageAnimation.getNextBitmap();
    }

    /**
     * Returns the scroll animation's own visibleViews list rather than a copy, or null in any
     * other mode.
     */
    public ArrayList<ScrollAnimation.BitmapView> getBitMapViews() {
        if (pageAnimation instanceof ScrollAnimation) {
            return ((ScrollAnimation)this.pageAnimation).visibleViews;
        } else {
            return null;
        }
    }

    /**
     * Assigned as pageListener of each animation that changePageMode creates. onPagesReady sends
     * the request to bitmapRenderer in scroll mode; otherwise it first points renderer at the
     * current animation. readerType is passed along in both cases.
     */
    public PageViewCallback animationCallback = new PageViewCallback() {
        @Override
        public void onPagesReady(PageAnimation.Direction direction, int width,
                                 int height, boolean reuse, List<Bitmap> bitmaps) {
            PageAnimation animation = getPageAnimation();
            if (animation instanceof ScrollAnimation) {
                bitmapRenderer.startPageAnimation(direction, width,
                        height, reuse, readerType, bitmaps);
            } else {
                renderer.setPageAnimation(getPageAnimation());
                renderer.startPageAnimation(direction, width,
                        height, reuse, readerType, bitmaps);
            }
        }

        @Override
        public void onPageRemoved(PageAnimation.Direction direction) {
            PageAnimation animation = getPageAnimation();
            // Only scroll mode removes views, and never when the container has fewer than two
            // children. PRE removes the last child and NEXT removes the first, each after
            // recycleAdView; for example, with three children a PRE call removes index 2.
            if (animation instanceof ScrollAnimation) {
                BaseContentViewPresenter presenter = bitmapRenderer;
                if (presenter.container.getChildCount() < 2) {
                    return;
                }
                if (direction == PageAnimation.Direction.PRE) {
                    presenter.recycleAdView(
                            presenter.container.getChildAt(presenter.container.getChildCount() - 1));
                    presenter.container.removeViewAt(presenter.container.getChildCount() - 1);
                } else if (direction == PageAnimation.Direction.NEXT) {
                    presenter.recycleAdView(presenter.container.getChildAt(0));
                    presenter.container.removeViewAt(0);
                }
            }
        }
    };

    public interface PageViewCallback {
        void onPagesReady(PageAnimation.Direction direction, int width, int height,
                          boolean reuse, List<Bitmap> adBitmapCaches);

        void onPageRemoved(PageAnimation.Direction direction);
    }
}
