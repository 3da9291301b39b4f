/*
 * Opens the detail screen for one entry of the user's comment lists and reports the click.
 * Navigation needs a non-null comment and view and a logged-in account with an open id. Types 2 to
 * 5 go to MyCommentDetailActivity, with the flag true for 4 and 5 and false for 2 and 3. Type 1
 * builds a BookComment from the entry plus the user's nickname and small avatar, then opens
 * BookCommentDetailActivity. The click event is reported whether or not a screen opened.
 */
package com.vivo.vreader.novel.comment.me.comment;

import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.view.activity.BookCommentDetailActivity;
import com.vivo.vreader.novel.comment.view.activity.MyCommentDetailActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class OpenCommentDetailListener implements View.OnClickListener {
    public final NovelCommentItem.Comment comment;

    public OpenCommentDetailListener(NovelCommentItem.Comment comment) {
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        if (comment != null && view != null) {
            // The login is refreshed first, so a logout since the list loaded stops navigation;
            // types outside 1 to 5 fall to default and open nothing.
            AccountManager.getInstance().refreshLoginInfo();
            AccountToken accountToken = AccountManager.getInstance().loginInfo;
            if (null != accountToken) {
                if (!TextUtils.isEmpty(accountToken.openId)) {
                    UserProfile userProfile = AccountManager.getInstance().getUserProfile();
                    String nickname = userProfile.nickname;
                    String avatar = userProfile.smallAvatar;
                    switch (comment.type) {
                        case 4:
                        case 5:
                            MyCommentDetailActivity.startFromComment(view.getContext(), comment, true);
                            break;
                        case 2:
                        case 3:
                            MyCommentDetailActivity.startFromComment(view.getContext(), comment, false);
                            break;
                        case 1:
                            // Every field first gets a default and most are then overwritten from
                            // the comment and the profile, so userId ends as the open id and
                            // publishTime as the comment's time, not the current time.
                            BookComment bookComment1 = new BookComment();
                            bookComment1.id = -1L;
                            bookComment1.score = 0f;
                            bookComment1.selfLike = false;
                            bookComment1.avatar = "";
                            bookComment1.content = "";
                            bookComment1.likeNumber = 0;
                            bookComment1.nickName = "";
                            bookComment1.publishTime = System.currentTimeMillis();
                            bookComment1.replyNumber = 0;
                            bookComment1.userId = "";
                            bookComment1.userId = accountToken.openId;
                            bookComment1.selfLike = comment.selfLike;
                            bookComment1.publishTime = comment.publishTime;
                            bookComment1.id = comment.commentId;
                            bookComment1.replyNumber = comment.replyNumber;
                            bookComment1.likeNumber = comment.likeNumber;
                            bookComment1.score = comment.score;
                            bookComment1.avatar = avatar;
                            bookComment1.nickName = nickname;
                            bookComment1.content = comment.content;

                            BookCommentDetailActivity.launch(view.getContext(), comment.bookId,
                                    comment.bookName, comment.author,
                                    comment.cover, bookComment1);
                            break;
                        default:
                    }

                }
            }
        }

        HashMap<String, String> hashMap = new HashMap<>();
        // Types 1 and 2 report commentId and other types report replyId; for example, type 4 sends
        // its replyId. A null comment reports with an empty map.
        if (comment != null && comment.type != 1 && comment.type != 2) {
            hashMap.put("comment_id", String.valueOf(comment.replyId));
        } else if (comment != null) {
            hashMap.put("comment_id", String.valueOf(comment.commentId));
        }
        NovelReaderUtils.reportEvent("330|002|01|216", hashMap);
    }
}
