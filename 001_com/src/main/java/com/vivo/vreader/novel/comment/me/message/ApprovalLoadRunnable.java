/*
 * Applies one page of approval messages to ApprovalController's list. A null page shows state 4 if
 * nothing has been loaded yet, and an error toast otherwise. A non-empty page is appended, moves
 * lastId and pageNum on and sets whether more can load. An empty page either calls loadData again
 * or ends with state 2 or a toast.
 */
package com.vivo.vreader.novel.comment.me.message;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.comment.me.model.NovelApproval;

public final class ApprovalLoadRunnable implements Runnable{
    public final ApprovalController owner;
    public final NovelApproval approval;

    public ApprovalLoadRunnable(ApprovalController owner, NovelApproval approval) {
        this.owner = owner;
        this.approval = approval;
    }

    @Override
    public final void run() {
        ApprovalController controller = owner;
        {
            NovelApproval mMessages = approval;
            {
                // lastId here still holds the previous cursor, so a value of 0 means nothing has
                // been shown yet.
                if (mMessages == null) {
                    controller.recyclerView.resetLoadMoreState();
                    if (controller.lastId == 0L) {
                        controller.noCommentView.setState(4);
                        controller.recyclerView.setVisibility(View.GONE);
                    } else {
                        // Items already loaded stay on screen, and the toast appears only while
                        // the network is up.
                        if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                            ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                        }
                    }
                } else {
                    // The field named initialized stores the server's hasNext, and it decides the
                    // setHasMoreData calls below.
                    controller.initialized = mMessages.hasNext;
                    long nextId = mMessages.lastId;
                    // flag is true only when the server returned a nonzero cursor that differs
                    // from the current one. For example, current 50 and returned 40 gives true,
                    // while returned 50 or 0 gives false.
                    boolean flag = nextId != controller.lastId && nextId != 0L;
                    controller.lastId = nextId;
                    if (mMessages.messageList != null && !mMessages.messageList.isEmpty()) {
                        controller.recyclerView.resetLoadMoreState();
                        // The cursor assigned above is then overwritten with the id of the
                        // MyMessage that a_2.A picks from the new list.
                        controller.lastId = ((MyMessage) com.android.tools.r8.a_2.A(mMessages.messageList, 1)).id;
                        controller.pageNum += 1;
                        controller.adapter.items.addAll(mMessages.messageList);
                        controller.adapter.notifyDataSetChanged();
                        controller.noCommentView.setState(0);
                        controller.recyclerView.setVisibility(View.VISIBLE);
                        controller.recyclerView.setLoadMoreEnabled(true);
                        if (controller.initialized) {
                            controller.recyclerView.setHasMoreData(true);
                        } else {
                            controller.recyclerView.setHasMoreData(false);
                        }
                    } else {
                        // An empty page with more pages and a moved cursor requests the next page
                        // at once. The flag stops this from repeating when the server keeps
                        // returning the same cursor or 0.
                        if (controller.initialized && flag) {
                            controller.loadData();
                        } else {
                            controller.recyclerView.resetLoadMoreState();
                            // Unlike in the null branch, lastId now holds the response cursor, so
                            // this tests whether the server returned 0.
                            if (controller.lastId == 0L) {
                                controller.noCommentView.setState(2);
                                controller.recyclerView.setVisibility(View.GONE);
                            } else {
                                if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                                    ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                                }
                            }
                            controller.recyclerView.setLoadMoreEnabled(true);
                            if (controller.initialized) {
                                controller.recyclerView.setHasMoreData(true);
                            } else {
                                controller.recyclerView.setHasMoreData(false);
                            }
                        }
                    }
                }
            }
        }
    }
}
