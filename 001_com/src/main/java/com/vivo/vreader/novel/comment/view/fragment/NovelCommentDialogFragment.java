/*
 * Chapter comment bottom sheet shown over the reader, with two pages in one view: the chapter's
 * comment list and, slid in over it, the replies to one comment. onCreateView wires the list
 * presenter, sort checkbox and input bar to helper listeners in this package, and those listeners
 * read and write this fragment's public fields. Tapping a comment calls showSecondReply(true),
 * which animates both pages through the slide and show/hide listeners. Back, Escape or the back
 * arrow reverse it. Writing a comment passes an account check before the shared replyDialog opens.
 * onResume hides the sheet or redraws the lists when the logged-in account has changed.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.TimeRecorder;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter;
import com.vivo.vreader.novel.comment.presenter.SecondReplyPresenter;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.reader.widget.NovelCommentSortTypeCheckbox;
import com.vivo.vreader.novel.utils.ReadDurationReporter;

import java.util.HashMap;

public class NovelCommentDialogFragment extends BaseBottomSheetFragment implements SkinManager.SkinChangedListener, View.OnClickListener {

    public static final int INITIAL_STATE;

    public View secondReplyLayout;
    public ImageView backImage;
    public TextView detailTitle;
    /**
     * Comment whose replies the second page shows. FirstReplyListener sets it on a tap, and
     * getSecondReplyPresenter compares its id to decide whether to rebuild the presenter.
     */
    public FirstReply currentReply;
    /**
     * Flips as soon as showSecondReply is called, not when its animation ends. The key listener
     * reads it to decide whether Back leaves the reply page.
     */
    public boolean secondReplyShowing;
    /**
     * Built lazily by CommentSubmitter and shared by every comment input opened from this sheet.
     */
    public CommentDialog replyDialog;
    public String commentSource;
    public View rootView;
    /**
     * When true, onCreateView opens the comment input right away, but only if the network is
     * available.
     */
    public boolean autoShowInput;
    /**
     * Cast to ReaderBaseActivity so its read timer pauses and resumes along with this sheet.
     */
    public ReaderPresenter.ReaderHost readerCallback;
    /**
     * Created on the first onStart, started on every start, stopped in onStop and dropped in
     * onDestroy.
     */
    public TimeRecorder timeRecorder;
    /**
     * Chapter the comments belong to. onCreateView puts in an empty TextChapter if this is still
     * null, so later reads of its ids have an object to read from.
     */
    public TextChapter textChapter;
    /** Name of the commented book and the bottom space (px) the reader keeps below the dialog; set by the reader. */
    public String bookName;
    public int marginBottom;
    public TextView pageTitle;
    public ImageView closeImage;
    public ReplyListPresenter firstReplyPresenter;
    public View allChapterLayout;
    public TextView moduleTitle;
    public NovelCommentSortTypeCheckbox sortCheckbox;
    /**
     * Sort code chosen by SortCheckedListener: 2 when the checkbox is checked, 4 otherwise.
     */
    public int sortType;
    public TextView commentInput;
    public View bottomInputLayout;
    public SecondReplyPresenter secondReplyPresenter;
    /**
     * Mirrors the checkbox and is applied back to it whenever the view is rebuilt.
     */
    public boolean sortChecked = false;
    /**
     * Open id seen last; empty means no one is logged in. onResume compares it with the current id
     * to detect a login, logout or account switch.
     */
    public String openId = "";

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Returns the reply page presenter, building a new one when none exists or when it belongs to
     * a comment other than currentReply. Example: a presenter built for comment 10 and a tap on
     * comment 12 give different ids, so a presenter for 12 replaces it. With currentReply null, an
     * existing presenter is kept, and a new one gets comment id 0. textChapter must be non-null
     * here.
     */
    public final SecondReplyPresenter getSecondReplyPresenter() {
        SecondReplyPresenter secondReplyPresenter = this.secondReplyPresenter;
        if (secondReplyPresenter == null || (this.currentReply != null && this.currentReply.id != secondReplyPresenter.commentId)) {
            TextChapter textChapter = this.textChapter;
            this.secondReplyPresenter = new SecondReplyPresenter(getActivity(), this.secondReplyLayout, textChapter.bookId,
            this.commentSource, textChapter.chapterId, this.currentReply != null ? this.currentReply.id : 0L, textChapter.title, false,
            0, -1L, -1L, null, null, false);
            // When the reply page reports an update, the sheet slides back to the chapter list.
            this.secondReplyPresenter.replyUpdateListener = new SecondReplyPresenter.OnReplyUpdateListener() {
                @Override
                public void onUpdate() {
                    NovelCommentDialogFragment.this.showSecondReply(false);
                }
            };
        }
        return this.secondReplyPresenter;
    }

    /**
     * Only starts the account check; CommentSubmitter opens the dialog when the check calls back.
     */
    public final void showCommentInput(int type, long replyId, int position) {
        CashTaskUtils.checkAccountInfo(getContext(), new CommentSubmitter(this, type, replyId, position));
    }

    /**
     * The header switches at once, then a 300 ms animation runs from 0 to 1 over the screen width.
     * Showing uses SecondReplyShowListener and CommentSlideListener; hiding uses
     * SecondReplyHideListener and SecondReplySlideListener. secondReplyShowing is updated at call
     * time, before the animation finishes.
     */
    public final void showSecondReply(boolean show) {
        if (show) {
            this.pageTitle.setVisibility(View.GONE);
            this.backImage.setVisibility(View.VISIBLE);
            this.detailTitle.setVisibility(View.VISIBLE);
            int screenWidth = NetworkUtilities.getScreenWidth(getContext());
            ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300L);
            duration.addListener(new SecondReplyShowListener(this, screenWidth));
            duration.addUpdateListener(new CommentSlideListener(this, screenWidth));
            duration.start();
            // The show event is reported only when both a chapter and a comment are known.
            if (this.textChapter != null && this.currentReply != null) {
                String bookId = this.textChapter.bookId;
                String chapterId = this.textChapter.chapterId;
                String commentId = String.valueOf(this.currentReply.id);
                HashMap map = com.android.tools.r8.a_2.m0("novel_id", bookId, "chapter_id",
                chapterId);
                map.put("comment_id", commentId);
                NovelReaderUtils.reportEvent("328|001|02|216", map);
            }
        } else {
            this.pageTitle.setVisibility(View.VISIBLE);
            this.backImage.setVisibility(View.GONE);
            this.detailTitle.setVisibility(View.GONE);
            int screenWidth2 = NetworkUtilities.getScreenWidth(getContext());
            ValueAnimator duration2 = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300L);
            duration2.addListener(new SecondReplyHideListener(this, screenWidth2));
            duration2.addUpdateListener(new SecondReplySlideListener(this, screenWidth2));
            duration2.start();
        }
        this.secondReplyShowing = show;
    }

    /**
     * Reapplies theme colors and drawables to every themed view. It runs once from onCreateView
     * and then on each SkinManager change. The reply presenter is refreshed only while its layout
     * is visible (0 is View.VISIBLE), because getSecondReplyPresenter would otherwise build one.
     * The dialog is restyled only if it has been built.
     */
    @Override
    public void onSkinChanged() {
        this.firstReplyPresenter.refreshSkin();
        this.moduleTitle.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
        this.sortCheckbox.applyTheme();
        this.pageTitle.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
        this.detailTitle.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
        this.closeImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.comment_dialog_close));
        this.commentInput.setBackground(SkinHelper.getDrawable(R.drawable.novel_selector_bottom_bar_comment));
        this.commentInput.setTextColor(SkinHelper.getColor(R.color.novel_comment_hint_color));
        this.backImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.chapter_detail_back));
        View view = this.rootView;
        if (view != null) {
            view.setBackground(SkinHelper.getDrawable(R.drawable.comment_dialog_fragment_bg));
        }
        View view2 = this.secondReplyLayout;
        if (view2 != null && view2.getVisibility() == 0) {
            getSecondReplyPresenter().refreshSkin();
        }
        CommentDialog commentDialog = this.replyDialog;
        if (commentDialog != null) {
            commentDialog.applySkin();
        }
    }

    /**
     * Close sets the sheet to STATE_HIDDEN (5), the back arrow returns to the list, and the input
     * bar starts a new comment through the account check.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_img) {
            this.sheetBehavior.setState(5);
        } else if (id == R.id.im_back) {
            showSecondReply(false);
        } else if (id == R.id.comment_input) {
            showCommentInput(1, -1L, 0);
        }
    }

    /**
     * Records the open id only when both the open id and the token are present, so a partial login
     * counts as logged out in onResume's comparison.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AccountToken accountToken = AccountManager.getInstance().loginInfo;
        if (accountToken != null && !TextUtils.isEmpty(accountToken.openId) && !TextUtils.isEmpty(accountToken.vivoToken)) {
            this.openId = accountToken.openId;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Returning false leaves the key to the dialog's default handling, such as closing the
        // sheet on Back while the list page is shown.
        onCreateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back or Escape first leaves the second-level reply page
                if ((keyCode == 4 || keyCode == 111) && NovelCommentDialogFragment.this.secondReplyShowing) {
                    NovelCommentDialogFragment.this.showSecondReply(false);
                    return true;
                }
                return false;
            }
        });
        return onCreateDialog;
    }

    /**
     * Binding has to happen in this order. An empty chapter goes in first if none was given,
     * because the list presenter reads its ids. The presenter's listener is set before bind, so
     * callbacks raised during binding have a target. The skin is applied once, and the fragment
     * then listens for theme changes until onDestroyView. A chapter-comment event is reported at
     * the end.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.comment_dialog_fragment, viewGroup, false);
        this.rootView = view;
        if (this.textChapter == null) {
            this.textChapter = new TextChapter();
        }
        this.firstReplyPresenter = new ReplyListPresenter(getActivity(), view.findViewById
        (R.id.first_reply_list_layout), this.textChapter.bookId, this.textChapter.chapterId, this
        .textChapter.title, this.commentSource);
        this.allChapterLayout = view.findViewById(R.id.all_chapter_layout);
        this.moduleTitle = (TextView) view.findViewById(R.id.module_title);
        this.sortCheckbox = (NovelCommentSortTypeCheckbox) view.findViewById(R.id.sort_button);
        this.sortCheckbox.setChecked(this.sortChecked);
        // SortCheckedListener reloads the list on a toggle, and SortLoadingChecker lets the
        // checkbox ask whether a load is already running.
        this.sortCheckbox.setCheckedChangeListener(new SortCheckedListener(this));
        this.sortCheckbox.setCallBack(new SortLoadingChecker(this));
        this.pageTitle = (TextView) view.findViewById(R.id.page_title);
        this.closeImage = (ImageView) view.findViewById(R.id.close_img);
        this.bottomInputLayout = view.findViewById(R.id.bottom_input_layout);
        this.commentInput = (TextView) view.findViewById(R.id.comment_input);
        this.commentInput.setText(R.string.hint_comment);
        this.commentInput.setPadding(SkinHelper.getDimensionPixelOffset(R.dimen.padding17), 0, SkinHelper
        .getDimensionPixelOffset(R.dimen.padding17), 0);
        this.commentInput.setOnClickListener(this);
        this.closeImage.setOnClickListener(this);
        this.firstReplyPresenter.listener = new FirstReplyListener(this);
        this.firstReplyPresenter.bind(this.textChapter);
        this.secondReplyLayout = this.rootView.findViewById(R.id.second_reply_list_layout);
        this.backImage = (ImageView) this.rootView.findViewById(R.id.im_back);
        this.detailTitle = (TextView) this.rootView.findViewById(R.id.page_detail_title);
        this.backImage.setOnClickListener(this);
        // Without network or an activity, the auto-open flag is ignored.
        if (this.autoShowInput && NetworkUtilities.isNetworkAvailableQuietly(getContext()) && getActivity() != null) {
            showCommentInput(1, -1L, 0);
        }
        onSkinChanged();
        SkinManager.instance.addChangeListener(this);
        TextChapter textChapter = this.textChapter;
        if (textChapter != null) {
            com.android.tools.r8.a_2.W0("novel_id", textChapter.bookId, "chapter_id", textChapter.chapterId, "327|001|02|216");
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.timeRecorder != null) {
            this.timeRecorder = null;
        }
    }

    /**
     * Pauses the reader timer, then destroys both presenters and unregisters the skin listener.
     * The reply presenter is reached through getSecondReplyPresenter, which builds one first if
     * none exists, so textChapter must still be set at this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ReaderPresenter.ReaderHost readerHost = this.readerCallback;
        if (readerHost != null) {
            ((ReaderBaseActivity) readerHost).readTimer.pause();
        }
        getSecondReplyPresenter().onDestroy();
        this.firstReplyPresenter.onDestroy();
        SkinManager.instance.removeChangeListener(this);
    }

    /**
     * The available height changes in multi-window mode, so the sheet height is recomputed.
     */
    @Override
    public void onMultiWindowModeChanged(boolean z) {
        super.onMultiWindowModeChanged(z);
        updateSheetHeight();
    }

    /**
     * Resumes the reader timer, refreshes the login info and compares the open id with the one
     * last seen. If the id is unchanged, nothing else happens. If someone was logged in before
     * (old id not empty), the sheet hides, which covers both logout and an account switch. If no
     * one was logged in and someone now is, both lists are redrawn. Example: "" to "abc" redraws;
     * "abc" to "" or "xyz" hides.
     */
    @Override
    public void onResume() {
        super.onResume();
        ReaderPresenter.ReaderHost readerHost = this.readerCallback;
        if (readerHost != null) {
            ((ReaderBaseActivity) readerHost).readTimer.resume();
        }
        AccountManager.getInstance().refreshLoginInfo();
        String openId = AccountManager.getInstance().getOpenId();
        if (TextUtils.equals(openId, this.openId)) {
            return;
        }
        boolean wasLoggedIn = !TextUtils.isEmpty(this.openId);
        this.openId = openId;
        String vivoToken = AccountManager.getInstance().loginInfo.vivoToken;
        if (wasLoggedIn) {
            this.sheetBehavior.setState(5);
            return;
        }
        SecondReplyPresenter secondReplyPresenter = this.secondReplyPresenter;
        if (secondReplyPresenter != null) {
            RecyclerView.Adapter replyAdapter = secondReplyPresenter.replyAdapter;
            if (replyAdapter != null) {
                replyAdapter.notifyDataSetChanged();
            }
        }
        ReplyListPresenter replyListPresenter = this.firstReplyPresenter;
        if (replyListPresenter != null) {
            RecyclerView.Adapter adapter = replyListPresenter.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * super.onStart runs first so the base class sizes and expands the sheet; after that, the read
     * time recorder starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.timeRecorder == null) {
            this.timeRecorder = new TimeRecorder(new ReadDurationReporter(1));
        }
        this.timeRecorder.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        TimeRecorder timeRecorder = this.timeRecorder;
        if (timeRecorder != null) {
            timeRecorder.stop();
        }
    }
}
