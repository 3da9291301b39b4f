/*
 * Opens the detail screen for a tapped row of the my-likes list, then logs a tap event. For type 1
 * it rebuilds a BookComment from the item and opens the book comment detail with the book's id,
 * name, author and cover. For types 2 to 5 it opens the my-comment detail instead. Opening needs a
 * logged-in account with an openId, refreshed just before the check.
 */
package com.vivo.vreader.novel.comment.me.like;

import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.view.activity.BookCommentDetailActivity;
import com.vivo.vreader.novel.comment.view.activity.MyCommentDetailActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class LikeItemClickListener implements View.OnClickListener {
    public final NovelLikesItem.MyLike like;

    public LikeItemClickListener(NovelLikesItem.MyLike myLike) {
        this.like = myLike;
    }

    @Override
    public final void onClick(View view) {
        NovelLikesItem.MyLike myLike = this.like;
        // Navigation needs a non-null item and view and a logged-in user with an openId. The event
        // report below runs for any non-null item, even when navigation is skipped.
        if (!(myLike == null || view == null)) {
            // Called before reading loginInfo, so the check uses whatever this refresh has just
            // set.
            AccountManager.getInstance().refreshLoginInfo();
            AccountToken loginInfo = AccountManager.getInstance().loginInfo;
            if (!(loginInfo == null || TextUtils.isEmpty(loginInfo.openId))) {
                if (myLike.type == 1) {
                    BookComment bookComment = new BookComment();
                    // Only avatar and replyNumber keep these defaults; every other field is
                    // overwritten from the liked item next.
                    bookComment.id = -1L;
                    bookComment.score = 0.0F;
                    bookComment.selfLike = false;
                    bookComment.avatar = "";
                    bookComment.content = "";
                    bookComment.likeNumber = 0;
                    bookComment.nickName = "";
                    bookComment.publishTime = System.currentTimeMillis();
                    bookComment.replyNumber = 0;
                    bookComment.userId = "";
                    bookComment.userId = myLike.refUserId;
                    // selfLike is the inverse of cancelLike, so a row whose like was withdrawn
                    // opens with selfLike false.
                    bookComment.selfLike = !myLike.cancelLike;
                    bookComment.publishTime = myLike.publishTime;
                    bookComment.score = myLike.score;
                    bookComment.id = myLike.commentId;
                    bookComment.likeNumber = myLike.likeNumber;
                    bookComment.nickName = myLike.refNickName;
                    bookComment.content = myLike.refContent;
                    BookCommentDetailActivity.launch(view.getContext(), myLike.bookId, myLike.bookName, myLike.author, myLike.cover, bookComment);
                } else {
                    NovelLikesItem.MyLike myLike2 = this.like;
                    int i = myLike2.type;
                    // Types 2 and 3 pass false and types 4 and 5 pass true; a type outside 1 to 5
                    // opens nothing.
                    if (i == 3 || i == 2) {
                        MyCommentDetailActivity.startFromLike(view.getContext(), myLike2, false);
                    } else if (i == 4 || i == 5) {
                        MyCommentDetailActivity.startFromLike(view.getContext(), myLike2, true);
                    }
                }
            }
        }
        HashMap hashMap = new HashMap();
        NovelLikesItem.MyLike myLike3 = this.like;
        if (myLike3 == null) {
            return;
        }
        int i2 = myLike3.type;
        // Types 1 and 2 report commentId and every other type reports replyId; e.g. a type 4 row
        // with replyId 88 sends comment_id "88".
        if (i2 == 1 || i2 == 2) {
            hashMap.put("comment_id", String.valueOf(myLike3.commentId));
        } else {
            hashMap.put("comment_id", String.valueOf(myLike3.replyId));
        }
        NovelReaderUtils.reportEvent("333|002|01|216", hashMap);
    }
}
