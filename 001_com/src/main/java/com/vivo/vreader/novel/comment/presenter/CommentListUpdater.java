/*
 * Applies one page of comment query results to the comments screen when run, after a query
 * returns. It reaches the activity through the callback's presenter listener, clears the
 * activity's loading flag, and drops the result if the request's sortType differs from the
 * activity's current mReqType. Otherwise it updates the count labels. It then either appends the
 * page to the adapter (a page after the first) or replaces the adapter's contents and pins the
 * user's own comment at index 0 (the first page). Every step works directly on the activity's
 * fields and views.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentBean;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;
import com.vivo.vreader.novel.comment.view.adapter.CommentAdapter;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>评论列表更新</p>
 */
public class CommentListUpdater implements Runnable {
    /**
     * Its presenter's listener is cast to BookCommentsActivity in run, so a listener of any other
     * type throws ClassCastException.
     */
    public final CommentsQueryCallback presenter;
    public final QueryCommentBean      queryBean;
    public final JSONObject            requestJson;

    public CommentListUpdater(CommentsQueryCallback result, QueryCommentBean bean, JSONObject json) {
        presenter = result;
        queryBean = bean;
        requestJson = json;
    }

    @Override
    public void run() {
        BookCommentsActivity activity = (BookCommentsActivity) presenter.presenter.listener;
        // Cleared before the sort check, so a discarded stale response still ends the loading
        // state.
        activity.mCommentsLoading = false;
        // 排序方式已切换时丢弃本次结果
        if (JsonUtils.getIntOrZero("sortType", requestJson) == activity.mReqType) {
            activity.mRecyclerView.finishLoading();
            QueryCommentBean.Data data = queryBean.data;
            List<BookComment> commentList = data.commentList;
            // Stores commentNumber in the activity and picks the label from it: with 12 the fixed
            // text is shown, while with 30 or more the formatted reviewNumber is shown.
            if ((activity.mCommentCount = data.commentNumber) < 30L) {
                activity.mCountText.setText("\u4e0d\u8db330\u4eba\u70b9\u8bc4");
            } else {
                activity.mCountText.setText(SkinHelper.getFormattedString(R.string.novel_book_number_of_comment_unit,
                        NovelReaderUtils.formatCount(data.reviewNumber)));
            }
            // Both count labels get the same text, built from mCommentCount.
            activity.mInsideCommentCount.setText(activity.getAllCommentText(activity.mCommentCount));
            activity.mOutsideCommentCount.setText(activity.getAllCommentText(activity.mCommentCount));
            // An empty page only ends paging when loading more (a page after the first). On a first
            // page it shows state 2 instead of the list.
            if (CollectionUtils.isEmpty(data.commentList)) {
                if (activity.mPage > 1) {
                    activity.mRecyclerView.setHasMoreData(false);
                } else {
                    activity.mNoCommentView.setState(2);
                }
            } else {
                // On a non-empty page the server's hasNext decides whether paging continues, and
                // load-more is switched back on.
                activity.mRecyclerView.setHasMoreData(data.hasNext);
                activity.mRecyclerView.setLoadMoreEnabled(true);
                if (activity.mPage > 1) {
                    // 加载更多时去掉与我的评论重复的条目
                    BookComment myComment = activity.mBookComment;
                    if (myComment != null) {
                        long id = myComment.id;
                        BookComment duplicate = null;
                        for (BookComment item : commentList) {
                            if (id == item.id) {
                                duplicate = item;
                                break;
                            }
                        }
                        if (duplicate != null) {
                            commentList.remove(duplicate);
                        }
                    }
                    CommentAdapter adapter = activity.mAdapter;
                    // If the page held only that duplicate, the list is now empty and the adapter
                    // is left untouched.
                    if (!GeneralUtils.isListEmpty(commentList)) {
                        adapter.comments.addAll(commentList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    CommentAdapter adapter = activity.mAdapter;
                    // The first page replaces everything the adapter held from earlier pages.
                    adapter.comments.clear();
                    if (!GeneralUtils.isListEmpty(commentList)) {
                        adapter.comments.addAll(commentList);
                    }
                    adapter.notifyDataSetChanged();
                    // 我的评论置顶
                    BookComment myComment = activity.mBookComment;
                    // The user's comment is pinned even when this page does not contain it. If the
                    // page does contain it, that copy is removed first so the comment appears
                    // once, at index 0.
                    if (myComment != null) {
                        CommentAdapter topAdapter = activity.mAdapter;
                        if (topAdapter.comments.size() != 0) {
                            long id = myComment.id;
                            BookComment duplicate = null;
                            for (BookComment item : topAdapter.comments) {
                                if (id == item.id) {
                                    duplicate = item;
                                    break;
                                }
                            }
                            if (duplicate != null) {
                                topAdapter.comments.remove(duplicate);
                            }
                        }
                        topAdapter.addComment(0, myComment);
                    }
                    // Returns to the top so the fresh first page and the pinned comment are in
                    // view.
                    activity.mRecyclerView.scrollToPosition(0);
                }
                // A non-empty page resets the no-comment view to state 0, the counterpart of state
                // 2 used for an empty first page.
                activity.mNoCommentView.setState(0);
            }
        }
    }
}
