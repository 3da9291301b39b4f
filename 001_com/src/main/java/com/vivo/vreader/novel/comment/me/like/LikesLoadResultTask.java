/*
 * Applies one page of likes results to the controller on the main thread, after parsing. A null
 * result means the request or parse failed: the first page shows the error state, and later pages
 * show a retry toast if the network is up. A non-null result updates hasMore and lastDate, appends
 * any rows to the adapter and advances page. An empty page either shows the end or empty state or,
 * when the server still reports more and lastDate moved, immediately requests again.
 */
package com.vivo.vreader.novel.comment.me.like;

import android.view.View;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;

import java.util.List;

public final class LikesLoadResultTask implements Runnable {
    public final MyLikesController controller;
    public final NovelLikesItem result;

    public LikesLoadResultTask(MyLikesController myLikesController, NovelLikesItem novelLikesItem) {
        this.controller = myLikesController;
        this.result = novelLikesItem;
    }

    @Override
    public final void run() {
        MyLikesController myLikesController = this.controller;
        NovelLikesItem novelLikesItem = this.result;
        // z records whether the server's lastDate moved; it becomes false when the new value is 0
        // or equals the one held. An empty page re-requests only with hasMore and z both true, so
        // a cursor that stops advancing ends the load instead of requesting forever.
        boolean z = true;
        if (novelLikesItem == null) {
            myLikesController.recyclerView.resetLoadMoreState();
            if (myLikesController.page == 1) {
                // This task uses emptyView state 4 for a failed first page, 2 for an empty first
                // page and 0 once rows are shown.
                myLikesController.emptyView.setState(4);
                myLikesController.recyclerView.setVisibility(View.GONE);
                return;
            } else if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                return;
            } else {
                return;
            }
        } else {
            myLikesController.hasMore = novelLikesItem.hasNext;
            long j = novelLikesItem.lastDate;
            if (j == myLikesController.lastDate || j == 0) {
                z = false;
            }
            // Stored even when 0 or unchanged; the next request sends it as the cursor when it is
            // non-zero.
            myLikesController.lastDate = j;
            if (!CommonUtils.isListEmpty(novelLikesItem.likeList)) {
                myLikesController.recyclerView.resetLoadMoreState();
                // page advances only on non-empty loads, so it stays 1 until rows first arrive;
                // that is how the page == 1 checks tell a first-screen failure from a later one.
                myLikesController.page++;
                MyLikesController.LikesAdapter likesAdapter = myLikesController.adapter;
                List<NovelLikesItem.MyLike> list = result.likeList;
                if (list != null && !list.isEmpty()) {
                    likesAdapter.items.addAll(list);
                    likesAdapter.notifyDataSetChanged();
                }
                myLikesController.emptyView.setState(0);
                myLikesController.recyclerView.setVisibility(View.VISIBLE);
                myLikesController.recyclerView.setLoadMoreEnabled(true);
                if (myLikesController.hasMore) {
                    myLikesController.recyclerView.setHasMoreData(true);
                    return;
                } else {
                    myLikesController.recyclerView.setHasMoreData(false);
                    return;
                }
            } else if (!myLikesController.hasMore || !z) {
                myLikesController.recyclerView.resetLoadMoreState();
                if (myLikesController.page == 1) {
                    myLikesController.emptyView.setState(2);
                    myLikesController.recyclerView.setVisibility(View.GONE);
                } else if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                    ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                }
                myLikesController.recyclerView.setLoadMoreEnabled(true);
                if (myLikesController.hasMore) {
                    myLikesController.recyclerView.setHasMoreData(true);
                } else {
                    myLikesController.recyclerView.setHasMoreData(false);
                }
            } else {
                // The page and loading state are left as they are; the new request's result runs
                // this task again.
                myLikesController.requestLikes();
            }
        }
    }
}
