package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.comment.presenter.ChapterCommentPresenter;
import com.vivo.vreader.novel.comment.view.adapter.CommentAdapter;
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

public class BookCommentsLoadMoreListener implements LoadMoreRecyclerView.OnLoadListener {
    public final BookCommentsActivity activity;

    public BookCommentsLoadMoreListener(BookCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        int pageNumber = ++activity.mPage;
        if (activity.mPresenter != null) {
            // Sets the loading flag that BookCommentsLoadingChecker reports before the request
            // starts.
            activity.mCommentsLoading = true;
            activity.mCommentsLoading = true;
            String bookId = activity.mBookId;
            int sortType = activity.mReqType;
            int pageSize = 10;
            // lastId stays 0 for an empty list; otherwise it is the last loaded comment's id, e.g.
            // ids 9, 7, 4 give 4.
            long lastId = 0;
            CommentAdapter commentAdapter = activity.mAdapter;
            if (commentAdapter.comments.size() != 0) {
                lastId = commentAdapter.comments.get(commentAdapter.comments.size() - 1).id;
            }
            ((ChapterCommentPresenter) activity.mPresenter)
                    .loadAllBookComments(bookId, sortType, pageSize, pageNumber, lastId);
        }
    }
}
