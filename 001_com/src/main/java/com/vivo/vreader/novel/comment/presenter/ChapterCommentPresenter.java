/*
 * Requests a page of book comments. loadAllBookComments builds a user JSON request that carries
 * the book id, page size, sort type, either a page number or a last-seen comment id, and the fixed
 * values direction 1 and queryType 2. It then runs a QueryCommentTask on the model's request util
 * worker thread, and results come back through a CommentsQueryCallback bound to this presenter.
 * The listener is the screen that receives the results.
 */
package com.vivo.vreader.novel.comment.presenter;

import android.content.Context;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.comment.commentinterface.CommentContract;
import com.vivo.vreader.novel.comment.model.BookCommentDeleteModel;
import com.vivo.vreader.novel.comment.model.CommentListListener;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.QueryCommentTask;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterCommentPresenter extends BaseCommentPresenter<BookCommentsActivity, BookCommentDeleteModel> implements CommentContract {

    /**
     * CommentsQueryCallback casts this field to BookCommentsActivity, so it must be that activity.
     */
    public CommentListener listener;

    public ChapterCommentPresenter(Context context, CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAllBookComments(String bookId, int sortType, int pagCount, int page, long lastId) {
        VivoLog.i("NOVEL_ChapterCommentPresenter", "loadAllBookComment(), bookId = " + bookId + ", sortType = " + sortType + ", pagCount = " + pagCount);
        JSONObject jsonObject = NovelUtils.buildUserJson();
        try {
            jsonObject.put("bookId", bookId);
            jsonObject.put("size", pagCount);
            jsonObject.put("sortType", sortType);
            // A zero lastId means page-based loading and any other value means cursor-based
            // loading, never both. For example, lastId 0 with page 3 sends only page 3, while
            // lastId 58 sends only lastId 58.
            if (lastId == 0) {
                // 请求的页
                jsonObject.put("page", page);
            } else {
                // 查询的起点评论id
                jsonObject.put("lastId", lastId);
            }
            jsonObject.put("direction", 1);
            jsonObject.put("queryType", 2);
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        VivoLog.i("NOVEL_ChapterCommentPresenter", "loadAllBookComments()");
        // model comes from BaseCommentPresenter and must already be set, because its requestUtil
        // runs the task.
        BookCommentDeleteModel commentModel = model;
        CommentsQueryCallback callback = new CommentsQueryCallback(this);
        VivoLog.i("NOVEL_loadBookComment", "loadBookComment");
        CommentRequestUtil requestUtil = commentModel.requestUtil;
        // The listener also keeps the request JSON, so the callback's onSuccess receives the
        // request that produced the result.
        CommentListListener loadCallback = new CommentListListener(commentModel, callback, jsonObject);
        VivoLog.i("NOVEL_CommentRequestUtil", "requestQueryComment()");
        requestUtil.runOnWorkerThread(new QueryCommentTask(requestUtil, jsonObject, loadCallback));
    }

    public interface CommentListener {

    }
}
