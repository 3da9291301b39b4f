/*
 * A RecyclerView with a built-in loading footer that asks an OnLoadListener for more items when
 * the list reaches its end. dispatchTouchEvent records the last finger direction before each event
 * is handled. The scroll listener then uses that direction to preload during upward drags, and it
 * also loads when scrolling stops at the end. isLoading blocks repeat requests from startLoadMore
 * until resetFooter or setHasMoreData(false) clears it, and hasMoreData false stops loading
 * altogether.
 */
package com.vivo.browser.ui.module.home.videotab.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.ui.widget.pulltorefresh.FooterLoadingLayout;
import com.vivo.browser.ui.widget.pulltorefresh.ILoadingLayout;
import com.vivo.browser.ui.widget.pulltorefresh.LoadMoreListView;
import com.vivo.browser.ui.widget.pulltorefresh.LoadingLayout;
import com.vivo.browser.uikit.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.ArrayList;

public class LoadMoreRecyclerView extends FooterRecyclerView {
    private static final String TAG = "LoadMoreRecyclerView";
    private static final String TOUCH_TAG = "jdoe LoadMoreRecyclerView";
    // 手指向下滑动
    private static final int TOUCH_SCROLL_STATE_DIRECTION_TOP = 1;
    // 手指向上滑动
    private static final int TOUCH_SCROLL_STATE_DIRECTION_BOTTOM = 0;

    public final FooterLoadingLayout footerLayout;
    public OnLoadListener loadListener;
    public boolean hasMoreData = true;
    public boolean isLoading = false;
    public boolean preloadTriggered = false; // 避免触发多次预加载
    /**
     * Defaults to TOP, so preloading waits for a first upward drag.
     */
    public int touchDirection = TOUCH_SCROLL_STATE_DIRECTION_TOP;

    /**
     * Off by default, so until setCurrentPageNeedPreLoad(true) only the idle-scroll path loads.
     */
    public boolean currentPageNeedPreLoad = false; //当前页是否需要预加载

    public ArrayList<LoadMoreListView.PullListener> touchListeners = new ArrayList<LoadMoreListView.PullListener>();

    public final int touchSlop;
    /**
     * Raw Y at the last direction step; reset on down and after each step larger than touchSlop.
     */
    public float lastRawY;
    /**
     * Receives both scroll callbacks after this view's own load checks.
     */
    public RecyclerView.OnScrollListener externalScrollListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // scrollListener is a field initializer, which has already run once super returns, so it
        // is non-null here.
        addOnScrollListener(scrollListener);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        footerLayout = new FooterLoadingLayout(getContext(), null);
        footerLayout.setNoMoreDataMsg(SkinResourceUtils.getString(R.string.video_tab_no_data_msg));
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        footerLayout.setLayoutParams(lp);
        // The footer joins the adapter's footers, so it counts toward the layout manager's item
        // count that the end checks use.
        addFooterView(footerLayout);
    }

    /***determine pulled up**/
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LogUtils.verbose(TAG, " isLastItemVisible() = " + isLastItemVisible());
            // Log arguments are evaluated on every scroll, and this isPreloadSuccess() call
            // re-reads preloadTriggered from isLastItemVisible(). That is where the flag clears
            // once the last item is off screen, because the check below calls it only while the
            // last item is visible.
            LogUtils.verbose(TAG, " !adjustScorllingRequestFlag()() = " + !isPreloadSuccess());
            // Preloading needs an upward finger, more data, no load in progress, preloading
            // enabled for the page and the last item on screen; it does not need a loadListener.
            if (touchDirection == TOUCH_SCROLL_STATE_DIRECTION_BOTTOM && hasMoreData && !isLoading && currentPageNeedPreLoad && isLastItemVisible()) {
                if (!isPreloadSuccess()) {
                    LogUtils.info(TAG, "onScrolled preload success !");
                    // 通知回调
                    preloadTriggered = true;
                    startLoadMore();
                }
            }
            if (externalScrollListener != null) {
                externalScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops, loads on reaching the last item, unless the last finger
            // movement was downward and noPullDown is set.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//是否停止
                if (loadListener != null && hasMoreData && !isLoading) {
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    int lastVisibleItemPosition;
                    // A StaggeredGridLayoutManager reports one last position per span, so the
                    // largest is taken. Any manager that is neither staggered nor a
                    // LinearLayoutManager fails the final cast.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                        lastVisibleItemPosition = getMaxPosition(into);
                    } else {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // With itemCount 21, a last visible position of 20 passes, since 20 >= 20.
                    // With no laid-out children the position is -1, which would pass against
                    // itemCount 0, so getChildCount() > 0 is what blocks that case.
                    if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 &&
                            !(touchDirection == TOUCH_SCROLL_STATE_DIRECTION_TOP && noPullDown)) {
                        startLoadMore();
                    }
                }
            }
            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    };

    /**
     * Largest of the per-span positions; spans with no visible item report -1 and lose to any real
     * position. The array must be non-empty.
     */
    public final int getMaxPosition(int[] lastIntoPosition) {
        int max = lastIntoPosition[0];
        for (int value : lastIntoPosition) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Call after a load finishes: resets the footer and clears isLoading so the next end-of-list
     * scroll can load again; preloadTriggered is left unchanged.
     */
    public void resetFooter() {
        if (footerLayout != null) {
            footerLayout.setState(ILoadingLayout.State.RESET);
        }
        isLoading = false;
    }


    /**
     * Whether the last item is visible.
     */
    public boolean isLastItemVisible() {
        // The same end test as the idle-scroll path, repeated inline; true only when at least one
        // child is laid out.
        int lastVisibleItemPosition = 0;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                if (value > lastVisibleItemPosition) {
                    lastVisibleItemPosition = value;
                }
            }
        } else {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1;
    }

    /**
     * 是否需要品牌化适配
     *
     * @param isNeedBrandConfig
     */
    public void setNeedBrandConfig(boolean isNeedBrandConfig) {
        if (null != footerLayout) {
            footerLayout.setNeedBrandConfig(isNeedBrandConfig);
        }
    }

    public void resetFooterState() {
        if (null != footerLayout) {
            footerLayout.applyTheme();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Direction is set before super dispatches, so scroll callbacks raised by this same
            // event already see it.
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // lastRawY moves only after a step larger than touchSlop, so listeners fire once
                // per step, not once per gesture. With touchSlop 24, moving from 500 to 470 sets
                // BOTTOM, calls onPullUp and restarts from 470.
                if (Math.abs(ev.getRawY() - lastRawY) > touchSlop) {
                    if ((ev.getRawY() - lastRawY) >= 0) {
                        touchDirection = TOUCH_SCROLL_STATE_DIRECTION_TOP;
                        if (touchListeners != null) {
                            for (LoadMoreListView.PullListener listener : touchListeners) {
                                listener.onPullDown();
                            }
                        }
                    } else {
                        touchDirection = TOUCH_SCROLL_STATE_DIRECTION_BOTTOM;
                        if (touchListeners != null) {
                            for (LoadMoreListView.PullListener listener : touchListeners) {
                                listener.onPullUp();
                            }
                        }
                    }
                    lastRawY = ev.getRawY();
                }
                break;
            }
            default:
                break;
        }
        boolean ret = super.dispatchTouchEvent(ev);
        LogUtils.debug(TOUCH_TAG, "dispatchTouchEvent: " + ret);
        return ret;
    }

    /**
     * Read only by the idle-scroll load check; onScrolled preloading ignores it.
     */
    public boolean noPullDown = false;

    /**
     * 禁止此模块下拉
     *
     * @param isNoPullDown
     */
    public void setNoPullDown(boolean isNoPullDown) {
        noPullDown = isNoPullDown;
    }

    public void startLoadMore() {
        // isLoading is set before the footer and listener run, so scroll callbacks raised during
        // onLoadMore cannot start a second load.
        isLoading = true;
        if (null != footerLayout) {
            footerLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    public FooterLoadingLayout getLoadMoreFooterLayout() {
        return footerLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean ret = super.onInterceptTouchEvent(e);
        LogUtils.debug(TOUCH_TAG, "onInterceptTouchEvent: " + ret);
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret = super.onTouchEvent(e);
        LogUtils.debug(TOUCH_TAG, "onTouchEvent: " + ret);
        return ret;

    }

    // 供外部设置刷新激活状态
    public void setLoadMoreEnabled(boolean enabled) {
        if (footerLayout == null) {
            return;
        }
        // Only shows or hides the footer's loading view; hasMoreData and isLoading, which gate
        // loading, stay unchanged.
        if (enabled) {
            footerLayout.setLoadingViewShown(true);
        } else {
            footerLayout.setLoadingViewShown(false);
        }
    }

    public void setCurrentPageNeedPreLoad(boolean needPreLoad) {
        this.currentPageNeedPreLoad = needPreLoad;
    }

    public void setFooterBackground(Drawable drawable) {
        footerLayout.setFooterBackground(drawable);
    }

    public void setFooterHintTextColor(@ColorRes int id) {
        if (null != footerLayout) {
            footerLayout.setHintTextColor(id);
        }
    }

    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
        // setHasMoreData(true) leaves the footer state and isLoading as they are; only false
        // switches the footer to NO_MORE_DATA and ends the load.
        if (!hasMore) {
            if (null != footerLayout) {
                footerLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
                isLoading = false;
            }
        }
    }

    public void setNeedNightMode(boolean isNeightMode) {
        if (null != footerLayout) {
            footerLayout.setNeedNightMode(isNeightMode);
        }
    }

    public void setNoDataTextClick(FooterLoadingLayout.ClickListener listener) {
        if (null != footerLayout) {
            footerLayout.setClickListener(listener);
        }
    }

    public void setNoMoreDataMsg(String msg) {
        footerLayout.setNoMoreDataMsg(msg);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    private boolean isPreloadSuccess() {
        // Returns false when no preload is pending. Otherwise it re-reads isLastItemVisible() into
        // preloadTriggered and returns that, so a triggered preload blocks further preloads until
        // the last item leaves the screen and this method runs again.
        return preloadTriggered ? (preloadTriggered = isLastItemVisible()) : preloadTriggered;
    }

    public interface OnLoadListener {
        void onLoadMore();
    }
}
