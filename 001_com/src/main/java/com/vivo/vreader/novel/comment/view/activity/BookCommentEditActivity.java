/*
 * Runs the screen where a signed-in reader writes a new book review or edits an earlier one: a 1–5
 * star bar scored on a 10-point scale, plus a text box whose trimmed length gates a publish button
 * placed in the title bar. The static start methods pack the book and any earlier review into the
 * Intent, and onCreate reads them back into fields and builds the views. restoreState then seeds
 * the button, stars and text from that earlier review. onResume closes the page when the account
 * is missing or has changed; otherwise it may fetch the reader's existing review and posts one
 * delayed keyboard task. Publishing goes through computePublishType, which normalizes the text and
 * picks a type that decides whether an account check and callback run.
 */
package com.vivo.vreader.novel.comment.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.ViewVisibilityUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.view.EditLayout;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.SoftInputAdjuster;
import com.vivo.vreader.novel.utils.StatusBarHelper;

import java.util.HashMap;

public class BookCommentEditActivity extends BaseFullScreenPage {
    /** Page set-up flag that onCreate sets before super.onCreate; no base page reads it. */
    public boolean enableFullScreen = true;

    /**
     * Only used as the obj tag of the delayed keyboard message, so that message can be matched by
     * this object in the main handler queue.
     */
    public Object lock = new Object();

    public TextView publishButton;

    public TitleViewNew titleView;
    public RatingBar ratingBar;
    public EditText editText;
    public ImageView ratingFlag;
    public View editContainer;

    /**
     * Created at the end of onCreate; the multi-window and configuration hooks call it, so they
     * expect onCreate to have finished.
     */
    public SoftInputAdjuster windowModeHelper;

    public String bookId;
    public String bookCover;
    public String bookAuthor;
    public String bookName;
    public String source;
    public String originContent;
    public String content;

    /**
     * Compared with the current open id on every resume after the first; a mismatch closes the
     * page.
     */
    public String lastAccountId = "";
    public float originScore;
    public int originReplyNumber;
    public boolean hasScheduledRefresh;
    /**
     * Lets restoreState apply the earlier score only once, so a second call does not overwrite
     * stars the user changed.
     */
    public boolean needsScoreInit = true;

    /**
     * These flags are volatile because checkContent's request callback clears isRequesting, and
     * the main thread reads all three in checkContent.
     */
    public volatile boolean hasOriginContent;
    public volatile boolean isRequesting;
    public volatile boolean isEditingComment;

    public boolean publishEnabled;
    /**
     * Zero means a new review; any other value puts the page in edit mode in onCreate.
     */
    public long originCommentId;
    public  float lastScore;
    public boolean isFirstResume = true;

    /**
     * Read once when the class loads, from the shared core context rather than from this activity.
     */
    public static final int oneStarStep = AdSdkUtils.getCoreContext().getResources()
            .getDimensionPixelOffset(R.dimen.novel_book_edit_one_start_step);

    public CommentRequestUtil commentHelper;

    public int contentType;

    public Dialog dialog;
    public Dialog abandonDialog;

    /**
     * Kept in a field as well as returned, holding the value from the latest publish call.
     */
    public int publishType;

    /**
     * Recomputes publishEnabled and the button look after every edit, and caps the text at 1000
     * characters.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int start = editText.getSelectionStart();
            int end =  editText.getSelectionEnd();
            // Empty text skips the length check and always hides and greys the button.
            if (!TextUtils.isEmpty(editText.getText())) {
                String aim = editText.getText().toString().trim();
                // Length is measured after trim, so "  abcd  " counts 4 and keeps publishing off.
                int length = aim.length();
                /**
                 * 字数必须在5-1000字之间
                 */
                publishEnabled = length >= 5 && length <= 1000;
                // The same two color/drawable pairs are chosen again in onSkinChanged by
                // publishEnabled, so both paths must keep the same pairing.
                if (publishEnabled) {
                    ViewVisibilityUtils.show(publishButton);
                    publishButton.setBackground(SkinHelper.getDrawable(R.drawable.novel_comment_background_btn_enabled));
                    publishButton.setTextColor(SkinHelper.getColor(R.color.comment_dialog_submit_text_normal));
                } else {
                    ViewVisibilityUtils.hide(publishButton, true);
                    publishButton.setBackground(SkinHelper.getDrawable(R.drawable.novel_comment_background_btn_normal));
                    publishButton.setTextColor(SkinHelper.getColor(R.color.comment_dialog_submit_text));
                }
                if (length > 1000) {
                    // Cuts after the leading whitespace plus the first 1000 trimmed characters:
                    // with 3 leading spaces and 1005 trimmed characters, indexOf gives 3 and text
                    // from index 1003 onward is removed. The delete fires the watcher again, which
                    // then sees 1000 characters and enables publishing.
                    editable.delete(editable.toString().indexOf(aim) + 1000, editable.length());
                    ToastUtils.showToastResId(R.string.novel_book_comment_publish_num_over_max_number);
                }
            } else {
                ViewVisibilityUtils.hide(publishButton, true);
                publishButton.setBackground(SkinHelper.getDrawable(R.drawable.novel_comment_background_btn_normal));
                publishButton.setTextColor(SkinHelper.getColor(R.color.comment_dialog_submit_text));
            }
        }
    };

    /**
     * Sends no origin extras, so onCreate sees originScore and originCommentId as 0 and opens a
     * new review with five stars preset.
     */
    public static void startWithTicket(Context context, String source, String bookId,
                                       String bookName, float score,
                                       boolean isTakeBookTicket) {
        Intent intent = new Intent(context, BookCommentEditActivity.class);
        intent.putExtra("src", source);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("score", score);
        intent.putExtra("is_take_book_ticket", isTakeBookTicket);
        AdSdkUtils.startActivitySafely(context, intent);
    }

    /**
     * A nonzero originCommentId makes onCreate switch to edit mode, and a non-empty originContent
     * prefills the text and shows the publish button.
     */
    public static void startWithOrigin(Context context, String src, String bookId, String bookName, String bookAuthor, String bookCover, float score,
                                       String originContent, float originScore, long originCommentId, int originReplyNumber, int contentType) {
        Intent intent = new Intent(context, BookCommentEditActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("score", score);
        intent.putExtra("bookAuthor", bookAuthor);
        intent.putExtra("bookCover", bookCover);
        intent.putExtra("origin_content", originContent);
        intent.putExtra("origin_score", originScore);
        intent.putExtra("origin_comment_id", originCommentId);
        intent.putExtra("origin_replyNumber", originReplyNumber);
        intent.putExtra("content_type", contentType);
        AdSdkUtils.startActivitySafely(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed in onDestroy, so the manager tracks the
        // page for its whole life.
        BookshelfReaderActivityManager.getInstance().addActivity(this);
        enableFullScreen = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        source = intent.getStringExtra("src");
        bookId = intent.getStringExtra("bookId");
        bookName = intent.getStringExtra("bookName");
        bookAuthor = intent.getStringExtra("bookAuthor");
        bookCover = intent.getStringExtra("bookCover");
        originContent = intent.getStringExtra("origin_content");
        // A contentType of 1 is the only value that lets checkContent query the server.
        contentType = intent.getIntExtra("content_type", 0);
        if (!TextUtils.isEmpty(originContent)) {
            hasOriginContent = true;
        }
        // Scores use a 10-point scale; restoreState halves this value to get stars.
        originScore = intent.getFloatExtra("origin_score", 0);
        originCommentId = intent.getLongExtra("origin_comment_id",0);
        originReplyNumber = intent.getIntExtra("origin_replyNumber", 0);
        if(originCommentId != 0) {
            isEditingComment = true;
        }
        VivoLog.debug("NOVEL_BookCommentEditActivity", "mOriginContent = "
                + originContent + ",  mOriginScore = " + originScore);
        commentHelper = new CommentRequestUtil();
        setContentView(R.layout.activity_book_comment_edit);
        editContainer = findViewById(R.id.edit_content);

        // The button is built in code rather than in the layout, then handed to the title view as
        // its center view.
        publishButton = new TextView(this);
        publishButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        int heightDp = 25, widthDp = 54;
        publishButton.setHeight(GeneralUtils.dpToPx(this, heightDp));
        publishButton.setWidth(GeneralUtils.dpToPx(this, widthDp));
        //发表标签也放在这个publishButton中
        publishButton.setText(SkinHelper.getString(R.string.novel_book_comment_publish_click));
        publishButton.setGravity(Gravity.CENTER);
        publishButton.setOnClickListener(new PublishClickListener(this));

        titleView = findViewById(R.id.book_comment_edit_title_view_new);
        NetworkUtilities.isInMultiWindowMode(this);
        titleView.refresh();
        titleView.setOnSkinChangeStyle(2);
        titleView.setVisibility(View.VISIBLE);
        titleView.setShowBottomDivider(false);
        titleView.hideRightButton();
        titleView.setRightImageViewDrawable(null);
        // 左侧返回键
        titleView.setLeftButtonText("");
        boolean isFunOs = NovelUtils.checkFuntouchOs();
        titleView.setLeftButtonDrawable(SkinHelper.createTintedSelector(isFunOs ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi, SkinHelper.getColor(R.color.title_view_text_globar_color)));
        titleView.setCenterTitleText(SkinHelper.getString(R.string.novel_book_comment_start));
        titleView.showCenterTitle();
        titleView.setCenterViewWrapContent(publishButton);
        titleView.alignCenterViewVertically();
        // Pushes the button 266dp from the start so it sits beside the centered title.
        titleView.setCenterViewMargins(GeneralUtils.dpToPx(this, 266), 0);
        titleView.centerView.setVisibility(View.VISIBLE);
        titleView.centerTitle.setVisibility(View.VISIBLE);
        titleView.alignCenterViewVertically();
        titleView.setOnSkinChangeStyle(3);

        // The title's back button is wired to SubmitClickListener, not to onBackPressed and its
        // abandon dialog.
        titleView.setLeftButtonClickListener(new SubmitClickListener(this));

        ratingFlag = findViewById(R.id.book_comment_bar_flag);
        ratingBar = findViewById(R.id.book_comment_edit_bar);
        ratingBar.setStepSize(1);
        // With no earlier score, five stars are shown and lastScore is 10, two points per star.
        if (originScore == 0) {
            ratingBar.setProgress(5);
            ratingFlag.scrollTo(updateStarImage(5), 0);
            lastScore = (float) 10.0;
        }
        ratingBar.setIsIndicator(false);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        EditLayout editLayout = findViewById(R.id.edit_layout);
        editText = findViewById(R.id.book_comment_edit_text);
        editLayout.setEditText(editText);
        editText.setHint(SkinHelper.getText(R.string.novel_book_comment_publish_input_view_hint));

        editText.addTextChangedListener(textWatcher);

        // Setting the text here fires the watcher, so the button state already matches the
        // prefilled text before restoreState runs.
        if (!TextUtils.isEmpty(originContent)) {
            editText.setText(originContent);
            editText.setSelection(originContent.length());
        }

        /**
         * 状态恢复
         */
        restoreState();
        onSkinChanged();
        // Checks the account when the page opens; publish runs the same check again before
        // sending.
        CashTaskUtils.checkAccountInfo(this, new EditTextCallback(this));
        //上报打开书籍评论界面数据
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("novel_id",bookId);
        map.put("src", source);
        NovelReaderUtils.reportEvent("329|001|02|216", map);
        // Created last, after the content view exists.
        windowModeHelper = new SoftInputAdjuster(this);
    }

    /**
     * Runs on each resume but asks only when contentType is 1, no earlier text or id was passed
     * in, and no query is in flight.
     */
    public final void checkContent() {
        if (contentType != 1 || hasOriginContent || isEditingComment || isRequesting) {
            return;
        }
        VivoLog.debug("NOVEL_BookCommentEditActivity", "checkContent: request comment");
        // Set before the call so a resume during the request cannot start a second one.
        isRequesting = true;
        CommentRequestUtil.queryMyBookComments(bookId, new QueryMyCommentCallback() {
            @Override
            public void onSuccess(Object obj) {
                final QueryMyBookCommentsBean bean = (QueryMyBookCommentsBean) obj;
                isRequesting = false;
                // Passes the callback itself, whose activity field leads back to this page, and
                // moves the view update onto the main thread.
                ThreadManager.getInstance().runOnMainThread(new BookCommentEditLoadRunnable(this, bean));
            }

            @Override
            public void onFailure(BaseBean bean) {
                // Failure only clears the flag, so a later resume can try again.
                isRequesting = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);
        } else {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentWhite);
        }
        // Refreshes login data first so getOpenId reflects a sign-out or account switch made while
        // the page was hidden.
        AccountManager.getInstance().refreshLoginInfo();
        String accountId = AccountManager.getInstance().getOpenId();
        // Without an id the page closes; after the first resume it also closes when the id differs
        // from lastAccountId. The first resume skips the comparison.
        if (TextUtils.isEmpty(accountId) || (!isFirstResume && !TextUtils.equals(lastAccountId, accountId))) {
            finish();
        } else {
            checkContent();
            // Posts the keyboard task at most once per activity instance, 200ms after the first
            // resume that gets past the account check.
            if (!hasScheduledRefresh) {
                hasScheduledRefresh = true;
                ThreadManager threadManager = ThreadManager.getInstance();
                // 以 lock 为标记延迟 200ms 投递
                Message message = Message.obtain(threadManager.mainHandler, new ShowKeyboardRunnable(this));
                message.obj = lock;
                threadManager.mainHandler.sendMessageDelayed(message, 200L);
            }
        }
        // Cleared even when finish was called, so only the very first resume skips the account
        // comparison.
        isFirstResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookshelfReaderActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        titleView.refresh();
        // Suspends keyboard adjustment while in multi-window and resumes it on leaving.
        windowModeHelper.setKeyboardAdjustSuspended(isInMultiWindowMode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-syncs the same setting on configuration changes using the current multi-window state.
        windowModeHelper.setKeyboardAdjustSuspended(isInMultiWindowMode());
    }

    /**
     * Entry point of PublishClickListener; only an edit with no change stops here with a toast.
     */
    public final void publish() {
        publishType = computePublishType();
        if (publishType == 4) {
            ToastUtils.showToast(SkinHelper.getString(R.string.novel_book_comment_edit_none));
            return;
        }
        // Any other type goes through the account check, with this activity handed to the report
        // callback.
        CashTaskUtils.checkAccountInfo(this, new BookCommentEditReportCallback(this));
    }

    /**
     * 若为编辑模式（isEditingComment==true）, 三个编辑选项按优先级批为：修改文字-修改评分-不做修改
     * 若为新发布模式，返回普通发表
     *
     * @return 上报代码规则内的原始编辑效果
     */
    public final int computePublishType() {
        // Also stores the normalized text in content: runs of two or more newlines become one and
        // runs of two or more spaces become one, so "a\n\n\nb  c" becomes "a\nb c".
        content = editText.getText().toString().trim().replaceAll("\\n{2,}", "\n").replaceAll(" {2,}", " ");
        if (isEditingComment) {
            // The text is compared only when an earlier text exists, so an edit started with an id
            // but no text falls through to the score check.
            if (!TextUtils.isEmpty(originContent) && !content.equals(originContent)) {
                return 2;
            } else if (originScore != 0 && originScore != lastScore) {
                return 3;
            } else {
                return 4;
            }
        } else {
            return 1;
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Picks the button's colors from publishEnabled so a theme switch keeps the state set by
        // the watcher or restoreState.
        if (publishEnabled) {
            publishButton.setTextColor(SkinHelper.getColor(R.color.comment_dialog_submit_text_normal));
            publishButton.setBackground(SkinHelper.getDrawable(R.drawable.novel_comment_background_btn_enabled));
        } else {
            publishButton.setTextColor(SkinHelper.getColor(R.color.comment_dialog_submit_text));
            publishButton.setBackground(SkinHelper.getDrawable(R.drawable.novel_comment_background_btn_normal));
        }
        titleView.updateSkin();
        if(SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);
        } else {
            StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentWhite);
        }
        editText.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_edit_input_view_bg));
        editText.setHintTextColor(SkinHelper.getColor(R.color.comment_hint_color));
        editText.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        // Night mode reads the container color through the skin helper; day mode reads the same
        // color id straight from the app resources.
        if (SkinState.isNightMode()) {
            editContainer.setBackgroundColor(SkinHelper.getColor(R.color.global_header_color));
        } else {
            editContainer.setBackgroundColor(getResources().getColor(R.color.global_header_color));
        }
    }

    /**
     * 根据星级更新星级旁的图片，并返回该图片的横向滚动偏移
     */
    public final int updateStarImage(float rating) {
        // The fractional part is dropped, so 3.5 is treated as 3 stars.
        int offset = 0;
        int ratingScore = (int) rating;
        switch (ratingScore) {
            // Each star up shifts the image by one step the other way: 1 star gives 2 steps, 3
            // gives 0, 5 gives minus 2; with a 20px step, 4 stars gives -20.
            case 1:
                offset = 2 * oneStarStep;
                ratingFlag.setImageDrawable(SkinHelper.getDrawable(R.drawable.one_rate_star));
                break;
            case 2:
                offset = oneStarStep;
                ratingFlag.setImageDrawable(SkinHelper.getDrawable(R.drawable.two_rate_star));
                break;
            case 3:
                offset = 0;
                ratingFlag.setImageDrawable(SkinHelper.getDrawable(R.drawable.three_rate_star));
                break;
            case 4:
                offset = -oneStarStep;
                ratingFlag.setImageDrawable(SkinHelper.getDrawable(R.drawable.four_rate_star));
                break;
            case 5:
                offset = -2 * oneStarStep;
                ratingFlag.setImageDrawable(SkinHelper.getDrawable(R.drawable.five_rate_star));
                break;
            // Zero or out-of-range ratings fall back to the five-star image and offset.
            default:
                offset = -2 * oneStarStep;
                ratingFlag.setImageDrawable(SkinHelper.getDrawable(R.drawable.five_rate_star));
                break;
        }
        return offset;
    }

    /**
     * Called by onBackPressed, so the back key never closes the page by itself; the dialog's
     * buttons decide. The dialog is kept in abandonDialog.
     */
    public final void showAbandonDialog() {
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(this);
        DialogParams params = builder.params;
        params.title = "确认放弃评论？";
        params.message = "放弃后已编辑内容将被删除";
        builder.negativeButtonRes(R.string.cancel, BookCommentEditDismissClickListener.DISMISS_LISTENER);
        // The confirm button uses BookCommentEditCancelClickListener, while cancel uses a shared
        // static listener.
        builder.positiveButtonRes(R.string.novel_book_comment_menu_abandon, new BookCommentEditCancelClickListener(this));
        abandonDialog = (BrowserAlertDialog) builder.create();
        abandonDialog.show();
    }

    /**
     * Called from onCreate after the text is set and before the skin pass, so the button and stars
     * reflect the earlier review.
     */
    public final void restoreState() {
        if (publishButton != null) {
            // An earlier text turns publishing on even when that text has fewer than 5 characters.
            if (hasOriginContent) {
                publishEnabled = true;
                ViewVisibilityUtils.show(publishButton);
            } else {
                publishEnabled = false;
                ViewVisibilityUtils.hide(publishButton, true);
            }
        }
        if (originScore != 0 && needsScoreInit) {
            lastScore = originScore;
            // Converts 10-point to stars: originScore 7 gives progress 3 and updateStarImage(3.5),
            // read as 3 stars, with offset 0, while lastScore keeps 7.
            ratingBar.setProgress((int) (originScore / 2));
            ratingFlag.scrollTo(updateStarImage(originScore / 2), 0);
            needsScoreInit = false;
        }
        // content is still null on the first call, so any earlier text is set again here; later
        // calls leave what the user typed.
        if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(originContent)) {
            editText.setText(originContent);
            editText.setSelection(originContent.length());
        }
        // Called for its side effect of filling content; the returned type is dropped.
        computePublishType();
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes away so it does not stay open over the next
        // screen.
        AdSdkUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Turns back into a confirmation rather than an immediate exit.
        showAbandonDialog();
    }


    /** The callback of a request made here; the tasks it posts reach this BookCommentEditActivity as activity. */
    public abstract class QueryMyCommentCallback implements CommentRequestUtil.ResultCallback {
        /**
         * Bound when the callback is created, so runnables given the callback reach this page
         * without holding a separate reference.
         */
        public final BookCommentEditActivity activity = BookCommentEditActivity.this;
    }
}
