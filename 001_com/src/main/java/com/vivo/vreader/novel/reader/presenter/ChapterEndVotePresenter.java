/*
 * Drives the chapter-end block of a reader page, which holds a vote entrance with an optional hint
 * badge and a comment entrance. bindData takes a TextPage, seeds the vote count, decides which
 * hint to show and applies the skin; EventBus events then keep the vote count and the comment
 * count current while the page is on screen. Hint clicks are stored as timestamps in reader prefs,
 * so a dismissed hint stays hidden for the rest of that day. The instance registers with EventBus
 * when built and must reach onDestroy to be unregistered.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.ViewClickUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.DateUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.comment.event.CommentDeletedEvent;
import com.vivo.vreader.novel.comment.event.CommentTextEvent;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.ui.view.ReaderPageCallback;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.novel.vote.BookVoteConfigBean;
import com.vivo.vreader.novel.vote.BookVoteModel;
import com.vivo.vreader.novel.vote.IntPair;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 章末投票与评论入口
 */
public class ChapterEndVotePresenter extends com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter {
    public View voteLayout;
    public View voteInnerLayout;
    public TextView voteTitle;
    public TextView voteNumber;
    /**
     * Count shown beside the vote entrance; zero is shown as empty text.
     */
    public int voteCount;
    public TextView voteHint;

    public View commentLayout;
    public TextView commentEntrance;

    // 无效投票提示|双倍投票提示标志位
    public int hintState = 0;

    /**
     * Last bound page; refreshSkin does nothing while this is null.
     */
    public TextPage page;
    public VoteActionListener listener;
    public String novelId = "";

    /**
     * Set by updateCommentEntrance and passed on when the comment entrance is clicked.
     */
    public boolean noComment;
    public TextChapter chapterInfo;
    public QueryChapterCommentBean commentBean;

    public ChapterEndVotePresenter(View rootView, String novelId) {
        super(rootView);
        this.novelId = novelId;
        // Registration here pairs with the unregister in onDestroy; until then the three
        // @Subscribe handlers run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentReport(CommentTextEvent event) {
        // The event text carries a chapter id; only a report for the chapter bound here bumps the
        // count, and commentBean.data must be non-null.
        if (commentBean != null && chapterInfo != null && TextUtils.equals(event.text, chapterInfo.chapterId)) {
            commentBean.data.commentNumber++;
            updateCommentEntrance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentDelete(CommentDeletedEvent event) {
        // Only deletions tagged with position 2 affect this entrance; all others are ignored.
        if (2 != event.position) {
            return;
        }
        if (commentBean != null && chapterInfo != null && TextUtils.equals(event.content, chapterInfo.chapterId)) {
            commentBean.data.commentNumber--;
            updateCommentEntrance();
        }
    }

    @Override
    public void initViews(View view) {
        voteLayout = findView(R.id.vote_layout);
        voteInnerLayout = findView(R.id.vote_inner_layout);
        voteTitle = (TextView) findView(R.id.vote_title);
        voteNumber = (TextView) findView(R.id.vote_number);
        voteHint = (TextView) findView(R.id.vote_hint);
        ViewClickUtils.applyTouchFeedback(voteLayout);
        // The click first asks the reader to load vote counts, then reports, then records the hint
        // click, and only then clears the state, since both the load flag and the timestamp key
        // depend on hintState.
        voteLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // listener must be a ReaderPageCallback. The vote dialog opens with its
                // invalid-ticket hint only while that hint is showing here.
                ReaderPageCallback repCallback = (ReaderPageCallback) listener;
                ((ReaderPresenter) repCallback.reader.presenter).loadVoteCount(hintState == 1);
                String bookId = novelId;
                // Login info is refreshed first so the reported loginstatus, "1" or "0", reflects
                // the current account.
                AccountManager.getInstance().refreshLoginInfo();
                HashMap<String, String> params = new HashMap<>();
                params.put("novel_id", bookId);
                params.put("loginstatus", AccountManager.getInstance().isLogin() ? "1" : "0");
                NovelReaderUtils.reportEvent("147|088|01|216", params);

                // Storing the click time of the hint on show makes bindData skip that hint for the
                // rest of the day; with no hint showing nothing is stored.
                if (hintState == 1) {
                    ReaderConfigPrefs.readerConfigPref.putLong("key_chapter_end_vote_invalid_hint_click_time",
                            TimeSource.INSTANCE.now());
                } else if (hintState == 2) {
                    ReaderConfigPrefs.readerConfigPref.putLong("key_chapter_end_vote_double_hint_click_time",
                            TimeSource.INSTANCE.now());
                }
                // Clearing the state right away hides the badge on this page without waiting for
                // the next bind.
                hintState = 0;
                voteHint.setVisibility(View.GONE);
            }
        });

        commentLayout = findView(R.id.page_chapter_comment_layout);
        commentEntrance = (TextView) findView(R.id.comment_entrance);

        ViewClickUtils.applyTouchFeedback(commentLayout);
        commentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ReaderPageCallback repCallback = (ReaderPageCallback) listener;
                repCallback.reader.presenter.onChapterPageChanged(noComment, chapterInfo);
                TextChapter cp = chapterInfo;
                // Only the report needs a chapter; the click is forwarded above even with a null
                // chapterInfo.
                if (cp != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("novel_id", cp.bookId);
                    map.put("chapter_id", cp.chapterId);
                    NovelReaderUtils.reportEvent("323|004|01|216", map);
                }
            }
        });
    }

    public void bindPage(TextPage page) {
        this.page = page;
        this.chapterInfo = page.chapter;
        commentBean = page.commentBean;
        // The comment entrance is shown only when the page came with comment data, since
        // updateCommentEntrance reads its count.
        if (commentBean != null) {
            commentLayout.setVisibility(View.VISIBLE);
            updateCommentEntrance();
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(Object data) {
        if (!(data instanceof TextPage)) {
            return;
        }
        TextPage page = (TextPage) data;
        bindPage(page);
        this.page = page;
        // The count starts from the page's lineCount and is then changed by vote events.
        voteCount = page.lineCount;
        hintState = 0;
        // 提示状态，0 : 不展示，1 : 无效投票提示，2 : 双倍提示
        voteHint.setVisibility(View.GONE);
        final BookVoteModel model = BookVoteModel.InstanceHolder.INSTANCE;
        boolean isShowInvalidHint = false;
        // The invalid-ticket hint needs at least one ticket in hand (currentNum) and no click on
        // it today; a never-clicked hint reads the default 0, which falls on a different day.
        if (model.currentNum >= 1 && !DateUtils.isSameDay(ReaderConfigPrefs.readerConfigPref
                .getLong("key_chapter_end_vote_invalid_hint_click_time", 0L), TimeSource.INSTANCE.now())) {
            // 本月剩余天数（含今天）
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(TimeSource.INSTANCE.now()));
            // Days left in the month including today, e.g. on the 28th of a 30-day month 30 - 28 +
            // 1 = 3; with promptDays 3 the hint shows, with 2 it does not.
            int remainDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + 1;
            BaseBean config = model.voteConfig;
            if (config != null && ((BookVoteConfigBean.Data) config.data).promptDays >= remainDay) {
                isShowInvalidHint = true;
                voteHint.setText(SkinHelper.getString(R.string.novel_vote_entrance_invalid_hint));
                voteHint.setVisibility(View.VISIBLE);
                hintState = 1;
            }
        }
        // The double-vote hint is only a fallback: it is checked when the invalid hint was not
        // chosen, so at most one hint shows and hintState ends as 0, 1 or 2.
        if (!isShowInvalidHint && !DateUtils.isSameDay(ReaderConfigPrefs.readerConfigPref
                .getLong("key_chapter_end_vote_double_hint_click_time", 0L), TimeSource.INSTANCE.now())) {
            if (model.isVotingBonusDay()) {
                voteHint.setText(SkinHelper.getString(R.string.novel_vote_double));
                voteHint.setVisibility(View.VISIBLE);
                hintState = 2;
            }
        }

        updateVoteNumber();

        // Visibility and skin are applied last, after the texts are set, and refreshSkin needs the
        // page stored above.
        setViewVisibility(View.VISIBLE);
        refreshSkin();
    }

    /**
     * The pair's second value picks the mode: 0 adds first as a delta, anything else replaces the
     * count. With voteCount 10, (3, 0) gives 13 and (3, 1) gives 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVoteNumUpdateEvent(final IntPair intPair) {
        if (intPair == null) {
            return;
        }
        if (intPair.second == 0) {
            voteCount += intPair.first;
        } else {
            voteCount = intPair.first;
        }
        updateVoteNumber();
    }

    public final void updateVoteNumber() {
        // Guards calls that arrive before initViews has found the view.
        if (voteNumber == null) {
            return;
        }
        if (voteCount == 0) {
            voteNumber.setText("");
        } else {
            voteNumber.setText(SkinHelper.getFormattedString(R.string.novel_vote_number,
                    NovelUtils.formatCount(voteCount)));
        }
    }

    public final void updateCommentEntrance() {
        // The comment number is cast to int before the zero test; callers must have a non-null
        // commentBean.
        noComment = (int) commentBean.data.commentNumber == 0;
        if (noComment) {
            commentEntrance.setText(SkinHelper.getString(R.string.novel_comment_entrance_no_comment));
        } else {
            commentEntrance.setText(SkinHelper.getString(R.string.novel_comment_entrance));
        }
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        if (page == null) {
            return;
        }
        Drawable voteLogo = NovelSkinResources.getDrawable(R.drawable.novel_chapter_end_vote_icon);
        // setCompoundDrawables draws with the bounds already on the drawable, so each one is sized
        // to its minimum size first.
        voteLogo.setBounds(0, 0, voteLogo.getMinimumWidth(), voteLogo.getMinimumHeight());
        voteTitle.setCompoundDrawables(voteLogo, null, null, null);

        Drawable voteEntranceIcon = NovelSkinResources.getDrawable(R.drawable.novel_right_arrow_24_36);
        voteEntranceIcon.setBounds(0, 0, voteEntranceIcon.getMinimumWidth(), voteEntranceIcon.getMinimumHeight());
        voteNumber.setCompoundDrawables(null, null, voteEntranceIcon, null);

        voteInnerLayout.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_chapter_end_vote_bg));
        voteTitle.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_vote_dialog_unit_color));
        voteNumber.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_vote_dialog_desc_color));
        voteHint.setBackground(NovelSkinResources.getDrawable(R.drawable.novel_chapter_end_vote_invalid_hint_bg));
        // Measuring with 0, an unspecified spec, gives the hint's wrap-content height before
        // layout, and half that height as the corner radius rounds its ends fully.
        voteHint.measure(0, 0);
        NovelReaderUtils.setRoundedOutline(voteHint, voteHint.getMeasuredHeight() / 2);

        Drawable commentLogo = NovelSkinResources.getDrawable(R.drawable.novel_watch_book_comment);
        commentLogo.setBounds(0, 0, commentLogo.getMinimumWidth(), commentLogo.getMinimumHeight());
        commentEntrance.setCompoundDrawables(commentLogo, null, null, null);
        commentEntrance.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_vote_dialog_unit_color));
        commentEntrance.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_chapter_end_vote_bg));
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        super.onConfigChanged(newConfig);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // The isRegistered check lets onDestroy run more than once without unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public interface VoteActionListener {
    }
}
