/*
 * Shows the comment list for one book under a score header, lets the user switch the sort order,
 * and keeps the header button for the user's own comment in step with the signed-in account.
 * onCreate reads the book details from the launch intent and builds the title bar, two sort
 * headers and the score block. It then requests the user's own comment and the first page of the
 * list. EventBus handlers on the main thread patch the adapter's list in place and keep
 * mCommentCount and both count labels in step. onResume reloads when the account has changed, and
 * setupSkin reapplies colours once the views exist.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.comment.commentinterface.CommentContract;
import com.vivo.vreader.novel.comment.event.BookCommentEvent;
import com.vivo.vreader.novel.comment.event.CommentDeletedEvent;
import com.vivo.vreader.novel.comment.event.CommentStatusEvent;
import com.vivo.vreader.novel.comment.event.SecondReplyCommentEvent;
import com.vivo.vreader.novel.comment.model.BookCommentDeleteModel;
import com.vivo.vreader.novel.comment.model.MyBookCommentsListener;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.presenter.ChapterCommentPresenter;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.presenter.MyBookCommentsCallback;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.QueryMyBookCommentsTask;
import com.vivo.vreader.novel.comment.util.TouchCancelScrollListener;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.comment.view.adapter.CommentAdapter;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.StoreBookModel;
import com.vivo.vreader.novel.reader.widget.NovelCommentSortTypeCheckbox;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.StatusBarHelper;
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;
import com.vivo.vreader.sp.inner.FontManager;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BookCommentsActivity extends BaseFullScreenPage implements ChapterCommentPresenter.CommentListener {
    /** False while super.onCreate runs, so setupSkin waits until onCreate has found the views. */
    public boolean mUseDefaultSetup = true;

    /**
     * Compared against mBookScore in onCreate. A score of zero, which is also the default when the
     * intent carries no score, makes the activity fetch the book detail instead of drawing the
     * score at once.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Its state is set to 1 while a reload is in flight, to 0 once the user's first comment is
     * inserted, and to 2 when resetGoToCommentButton runs with a comment count of zero.
     */
    public NoCommentView mNoCommentView;
    /**
     * True selects the request type 2 in reloadComments and false selects 4. The value is kept so
     * that an account switch in onResume reloads with the same sort.
     */
    public boolean mSortChecked = false;
    /**
     * The page number sent with every list request. It starts at 1 and is set back to 1 only when
     * onResume sees a different signed-in account.
     */
    public int mPage = 1;
    /**
     * Read by setupSkin to decide which of the two button looks to reapply. showMyComment sets it
     * and resetGoToCommentButton clears it.
     */
    public boolean mHasMyComment;
    public String mBookId;
    public String mBookName;
    public String mBookAuthor;
    public String mBookCover;
    /**
     * Drives the score text and rating bar through updateScoreView. It defaults to 0.0F when the
     * intent has no score.
     */
    public float mBookScore;
    public String mSource;
    /**
     * Only changed by the handlers shown here. It is incremented when the user's new comment is
     * inserted and decremented by onCommentRemoved. Both header count labels are rewritten from it
     * each time.
     */
    public long mCommentCount;
    public CommentContract mPresenter;
    public CommentAdapter mAdapter;
    public View mContentView;
    public TitleViewNew mTitleView;
    public View mHeaderView;
    public RelativeLayout mScoreHeadLayout;
    public TextView mScoreText;
    public TextView mCountText;
    public TextView mScoreUnitText;
    public LinearLayout mInsideHeader;
    /**
     * A second sort header placed directly in the activity layout, separate from the one inside
     * the list header. Both carry a count label, and every count update writes to both.
     */
    public LinearLayout mOutsideHeader;
    public NovelCommentSortTypeCheckbox mInsideCheckBox;
    public NovelCommentSortTypeCheckbox mOutsideCheckBox;
    public RatingBar mRatingBar;
    public boolean mResetReq;
    public boolean mCommentsLoading;
    /**
     * Each of these flags is only ever set to false or true here, never both at once.
     */
    public boolean isRequesting;

    public LinearLayout mGoToCommentButton;
    public TextView mGoToCommentButtonText;
    public ImageView mEnterCommentIcon;
    public ImageView mGoToCommentIcon;

    /**
     * The current user's own comment, or null when there is none. showMyComment and
     * handleCommentModify set it, and resetGoToCommentButton clears it.
     */
    public BookComment mBookComment;
    /**
     * Read from the "new_comment" extra, which is null when the page is opened through
     * startActivity.
     */
    public BookComment mNewComment;
    public TextView mInsideCommentCount;
    public TextView mOutsideCommentCount;
    public LoadMoreRecyclerView mRecyclerView;
    /**
     * Holds 2 when sorting by the checked (hot) order and 4 otherwise, as chosen in
     * reloadComments.
     */
    public int mReqType;
    /**
     * Both values start as empty strings rather than null. TextUtils.isEmpty in loadMyBookComment
     * and TextUtils.equals in onResume therefore treat "not signed in" as the empty string.
     */
    public String mOpenId = "";
    public String mToken = "";

    public static void startActivity(Context context, String source, String bookId,
        String bookName, String author, String cover, float score) {
        // Delegates with a null new comment, so that extra is written but holds null.
        BookCommentsActivity.startActivityWithComment(context, source, bookId,
                bookName, author, cover, score, null);
    }

    public static void startActivityWithComment(Context context, String source, String bookId,
        String bookName, String author, String cover, float score, BookComment newComment) {
        Intent intent = new Intent(context, BookCommentsActivity.class);
        // These extra keys must match the ones onCreate reads back. A renamed key silently yields
        // null, or 0.0F for the score.
        intent.putExtra("src", source);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_name", bookName);
        intent.putExtra("book_author", author);
        intent.putExtra("book_cover", cover);
        intent.putExtra("book_score", score);
        Bundle bundle = new Bundle();
        // The comment goes through a Bundle as a Serializable object. BookComment therefore has to
        // stay Serializable for the launch to work.
        bundle.putSerializable("new_comment", newComment);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * The adapter receives this listener, and handleCommentDelete later casts the adapter's
     * listener back to CommentActivityListener to call onCommentRemoved. Passing any other
     * listener type to the adapter would make that cast fail.
     */
    public CommentAdapter.CommentActionListener mCommentActionListener =
            new CommentActivityListener(this) {

                @Override
                public void onCommentRemoved() {
                    // The count is taken down by one and both labels are rewritten. For example, 5
                    // becomes 4 and both headers show the formatted 4. resetGoToCommentButton also
                    // runs, so a count that reaches 0 puts the empty view into state 2.
                    mCommentCount = mCommentCount - 1;
                    mInsideCommentCount.setText(getAllCommentText(mCommentCount));
                    mOutsideCommentCount.setText(getAllCommentText(mCommentCount));

                    resetGoToCommentButton();
                    mAdapter.notifyDataSetChanged();
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is registered before anything else, and onDestroy removes it again.
        BookshelfReaderActivityManager.getInstance().addActivity(this);
        // Cleared before super.onCreate so that the base page's setupSkin call returns early. At
        // that point none of the views used by setupSkin have been found yet.
        mUseDefaultSetup = false;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mSource = intent.getStringExtra("src");
        mBookId = intent.getStringExtra("book_id");
        mBookName = intent.getStringExtra("book_name");
        mBookAuthor = intent.getStringExtra("book_author");
        mBookCover = intent.getStringExtra("book_cover");
        mBookScore = intent.getFloatExtra("book_score", 0.0F);
        // This may be null, either when startActivity was used or when the extra is absent.
        mNewComment = (BookComment) intent.getSerializableExtra("new_comment");
        setContentView(R.layout.activity_book_comment);
        // The presenter gets this activity both as its context and as the CommentListener. List
        // results therefore come back through the listener methods of this class.
        mPresenter = new ChapterCommentPresenter(this, this);
        new WeakReference<>(this);

        mTitleView = (TitleViewNew) findViewById(R.id.book_comment_title_view_new);
        // 初始化TitleView
        NetworkUtilities.isInMultiWindowMode(this);
        mTitleView.refresh();
        mTitleView.setOnSkinChangeStyle(2);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setShowBottomDivider(true);
        mTitleView.setRightImageViewDrawable(null);  //删除右侧图标
        mTitleView.hideRightButton();
        mTitleView.setLeftButtonText("");  //删除文字
        // The back icon depends on the OS check, and it is tinted with the title text colour so
        // that it follows the skin.
        mTitleView.setLeftButtonDrawable(SkinHelper.createTintedSelector(com.vivo.vreader.common.utils.NovelUtils.checkFuntouchOs() ?
        R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi, SkinHelper.getColor(R.color.title_view_text_globar_color)));
        mTitleView.setCenterTitleText(mBookName);
        mTitleView.showCenterTitle();
        mTitleView.setOnSkinChangeStyle(3);
        // 添加返回键点击事件
        mTitleView.setLeftButtonClickListener(new BookCommentsBackClickListener(this));
        mContentView = findViewById(R.id.content_layout);
        // Inflated without a parent and later added as a RecyclerView header. Views found inside
        // it scroll with the list, unlike the outside header.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_book_comment_top_layout, null);
        mInsideHeader = mHeaderView.findViewById(R.id.inside_header_for_change_sort);
        mInsideCheckBox =  mInsideHeader.findViewById(R.id.check_box_for_change_sort);
        mInsideCommentCount = mInsideHeader.findViewById(R.id.all_book_comment_with_number);
        mInsideCheckBox.setChecked(mSortChecked);
        TextStyleUtils.applyTextStyle(mInsideCommentCount);
        mInsideCheckBox.setCheckedChangeListener(new BookCommentsCheckedListener(this));
        mOutsideHeader = findViewById(R.id.outside_header_for_change_sort);
        mOutsideCheckBox =  mOutsideHeader.findViewById(R.id.check_box_for_change_sort);
        mOutsideCommentCount = mOutsideHeader.findViewById(R.id.all_book_comment_with_number);
        mOutsideCheckBox.setChecked(mSortChecked);
        TextStyleUtils.applyTextStyle(mOutsideCommentCount);
        // The outside checkbox gets its own listener type and also a callback that receives the
        // activity. The inside checkbox has only a change listener.
        mOutsideCheckBox.setCheckedChangeListener(new BookCommentsSortCheckedListener(this));
        mOutsideCheckBox.setCallBack(new BookCommentsLoadingChecker(this));
        mScoreHeadLayout = mHeaderView.findViewById(R.id.comment_score_head);
        mScoreText = mScoreHeadLayout.findViewById(R.id.tv_score);
        mScoreUnitText = mScoreHeadLayout.findViewById(R.id.tv_score_unit);
        mScoreUnitText.setText(SkinHelper.getText(R.string.novel_book_comment_fraction_unit));
        // These are placeholders for score and count. The score is replaced by updateScoreView,
        // either now or after the book detail request returns.
        mScoreText.setText(String.valueOf(0.0));
        mScoreText.setTypeface(FontManager.getInstance().getNumberFont());
        mCountText = mScoreHeadLayout.findViewById(R.id.book_comment_of_number);
        mCountText.setText(SkinHelper.getFormattedString(R.string.novel_book_number_of_comment_unit, 0));

        mRatingBar = (RatingBar) mScoreHeadLayout.findViewById(R.id.book_comment_score_bar);
        mGoToCommentButton = mScoreHeadLayout.findViewById(R.id.go_to_comment_button_view);
        mGoToCommentIcon = mScoreHeadLayout.findViewById(R.id.go_to_comment_button_view_icon);
        mGoToCommentButtonText = mScoreHeadLayout.findViewById(R.id.go_to_comment_button_view_text);
        mEnterCommentIcon = mScoreHeadLayout.findViewById(R.id.enter_my_book_comment_icon);
        mGoToCommentIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.go_comment_button_pic));
        mGoToCommentButtonText.setText(R.string.novel_book_comment_start);
        mGoToCommentButton
            .setOnClickListener(new BookCommentsTaskClickListener(this));

        // With a score of 0 the book detail is requested and the listener is handed the activity.
        // Any non-zero score, for example 8.5, is drawn at once.
        if (DEFAULT_VALUE == mBookScore) {
            StoreBookModel.requestBookDetail(mBookId, false, null,
                    new BookCommentsBookInfoListener(this), false, null);
        } else {
            updateScoreView();
        }
        mRecyclerView = findViewById(R.id.book_comment_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNeedNightMode(true);
        mRecyclerView.setFooterHintTextColor(R.color.standard_black_3);
        mRecyclerView.setFooterBackground(null);
        // Loading more pages stays off until a list result arrives. reloadComments turns it off
        // again on every reload.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setHasMoreData(false);
        mRecyclerView.setNoMoreDataMsg(getString(R.string.novel_hint_no_more));
        mAdapter = new CommentAdapter(this, mCommentActionListener);
        // The adapter's presenter is told the book identity and gets no chapter: chapter id and
        // title are null and the order is 0. Comments posted from this list are therefore
        // book-level.
        mAdapter.novelId = mBookId;
        CommentPresenter itemPresenter = mAdapter.presenter;
        itemPresenter.bookId = mBookId;
        itemPresenter.bookName = mBookName;
        itemPresenter.chapterId = null;
        itemPresenter.chapterTitle = null;
        itemPresenter.chapterOrder = 0L;
        itemPresenter.bookAuthor = mBookAuthor;
        itemPresenter.bookCover = mBookCover;
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadListener(new BookCommentsLoadMoreListener(this));
        mRecyclerView.addOnScrollListener(new TouchCancelScrollListener(mRecyclerView));
        mRecyclerView.addOnScrollListener(new BookCommentsScrollListener(this));
        // Added after the adapter is set, so the score block and the inside sort header sit above
        // the first comment.
        mRecyclerView.addHeaderView(mHeaderView);
        mNoCommentView = findViewById(R.id.no_reply_view);
        mNoCommentView.setNoDataHint(SkinHelper.getString(R.string.book_comment_no_data_hint));
        mNoCommentView.setNoDataHintRight(SkinHelper.getString(R.string.book_comment_no_data_hint_right));
        mNoCommentView.setNetworkErrorListener(new RefreshListener(this));
        // Set back to true only now that every view used by setupSkin exists. The following call
        // then applies the skin for real.
        mUseDefaultSetup = true;
        setupSkin();
        AccountManager.getInstance().refreshLoginInfo();
        AccountToken accountToken = AccountManager.getInstance().loginInfo;
        // The login values are copied only when both openId and token are present. Otherwise
        // mOpenId and mToken stay empty and loadMyBookComment sends nothing.
        if (accountToken != null && !TextUtils.isEmpty(accountToken.openId)
                            && !TextUtils.isEmpty(accountToken.vivoToken)) {
            mOpenId = accountToken.openId;
            mToken = accountToken.vivoToken;
        }
        // Both requests go out together. The user's own comment comes back through
        // MyBookCommentsCallback, and the list arrives through the presenter in the default
        // (unchecked) sort.
        loadMyBookComment();
        reloadComments(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", mBookId);
        map.put("src", mSource);
        NovelReaderUtils.reportEvent("324|003|02|216", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the addActivity call at the start of onCreate.
        BookshelfReaderActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        TitleViewNew titleView = this.mTitleView;
        // The title view is checked for null before refreshing, because this callback does not
        // depend on onCreate having finished.
        if (titleView != null) {
            titleView.refresh();
        }
    }

    public final String getAllCommentText(long count) {
        // The long count is narrowed to int before NovelReaderUtils.formatCount turns it into the
        // label text.
        return SkinHelper.getFormattedString(R.string.novel_book_comment_all, NovelReaderUtils.formatCount((int) count));
    }

    /**
     * Clears the list, shows the loading state and asks for page mPage in batches of 10. The
     * request type is derived from isHot: true sends 2 and false sends 4. mPage is not reset here,
     * so callers that want the first page must set it to 1 beforehand, as onResume does.
     */
    public final void reloadComments(boolean isHot) {
        this.mSortChecked = isHot;
        this.mReqType = isHot ? 2 : 4;
        mNoCommentView.setState(1);
        mAdapter.comments.clear();
        if (!CollectionUtils.isEmpty(null)) {
            mAdapter.comments.addAll(null);
        }
        mAdapter.notifyDataSetChanged();
        // More-loading is switched off so that no scroll can request the next page before the
        // fresh first page arrives.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setHasMoreData(false);
        if (mPresenter != null) {
            this.mResetReq = false;
            // Marks a list request as in flight. mResetReq is cleared in the same step.
            this.mCommentsLoading = true;
            ((ChapterCommentPresenter) mPresenter).loadAllBookComments(mBookId, mReqType, 10, mPage, 0L);
        }
    }

    /**
     * Switches the header button to the "my comment" look: the start icon is hidden, the text
     * becomes darker and larger at 14dp, the edit arrow is shown and the background is removed.
     * The comment is also stored so later edits can update it.
     */
    public final void showMyComment(BookComment bookComment) {
        this.mBookComment = bookComment;
        this.mHasMyComment = true;
        this.mGoToCommentIcon.setVisibility(View.GONE);
        this.mGoToCommentButtonText.setTextColor(SkinHelper.getColor(R.color.standard_black_2));
        this.mGoToCommentButtonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.mGoToCommentButtonText.setText(R.string.novel_book_comment_my_comment);
        this.mEnterCommentIcon.setVisibility(View.VISIBLE);
        this.mEnterCommentIcon
            .setImageDrawable(SkinHelper.getDrawable(R.drawable.book_comment_go_edit));
        this.mGoToCommentButton.setBackground(null);
    }

    /**
     * Restores the "start a comment" look at 13dp with the button background and forgets the
     * stored comment. It also shows the empty state when mCommentCount is 0, so a removal that
     * empties the list is reflected.
     */
    public final void resetGoToCommentButton() {
        this.mBookComment = null;
        this.mHasMyComment = false;
        this.mGoToCommentIcon.setVisibility(View.VISIBLE);
        this.mGoToCommentIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.go_comment_button_pic));
        this.mGoToCommentButtonText.setText(R.string.novel_book_comment_start);
        this.mGoToCommentButtonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        this.mEnterCommentIcon.setVisibility(View.GONE);
        this.mGoToCommentButtonText.setTextColor(SkinHelper.getColor(R.color.novel_book_comment_publish_text_color));
        this.mGoToCommentButton.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_score_button_bg));
        if (mCommentCount == 0L) {
            mNoCommentView.setState(2);
        }
    }

    public final void updateScoreView() {
        // The score is rounded half up to one decimal. A score of 8.25 shows "8.3" and sets the
        // bar progress to (int)(82.5) = 82, because the multiply-by-ten is truncated rather than
        // rounded.
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        mScoreText.setText(decimalFormat.format(mBookScore));

        mRatingBar.setProgress((int) (mBookScore * 10.0f));
    }

    @Override
    public void setupSkin() {
        // The base page's own call in super.onCreate comes before the views are found; onCreate
        // calls this again once they are.
        if (!mUseDefaultSetup) {
            return;
        }
        super.setupSkin();

        /** header */
        if (SkinState.isNightMode()) {
            mContentView.setBackgroundColor(SkinHelper.getColor(R.color.global_header_color));
            mInsideHeader.setBackgroundColor(SkinHelper.getColor(R.color.global_header_color));
            mOutsideHeader.setBackgroundColor(SkinHelper.getColor(R.color.global_header_color));
        } else {
            mContentView.setBackgroundColor(getResources().getColor(R.color.global_header_color));
            mInsideHeader.setBackgroundColor(getResources().getColor(R.color.global_header_color));
            mOutsideHeader.setBackgroundColor(getResources().getColor(R.color.global_header_color));
        }
        mTitleView.updateSkin();
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);
        } else {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentWhite);
        }
        mInsideCheckBox.applyTheme();
        mOutsideCheckBox.applyTheme();

        /** header top */
        mScoreHeadLayout.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_detail_book_info_view_bg));

        mScoreText.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        mScoreUnitText.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        mCountText.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        mInsideCommentCount.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        mOutsideCommentCount.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        // Only the parts that depend on the skin are reapplied for the current button look. The
        // size and text changes made by showMyComment or resetGoToCommentButton are left as they
        // are.
        if(this.mHasMyComment) {
            mEnterCommentIcon.setVisibility(View.VISIBLE);
            mEnterCommentIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.book_comment_go_edit));
            mGoToCommentButtonText.setTextColor(SkinHelper.getColor(R.color.standard_black_2));
        } else {
            mGoToCommentButtonText.setTextColor(SkinHelper.getColor(R.color.novel_book_comment_publish_text_color));
            mGoToCommentButton.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_score_button_bg));
        }

        /** 没有评论 */
        mNoCommentView.onSkinChanged();

        /** 子项 */
        mAdapter.notifyDataSetChanged();

        /** footer */
        mRecyclerView.finishLoading();
        mRecyclerView.setFooterBackground(null);
    }

    // 评论相关
    public final void loadMyBookComment() {
        // Nothing is requested unless both the openId and the token are non-empty. A signed-out
        // user therefore keeps the "start a comment" button.
        if ((!TextUtils.isEmpty(mOpenId)) && (!TextUtils.isEmpty(mToken))) {
            ChapterCommentPresenter presenter = (ChapterCommentPresenter) mPresenter;
            LogUtils.i("NOVEL_ChapterCommentPresenter", "requestMyBookComment(), bookId = " + mBookId);
            JSONObject params = NovelUtils.buildBaseJson();
            // A JSONException is only printed, so the request still goes out with whatever fields
            // were added before the failure.
            try {
                params.put("bookId", mBookId);
                params.put("openId", mOpenId);
                params.put("token", mToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.i("NOVEL_ChapterCommentPresenter", "requestMyBookComment()");
            BookCommentDeleteModel model = presenter.model;
            MyBookCommentsCallback callback = new MyBookCommentsCallback(presenter);
            LogUtils.i("NOVEL_loadBookComment", "requestMyBookComment");
            CommentRequestUtil requestUtil = model.requestUtil;
            MyBookCommentsListener listener = new MyBookCommentsListener(model, callback, params);
            LogUtils.i("NOVEL_CommentRequestUtil", "requestMyBookComment()");
            // The query runs on a worker thread. Its result is routed through
            // MyBookCommentsListener to the callback that wraps the presenter.
            requestUtil.runOnWorkerThread(new QueryMyBookCommentsTask(requestUtil, params, listener));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentModify(final BookCommentEvent event) {
        // The event's position field is used as the kind of change. Value 1 inserts a new comment
        // and value 3 keeps the comment's reply count. Any other value zeroes the reply count
        // before replacing the entry.
        int type = event.position;
        BookComment comment = event.comment;
        long commentId = event.commentId;
        // For a new comment, the button switches to "my comment", the empty view goes to state 0,
        // and the comment is inserted at index 0 with zero replies. The count then rises by one,
        // for example from 0 to 1.
        if (type == 1) {
            showMyComment(comment);
            mNoCommentView.setState(0);
            comment.replyNumber = 0;
            mAdapter.addComment(0, comment);
            mCommentCount = mCommentCount + 1;
            mInsideCommentCount.setText(getAllCommentText(mCommentCount));
            mOutsideCommentCount.setText(getAllCommentText(mCommentCount));
        } else if (type == 3) {
            // When no own comment is stored, showMyComment both restyles the button and stores the
            // comment. Otherwise only the reference changes. In either case mBookComment ends up
            // as the event's comment.
            if (mBookComment == null) {
                showMyComment(comment);
            } else {
                mBookComment = comment;
            }
            // 更新自己评论的内容
            BookComment tempB = new BookComment(comment);
            mAdapter.replaceComment(commentId, mBookComment, tempB);
        } else {
            comment.replyNumber = 0;
            // 更新自己评论的内容
            if (mBookComment == null) {
                showMyComment(comment);
            } else {
                mBookComment = comment;
            }
            BookComment tempC = new BookComment(comment);
            mAdapter.replaceComment(commentId, mBookComment, tempC);
        }

        // Runs for every kind of change, so the list always jumps back to the top where the user's
        // own comment sits.
        mRecyclerView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentLike(final CommentStatusEvent commentEvent) {
        // Only events with type 1 and position 0 are handled, and all others are ignored. The
        // count field carries the like action.
        if (commentEvent.type == 1 && commentEvent.position == 0) {
            long commentId = commentEvent.commentId;
            // 1: like, 2: cancel like
            int likeAction = commentEvent.count;
            for (int i = 0; i < mAdapter.comments.size(); i++) {
                Comment comment = mAdapter.comments.get(i);
                if (commentId == comment.id) {
                    // The selfLike check makes repeated events harmless. A second "like" for a
                    // comment already liked leaves likeNumber unchanged.
                    if (likeAction == 1 && !comment.selfLike) {
                        comment.selfLike = true;
                        comment.likeNumber++;
                        mAdapter.notifyItemChanged(i);
                        return;
                    }
                    if (likeAction == 2 && comment.selfLike) {
                        comment.selfLike = false;
                        // The count is decremented and then clamped, so unliking at 0 leaves it at
                        // 0 rather than -1.
                        if (--comment.likeNumber < 0) {
                            comment.likeNumber = 0;
                        }
                        mAdapter.notifyItemChanged(i);
                    }
                    // The method stops at the first matching id, whether or not anything changed.
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentDelete(final CommentDeletedEvent event) {
        // Only events with position 1 and childPosition 0 remove a comment from this list.
        if (event.position == 1 && event.childPosition == 0) {
            long commentId = event.commentId;
            for (int i = 0; i < mAdapter.comments.size(); i++) {
                if (commentId == mAdapter.comments.get(i).id) {
                    mAdapter.comments.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    // Positions from the removed index to the end are rebound so that items
                    // shifted up by one redraw at their new places.
                    mAdapter.notifyItemRangeChanged(i, mAdapter.getItemCount() - i);
                    CommentActivityListener listener = (CommentActivityListener) mAdapter.listener;
                    if (listener != null) {
                        // After the count is decremented, this also resets the header button,
                        // whichever comment was removed.
                        listener.onCommentRemoved();
                    }
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSecondReplyCommentAdd(final SecondReplyCommentEvent event) {
        // Only events with type 1 and subType 1 change reply counts here. Each event moves the
        // matching comment's replyNumber by exactly one, up or down depending on add.
        if (event.type == 1 && event.subType == 1) {
            long commentId = event.commentId;
            boolean add = event.add;
            for (int i = 0; i < mAdapter.comments.size(); i++) {
                Comment comment = mAdapter.comments.get(i);
                if (commentId == comment.id) {
                    if (add) {
                        comment.replyNumber++;
                    } else {
                        comment.replyNumber--;
                    }
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新状态栏颜色
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);
        } else {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentWhite);
        }
        AccountManager.getInstance().refreshLoginInfo();
        String openId = AccountManager.getInstance().getOpenId();
        // Nothing happens while the account is unchanged. Both values are strings, and a
        // signed-out state compares as the empty string.
        if (!TextUtils.equals(mOpenId, openId)) {
            // A non-empty previous openId means one account replaced another. An empty one means
            // the user has just signed in.
            boolean isOldLogin = !TextUtils.isEmpty(mOpenId);
            mOpenId = openId;
            // The token is read from loginInfo straight after the openId changes, so the pair
            // passed to loadMyBookComment belongs to the same account.
            mToken = AccountManager.getInstance().loginInfo.vivoToken;
            resetGoToCommentButton();
            loadMyBookComment();
            // From "a" to "b", page 1 is reloaded with the current sort, because per-user fields
            // such as selfLike in the list are stale. From "" to "b", only a rebind is done.
            if (isOldLogin) {
                // 切换登录
                mPage = 1;
                reloadComments(mSortChecked);
            } else {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Intentionally empty.
    public final void noOp() {}

}
