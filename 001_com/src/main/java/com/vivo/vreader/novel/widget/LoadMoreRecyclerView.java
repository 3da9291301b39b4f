/*
 * Adds a loading footer to a footer-capable RecyclerView and calls an OnLoadListener when the list
 * reaches its end. dispatchTouchEvent records the drag direction and notifies direction listeners.
 * The scroll listener then loads in one of two ways: when scrolling comes to rest with the last
 * item visible, or, if preloading is on, during a finger-up drag as soon as the last item appears.
 * The isLoading, hasMoreData and scrollingRequestFlag fields gate both paths so that a single load
 * runs at a time. isLoading is cleared only by resetLoadMoreState or setHasMoreData(false), and a
 * new load cannot start until one of them runs.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.browser.ui.module.home.videotab.view.FooterRecyclerView;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.widget.pulltorefresh.FooterLoadingLayout;
import com.vivo.vreader.novel.widget.pulltorefresh.ILoadingLayout;
import com.vivo.vreader.novel.widget.pulltorefresh.LoadMoreListView;

import java.util.ArrayList;

/**
 * Description:用于包含上拉加载Footer的RecyclerView
 */
public class LoadMoreRecyclerView extends FooterRecyclerView {
    /**
     * Created and added as a footer in the constructor; its state moves between RESET, REFRESHING
     * and NO_MORE_DATA as loads start and end.
     */
    public final FooterLoadingLayout loadMoreFooter; // 添加加载footer

    /**
     * Raw screen Y where a direction was last recorded; it is updated only on ACTION_DOWN and once
     * a move passes touchSlop, so small moves add up until they cross it.
     */
    public float lastTouchY;
    //预加载触发后置为true，直到最后一项不再可见，防止一次滑动触发多次加载
    public boolean scrollingRequestFlag = false;
    public OnLoadListener loadListener;
    //用于区分是向上滑动还是向下滑动列表
    public int scrollDirection = 1;
    //是否在向下滑动到底部时预加载
    public boolean currentPageNeedPreLoad = false;
    /**
     * Notified from dispatchTouchEvent each time a move passes touchSlop; a downward finger move
     * calls onScrollUp and an upward one calls onScrollDown.
     */
    public ArrayList<LoadMoreListView.ScrollDirectionListener> scrollDirectionListeners = new ArrayList<>();
    public final int touchSlop;

    /**
     * 禁用下拉刷新功能，暂时只禁用下拉
     */
    public boolean noPullDown = false;

    /**
     * True表示还有更多数据，反之亦然。
     */
    public boolean hasMoreData = true;

    /**
     * True表示正在自动加载更多内容，防止多次滑动到底部引起多次调用加载。
     */
    public boolean isLoading = false;

    /**
     * Chains to the three-argument constructor with default style 0, the form used when inflating
     * from XML.
     */
    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // scrollListener is already set here, because field initializers run after super() returns
        // and before the rest of this constructor body.
        addOnScrollListener(scrollListener);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadMoreFooter = new FooterLoadingLayout(getContext(), null);
        loadMoreFooter.setNoMoreDataMsg(SkinHelper.getString(R.string.pull_to_refresh_all_update));
        loadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        addFooterView(loadMoreFooter);
    }
    /**
     * Only shows or hides the footer; onLoad is still gated solely by loadListener, hasMoreData
     * and isLoading.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if(loadMoreFooter == null){
            return;
        }
        if (enabled) {
            loadMoreFooter.show(true);
        } else {
            loadMoreFooter.show(false);
        }
    }
    /**
     * Returns the footer to its idle look and clears isLoading so the next reach of the end can
     * load again; scrollingRequestFlag is left as is and clears itself once the last item scrolls
     * out of view.
     */
    public void resetLoadMoreState() {
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(ILoadingLayout.State.RESET);
        }
        isLoading = false;
    }
    /**
     * Reapplies the footer colors only; isLoading stays set, so further loads remain blocked until
     * resetLoadMoreState or setHasMoreData(false).
     */
    public void finishLoading() {
        if (loadMoreFooter != null) {
            loadMoreFooter.applyColors();
        }
    }

    /**
     * Passing true only re-enables loading and leaves the footer state unchanged; passing false
     * shows the no-more-data text and clears isLoading.
     */
    public void setHasMoreData(boolean more) {
        hasMoreData = more;
        if (!more && loadMoreFooter != null) {
            loadMoreFooter.setState(ILoadingLayout.State.NO_MORE_DATA);
            isLoading = false;
        }
    }
    /**
     * Called from the scroll callbacks; after one call, no further call happens until
     * resetLoadMoreState or setHasMoreData(false) clears isLoading.
     */
    public interface OnLoadListener {
        /**
         * 刷新回掉函数
         */
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 记录滚动的方向，也就是这2次滚的Y轴坐标的差
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With touchSlop 8, two moves of 5 pixels give 10 from the stored Y, which exceeds
                // 8, so the direction is set and lastTouchY moves to the current Y.
                if (Math.abs(event.getRawY() - lastTouchY) > touchSlop) {
                    if (event.getRawY() - lastTouchY >= 0) {
                        scrollDirection = 1;
                        if (scrollDirectionListeners != null) {
                            for (LoadMoreListView.ScrollDirectionListener listener : scrollDirectionListeners) {
                                listener.onScrollUp();
                            }
                        }
                    } else {
                        scrollDirection = 0;
                        if (scrollDirectionListeners != null) {
                            for (LoadMoreListView.ScrollDirectionListener listener : scrollDirectionListeners) {
                                listener.onScrollDown();
                            }
                        }
                    }
                    lastTouchY = event.getRawY();
                }
                break;
            default:
                break;
        }
        // The direction is recorded before the parent handles the event, so scroll callbacks
        // raised by this event already see the new scrollDirection.
        boolean dispatchResult = super.dispatchTouchEvent(event);
        VivoLog.debug("jdoe LoadMoreRecyclerView", "dispatchTouchEvent: "+dispatchResult);
        return dispatchResult;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean disIntercept = super.onInterceptTouchEvent(e);
        VivoLog.debug("jdoe LoadMoreRecyclerView", "onInterceptTouchEvent: "+disIntercept);
        return disIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean disTouch = super.onTouchEvent(e);
        VivoLog.debug("jdoe LoadMoreRecyclerView", "onTouchEvent: "+disTouch);
        return disTouch;
    }


    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    //Idle状态
                    if (loadListener != null) { // 如果设置了滚动到底自动加载回调
                        // 如果还有更多数据并且没有处于加载状态，自动加载更多。
                        if (hasMoreData && !isLoading) {
                            if (isLastItemVisible2()) {
                                // 禁用下拉刷新功能
                                if (scrollDirection == 1 && noPullDown) {
                                    break;
                                }
                                // isLoading is set before onLoad, so a listener that scrolls or
                                // re-enters sees the load as already running.
                                isLoading = true;
                                if (loadMoreFooter != null) {
                                    loadMoreFooter.setState(ILoadingLayout.State.REFRESHING);
                                }
                                loadListener.onLoad();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            VivoLog.debug("LoadMoreRecyclerView", " isLastItemVisible() = " + isLastItemVisible2());
            VivoLog.debug("LoadMoreRecyclerView", " !adjustScorllingRequestFlag()() = " + !adjustScorllingRequestFlag());

            // Preload is checked on every scroll frame, but only while the finger last moved up,
            // more data exists, no load is running and preloading is enabled.
            if (scrollDirection == 0 && hasMoreData && !isLoading && currentPageNeedPreLoad) {
                // After a preload followed by a reset, frames with the last item still visible
                // make adjustScorllingRequestFlag return true and skip; once that item scrolls
                // off, the flag clears and a later arrival can preload again.
                if (isLastItemVisible2() && !adjustScorllingRequestFlag()) {
                    VivoLog.info("LoadMoreRecyclerView", "onScrolled preload success !");
                    //用Flag控制是否需要加载更多，否则会一次滑动触发多次
                    scrollingRequestFlag = true;
                    isLoading = true;
                    if (loadMoreFooter != null) {
                        loadMoreFooter.setState(ILoadingLayout.State.REFRESHING);
                    }
                    if (loadListener != null) { // 如果设置了滚动到底自动加载回调
                        loadListener.onLoad();
                    }
                }
            }
        }
    };

    /**
     * With 20 items and a last visible position of 19, 19 >= 19 gives true; an empty layout with
     * no children gives false. Any manager other than grid or staggered is cast to
     * LinearLayoutManager.
     */
    public boolean isLastItemVisible2() {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One slot per span; positions [17, 19, 18] give 19 through findMax.
            final int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = findMax(into);
        } else {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1;
    }

    // 标记存在时按最后一项是否仍可见刷新标记，并返回新值
    private boolean adjustScorllingRequestFlag(){
        // Returns false at once when no preload is pending; otherwise the flag is kept only while
        // the last item is still visible.
        if(scrollingRequestFlag){
            scrollingRequestFlag = isLastItemVisible2();
        }else{
            return false;
        }
        return scrollingRequestFlag;
    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 设置是否需要预加载
     */
    public void setCurrentPageNeedPreLoad(boolean need) {
        this.currentPageNeedPreLoad = need;
    }

    /**
     * 设置是否需要禁用下拉功能
     */
    public void setNoPullDown(boolean noPullDown) {
        this.noPullDown = noPullDown;
    }


    public FooterLoadingLayout getLoadMoreFooterLayout() {
        return loadMoreFooter;
    }

    public void setNeedNightMode(boolean needNightMode) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setNeedNightMode(needNightMode);
        }
    }

    public void setNeedBrandConfig(boolean needBrandConfig) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setNeedBrandConfig(needBrandConfig);
        }
    }

    public void setFooterBackground(Drawable drawable) {
        loadMoreFooter.setFooterBackground(drawable);
    }

    /**
     * 修改RecyclerView全部更新时底部的文字
     */
    public void setNoMoreDataMsg(String message) {
        // Replaces the text the constructor set from pull_to_refresh_all_update.
        loadMoreFooter.setNoMoreDataMsg(message);
    }

    public void setNoDataTextClick(FooterLoadingLayout.NoDataClickListener click) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setClickListener(click);
        }
    }

    public void setFooterContainerBgColor(int color) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setCustomContainerBgColor(color);
        }
    }
    public void setFooterHintTextColor(int color) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setHintTextColor(color);
        }
    }
}
