/*
 * Builds the book directory screen from its layout, wiring the loading, network-error, empty and
 * no-content pages plus the paged list and its adapter. Callers set isLocated and currentOrder,
 * then call updateSelection, which works out which row holds the current chapter and how far from
 * the top it should sit. It then calls refreshAdapter, which re-binds the adapter and posts a
 * ScrollRestoreRunnable that reads selectPosition and selectOffset back from this object. Only the
 * DirectoryView itself and its posted runnable share that state.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.novel.directory.adapter.DirectoryAdapter;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.ui.base.EmptyPage;
import com.vivo.vreader.novel.ui.base.GifLoadingPage;
import com.vivo.vreader.novel.ui.base.NetErrorPage;
import com.vivo.vreader.novel.ui.base.NoContentPage;
import com.vivo.vreader.novel.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class DirectoryView {
    public Context context;

    public View rootView;
    public NovelLoadMoreListView listView;
    public DirectoryAdapter adapter;

    public EmptyPage noDataPage;
    public NetErrorPage netErrorPage;
    public GifLoadingPage loadingPage;

    public NoContentPage noContentPage;

    public NovelDirectoryView.DirectoryCallback presenterCallback;
    public boolean reverseOrder;

    public int selectOffset;
    public int selectPosition;

    public int stateCode = 2;

    public boolean isLocated = false;

    /**
     * Order number of the current chapter, matched against each item's getOrder; the default of -1
     * finds no row unless an item uses that order.
     */
    public int currentOrder = -1;

    public DirectoryView(Context context, ViewGroup container,
                             NovelDirectoryView.DirectoryCallback directoryCallback,
                             DirectoryAdapter.DirectoryClickListener clickListener,
                             boolean reverseOrder) {
        this.context = context;
        this.presenterCallback = directoryCallback;
        this.reverseOrder = reverseOrder;
        adapter = new DirectoryAdapter(this.context, clickListener, this.reverseOrder);

        rootView = LayoutInflater.from(this.context).inflate(R.layout.novel_store_directory, null);

        loadingPage = new GifLoadingPage(this.context, (ViewGroup) rootView.findViewById(R.id.directory_loading_page));
        // Retry taps on the error page go through NetErrorRetryListener to the presenter callback
        // held here.
        netErrorPage = new NetErrorPage(this.context, (ViewGroup) rootView.findViewById(R.id.directory_net_error_page), new NetErrorRetryListener(this), this.reverseOrder);
        noDataPage = new EmptyPage(this.context, (ViewGroup) rootView.findViewById(R.id.directory_no_data_page), this.reverseOrder);
        noContentPage = new NoContentPage(this.context, (ViewGroup) rootView.findViewById(R.id.directory_resolution_no_content_page), this.reverseOrder);

        listView = rootView.findViewById(R.id.directory_listview);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        // The list keeps this view through the listener so its paging code can reach the
        // directory.
        listView.setOnLoadListener(new DirectoryLoadListener(this));
    }

    // 计算当前章节的定位位置并刷新列表
    public void updateSelection() {
        if (isLocated) {
            // Places the current chapter about 40% of the way down the screen, measured below the
            // status bar and header and aimed at the item's middle. For example, a 2000 px screen
            // gives 800, and subtracting an 80 px status bar, a 150 px header, half of a 120 px
            // item and 1 leaves 509 px. The context must be an Activity because of the cast.
            selectOffset = (int) (
                    ScreenConfigManager.INSTANCE.appScreenHeight * 0.4
                    - StatusBarHelper.getStatusBarHeightChecked(context, NetworkUtilities.isWindowAtEdge((Activity) context, AppConfig.getWindowMode(context)))
                    - context.getResources().getDimensionPixelSize(R.dimen.novel_store_directory_header_height)
                    - context.getResources().getDimensionPixelSize(R.dimen.novel_store_directory_item_height) / 2
                    - 1
            );

            // Scans a copy of the adapter's items, taking the first row whose order matches
            // currentOrder; the position stays -1 when the list is empty or nothing matches.
            List<NovelStoreDirItem> items = new ArrayList<>(adapter.items);
            int position = -1;
            if (!CommonUtils.isListEmpty(items)) {
                for (int i = 0; i < items.size(); i ++) {
                    if (items.get(i).getOrder() == currentOrder) {
                        position = i;
                        break;
                    }
                }
            }

            // The adapter uses selectedOrder to mark the current chapter's row.
            this.selectPosition = position;
            adapter.selectedOrder = this.currentOrder;
        } else {
            // When not locating a chapter, the list restores to the top and no row is marked.
            this.selectOffset = 0;
            this.selectPosition = 0;
            adapter.selectedOrder = -1;
        }

        refreshAdapter();
    }

    public void refreshAdapter() {
        // Nothing happens for an empty list. Setting the adapter again rebuilds the rows, and the
        // scroll is posted 100 ms later so that it runs after this rebuild instead of inside it.
        if (!CommonUtils.isListEmpty(adapter.items)) {
            listView.setAdapter(adapter);
            listView.postDelayed(new ScrollRestoreRunnable(this), 100);
        }
    }
}
