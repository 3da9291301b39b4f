package com.vivo.vreader.novel.comment.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.presenter.SecondReplyPresenter;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.StatusBarHelper;

import java.util.HashMap;

public class MyCommentDetailActivity extends BaseFullScreenPage {

    /**
     * Set when started from startFromComment; onCreate checks it first, so it wins over the other
     * two extras.
     */
    public NovelCommentItem.Comment comment;
    /**
     * Set by startFromMessage; used only when comment is null.
     */
    public MyMessage message;
    /**
     * Set by startFromLike; used only when both comment and message are null.
     */
    public NovelLikesItem.MyLike like;
    public TitleViewNew titleView;
    /**
     * When true, the FirstReply for message and like sources gets no content, author or id;
     * comment sources ignore it there. The flag is also passed to the presenter.
     */
    public boolean locate;
    public SecondReplyPresenter presenter;
    public boolean isChapterComment;
    /**
     * Copied from the source item; it also becomes firstReply.id for entries that are not chapter
     * comments.
     */
    public long replyId;
    public String bookId;
    public String chapterId;
    public long refId;
    public long commentId;
    /**
     * 2 for a comment, 3 for a message and 1 for a like; passed unchanged to the presenter.
     */
    public int sourceType;
    public String bookName;
    public String cover;
    public FirstReply firstReply;
    public BookComment bookComment;
    public String author;
    public String chapterTitle;
    /**
     * Set only if, at the end of onCreate, a login has both a non-empty openId and vivoToken;
     * otherwise null, and onResume then finishes the page unless getOpenId also returns null.
     */
    public String openId;

    /**
     * Each start method uses its own extra key ("messageInfo", "commentInfo", "likeInfo") plus
     * "locate"; onCreate reads all three keys.
     */
    public static void startFromMessage(Context context, MyMessage item, boolean locate) {
        Intent i = new Intent(context, MyCommentDetailActivity.class);
        i.putExtra("locate", locate);
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageInfo", item);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    public static void startFromComment(Context context, NovelCommentItem.Comment item,
            boolean locate) {
        Intent i = new Intent(context, MyCommentDetailActivity.class);
        i.putExtra("locate", locate);
        Bundle bundle = new Bundle();
        bundle.putSerializable("commentInfo", item);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    public static void startFromLike(Context context, NovelLikesItem.MyLike item, boolean locate) {
        Intent i = new Intent(context, MyCommentDetailActivity.class);
        i.putExtra("locate", locate);
        Bundle bundle = new Bundle();
        bundle.putSerializable("likeInfo", item);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        titleView.updateSkin();
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);
        } else {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentWhite);
        }
        presenter.refreshSkin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Added to the bookshelf reader activity manager before any early finish and removed in
        // onDestroy.
        BookshelfReaderActivityManager.getInstance().addActivity(this);
        useBackgroundImage = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        locate = intent.getBooleanExtra("locate", false);
        comment = (NovelCommentItem.Comment) intent
                .getSerializableExtra("commentInfo");
        message = (MyMessage) intent.getSerializableExtra("messageInfo");
        like = (NovelLikesItem.MyLike) intent.getSerializableExtra("likeInfo");

        // Nickname and avatar from the current profile label the user's own entry for comment and
        // message sources; likes use the referenced author instead.
        AccountToken token = AccountManager.getInstance().loginInfo;
        String userName = AccountManager.getInstance().getUserProfile().nickname;
        String avatar = AccountManager.getInstance().getUserProfile().smallAvatar;
        boolean hasData = false;
        // All data loading needs a logged-in openId; without it hasData stays false and the
        // activity finishes below.
        if (token != null && !TextUtils.isEmpty(token.openId)) {
            String userId = token.openId;
            if (comment != null) {
                hasData = true;
                sourceType = 2;
                isChapterComment = comment.isChapterComment();
                replyId = comment.replyId;
                refId = comment.refId;
                bookId = comment.bookId;
                chapterId = comment.chapterId;
                chapterTitle = comment.chapterTitle;
                bookName = comment.bookName;
                author = comment.author;
                cover = comment.cover;
                commentId = comment.commentId;
                // An empty BookComment is made for each source, but only the book-comment
                // presenter constructor receives it.
                bookComment = new BookComment();
                firstReply = new FirstReply();
                firstReply.isChapterComment = isChapterComment;
                firstReply.content = comment.content;
                firstReply.nickName = userName;
                firstReply.avatar = avatar;
                firstReply.userId = userId;
                // Chapter comments are identified by commentId, other entries by replyId; e.g. a
                // chapter comment with commentId 12 and replyId 40 gets id 12.
                if (firstReply.isChapterComment) {
                    firstReply.id = comment.commentId;
                } else {
                    firstReply.id = comment.replyId;
                }
                firstReply.publishTime = comment.publishTime;
                firstReply.selfLike = comment.selfLike;
                firstReply.likeNumber = comment.likeNumber;
            } else if (message != null) {
                hasData = true;
                sourceType = 3;
                isChapterComment = message.isChapterComment();
                replyId = message.replyId;
                refId = message.refId;
                bookId = message.bookId;
                chapterId = message.chapterId;
                chapterTitle = message.chapterTitle;
                bookName = message.bookName;
                author = message.author;
                cover = message.cover;
                commentId = message.commentId;

                bookComment = new BookComment();
                firstReply = new FirstReply();
                firstReply.isChapterComment = isChapterComment;
                firstReply.publishTime = message.publishTime;
                firstReply.selfLike = message.selfLike;
                firstReply.likeNumber = message.likeNumber;
                // With locate set, only publish time and like state are filled in here.
                if (!locate) {
                    firstReply.content = message.content;
                    firstReply.nickName = userName;
                    firstReply.avatar = avatar;
                    firstReply.userId = userId;
                    if (firstReply.isChapterComment) {
                        firstReply.id = (message.commentId);
                    } else {
                        firstReply.id = (message.replyId);
                    }
                }
            } else if (like != null) {
                hasData = true;
                sourceType = 1;
                isChapterComment = like.isChapterComment();
                replyId = like.replyId;
                refId = like.refId;
                bookId = like.bookId;
                chapterId = like.chapterId;
                chapterTitle = like.chapterTitle;
                bookName = like.bookName;
                author = like.author;
                cover = like.cover;
                commentId = like.commentId;

                bookComment = new BookComment();
                firstReply = new FirstReply();
                firstReply.isChapterComment = isChapterComment;
                // selfLike is the inverse of cancelLike, so a like that was later cancelled shows
                // as not liked.
                firstReply.selfLike = !like.cancelLike;
                firstReply.likeNumber = like.likeNumber;
                if (!locate) {
                    // Likes show the liked entry's text and author (refContent, refNickName,
                    // refUserId) rather than the current user's profile, and no avatar is set.
                    firstReply.content = like.refContent;
                    firstReply.nickName = like.refNickName;
                    firstReply.userId = like.refUserId;
                    if (firstReply.isChapterComment) {
                        firstReply.id = (like.commentId);
                    } else {
                        firstReply.id = (like.replyId);
                    }
                    firstReply.publishTime = like.publishTime;
                }
            }
        }
        // Reached without data when there is no login or no extra; finishing here also keeps the
        // null firstReply and the views from being used below.
        if (!hasData) {
            finish();
            return;
        }
        setContentView(R.layout.activity_my_book_comment_detail);
        titleView = findViewById(R.id.my_comment_page_title);
        NetworkUtilities.isInMultiWindowMode(this);
        titleView.refresh();
        titleView.setVisibility(View.VISIBLE);
        titleView.setShowBottomDivider(false);
        titleView.setRightImageViewDrawable(null);
        titleView.hideRightButton();
        titleView.setLeftButtonText("");
        // The title text depends on whether the entry belongs to a chapter or to the book as a
        // whole.
        if (isChapterComment) {
            titleView.setCenterTitleText(
                    SkinHelper.getString(R.string.chapter_comment_detail_title_view));
        } else {
            titleView.setCenterTitleText(
                    SkinHelper.getString(R.string.comment_detail_title_view));
        }
        titleView.showCenterTitle();
        titleView.setOnSkinChangeStyle(3);
        titleView.setLeftButtonClickListener(new MyCommentDetailBackClickListener(this));
        // The chapter constructor takes chapterId and chapterTitle, while the book constructor
        // takes the empty BookComment instead.
        if (firstReply.isChapterComment) {
            presenter = new SecondReplyPresenter(this,
                    findViewById(R.id.second_reply_list_layout),
                    bookId, bookName, chapterId, commentId, chapterTitle,
                    locate, sourceType, replyId, refId, author, cover, true);
        } else {
            presenter = new SecondReplyPresenter(this,
                    findViewById(R.id.second_reply_list_layout),
                    bookId, bookName, author, cover, commentId,
                    locate, true, sourceType, replyId, refId, bookComment);
        }
        // When the presenter reports a reply update, this page finishes.
        presenter.replyUpdateListener = new MyCommentDetailFinishListener(this);
        presenter.bind(firstReply.simpleCopy());
        // Applies title, status bar and presenter skin now that all of them exist.
        onSkinChanged();

        // The login is read again here, and openId also needs a non-empty vivoToken, unlike the
        // check at the top of onCreate.
        AccountToken token1 = AccountManager.getInstance().loginInfo;
        if (token1 != null && !TextUtils.isEmpty(token1.openId)
                && !TextUtils.isEmpty(token1.vivoToken)) {
            openId = token1.openId;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", bookId);
        com.android.tools.r8.a_2.y0(replyId, map, "comment_id", "326|001|02|216", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookshelfReaderActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果夜间模式状态栏要变
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);
        } else {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentWhite);
        }
        // Login info is refreshed before the comparison, so an account change made while the page
        // was hidden is caught; e.g. creation under openId A and a resume under B finishes the
        // page.
        AccountManager.getInstance().refreshLoginInfo();
        String newOpenId = AccountManager.getInstance().getOpenId();
        if (!TextUtils.equals(openId, newOpenId)) {
            finish();
        }
    }
}
