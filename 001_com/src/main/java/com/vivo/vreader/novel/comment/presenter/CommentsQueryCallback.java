/*
 * Receives the result of the book comment query started by ChapterCommentPresenter. On success it
 * casts the result to QueryCommentBean and posts a CommentListUpdater with the request JSON to the
 * main thread. On failure it posts a runnable that updates the BookCommentsActivity held as the
 * presenter's listener.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentBean;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;

import org.json.JSONObject;

public class CommentsQueryCallback implements BaseCommentModel.ResultCallback {

    public final ChapterCommentPresenter presenter;

    public CommentsQueryCallback(ChapterCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object object, JSONObject requestJson) {
        // The model must deliver a QueryCommentBean, or this cast throws.
        final QueryCommentBean bean = (QueryCommentBean) object;
        ThreadManager.getInstance().postToMainThread(new CommentListUpdater(this, bean, requestJson));
    }

    @Override
    public void onFailure(JSONObject resultJson) {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The failure handler works directly on the activity's fields, so the listener
                // must be that activity.
                BookCommentsActivity activity = (BookCommentsActivity) presenter.listener;
                VivoLog.d("NOVEL_BookCommentsActivity", "showWithNetError");
                // The loading flag is cleared in both branches, so a later load can start.
                activity.mCommentsLoading = false;
                // A page above 1 means earlier pages are already shown. They are kept, and only
                // the load-more spinner is stopped.
                if (activity.mPage > 1) {
                    // The retry toast appears only when a network is available; offline, the
                    // failure passes silently.
                    if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                        ToastUtils.show(R.string.reader_content_load_error_please_retry);
                    }
                    activity.mRecyclerView.finishLoading();
                } else {
                    // 首次加载失败，清空计数并显示错误状态
                    activity.mRecyclerView.setHasMoreData(false);
                    activity.mRecyclerView.setLoadMoreEnabled(false);
                    activity.mInsideCommentCount.setText(activity.getAllCommentText(0L));
                    activity.mOutsideCommentCount.setText(activity.getAllCommentText(0L));
                    // State 4 is the view's state for this failure; both count labels have just
                    // been set to zero.
                    activity.mNoCommentView.setState(4);
                }
            }
        });
    }
}
