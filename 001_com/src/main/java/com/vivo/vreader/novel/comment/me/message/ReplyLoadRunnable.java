/*
 * Applies one page of replies to MyReplyController, following the same steps as the approvals
 * loader except that pageNum is not tracked. lastId also stays at the cursor the server returned.
 * A null page gives state 4 or a toast, and a non-empty page is appended and sets whether more can
 * load. An empty page either re-requests through loadReplies or shows state 2 or a toast.
 */
package com.vivo.vreader.novel.comment.me.message;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.comment.me.model.NovelReply;

import java.util.List;

public final class ReplyLoadRunnable implements Runnable {
    public final MyReplyController owner;
    public final NovelReply reply;

    public ReplyLoadRunnable(MyReplyController owner, NovelReply reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public final void run() {
        MyReplyController controller = owner;
        {
            NovelReply mReply = reply;
            {
                // lastId still holds the previous cursor here, so 0 means the list never showed
                // anything and is replaced by state 4. Otherwise the loaded replies stay, and a
                // toast appears only while the network is up.
                if (mReply == null) {
                    controller.recyclerView.resetLoadMoreState();
                    if (controller.lastId == 0L) {
                        controller.noCommentView.setState(4);
                        controller.recyclerView.setVisibility(View.GONE);
                    } else {
                        if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                            ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                        }
                    }
                } else {
                    controller.hasMore = mReply.hasNext;
                    long nextId = mReply.lastId;
                    // True only for a nonzero cursor that differs from the current one. For
                    // example, current 80 and returned 60 gives true, while returned 80 or 0 gives
                    // false.
                    boolean flag = nextId != controller.lastId && nextId != 0L;
                    controller.lastId = nextId;
                    // lastId is not taken from any item here, so the next request uses the
                    // server's cursor as it is.
                    if (!CommonUtils.isListEmpty(mReply.messageList)) {
                        controller.recyclerView.resetLoadMoreState();
                        MyReplyController.ReplyAdapter adapter = controller.adapter;
                        List<MyMessage> model = mReply.messageList;
                        adapter.messages.addAll(model);
                        adapter.notifyDataSetChanged();
                        controller.noCommentView.setState(0);
                        controller.recyclerView.setVisibility(View.VISIBLE);
                        controller.recyclerView.setLoadMoreEnabled(true);
                        if (controller.hasMore) {
                            controller.recyclerView.setHasMoreData(true);
                        } else {
                            controller.recyclerView.setHasMoreData(false);
                        }
                    } else {
                        // An empty page with hasMore and a new cursor asks for the next page
                        // immediately. The flag stops an endless chain once the cursor stops
                        // moving.
                        if (controller.hasMore && flag) {
                            controller.loadReplies();
                        } else {
                            controller.recyclerView.resetLoadMoreState();
                            // lastId now holds the response cursor, so state 2 is shown when the
                            // server returned 0.
                            if (controller.lastId == 0L) {
                                controller.noCommentView.setState(2);
                                controller.recyclerView.setVisibility(View.GONE);
                            } else {
                                if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                                    ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                                }
                            }
                            controller.recyclerView.setLoadMoreEnabled(true);
                            if (controller.hasMore) {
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
