/*
 * Handles a tap on the like toggle of one row in the my-likes list. It turns the row's item into a
 * JSON request body asking to add or withdraw a like, and starts that request on a worker thread.
 * The outcome goes to two callbacks built here: a status callback holding the adapter, item and
 * view holder, and a report callback that also gets the controller and numeric codes derived from
 * the item's type.
 */
package com.vivo.vreader.novel.comment.me.like;

import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;
import com.vivo.vreader.novel.comment.util.AddCommentLikeTask;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentLikeClickListener implements View.OnClickListener {
    public final MyLikesController.LikesAdapter adapter;
    public final int position;
    public final NovelLikesItem.MyLike like;
    public final MyLikesController.LikeViewHolder holder;

    public CommentLikeClickListener(MyLikesController.LikesAdapter adapter, int i,
            NovelLikesItem.MyLike myLike, MyLikesController.LikeViewHolder likeViewHolder) {
        this.adapter = adapter;
        this.position = i;
        this.like = myLike;
        this.holder = likeViewHolder;
    }

    @Override
    public final void onClick(View view) {
        MyLikesController.LikesAdapter adapter2 = this.adapter;
        NovelLikesItem.MyLike myLike = this.like;
        MyLikesController.LikeViewHolder likeViewHolder = this.holder;
        MyLikesController myLikesController = adapter2.getController();


        LikeStatusCallback callback = new LikeStatusCallback(adapter2, myLike,
                likeViewHolder);
        JSONObject buildUserJson = NovelUtils.buildUserJson();
        // i3 mirrors likeType: 1 when cancelLike is set (the like was withdrawn, so this tap likes
        // again), 2 otherwise; the adapter's onLikeEvent uses the same codes.
        int i3 = 2;
        // i2, j and i start at 0 and are set by the type switch. i2 is the commentType sent (1 or
        // 2); j is the id the report keys on (commentId for types 1 and 2, replyId for 3 to 5); i
        // is 0 for type 1, 1 for types 2 and 3, and 2 for types 4 and 5.
        int i2 = 0;
        long j = 0;
        int i = 0;
        try {
            buildUserJson.put("likeType", myLike.cancelLike ? 1 : 2);
            buildUserJson.put("bookId", myLike.bookId);
            int i4 = myLike.type;
            // Types 2 and 5 send commentType 2 and also need chapterId; types 1, 3 and 4 send
            // commentType 1. Types 3 to 5 add replyId.
            if (i4 == 1) {
                buildUserJson.put("commentType", 1);
                buildUserJson.put("commentId", myLike.commentId);
                i2 = 1;
                j = myLike.commentId;
            } else if (i4 == 2) {
                buildUserJson.put("commentType", 2);
                buildUserJson.put("chapterId", myLike.chapterId);
                buildUserJson.put("commentId", myLike.commentId);
                j = myLike.commentId;
                i = 1;
                i2 = 2;
            } else if (i4 == 3) {
                buildUserJson.put("commentType", 1);
                buildUserJson.put("replyId", myLike.replyId);
                buildUserJson.put("commentId", myLike.commentId);
                long j2 = myLike.replyId;
                i = 1;
                i2 = 1;
                j = j2;
            } else if (i4 == 4) {
                buildUserJson.put("commentType", 1);
                buildUserJson.put("replyId", myLike.replyId);
                buildUserJson.put("commentId", myLike.commentId);
                j = myLike.replyId;
                i = 2;
                i2 = 1;
            } else if (i4 == 5) {
                buildUserJson.put("commentType", 2);
                buildUserJson.put("chapterId", myLike.chapterId);
                buildUserJson.put("commentId", myLike.commentId);
                buildUserJson.put("replyId", myLike.replyId);
                j = myLike.replyId;
                i = 2;
                i2 = 2;
            } else {
                // Any other type sends only likeType, bookId and the user fields, with all three
                // codes left at 0.
                i = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            i2 = 0;
            i = 0;
        }
        if (myLike.cancelLike) {
            i3 = 1;
        }
        CommentRequestUtil requestUtil = new CommentRequestUtil();
        LikeReportCallback reportCallback = new LikeReportCallback(myLikesController, callback, i3, j, i2, i, myLike);
        VivoLog.info("NOVEL_CommentRequestUtil", "requestAddCommentLike()");
        // The tap handler returns at once; the result arrives later through reportCallback.
        requestUtil.runOnWorkerThread(new AddCommentLikeTask(requestUtil, buildUserJson, reportCallback));
    }
}
