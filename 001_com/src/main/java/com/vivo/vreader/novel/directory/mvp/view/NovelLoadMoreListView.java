/*
 * ListView for the directory that shows a loading row above and below the chapters and decides
 * when to page in more. onScroll caches the visible window on every scroll, and
 * onScrollStateChanged reads that cache when scrolling stops. Loading starts only if fewer rows
 * are loaded than the real total, the load style is a secondary one and the matching page flag is
 * set. The loadingNext and loadingPre flags stop a second request while one is running, and the
 * page setters hide the rows once the server reports no more pages.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.Objects;

/**
 * @Description  加载更多ListView
 */
public class NovelLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public View footerView;    // 底部加载的View
    public TextView footerLoadingHint;
    public ProgressBar footerLoadingBar;

    public View headerView;    // 顶部加载的View
    public TextView headerLoadingHint;
    public ProgressBar headerLoadingBar;

    public OnLoadListener onLoadListener;

    /**
     * Set through setRealTotalItemCount; paging triggers only while the loaded row count is below
     * this.
     */
    public int realTotalItemCount;  // 目录的总数据数量
    public int totalItemCount;     // 当前加载的数据数量
    public int lastVisibleItem;    // 最后一条数据的 position

    public int firstVisibleItem;
    public int lastScrollPosition;

    /**
     * Set when a load starts so that later idle events do not request the same page again.
     */
    public boolean loadingPre;       // 加载上一页的状态
    public boolean loadingNext;       // 加载下一页的状态

    public boolean hasPrePage;   // 后端返回时是否还有上一页
    public boolean hasNextPage;   // 后端返回时是否还有下一页

    public boolean dirOrder = true;  // 目录排序，默认值为true

    /**
     *  记录当前的加载模式
     */
    public int loadStyle = 0;

    public NovelLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooterAndHeader(context);
    }

    public NovelLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooterAndHeader(context);
    }

    /**
     * 设置是否有下一页
     * @param hasNextPage
     */
    public void setHasNextPage(boolean hasNextPage){
        this.hasNextPage = hasNextPage;
        // Setting true leaves the footer hidden; it only becomes visible when a next-page load
        // starts.
        if (!hasNextPage) {
            footerView.setVisibility(GONE);
        }
    }

    public void setHasPrePage(boolean hasPrePage) {
        this.hasPrePage = hasPrePage;
        if (!hasPrePage) {
            headerView.setVisibility(GONE);
        }
    }

    // 判判断当前分页模式属于二级分页
    public final boolean canLoadByStyle() {
        // Both the next-page and previous-page loads require this to be true.
        return NovelUtils.isSecondaryType(loadStyle);
    }

    public void setDirOrder(boolean dirOrder) {
        this.dirOrder = dirOrder;
        // Changing the sort order hides both loading rows, whatever page flags are set.
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    public void setLoadStyle(int loadStyle) {
        this.loadStyle = loadStyle;
    }

    /**
     * 初始化头和脚
     */
    public final void initFooterAndHeader(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.novel_store_directory_footer_more,null);
        footerView = v.findViewById(R.id.footer_layout);
        footerLoadingHint = v.findViewById(R.id.loading_hint);
        footerLoadingBar = v.findViewById(R.id.loading1_bar);
        footerLoadingHint.setText(R.string.novel_hiboard_card_view_loading_hint);
        footerView.setVisibility(View.GONE);

        View headerContainer = LayoutInflater.from(context).inflate(R.layout.novel_store_directory_footer_more, null);
        headerView = headerContainer.findViewById(R.id.footer_layout);
        headerLoadingHint = headerContainer.findViewById(R.id.loading_hint);
        headerLoadingBar = headerContainer.findViewById(R.id.loading1_bar);
        headerLoadingHint.setText(R.string.novel_hiboard_card_view_loading_hint);

        // 初始化状态
        headerView.setVisibility(View.GONE);

        // Each header and footer is its own inflated instance of the same layout. One of each is
        // added, and the scroll checks subtract them from totalItemCount to count chapter rows
        // only.
        addFooterView(v);
        addHeaderView(headerContainer);

        // The list listens to its own scrolls; replacing this listener stops onScroll from
        // updating the cached positions the load checks read.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                view.getLastVisiblePosition();
                break;
            case OnScrollListener.SCROLL_STATE_FLING:

                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Remembers where the last visible row was when the user's finger starts a scroll.
                lastScrollPosition = view.getLastVisiblePosition();
                break;
        }
        // The next page is loaded when, on becoming idle, the visible window reaches the end of
        // the adapter. For example, with 100 chapter rows plus one header and one footer,
        // totalItemCount is 102; showing 10 rows from index 92 gives lastVisibleItem 102, so the
        // check passes if realTotalItemCount is above 100.
        if (totalItemCount - getHeaderViewsCount() - getFooterViewsCount() < realTotalItemCount &&
                totalItemCount <= lastVisibleItem
                && scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
                canLoadByStyle()) {
            if (hasNextPage && !loadingNext) {
                VivoLog.i("NOVEL_NovelLoadMoreListView", "NovelLoadMoreListView next:onWebBookDirLoaded pagination");
                loadingNext = true;
                footerLoadingHint.setText(R.string.novel_hiboard_card_view_loading_hint);
                footerLoadingBar.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                // 分页加载未接入，此处总会抛出空指针
                Objects.requireNonNull(((DirectoryLoadListener)(onLoadListener)).directory);
                throw null;
            }
        }
        // The previous page uses the same row-count and style checks, but it triggers when the
        // first visible position is 0, that is, when the header row is on screen.
        if (totalItemCount - getHeaderViewsCount() - getFooterViewsCount() < realTotalItemCount &&
                firstVisibleItem == 0 &&
                scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
                canLoadByStyle()) {
            if (hasPrePage && !loadingPre) {
                VivoLog.i("NOVEL_NovelLoadMoreListView", "NovelLoadMoreListView pre:onWebBookDirLoaded pagination");
                loadingPre = true;
                headerLoadingHint.setText(R.string.novel_hiboard_card_view_loading_hint);
                headerLoadingBar.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                // 分页加载未接入，此处总会抛出空指针
                Objects.requireNonNull(((DirectoryLoadListener)(onLoadListener)).directory);
                throw null;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 最后一条的position
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        onLoadListener = loadListener;
    }

    /**
     * 设置真正目录的总数据
     * @param count
     */
    public void setRealTotalItemCount(int count){
        realTotalItemCount = count;
    }

    public interface OnLoadListener{
    }

}
