/*
 * ListView that starts a "load more" request when the user scrolls to its end, through a
 * FooterLoadingLayout it adds as a footer in its constructor. It registers itself as its own
 * scroll listener and forwards each event to the listener the caller sets. Touch moves beyond the
 * touch slop set scrollDirection and notify direction listeners, and onScroll uses that direction
 * to gate preloading. The loading flag blocks repeat requests until the caller clears it with
 * setLoading(false) or ends paging with setHasMoreData(false). It also records header views and
 * the child views it lays out, and removes the recorded children that are still attached when it
 * leaves the window.
 */
package com.vivo.vreader.novel.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.vivo.android.base.log.VivoLog;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface CanScrollCallback {
        boolean canScroll();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface ScrollDirectionListener {
        void onScrollUp();

        void onScrollDown();
    }

    private static final String TAG = "LoadMoreListViewPreLoad";

    /**
     * When set and returning false, the touch path takes the branch that checks the press position
     * on ACTION_UP. Otherwise events go straight to ListView.
     */
    public CanScrollCallback canScrollCallback;
    public float lastTouchY;
    public LoadingLayout footerLayout;
    public List<View> headerViews = new ArrayList<>();
    public boolean hasMoreData = true;
    public int downPosition;
    public boolean loading = false;
    public LoadMoreListener loadMoreListener;
    public OnScrollListener scrollListener;
    /**
     * Weak keys only, with null values, so recorded children can still be garbage-collected after
     * they leave the list.
     */
    public WeakHashMap<View, Object> preLoadViews = new WeakHashMap<>();
    /**
     * Position to bring into view on the next layout, or -1 for none. layoutChildren consumes it
     * once.
     */
    public int pendingScrollPosition = -1;
    public int touchSlop;
    public ArrayList<ScrollDirectionListener> scrollDirectionListeners = new ArrayList<>();
    public boolean preLoadEnabled = false;
    /**
     * 1 after a downward finger move (rawY increased) and 0 after an upward one. It starts at 1,
     * so preloading in onScroll waits for the first upward move.
     */
    public int scrollDirection = 1;

    /**
     * Jumps to the first row when run, for example when posted to the view.
     */
    public Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            setSelection(0);
        }
    };

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns 0 for every adapter, so the preload window in onScroll is just the last row.
     */
    public final int getPreLoadOffset(Adapter adapter) {
        if (adapter == null || adapter.isEmpty()) {
            return 0;
        }
        adapter.getCount();
        return 0;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        headerViews.add(v);
    }

    /**
     * The first switch uses raw action codes 0 (DOWN) and 2 (MOVE). A move counts only when it
     * exceeds touchSlop. With slop 24, moving from y=500 to 530 gives +30, which sets direction 1,
     * calls onScrollUp and rebases lastTouchY to 530. Small moves leave lastTouchY unchanged, so
     * slow drags add up until they pass the slop.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked() & 255;
        switch (event.getAction()) {
            case 0:
                lastTouchY = event.getRawY();
                break;
            case 2:
                if (Math.abs(event.getRawY() - lastTouchY) > touchSlop) {
                    if (event.getRawY() - lastTouchY >= 0.0f) {
                        scrollDirection = 1;
                        if (scrollDirectionListeners != null) {
                            for (ScrollDirectionListener listener : scrollDirectionListeners) {
                                listener.onScrollUp();
                            }
                        }
                    } else {
                        scrollDirection = 0;
                        if (scrollDirectionListeners != null) {
                            for (ScrollDirectionListener listener : scrollDirectionListeners) {
                                listener.onScrollDown();
                            }
                        }
                    }
                    lastTouchY = event.getRawY();
                    break;
                } else {
                    break;
                }
        }
        if (canScrollCallback == null || canScrollCallback.canScroll()) {
            return super.dispatchTouchEvent(event);
        }
        // Every branch still passes the event to ListView. When the finger lifts over a different
        // row than it went down on, the pressed state is cleared and the view redrawn first.
        switch (action) {
            case 0:
                downPosition = pointToPosition((int) event.getX(), (int) event.getY());
                return super.dispatchTouchEvent(event);
            case 1:
                int upPosition = pointToPosition((int) event.getX(), (int) event.getY());
                if (upPosition != downPosition) {
                    setPressed(false);
                    invalidate();
                    return super.dispatchTouchEvent(event);
                }
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * The first row counts as completely visible only when its top is exactly 0. For example,
     * first position 5 with top -12 returns 6.
     */
    public int getFirstCompletelyVisibleItemPosition() {
        int position = getFirstVisiblePosition();
        if (position < 0) {
            return 0;
        }
        View view = getChildAt(0);
        if (view == null) {
            return 0;
        }
        return view.getTop() == 0 ? position : position + 1;
    }

    public List<View> getHeaderViewList() {
        return headerViews;
    }

    public LoadingLayout getLoadMoreFooterLayout() {
        return footerLayout;
    }

    /**
     * pendingScrollPosition is cleared before use so it applies only once. The comparison uses
     * first+1, so a target equal to the first visible position is still re-aligned. With rows 3–9
     * visible, target 3 gets setSelectionFromTop(3, 0) and a second layout pass, while target 6 is
     * left as is. Every child after layout is recorded in preLoadViews.
     */
    @Override
    public void layoutChildren() {
        super.layoutChildren();
        if (pendingScrollPosition != -1) {
            int targetPosition = pendingScrollPosition;
            pendingScrollPosition = -1;
            int firstVisible = getFirstVisiblePosition() + 1;
            int lastVisible = getLastVisiblePosition();
            if (targetPosition < firstVisible || targetPosition > lastVisible) {
                setSelectionFromTop(targetPosition, 0);
                super.layoutChildren();
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            preLoadViews.put(getChildAt(i), null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The map is cleared in finally, so it empties even if a removal throws. The exception is
        // only logged.
        if (preLoadViews.size() > 0) {
            try {
                try {
                    for (View view : preLoadViews.keySet()) {
                        if (view != null && view.isAttachedToWindow()) {
                            removeDetachedView(view, false);
                        }
                    }
                } catch (Exception e) {
                    VivoLog.error(TAG, "onDetachedFromWindow:" + e.getMessage());
                }
            } finally {
                preLoadViews.clear();
            }
        }
    }

    /**
     * Preloads only while the finger moves up, more data exists, no load is running and preloading
     * is enabled. It needs the last visible position within getPreLoadOffset rows of the end while
     * the final row itself is not visible. The case where the last row is visible is left to
     * onScrollStateChanged. The external scroll listener gets the event in all cases.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollDirection == 0 && hasMoreData && !loading && preLoadEnabled) {
            Adapter adapter = getAdapter();
            boolean z = adapter == null || adapter.isEmpty()
                    || getLastVisiblePosition() >= (adapter.getCount() - 1) - getPreLoadOffset(adapter);
            if (z) {
                Adapter adapter2 = getAdapter();
                boolean lastItemVisible = false;
                if (adapter2 != null && !adapter2.isEmpty()) {
                    if (getLastVisiblePosition() >= adapter2.getCount() - 1) {
                        VivoLog.info(TAG, "isLastItemVisible = true");
                        lastItemVisible = true;
                    }
                } else {
                    lastItemVisible = true;
                }
                if (!lastItemVisible) {
                    VivoLog.info(TAG, "preload success !");
                    loading = true;
                    if (footerLayout != null) {
                        footerLayout.setState(ILoadingLayout.State.REFRESHING);
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Runs on state 0 (idle) or 2 (fling). It loads when the adapter is null or empty, or when the
     * last visible position is within the last two rows and that row's bottom fits inside the
     * list. For example, with first 10, last 19 and count 21, 19 ≥ 19 and child 9 is checked.
     * loading is set before the callback so later scroll events do not start a second request.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean z = false;
        if ((scrollState == 0 || scrollState == 2) && hasMoreData && !loading) {
            Adapter adapter = getAdapter();
            if (adapter == null || adapter.isEmpty()) {
                z = true;
            } else if (getLastVisiblePosition() >= adapter.getCount() - 2) {
                // Index of the last visible child, capped at childCount-1 so getChildAt stays in
                // range.
                int relative = Math.min(getLastVisiblePosition() - getFirstVisiblePosition(), getChildCount() - 1);
                View child = getChildAt(relative);
                // The row's bottom must not go past the list's own height.
                if (child != null && child.getBottom() <= getHeight()) {
                    z = true;
                }
            }
            if (z) {
                VivoLog.info(TAG, "load success !");
                loading = true;
                if (footerLayout != null) {
                    footerLayout.setState(ILoadingLayout.State.REFRESHING);
                }
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Removed from the tracked list first, whatever ListView returns.
     */
    @Override
    public boolean removeHeaderView(View v) {
        headerViews.remove(v);
        return super.removeHeaderView(v);
    }

    public void setCanScrollListener(CanScrollCallback callback) {
        canScrollCallback = callback;
    }

    public void setCurrentPageNeedPreLoad(boolean enabled) {
        preLoadEnabled = enabled;
    }

    public void setFooterBackground(Drawable background) {
        if (footerLayout != null && (footerLayout instanceof FooterLoadingLayout)) {
            ((FooterLoadingLayout) footerLayout).setFooterBackground(background);
        }
    }

    public void setFooterHintTextColor(int color) {
        if (footerLayout != null && (footerLayout instanceof FooterLoadingLayout)) {
            ((FooterLoadingLayout) footerLayout).setHintTextColor(color);
        }
    }

    /**
     * Passing false switches the footer to NO_MORE_DATA and clears loading, but only when a footer
     * exists. Passing true only records the flag, and onScroll and onScrollStateChanged check it.
     */
    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
        if (!hasMoreData && footerLayout != null) {
            footerLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            loading = false;
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (footerLayout == null) {
            return;
        }
        if (enabled) {
            footerLayout.setLoadMoreEnabled(true);
        } else {
            footerLayout.setLoadMoreEnabled(false);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setMoved(boolean moved) {
    }

    public void setNeedBrandConfig(boolean needBrandConfig) {
        if (footerLayout != null) {
            footerLayout.setNeedBrandConfig(needBrandConfig);
        }
    }

    public void setNeedNightMode(boolean needNightMode) {
        if (footerLayout != null) {
            footerLayout.setNeedNightMode(needNightMode);
        }
    }

    public void setNeedTextTypeface(boolean needTextTypeface) {
        if (footerLayout != null) {
            footerLayout.setNeedTextTypeface(needTextTypeface);
        }
    }

    public void setNoConnection(String msg) {
        if (footerLayout != null && (footerLayout instanceof FooterLoadingLayout)) {
            ((FooterLoadingLayout) footerLayout).setNoConnection(msg);
        }
    }

    public void setNoDataTextClick(FooterLoadingLayout.NoDataClickListener listener) {
        if (footerLayout != null && (footerLayout instanceof FooterLoadingLayout)) {
            ((FooterLoadingLayout) footerLayout).setClickListener(listener);
        }
    }

    public void setNoMoreDataMsg(CharSequence msg) {
        if (footerLayout != null && (footerLayout instanceof FooterLoadingLayout)) {
            ((FooterLoadingLayout) footerLayout).setNoMoreDataMsg(msg);
        }
    }

    public void setOnLoadListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Stores the listener instead of replacing the list's own registration, so load-more detection
     * keeps running and the stored listener gets events from onScroll and onScrollStateChanged.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setTextSize(float size) {
        if (footerLayout != null && (footerLayout instanceof FooterLoadingLayout)) {
            ((FooterLoadingLayout) footerLayout).setNoMoreTextSize(size);
        }
    }

    /**
     * Registers this view as its own scroll listener through super, because the overridden setter
     * only stores a listener. It then adds the footer as a non-selectable row and enables
     * load-more on it.
     */
    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerLayout = new FooterLoadingLayout(getContext(), null);
        addFooterView(footerLayout, null, false);
        footerLayout.setLoadMoreEnabled(true);
    }
}
