package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.ReportCommentTask;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookCommentEditReportCallback implements AccountCheckCallback {
    public final BookCommentEditActivity activity;

    public BookCommentEditReportCallback(BookCommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(String openId, String token) {
        JSONObject json = NovelUtils.buildBaseJson();
        try {
            json.put("bookId", activity.bookId);
            json.put("bookName", activity.bookName);
            json.put("openId", openId);
            json.put("token", token);
            json.put("updateType", activity.publishType);
            json.put("score", activity.lastScore);
            json.put("content", activity.content);
            // commentId is added only when an existing comment is being edited; a new review's
            // request carries no comment id.
            if (activity.isEditingComment) {
                json.put("commentId", activity.originCommentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommentRequestUtil requestUtil = activity.commentHelper;
        PublishResultCallback callback = new PublishResultCallback(activity);
        VivoLog.i("NOVEL_CommentRequestUtil", "requestReportComment()");
        requestUtil.runOnWorkerThread(new ReportCommentTask(requestUtil, json, callback));
    }
}
