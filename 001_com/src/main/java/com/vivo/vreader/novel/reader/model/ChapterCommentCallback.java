/*
 * Receives the chapter comment query result for one chapter id and moves it to the main thread. A
 * failure is only logged, so nothing is delivered to the requester. On success the model is cast
 * to QueryChapterCommentBean and posted as a CommentDeliverTask.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;

import org.json.JSONObject;

public class ChapterCommentCallback implements BaseCommentModel.ResultCallback {
    public final BookPageModel bookModel;
    public final String chapterId;

    public ChapterCommentCallback(BookPageModel bookPageModel, String chapterId) {
        bookModel = bookPageModel;
        this.chapterId = chapterId;
    }

    @Override
    public void onFailure(JSONObject result) {
        VivoLog.i("NOVEL_BookModel", "requestPageChapterComment() onFail");
    }

    @Override
    public void onSuccess(Object model, JSONObject rs) {
        // A model of any other type makes this cast throw ClassCastException.
        QueryChapterCommentBean data = (QueryChapterCommentBean) model;
        VivoLog.i("NOVEL_BookModel", "requestPageChapterComment() onSuccess");
        ThreadManager.getInstance().postToMainThread(new CommentDeliverTask(this, data));
    }
}
