/*
 * Applies one page of loaded comments to MyCommentController. A null result is handled as a failed
 * load. A non-empty page is appended to the adapter and advances pageNumber. An empty page with
 * hasNext set requests the next page at once, while an empty final page shows the empty state on
 * page 1 or a retry toast on later pages. Non-empty pages and empty final pages then set the
 * list's has-more flag from hasNext.
 */
package com.vivo.vreader.novel.comment.me.comment;

import android.view.View;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;

import java.util.List;

public final class LoadCommentsTask implements Runnable {
    public final MyCommentController owner;
    public final NovelCommentItem result;

    public LoadCommentsTask(MyCommentController myCommentController, NovelCommentItem novelCommentItem) {
        this.owner = myCommentController;
        this.result = novelCommentItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyCommentController outer = this.owner;
        NovelCommentItem novelCommentItem = this.result;
        // Null means the load failed. On the first page, empty state 4 replaces the list; on later
        // pages the loaded items stay, and a retry toast appears only when the network is up.
        if (novelCommentItem == null) {
            outer.recyclerView.resetLoadMoreState();
            if (outer.pageNumber == 1) {
                outer.emptyView.setState(4);
                outer.recyclerView.setVisibility(View.GONE);
                return;
            } else if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                return;
            } else {
                return;
            }
        }
        // hasMore is stored before the branches so that the empty-page path below can test it.
        outer.hasMore = novelCommentItem.hasNext;
        if (!CommonUtils.isListEmpty(novelCommentItem.commentList)) {
            outer.recyclerView.resetLoadMoreState();
            // pageNumber names the page just requested, so on success it moves to the next one: 1
            // becomes 2.
            outer.pageNumber++;
            MyCommentController.CommentAdapter adapter = outer.adapter;
            List<NovelCommentItem.Comment> commentList = novelCommentItem.commentList;
            if (commentList != null && !commentList.isEmpty()) {
                // The old size is the insert position, and the whole data set is still notified
                // afterwards.
                int size = adapter.items.size();
                adapter.items.addAll(commentList);
                adapter.notifyItemInserted(size);
                adapter.notifyDataSetChanged();
            }
            outer.emptyView.setState(0);
            outer.recyclerView.setVisibility(View.VISIBLE);
            outer.recyclerView.setLoadMoreEnabled(true);
            if (outer.hasMore) {
                outer.recyclerView.setHasMoreData(true);
                return;
            } else {
                outer.recyclerView.setHasMoreData(false);
                return;
            }
        }
        // Empty page but more data on the server: request the next page right away
        if (outer.hasMore) {
            outer.pageNumber++;
            outer.requestPage();
            return;
        }
        // Reached only for an empty page with no more data on the server.
        outer.recyclerView.resetLoadMoreState();
        if (outer.pageNumber == 1) {
            outer.emptyView.setState(2);
            outer.recyclerView.setVisibility(View.GONE);
        } else if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
            ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
        }
        outer.recyclerView.setLoadMoreEnabled(true);
        if (outer.hasMore) {
            outer.recyclerView.setHasMoreData(true);
        } else {
            outer.recyclerView.setHasMoreData(false);
        }
    }
}
