/*
 * Turns a ListView into an auto-paging list: a loading footer added at construction shows the
 * state, and the next page is requested by switching that footer to REFRESHING. Touch dispatch
 * records the vertical swipe direction and notifies pull listeners. The scroll callbacks read that
 * direction and the load flags to decide when a load starts. Callers drive the cycle through
 * startLoading, setLoading and setHasMoreData, which share mLoading and mHasMoreData with the
 * scroll logic. Layout also applies a queued jump or smooth scroll to mPendingSelection, and views
 * seen during layout are detached when the list leaves the window.
 */
package com.vivo.browser.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.annotation.ColorRes;

import com.vivo.android.base.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private static final String PRELOAD_TAG = "LoadMoreListViewPreLoad";
    /**
     * Cleared only through setHasMoreData(false); while false, neither scroll callback starts a
     * load.
     */
    public boolean mHasMoreData = true;
    /**
     * Set by startLoading and cleared by setLoading(false) or setHasMoreData(false); it blocks
     * repeated load starts during continuous scroll callbacks.
     */
    public boolean mLoading = false;
    /**
     * Adapter position to bring to the top on the next layout; -1 means nothing is queued, and
     * scrollToPendingPosition resets it to -1 once it is read.
     */
    public int mPendingSelection = -1;
    /**
     * Chooses between an immediate jump and an animated scroll for the pending position.
     */
    public boolean mSmoothScroll;

    public int mSlop;
    public float mLastY;
    /**
     * External listener stored by the overridden setOnScrollListener; both scroll callbacks
     * forward to it after their own load checks.
     */
    public AbsListView.OnScrollListener mScrollListener;
    public ArrayList<PullListener> mPullListenres = new ArrayList<PullListener>();
    public LoadingLayout mLoadMoreFooterLayout;
    public List<View> mHeaderViews = new ArrayList<View>();

    // 标记当前页面是否支持提前加载
    public boolean mCurrentPageNeedPreLoad = false;

    // 判断滑动方向，0 为上滑，1 为下滑
    public int mScrollDirection = 1;

    // used to track if the view has been invoked with onLayout
    public WeakHashMap<View, Object> mLaidOutViews = new WeakHashMap<View, Object>();


    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);

        // Minimum vertical travel in pixels before a move counts as a swipe in dispatchTouchEvent.
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initFooter();

    }

    public void initFooter() {
        mLoadMoreFooterLayout = new FooterLoadingLayout(getContext(), null);
        // Added as a non-selectable footer with no data, so the footer row stays in the adapter
        // count but cannot be chosen as an item.
        addFooterView(mLoadMoreFooterLayout, null, false);
        mLoadMoreFooterLayout.setLoadingViewShown(true);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        // Mirrors the header list so getHeaderViewList can return the headers in the order they
        // were added.
        mHeaderViews.add(v);
    }

    @Override
    public boolean removeHeaderView(View v) {
        mHeaderViews.remove(v);
        return super.removeHeaderView(v);
    }

    @Override
    public void layoutChildren() {
        // Performs the real ListView layout first and then applies any queued scroll, so the
        // children recorded below reflect the final positions.
        scrollToPendingPosition();

        // 记录已经laid out 的view
        for (int i = 0; i < getChildCount(); i++) {
            // Keys are weak, so views dropped by the list can still be reclaimed;
            // onDetachedFromWindow uses this set.
            mLaidOutViews.put(getChildAt(i), null);
        }
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public void setNeedNightMode(boolean needNightMode) {
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setNeedNightMode(needNightMode);
        }
    }

    public void setNeedTextTypeface(boolean isNeedTextTypeface) {
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setNeedTextTypeface(isNeedTextTypeface);
        }
    }

    public void setNeedBrandConfig(boolean needConfig) {
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setNeedBrandConfig(needConfig);
        }
    }

    public LoadingLayout getLoadMoreFooterLayout() {
        return mLoadMoreFooterLayout;
    }

    /**
     * 设置footer背景
     */
    public void setFooterBackground(Drawable background) {
        if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout instanceof FooterLoadingLayout) {
            ((FooterLoadingLayout) mLoadMoreFooterLayout).setFooterBackground(background);
        }
    }

    /**
     * 加载完成只剩至底部的提示数据。
     */
    public void setNoMoreDataMsg(CharSequence noMoreDataMsg) {
        if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout instanceof FooterLoadingLayout) {
            ((FooterLoadingLayout) mLoadMoreFooterLayout).setNoMoreDataMsg(noMoreDataMsg);
        }
    }

    /**
     * 加载完成后只剩至底部的提示文字大小
     */
    public void setTextSize(float noMoreTextSize) {
        if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout instanceof FooterLoadingLayout) {
            ((FooterLoadingLayout) mLoadMoreFooterLayout).setNoMoreTextSize(noMoreTextSize);
        }
    }

    public void setFooterHintTextColor(@ColorRes int textColorId) {
        if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout instanceof FooterLoadingLayout) {
            ((FooterLoadingLayout) mLoadMoreFooterLayout).setHintTextColor(textColorId);
        }
    }

    /**
     * 开启上拉加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (mLoadMoreFooterLayout == null) {
            return;
        }
        if (enabled) {
            mLoadMoreFooterLayout.setLoadingViewShown(true);
        } else {
            mLoadMoreFooterLayout.setLoadingViewShown(false);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        // Only the false case changes the footer; passing true just re-enables loading, and the
        // footer keeps whatever state it last had until startLoading or another setState call
        // changes it.
        mHasMoreData = hasMoreData;
        if (mLoadMoreFooterLayout != null) {
            if (!hasMoreData) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
                mLoading = false;
            }
        }
    }

    /**
     * 设置文字链点击
     */
    public void setNoDataTextClick(FooterLoadingLayout.ClickListener clickListener) {
        if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout instanceof FooterLoadingLayout) {
            ((FooterLoadingLayout) mLoadMoreFooterLayout).setClickListener(clickListener);
        }
    }

    public void setNoConnection(String msg) {
        if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout instanceof FooterLoadingLayout) {
            ((FooterLoadingLayout) mLoadMoreFooterLayout).setNoConnection(msg);
        }
    }

    public void startLoading() {
        // The footer ignores the call when it is already REFRESHING, because setState acts only
        // when the state changes.
        mLoading = true;
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    public void setMoved(boolean moved) {
    }

    public void setOnLoadListener(OnLoadListener listener) {
    }

    public void setCurrentPageNeedPreLoad(boolean currentPageNeedPreLoad) {
        this.mCurrentPageNeedPreLoad = currentPageNeedPreLoad;
    }


    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The constructor registered this view with super, so storing the caller's listener here
        // keeps the load logic running while still forwarding every scroll event to the caller.
        mScrollListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so the baseline is unaffected by the list's own scrolling
                // during the gesture.
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: slop 24, down at 500, move to 470 gives -30, which passes the check and
                // counts as an upward swipe, so onPullUp fires and the baseline becomes 470. Each
                // further 25 px or more notifies again.
                if (Math.abs(ev.getRawY() - mLastY) > mSlop) {
                    if (ev.getRawY() - mLastY >= 0) {
                        // 监听上下滑动方向
                        mScrollDirection = 1;
                        if (mPullListenres != null) {
                            for (PullListener listener : mPullListenres) {
                                listener.onPullDown();
                            }
                        }
                    } else {
                        mScrollDirection = 0;
                        if (mPullListenres != null) {
                            for (PullListener listener : mPullListenres) {
                                listener.onPullUp();
                            }
                        }
                    }
                    // Moving the baseline after each notification makes listeners fire once per
                    // slop-sized step rather than on every move event.
                    mLastY = ev.getRawY();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Preloading starts on any scroll event while the last swipe was upward, no matter how
        // close the list is to its end, but only on pages that opted in with
        // setCurrentPageNeedPreLoad.
        if (mScrollDirection == 0) {
            if (mHasMoreData && !mLoading && mCurrentPageNeedPreLoad) {
                LogUtils.info(PRELOAD_TAG, "preload start !");
                startLoading();
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle and fling states both qualify, so a load can begin before a fling has stopped.
        if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && mHasMoreData && !mLoading
        ) {
            // 没有数据时也允许加载
            boolean loadAllow = true;
            Adapter adapter = getAdapter();
            // With no adapter or an empty one, loadAllow stays true and the load starts at once.
            // The count includes the footer row added in initFooter.
            if (adapter != null && !adapter.isEmpty()) {
                int allCount = adapter.getCount();
                int lastItem = this.getLastVisiblePosition();
                // Example: 50 rows with the last visible at 48 gives 48 >= 48, so the check goes
                // on. The last visible row's view must exist and its bottom must not lie below
                // this list's getBottom() value, or loading is refused.
                if (lastItem >= allCount - 2) {
                    int index = lastItem - getFirstVisiblePosition();

                    View viewItem = null;
                    int childCount = this.getChildCount();
                    if (index >= childCount) {
                        // Clamps the child index so getChildAt stays inside the current children.
                        index = childCount - 1;
                    }
                    viewItem = getChildAt(index);
                    if (viewItem == null || viewItem.getBottom() > this.getBottom()) {
                        loadAllow = false;
                    }
                } else {
                    loadAllow = false;
                }
            }
            if (loadAllow) {
                LogUtils.info(PRELOAD_TAG, "load success !");
                startLoading();
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    /**
     * 获取第一个完整展示的view，剔除顶部被遮挡的view索引
     */
    public int getFirstCompletelyVisibleItemPosition() {
        int firstVisiblePos = this.getFirstVisiblePosition();
        if (firstVisiblePos < 0) {
            return 0;
        }

        View firstChildView = this.getChildAt(0);
        if (firstChildView != null) {
            // A nonzero top means the first child is partly scrolled out, so the next position
            // counts instead. Example: first visible 3 at top -12 returns 4. With no children the
            // result is 0.
            if (firstChildView.getTop() != 0) {
                firstVisiblePos += 1;
            }
        } else {
            firstVisiblePos = 0;
        }
        return firstVisiblePos;
    }

    public interface OnLoadListener {
    }

    public void setCanScrollListener(CanScrollListener listener) {
    }

    public interface CanScrollListener {
    }

    public List<View> getHeaderViewList() {
        return mHeaderViews;
    }

    public interface PullListener {
        void onPullDown();

        void onPullUp();
    }

    /**
     * The visible range excludes the first visible row, so a target sitting partly off the top is
     * still scrolled to. Targets from first+1 through last are treated as already shown.
     */
    public void scrollToPendingPosition() {
        super.layoutChildren();
        int listItemCount = mPendingSelection;
        if (listItemCount == -1) {
            return;
        }
        mPendingSelection = -1;
        int firstPosition = getFirstVisiblePosition() + 1;
        int lastPosition = getLastVisiblePosition();
        if (listItemCount >= firstPosition && listItemCount <= lastPosition) {
            return;
        }

        if (!mSmoothScroll) {
            int itemPos = listItemCount;
            // Jumps straight to the target with its top at the list's top edge, then lays out
            // again so the jump shows in this same pass.
            setSelectionFromTop(itemPos, 0);
            super.layoutChildren();
        } else {
            // Bounds the animation to about twice the visible span. Example: first 21 and last 30
            // give 18. A target of 60 jumps to 42 first and animates the rest of the way. A target
            // of 2 jumps to 20. A target of 5 gives 23, which is not above the first visible row,
            // so there is no jump.
            int scrollCnt = 2 * (lastPosition - firstPosition);
            if (listItemCount < firstPosition) {
                int extraPos = listItemCount + scrollCnt;
                if (extraPos >= getCount()) {
                    extraPos = getCount() - 1;
                }
                if (extraPos < firstPosition) {
                    setSelection(extraPos);
                    super.layoutChildren();
                }
            } else {
                int extraPos = listItemCount - scrollCnt;
                if (extraPos < 0) {
                    extraPos = 0;
                }
                if (extraPos > lastPosition) {
                    setSelection(extraPos);
                    super.layoutChildren();
                }
            }
            smoothScrollToPositionFromTop(listItemCount, 0, 300);
            removeCallbacks(mScrollToTopTask);
            mSmoothScrollTarget = listItemCount;
            // After the 300 ms animation, the posted task snaps the target exactly to the top.
            // Removing the earlier callback first keeps a single snap pending, aimed at the newest
            // target.
            postDelayed(mScrollToTopTask, 300L);
        }
    }

    private int mSmoothScrollTarget = -1;

    public Runnable mScrollToTopTask = new Runnable() {
        @Override
        public void run() {
            setSelectionFromTop(mSmoothScrollTarget, 0);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes views recorded during layout that still report being attached. Errors are logged
        // rather than thrown, and the set is always cleared so the next attachment starts empty.
        if (mLaidOutViews.size() > 0) {
            try {
                for (View v : mLaidOutViews.keySet()) {
                    if (v != null && v.isAttachedToWindow()) {
                        removeDetachedView(v, false);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(PRELOAD_TAG, "onDetachedFromWindow:" + e.getMessage());
            } finally {
                mLaidOutViews.clear();
            }
        }
    }
}
