/*
 * Shows one book comment in a header (author, score, text, book card, time and likes) above a
 * paged list of its replies, for a comment passed in the intent or rebuilt from a message.
 * onCreate reads the intent extras and, when no comment was passed, builds one from the message
 * and the logged-in account; it finishes the page at once if neither source is usable. It then
 * sets up a CommentPresenter for comment actions and inflates the header, which ReplyListPresenter
 * hosts above the reply rows. The same comment object is shared by the views, both presenters and
 * the skin code. It is kept in step by EventBus comment events, and onResume watches for an
 * account change.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.event.BookCommentEvent;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.StatusBarHelper;
import com.vivo.vreader.novel.widget.NewCircleImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Shows the detail of a book comment and its replies.
 * When opened from a message without a comment, the comment is built from the message.
 */
public class BookCommentDetailActivity extends BaseFullScreenPage {
    /** Page set-up flag that onCreate sets before super.onCreate; no base page reads it. */
    public boolean mIsControlBackEventMonitor = true;


    public static final int DEFAULT_INT2 = 0;

    /**
     * Comment data
     */
    public String bookId;
    public String bookName;
    public String bookAuthor;
    public String bookCover;
    /**
     * The comment shown in the header. It comes from the intent or is built from myMessage in
     * onCreate, and handleCommentModify replaces it whole when a different comment is posted under
     * the shown id.
     */
    public BookComment bookComment;
    /**
     * Passed on to the reply presenter. The launch helpers set it, and onCreate reads it with a
     * default of false.
     */
    public boolean needRefComment;
    /**
     * Reply and reference ids read from the intent with a default of -1 when the extra is absent.
     * The message fallback in onCreate overwrites both.
     */
    public long replyId;
    public long refId;

    public MyMessage myMessage;
    /**
     * When true, any account change seen in onResume closes the page. It is also passed to
     * ReplyListPresenter with replyId and refId.
     */
    public boolean locate;

    // Helper object to process comment actions
    public CommentPresenter commentPresenter;

    /**
     * Same as launchWithRefComment with needRefComment false.
     */
    public static void launch(final Context context, final String bookId,
                              final String bookName, final String bookAuthor,
                              final String bookCover, final BookComment bookComment) {
        launchWithRefComment(context, bookId, bookName, bookAuthor, bookCover, false/*needRefComment*/, bookComment);
    }

    public static void launchWithRefComment(final Context context, final String bookId,
                              final String bookName, final String bookAuthor,
                              final String bookCover, boolean needRefComment, final BookComment bookComment) {
        // The extra keys mix camelCase and snake_case, and each must match the key onCreate reads
        // back. Renaming one side alone loses that value.
        Intent intent = new Intent(context, BookCommentDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("book_author", bookAuthor);
        intent.putExtra("book_cover", bookCover);
        intent.putExtra("needRefComment", needRefComment);
        // The comment travels as a Serializable extra under "bookCommentInfo", and onCreate casts
        // it back to BookComment.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("bookCommentInfo", bookComment);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // Presenter that processes all the comment replies
    public ReplyListPresenter replyPresenter;

    /**
     * Open id of the account that was logged in when the page was set up. It stays empty unless
     * both an open id and a token were present. onResume compares it with the current id to detect
     * a login, logout or account switch.
     */
    public String currentAccountId = "";

    /**
     * Steps run in a fixed order: read the extras, resolve the comment, create the presenter,
     * inflate and fill the header, and bind the reply list. Only then apply the skin, record the
     * account and report the view. onSkinChanged touches nearly every view field, so it must stay
     * after all of them are assigned.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        // Registered before the possible early finish below. onDestroy removes it in every case,
        // so registration and removal stay paired.
        BookshelfReaderActivityManager.getInstance().addActivity(this);
        // Must be cleared before super.onCreate runs, as the existing field comment notes.
        mIsControlBackEventMonitor = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        bookName = intent.getStringExtra("bookName");
        bookAuthor = intent.getStringExtra("book_author");
        bookCover = intent.getStringExtra("book_cover");
        // The launch helpers never set "locate", "replyId", "refId" or "myMessage". These take
        // their defaults (false, -1, -1, null) unless another caller supplies them.
        locate = intent.getBooleanExtra("locate", false);
        replyId = intent.getLongExtra("replyId", -1);
        refId = intent.getLongExtra("refId", -1);
        myMessage = (MyMessage) intent.getSerializableExtra("myMessage");
        bookComment = (BookComment) intent.getSerializableExtra("bookCommentInfo");
        needRefComment = intent.getBooleanExtra("needRefComment", false);

        // Without a comment in the intent, build one from the message of the logged-in user
        boolean haveContent = true;
        // The fallback needs three things: a login token, a non-empty open id and a message. If
        // any is missing, haveContent turns false and the page closes.
        if (bookComment == null) {
            AccountToken token = AccountManager.getInstance().loginInfo;
            String nickName = AccountManager.getInstance().getUserProfile().nickname;
            String userAvatar = AccountManager.getInstance().getUserProfile().smallAvatar;
            if (token == null || TextUtils.isEmpty(token.openId) || myMessage == null) {
                haveContent = false;
            } else {
                String userId = token.openId;
                bookComment = new BookComment();
                bookComment.content = myMessage.content;
                bookComment.userId = userId;
                bookComment.nickName = nickName;
                bookComment.avatar = userAvatar;
                // The comment id comes from the message's refId, so the header and reply list load
                // the comment the message refers to, not the reply itself.
                bookComment.id = myMessage.refId;

                // The book fields and ids are taken from the message, replacing whatever the
                // intent carried.
                bookId = myMessage.bookId;
                bookName = myMessage.bookName;
                bookAuthor = myMessage.author;
                bookCover = myMessage.cover;
                replyId = myMessage.replyId;
                refId = myMessage.refId;
            }
        }

        // Returning here skips all view and presenter set-up. The presenters and views stay null
        // on this path.
        if (!haveContent) {
            finish();
            return;
        }
        // The listener field is already set, because field initializers run when the object is
        // built, before onCreate.
        commentPresenter = new CommentPresenter(this/*activity*/, commentPresenterListener);
        commentPresenter.bookId = bookId;
        commentPresenter.bookName = bookName;
        // The presenter is keyed by this comment's id. handleCommentModify updates it when the
        // comment is replaced.
        commentPresenter.commentId = bookComment.id;
        commentPresenter.bookAuthor = bookAuthor;
        commentPresenter.bookCover = bookCover;

        setContentView(R.layout.activity_book_comment_detail);

        // Title view init
        titleView = findViewById(R.id.book_comment_detail_title_view_new);
        NetworkUtilities.isInMultiWindowMode(this);
        titleView.refresh();
        titleView.setOnSkinChangeStyle(2);
        titleView.setVisibility(View.VISIBLE);
        titleView.setShowBottomDivider(false);
        titleView.setRightImageViewDrawable(null);
        titleView.hideRightButton();
        titleView.setLeftButtonText("");
        titleView.setLeftButtonDrawable(SkinHelper.createTintedSelector(
                NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi,
                SkinHelper.getColor(R.color.title_view_text_globar_color)));
        titleView.setCenterTitleText(SkinHelper.getString(R.string.novel_book_comment_detail_title_view));
        titleView.showCenterTitle();
        titleView.setOnSkinChangeStyle(3);
        // Left view click listener
        titleView.setLeftButtonClickListener(new CloseClickListener(this));

        // Inflated with no parent, because the header is handed to ReplyListPresenter as the top
        // part of the reply list, not attached here.
        topLayout = LayoutInflater.from(BookCommentDetailActivity.this).inflate(R.layout.activity_book_comment_detail_top_layout, null);

        userInfoView = topLayout.findViewById(R.id.comment_detail_user_info);
        userAvatarView = userInfoView.findViewById(R.id.novel_comment_detail_user_pic);
        nickNameView = ((TextView) userInfoView.findViewById(R.id.novel_comment_detail_book_info_book_name));
        scoreBar = (RatingBar) userInfoView.findViewById(R.id.user_book_score_bar);
        // Progress (max 100) is the score out of ten times ten, truncated. For example, a score of
        // 9 gives 90, 4.5 stars.
        scoreBar.setProgress((int) (bookComment.score * 10));
        moreButton = (ImageView) userInfoView.findViewById(R.id.three_point_more);
        moreButton.setOnClickListener(new BookCommentDetailClickListener(this));
        // The visible name is built from both the nickname and the user id by the helper, not from
        // the nickname alone.
        nickNameView.setText(CashTaskUtils.formatCommentAuthor(bookComment.nickName, bookComment.userId));
        CashTaskUtils.loadPersonalCenterIcon(bookComment.avatar, userAvatarView);
        contentView2 = ((TextView) topLayout.findViewById(R.id.comment_content_for_user));
        // Tapping the comment text, the book card, the more button and the like area each go to a
        // separate listener that holds this activity.
        contentView2.setOnClickListener(new NovelOpenClickListener(this));

        bookInfoView = topLayout.findViewById(R.id.comment_detail_book_info);
        bookCoverView = bookInfoView.findViewById(R.id.novel_comment_detail_book_info_book_pic);
        bookNameView = bookInfoView.findViewById(R.id.novel_comment_detail_book_info_book_name);

        bookAuthorView = bookInfoView.findViewById(R.id.novel_comment_detail_book_info_book_author);
        bookInfoView.setOnClickListener(new CashTaskClickListener(this));
        TextStyleUtils.applyTextStyle(bookNameView);

        contentView2.setText(bookComment.content);
        bookNameView.setText(bookName);
        bookAuthorView.setText(bookAuthor);
        // Rounds the cover corners with a radius taken from the dimension resource, read through
        // the ad SDK's context.
        NovelReaderUtils.setRoundOutline(bookCoverView, AdSdkUtils.getCoreContext().getResources().getDimensionPixelOffset(R.dimen.book_comment_detail_book_pic_corner_radius));
        BrowserSettings.getInstance();
        // The placeholder cover shows until the image at bookCover loads, or stays if it does not.
        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = this;
        request.url = bookCover;
        request.placeholderResId = R.drawable.ic_bookshelf_cover_default;
        request.imageView = bookCoverView;
        ImageLoadHelper.loadImage(request);
        publishTimeAndLikeView = topLayout.findViewById(R.id.comment_detail_publish_time_and_like);
        publishTimeView = publishTimeAndLikeView.findViewById(R.id.comment_time);
        likeClickArea = publishTimeAndLikeView.findViewById(R.id.comment_like_click_area);
        likeCountView = ((TextView) publishTimeAndLikeView.findViewById(R.id.comment_like));
        likeIconView = ((ImageView) publishTimeAndLikeView.findViewById(R.id.comment_like_pic));
        dividerLine = topLayout.findViewById(R.id.comment_detail_divider_line);

        commentNumberHeaderView = topLayout.findViewById(R.id.book_comment_detail_comment_number_header_view);
        commentNumberView = commentNumberHeaderView.findViewById(R.id.all_book_comment_with_number);
        // The header starts at a count of zero. Where it changes after replies load is not handled
        // in this class.
        commentNumberView.setText(formatReplyCount(0L));
        TextStyleUtils.applyTextStyle(commentNumberView);

        // The like icon and count colour depend on selfLike. The same choice is repeated in
        // onSkinChanged and handleCommentModify, and all three must stay in agreement.
        if (bookComment.selfLike) {
            likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
            likeCountView.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
        } else {
            likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
            likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        }
        publishTimeView.setText(CashTaskUtils.formatElapsedTime(bookComment.publishTime));
        likeCountView.setText(NovelReaderUtils.formatCount(bookComment.likeNumber));
        likeClickArea.setOnClickListener(new LikeClickListener(this));

        firstReplyListLayout = findViewById(R.id.first_reply_list_layout);

        // Bottom view init
        bottomBarView = findViewById(R.id.novel_comment_bottom_bar);
        bottomBarView.setVisibility(View.VISIBLE);
        inputTextView = (TextView) bottomBarView.findViewById(R.id.input_text_view);
        inputTextView.setText(R.string.hint_comment);
        // Tapping the input box opens the reply flow through its own listener.
        inputTextView.setOnClickListener(new BookCommentDetailTaskClickListener(this));

        // The reply list for the first comment
        replyPresenter = new ReplyListPresenter(findViewById(R.id.first_reply_list_layout), topLayout, bookId, bookName, bookAuthor, bookCover, bookComment.id, locate, replyId, refId);
        // The flags and callback are set before bind, so the first load already sees them.
        replyPresenter.needRefComment = needRefComment;
        replyPresenter.listener = new CommentDetailViewCallback(this);
        replyPresenter.bind(null);
        // The bottom bar, made visible and wired above, ends up hidden once the reply list is
        // bound.
        bottomBarView.setVisibility(View.GONE);

        // Applies the current skin now that every view it touches exists.
        onSkinChanged();
        AccountManager.getInstance().refreshLoginInfo();
        AccountToken token = AccountManager.getInstance().loginInfo;
        // An account counts as logged in only with both an open id and a token. Otherwise
        // currentAccountId stays empty, and a later login is treated in onResume as a fresh login,
        // not a switch.
        if (token != null && !TextUtils.isEmpty(token.openId) && !TextUtils.isEmpty(token.vivoToken)) {
            currentAccountId = token.openId;
        }

        // The view report carries the book id and the comment id as a string. For example, comment
        // 42 is sent as "42".
        final HashMap<String, String> extraParams = new HashMap();
        extraParams.put("novel_id", bookId);
        extraParams.put("comment_id", String.valueOf(bookComment.id));
        DataReportUtil.reportTraceDelayed("325|001|02|216", 1, extraParams);
    }

    /**
     * Formats the header text with the number of replies.
     */
    public final String formatReplyCount(long count) {
        // The count is narrowed to int before formatting, so only values within the int range
        // format as given.
        String value = NovelReaderUtils.formatCount((int) count);
        return SkinHelper.getFormattedString(R.string.novel_book_comment_detail_all_replay_count, value);
    }

    /**
     * Builds a reply for the given comment id and puts it at position 0, the top of the list. This
     * makes a newly posted reply show first, without waiting for a reload.
     */
    public final void postFirstReply(String content, long commentId) {
        FirstReply reply = ReplyListPresenter.createReply(content, commentId);
        replyPresenter.insertReply(0/*position*/, reply);
    }

    public TitleViewNew titleView;
    public View topLayout;

    // User profile region
    public View userInfoView;
    public NewCircleImageView userAvatarView;
    public TextView nickNameView;
    public RatingBar scoreBar;
    public View bookInfoView;
    public ImageView moreButton;
    public ImageView bookCoverView;
    public TextView  bookNameView;
    public TextView  bookAuthorView;
    public TextView  contentView2;
    // Time and like region
    public View publishTimeAndLikeView;
    public TextView publishTimeView;
    public TextView likeCountView;
    public ImageView likeIconView;
    public View likeClickArea;
    public View firstReplyListLayout;
    public View dividerLine;
    public View commentNumberHeaderView;
    public TextView commentNumberView;
    public View bottomBarView;

    /**
     * Re-colours every view in place for the current skin, then passes the change to the reply
     * list and to an open comment dialog. It reads bookComment and all view fields, so it can only
     * run once onCreate has set them.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        titleView.updateSkin();
        // A transparent black status bar is used in night mode and a transparent white one
        // otherwise. onResume makes the same choice.
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);
        } else {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentWhite);
        }
        // Updates the bottom bar and reply list backgrounds
        if (SkinState.isNightMode()) {
            bottomBarView.setBackgroundColor(SkinHelper.getColor(R.color.global_header_color));
            firstReplyListLayout.setBackgroundColor(SkinHelper.getColor(R.color.global_header_color));
        } else {
            bottomBarView.setBackgroundColor(getResources().getColor(R.color.global_header_color));
            firstReplyListLayout.setBackgroundColor(getResources().getColor(R.color.global_header_color));
        }
        inputTextView.setBackground(SkinHelper.getDrawable(R.drawable.novel_selector_bottom_bar_comment));
        inputTextView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        bookInfoView.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_detail_book_info_view_bg));
        userAvatarView.setBorderColor(SkinHelper.getColor(R.color.comment_user_img_border_color));
        nickNameView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        moreButton.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_more_default));
        contentView2.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        bookNameView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        bookAuthorView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        publishTimeView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        if (bookComment.selfLike) {
            likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
            likeCountView.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
        } else {
            likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
            likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        }
        dividerLine.setBackgroundColor(SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));
        commentNumberView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        // The reply rows are re-coloured by their own presenter.
        replyPresenter.refreshSkin();
        // The dialog is only re-skinned when one exists.
        if (commentDialog != null) {
            commentDialog.applySkin();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (titleView != null) {
            titleView.refresh();
        }
    }

    /**
     * Updates the header when the shown comment is edited or replaced.
     * @param event The comment data and the comment position
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentModify(BookCommentEvent event) {
        // Runs on the main thread through EventBus. It only acts when the event's target id equals
        // the shown comment's id, and other comments' events are ignored.
        int position = event.position;
        BookComment comment = event.comment;
        long commentId = event.commentId;

        // bookComment is null only when the page closed early in onCreate.
        if (bookComment == null) {
            return;
        }

        if (commentId == bookComment.id) {
            // Same id on both sides means the shown comment was edited. Only the score and publish
            // time are copied and redrawn, and the text and like state stay as they were.
            if (commentId == comment.id) { // Edited.
                bookComment.score = comment.score;
                bookComment.publishTime = comment.publishTime;
                scoreBar.setProgress((int) (bookComment.score * 10));
                publishTimeView.setText(CashTaskUtils.formatElapsedTime(bookComment.publishTime));
            } else { // Posted
                // A different id means a new comment replaced the shown one. The whole object is
                // swapped and every header field redrawn, so a new score of 8 shows as progress
                // 80.
                bookComment = comment;
                commentPresenter.commentId = comment.id;
                scoreBar.setProgress((int) (bookComment.score * 10));
                contentView2.setText(bookComment.content);
                if (bookComment.selfLike) {
                    likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
                    likeCountView.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
                } else {
                    likeIconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
                    likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
                }
                likeCountView.setText(NovelReaderUtils.formatCount(bookComment.likeNumber));
                publishTimeView.setText(CashTaskUtils.formatElapsedTime(bookComment.publishTime));

                // Both presenters must point at the new id. Otherwise later actions and reply
                // loads would still target the old comment.
                commentPresenter.commentId = bookComment.id;
                // Reload the reply list for the new comment from the first page
                replyPresenter.commentId = bookComment.id;
                replyPresenter.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // replyPresenter is null when onCreate finished early, hence the check.
        super.onDestroy();
        if (replyPresenter != null) {
            replyPresenter.onDestroy();
        }
        BookshelfReaderActivityManager.getInstance().removeActivity(this);
    }


    /**
     * Reapplies the status bar colour and checks whether the account changed while the page was in
     * the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);
        } else {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentWhite);
        }
        AccountManager.getInstance().refreshLoginInfo();
        final String openId = AccountManager.getInstance().getOpenId();
        // An account change is any difference between the stored open id and the current one: a
        // login, a logout or a switch.
        if (!TextUtils.equals(currentAccountId, openId)) {
            if (locate) {
                finish();
            } else {
                // lastLogin is true when an account was recorded before. In that case the page
                // closes. When no account was recorded and one has now logged in, the page stays
                // and only redraws the reply rows.
                boolean lastLogin = !TextUtils.isEmpty(currentAccountId);
                // The new id is stored before the outcome is chosen, so the same change is not
                // handled twice on the next resume.
                currentAccountId = openId;
                final String token = AccountManager.getInstance().loginInfo.vivoToken;
                // An open reply dialog is cleared and dismissed so text typed under the old
                // account is not posted under the new one.
                if (commentDialog != null && commentDialog.isShowing()) {
                    if (commentDialog.contentInput != null) {
                        commentDialog.contentInput.setText("");
                    }
                    commentDialog.dismiss();
                }
                if (lastLogin) {
                    finish();
                } else {
                    // Redrawing the rows lets them show state for the newly logged-in user.
                    if (replyPresenter.adapter != null) {
                        replyPresenter.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    public CommentDialog commentDialog;

    public TextView inputTextView;

    /**
     * Set as a field initializer so it exists before onCreate passes it to CommentPresenter.
     */
    public CommentPresenter.CommentActionListener commentPresenterListener = new CommentPresenter.CommentActionListener() {
        @Override
        public void onActionSuccess(SuccessBean content, final JSONObject castExtraParams, final int entrance) {
            // Any successful comment action closes the page, whatever the entrance value.
            finish();
        }

        @Override
        public void onReportSuccess(SuccessBean content, final JSONObject castExtraParams, final int opinionType) {
        }
    };
}
