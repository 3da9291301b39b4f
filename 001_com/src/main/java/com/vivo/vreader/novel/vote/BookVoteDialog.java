/*
 * Builds and drives a bottom-sheet dialog where a reader spends vote tickets on a novel, and also
 * shows the book's vote count, rank, gap to the book above, remaining tickets and a bottom link
 * for commenting or a configured deep link. The constructor inflates the views, wires every button
 * to onClick, creates the dialog and registers with EventBus, so the owner must later call
 * unregister. Data arrives through updateData, directly or via updateDataFromBean and the three
 * event handlers; each refresh rebinds the adapter and leaderboard, rewrites texts, then runs
 * updateCommentButton, updateVoteButton and applySkin in that order. A successful vote dismisses
 * the dialog, plays a success popup with scale and Lottie animations, and posts the new ticket
 * balance on EventBus.
 */
package com.vivo.vreader.novel.vote;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.view.activity.BookCommentEditActivity;
import com.vivo.vreader.novel.jsinterface.data.OpenH5PageParams;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.ui.GridSpacingItemDecoration;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投票弹框
 */
public class BookVoteDialog implements View.OnClickListener {

    public final Context context;
    public final View anchorView;
    public final View dialogView;
    public final TextView titleView;
    public final ImageView closeView;
    public final TextView votesNumberView;
    public final TextView descView;
    public final TextView topHintView;
    public final TextView invalidHintView;
    public final TextView upGapView;
    public final TextView rankingView;
    public final TextView remainingView;
    public final ImageView ruleEntranceView;
    public final TextView voteButton;
    public final ImageView coverView;
    public final TextView rankingDescView;
    public final TextView bottomLinkView;
    public final RecyclerView votesList;
    public final VoteTicketAdapter adapter;
    /**
     * Created once in the constructor and reused for every showDialog call; a successful vote or
     * the close button dismisses it, but the instance stays usable.
     */
    public AlertDialog dialog;
    /**
     * Null until the first updateData call; updateData carries its hasComment flag over to each
     * new data object.
     */
    public BookVoteDataBean.Data bookVoteData;
    /**
     * Built only after the first layout pass and only outside multi-window mode, so it can stay
     * null; updateData checks for that before rebinding.
     */
    public LeaderboardHolder leaderboardHolder; // 用户贡献榜
    /**
     * Chosen in updateCommentButton; when true the bottom link opens a deep link, otherwise it
     * opens the comment editor.
     */
    public boolean commentEnabled;
    public final String novelId;
    public final String bookAuthor;
    /**
     * Passed to the deep-link page in the bundle built when the bottom link is clicked.
     */
    public boolean isFromReader; // 是否来自于阅读页
    /**
     * Copied from each data refresh and used only to build the channel parameter of the ranking
     * page.
     */
    public int channel;
    /**
     * Written by showDialog and read by updateHintIcon to pick the hint icon and colour.
     */
    public int hintState = 0; // 0：不展示，1：失效提示，2：今日双倍提示

    /**
     * Holds the elapsedRealtime of the last accepted click; onClick ignores any click within 1000
     * ms of it.
     */
    public long lastClickTime; // 防止快速点击

    /**
     * Inflates and binds every view, then builds the dialog; the leaderboard is added later on the
     * first post so the sheet's measured height is known. The instance registers itself with
     * EventBus here, so it stays reachable until unregister is called.
     */
    public BookVoteDialog(@NonNull View anchorView, @NonNull String novelId, String bookAuthor) {
        this.anchorView = anchorView;
        this.context = anchorView.getContext();
        this.novelId = novelId;
        this.bookAuthor = bookAuthor;
        dialogView = LayoutInflater.from(context).inflate(R.layout.novel_book_vote_dialog_layout, null);
        // 标题
        titleView = dialogView.findViewById(R.id.title);
        // 关闭按钮
        closeView = dialogView.findViewById(R.id.close);
        // 投票数量
        votesNumberView = dialogView.findViewById(R.id.book_votes_number);
        // 描述
        descView = dialogView.findViewById(R.id.book_vote_desc);
        // 顶部提示
        topHintView = dialogView.findViewById(R.id.vote_top_hint);
        // 失效提示
        invalidHintView = dialogView.findViewById(R.id.vote_invalid_hint);
        // 上一名
        upGapView = dialogView.findViewById(R.id.up_gap);
        // 排名
        rankingView = dialogView.findViewById(R.id.ranking);
        // 剩余
        remainingView = dialogView.findViewById(R.id.remaining_votes);
        // 规则入口
        ruleEntranceView = dialogView.findViewById(R.id.rule_entrance);
        // 投票按钮
        voteButton = dialogView.findViewById(R.id.vote_button);
        // 封面
        coverView = dialogView.findViewById(R.id.book_cover);
        // 排名入口
        rankingDescView = dialogView.findViewById(R.id.ranking_desc_entrance);
        // 底部文字链
        bottomLinkView = dialogView.findViewById(R.id.bottom_text_link);
        // 投票列表
        votesList = dialogView.findViewById(R.id.votes_list);

        // All five views share this listener; onClick tells them apart by comparing the clicked
        // view with each field.
        voteButton.setOnClickListener(this);
        bottomLinkView.setOnClickListener(this);
        rankingDescView.setOnClickListener(this);
        ruleEntranceView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // 设置字重65
        VivoFontHelper.applyFont(voteButton, 65, Typeface.DEFAULT);
        VivoFontHelper.applyFont(bottomLinkView, 65, Typeface.DEFAULT);

        // 初始化投票券列表
        adapter = new VoteTicketAdapter(context, novelId);
        // Selecting a ticket option changes the count shown on the vote button, so the label is
        // rebuilt on each item click.
        adapter.itemClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                updateVoteButton();
            }
        };
        votesList.setAdapter(adapter);
        // Ticket options are laid out three per row; the decoration below uses the same column
        // count of 3 to space the cells.
        votesList.setLayoutManager(new GridLayoutManager(context, 3));
        votesList.addItemDecoration(new GridSpacingItemDecoration(3, SkinHelper.getDimensionPixelSize(R.dimen.margin12), SkinHelper.getDimensionPixelSize(R.dimen.margin16)));

        // 初始化弹框
        BrowserAlertDialog.BrowserAlertDialogBuilder customBuilder = new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
        customBuilder.customView(dialogView);
        // The dialog is built full screen; showDialog later moves the root view to the bottom so
        // it reads as a bottom sheet.
        customBuilder.fullScreen();
        dialog = customBuilder.create();
        // Touching outside the sheet dismisses the dialog without any vote.
        dialog.setCanceledOnTouchOutside(true);

        // Runs after the dialog view's first layout so getMeasuredHeight below returns its real
        // height instead of 0.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                // In multi-window mode the leaderboard is never added and leaderboardHolder stays
                // null.
                if (!AppLaunchUtils.isInMultiWindow(context)) {
                    leaderboardHolder = new LeaderboardHolder(LayoutInflater.from(context).inflate(R.layout.novel_vote_user_book_contribution_top3_layout, null), novelId, bookAuthor);
                    // bookVoteData may still be null here if no data has arrived yet; updateData
                    // binds it again once data is present.
                    leaderboardHolder.bind(bookVoteData);
                    View view = leaderboardHolder.view;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The leaderboard floats just above the sheet: its bottom margin is the
                    // sheet's height plus margin9, so with a 600 px sheet and a 27 px margin it
                    // sits 627 px above the window bottom.
                    layoutParams.bottomMargin = SkinHelper.getDimensionPixelSize(R.dimen.margin9) + dialogView.getMeasuredHeight();
                    layoutParams.leftMargin = SkinHelper.getDimensionPixelSize(R.dimen.margin16);
                    layoutParams.rightMargin = SkinHelper.getDimensionPixelSize(R.dimen.margin16);
                    layoutParams.gravity = Gravity.BOTTOM;
                    // Added to the dialog window itself rather than to dialogView, so it overlays
                    // the content outside the sheet with bottom gravity.
                    dialog.getWindow().addContentView(view, layoutParams);
                    NovelReaderUtils.reportSimpleEvent("545|002|02|216");
                }
            }
        });

        // 注册
        EventBus.getDefault().register(this);
    }

    /**
     * Must be called by the owner when the dialog is no longer needed; the isRegistered check
     * makes a second call harmless.
     */
    public void unregister() {
        // 取消注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Re-colours every view and re-applies spans to the texts they currently hold, so it must run
     * after the texts are set; updateData calls it last for this reason.
     */
    public void applySkin() {
        dialogView.setBackground(SkinHelper.getDrawable(R.drawable.bottom_sheet_dialog_bg));
        titleView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_title_color));
        descView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_desc_color));
        rankingDescView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_desc_color));
        Drawable drawable = SkinHelper.getDrawable(R.drawable.novel_right_arrow_24_36);
        // setCompoundDrawables draws with the drawable's own bounds, so bounds are set first or
        // the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rankingDescView.setCompoundDrawables(null, null, drawable, null);
        ruleEntranceView.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_vote_dialog_rule));
        // Mirrors updateVoteButton: with the vote button hidden the bottom link takes the filled
        // primary style, otherwise the bordered style.
        if (voteButton.getVisibility() == View.GONE) {
            bottomLinkView.setTextColor(SkinHelper.getColor(R.color.bookshelf_empty_button_text_color));
            bottomLinkView.setBackground(SkinHelper.getDrawable(R.drawable.novel_book_vote_dialog_button_bg));
        } else {
            bottomLinkView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_up_gap_number_color));
            bottomLinkView.setBackground(SkinHelper.getDrawable(R.drawable.novel_btn_blue_text_blue_border));
        }
        voteButton.setBackground(SkinHelper.getDrawable(R.drawable.novel_book_vote_dialog_button_bg));
        topHintView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_top_hint_color));
        topHintView.setBackground(SkinHelper.getDrawable(R.drawable.novel_vote_dialog_top_hint_bg));
        invalidHintView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_desc_color));
        // 投票张数
        CharSequence text = votesNumberView.getText();
        // The last character is treated as the unit and everything before it as the number; for a
        // 5-character text, chars 0 to 3 get the large number style and char 4 the small unit
        // style. Length above 1 keeps both ranges non-empty.
        if (!TextUtils.isEmpty(text) && text.length() > 1) {
            SpannableStringBuilder style = SpannableStringBuilder.valueOf(text);
            style.setSpan(new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(R.dimen.novel_textsize17)), 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_vote_dialog_number_color)), 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(R.dimen.novel_textsize13)), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_vote_dialog_unit_color)), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            votesNumberView.setText(style);
        }
        // 排名
        text = rankingView.getText();
        // Same number-and-unit split as the vote count, applied to the rank text.
        if (!TextUtils.isEmpty(text) && text.length() > 1) {
            SpannableStringBuilder style = SpannableStringBuilder.valueOf(text);
            style.setSpan(new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(R.dimen.novel_textsize17)), 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_vote_dialog_number_color)), 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(R.dimen.novel_textsize13)), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_vote_dialog_unit_color)), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            rankingView.setText(style);
        }
        // 上一名
        text = upGapView.getText();
        // Colours the span from index 7 up to the character before the last; for a 12-character
        // text that is chars 7 to 10. The minimum length of 9 keeps that range non-empty.
        if (!TextUtils.isEmpty(text) && text.length() >= 9) {
            upGapView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_up_gap_color));
            SpannableStringBuilder style = SpannableStringBuilder.valueOf(text);
            style.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_vote_dialog_up_gap_number_color)), 7, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            upGapView.setText(style);
        }
        // 剩余
        text = remainingView.getText();
        // Colours from index 4 up to three characters before the end; for a 10-character text that
        // is chars 4 to 6. The minimum length of 8 keeps the range non-empty.
        if (!TextUtils.isEmpty(text) && text.length() >= 8) {
            remainingView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_remaining_color));
            SpannableStringBuilder style = SpannableStringBuilder.valueOf(text);
            style.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_vote_dialog_up_gap_number_color)), 4, text.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            remainingView.setText(style);
        }
        updateHintIcon();
    }

    /**
     * State 1 gets the invalid-ticket icon and colour; states 0 and 2 both get the double-vote
     * icon, and in state 0 showDialog has already hidden the view.
     */
    public final void updateHintIcon() {
        if (hintState == 1) {
            topHintView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_top_hint_color));
            Drawable drawable = SkinHelper.getDrawable(R.drawable.novel_vote_dialog_ticket_invalid_hint_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            topHintView.setCompoundDrawables(drawable, null, null, null);
        } else {
            topHintView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_up_gap_number_color));
            Drawable drawable = SkinHelper.getDrawable(R.drawable.novel_vote_dialog_top_double_hint_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            topHintView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Picks the top hint first, then shows the dialog, then adjusts layout; root_view is looked up
     * through the window only after show, when its content is in place.
     */
    public void showDialog(boolean showInvalidHint) {
        // The invalid-ticket hint takes priority over the bonus-day hint; with neither, the hint
        // view is hidden.
        if (showInvalidHint) {
            hintState = 1;
            topHintView.setVisibility(View.VISIBLE);
            topHintView.setText(SkinHelper.getString(R.string.novel_vote_dialog_ticket_invalid_hint));
        } else {
            if (BookVoteModel.InstanceHolder.INSTANCE.isVotingBonusDay()) {
                hintState = 2;
                topHintView.setVisibility(View.VISIBLE);
                topHintView.setText(SkinHelper.getString(R.string.novel_vote_dialog_today_double_hint));
            } else {
                hintState = 0;
                topHintView.setVisibility(View.GONE);
            }
        }
        updateHintIcon();
        // Calling show again while visible is skipped, so repeated showDialog calls only refresh
        // the hint and report.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // 埋点上报
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("novel_id", novelId);
        NovelReaderUtils.reportEvent("545|001|02|216", reportParams);
        // 显示之后，设置底部对齐
        View view = dialog.getWindow().findViewById(R.id.root_view);
        // Gravity is applied only when the root sits in a FrameLayout, the only parent type whose
        // params carry gravity here.
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            view.setLayoutParams(params);
        }
        // 背景遮罩
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the content behind the dialog by 0.9, close to fully dark.
        lp.dimAmount = 0.9f;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Requires bookVoteData to be set when no deep link is configured, since that branch reads its
     * fields. The link is hidden, retitled and shown again, and each time a BottomMarginAdjuster
     * is posted to run after the new layout.
     */
    public final void updateCommentButton() {
        bottomLinkView.setVisibility(View.GONE);
        VotingConfigBean votingConfigBean = BookVoteModel.InstanceHolder.INSTANCE.votingConfig;
        // A configured deep link always enables the link route. Otherwise the comment route is
        // chosen only when ifLimit is 1, the stored comment switch is on and the user has no
        // comment yet; for example ifLimit 1, switch true, hasComment false gives false.
        if (BookVoteModel.InstanceHolder.INSTANCE.hasDeepLink()) {
            commentEnabled = true;
        } else {
            commentEnabled = bookVoteData.ifLimit != 1 || !BookshelfSp.SP.getBoolean("key_comment_switch", false) || bookVoteData.hasComment;
        }
        // Uses the configured title when present and non-empty, else the default comment text.
        bottomLinkView.setText(votingConfigBean != null && !TextUtils.isEmpty(votingConfigBean.getTitle()) ? votingConfigBean.getTitle() : SkinHelper.getText(R.string.novel_vote_publish_book_comment_get));
        // Because the link was set to GONE at the top of this method, this branch runs on every
        // call.
        if (bottomLinkView.getVisibility() != View.VISIBLE) {
            bottomLinkView.setVisibility(View.VISIBLE);
            bottomLinkView.post(new BottomMarginAdjuster(this));
        }
    }

    /**
     * The doubled label needs both a non-zero selection and a bonus day; selecting 5 tickets on a
     * bonus day shows 10. A negative selected count stands for the model's currentNum instead.
     */
    public final void updateVoteButton() {
        if (adapter.getSelectedTicketCount() != 0 && BookVoteModel.InstanceHolder.INSTANCE.isVotingBonusDay()) {
            int count = adapter.getSelectedTicketCount();
            if (count < 0) {
                count = BookVoteModel.InstanceHolder.INSTANCE.currentNum;
            }
            voteButton.setText(SkinHelper.getFormattedString(R.string.novel_vote_dialog_button_double_number, BookVoteModel.InstanceHolder.INSTANCE.isVotingBonusDay() ? 2 * count : count));
        } else {
            voteButton.setText(SkinHelper.getString(R.string.novel_vote_dialog_button_immediately));
        }
        // With no tickets left the vote button is hidden and the bottom link becomes the main
        // action; applySkin reads this visibility to pick the same styles.
        if (bookVoteData != null && bookVoteData.ticketNum <= 0) {
            voteButton.setVisibility(View.GONE);
            bottomLinkView.setTextColor(SkinHelper.getColor(R.color.bookshelf_empty_button_text_color));
            bottomLinkView.setBackground(SkinHelper.getDrawable(R.drawable.novel_book_vote_dialog_button_bg));
        } else {
            voteButton.setVisibility(View.VISIBLE);
            bottomLinkView.setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_up_gap_number_color));
            bottomLinkView.setBackground(SkinHelper.getDrawable(R.drawable.novel_btn_blue_text_blue_border));
        }
    }

    /**
     * Central refresh path: stores the data, syncs the leaderboard and ticket adapter, rewrites
     * every text, loads the cover, then restyles. Null input only logs and leaves the current
     * state untouched.
     */
    public void updateData(BookVoteDataBean.Data data) {
        if (data == null) {
            VivoLog.debug("NOVEL_NovelBookVoteDialog", "updateData: data == null");
            return;
        }
        // 保留评论状态
        if (bookVoteData != null) {
            data.hasComment = bookVoteData.hasComment;
        }
        bookVoteData = data;
        channel = data.channel;
        if (leaderboardHolder != null) {
            leaderboardHolder.bind(bookVoteData);
        }
        // 同步剩余票数并校正选中项
        adapter.bookVoteData = bookVoteData;
        if (bookVoteData != null) {
            int ticketNum = bookVoteData.ticketNum;
            int[] ticketCounts = VoteTicketAdapter.TICKET_OPTIONS;
            // Slot 5 of the shared options array is overwritten with the current balance. A
            // selected option worth more than the balance falls back to position 0; for example a
            // balance of 3 with an option of 5 selected resets to 0. A balance of 0 or less clears
            // the selection to -1.
            ticketCounts[5] = ticketNum;
            if (ticketNum > 0) {
                int selectedPosition = adapter.selectedPosition;
                if (selectedPosition != -1) {
                    if (ticketCounts[selectedPosition] > ticketNum) {
                        adapter.selectedPosition = 0;
                    }
                } else {
                    adapter.selectedPosition = 0;
                }
            } else {
                adapter.selectedPosition = -1;
            }
            adapter.notifyDataSetChanged();
        }
        // Vote count is formatted by NovelUtils.formatCount, while rank, remaining tickets and gap
        // are inserted as plain numbers.
        votesNumberView.setText(SkinHelper.getFormattedString(R.string.novel_vote_number, NovelUtils.formatCount(bookVoteData.votingNum)));
        rankingView.setText(SkinHelper.getFormattedString(R.string.novel_vote_ranking, bookVoteData.votingRank));
        remainingView.setText(SkinHelper.getFormattedString(R.string.novel_vote_remaining, bookVoteData.ticketNum));
        // The top-ranked book has no book above it, so the gap line is hidden; any other rank
        // shows the ticket gap.
        if (bookVoteData.votingRank == 1) {
            upGapView.setVisibility(View.GONE);
        } else {
            upGapView.setText(SkinHelper.getFormattedString(R.string.novel_vote_ranking_gap, bookVoteData.ticketDiff));
            upGapView.setVisibility(View.VISIBLE);
        }
        // 封面
        Glide.with(context).load(bookVoteData.cover).asBitmap().into(new CoverTarget(this));

        // Order matters: the comment button and vote button settle visibility and text first, then
        // applySkin styles them based on that state.
        updateCommentButton();
        updateVoteButton();
        applySkin();
    }

    /**
     * Unwraps the network bean; a missing bean or missing data is logged and ignored, so a failed
     * refresh keeps the old figures.
     */
    public void updateDataFromBean(BookVoteDataBean bookVoteDataBean) {
        if (bookVoteDataBean == null || bookVoteDataBean.data == null) {
            VivoLog.debug("NOVEL_NovelBookVoteDialog", "updateData: data == null");
            return;
        }
        updateData(bookVoteDataBean.data);
    }

    /**
     * Hides the bottom link at once; it reappears only when event.enabled is true, through
     * setHasComment and updateCommentButton, or on the next data refresh.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleTakeTicketSuccessEvent(@NonNull VoteButtonEvent event) {
        // 取票成功，刷新底部链接
        if (remainingView == null) {
            return;
        }
        bottomLinkView.setVisibility(View.GONE);

        if (event.enabled) {
            setHasComment(true);
        }
    }

    /**
     * 票数变化，刷新数据
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleVoteNumUpdateEvent(@NonNull TicketNumEvent event) {
        if (event == null) {
            return;
        }
        BookVoteDataBean.Data data = bookVoteData;
        data.ticketNum = event.ticketCount;
        updateData(data);
    }

    /**
     * 投票成功后重新请求投票数据
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleVotePutSuccessEvent(@NonNull VoteRefreshEvent event) {
        BookVoteModel.requestVoteData(novelId, new BaseNetResult<BookVoteDataBean>() {
            @Override
            public void onSuccess(BookVoteDataBean bookVoteDataBean) {
                updateDataFromBean(bookVoteDataBean);
            }
        });
    }

    /**
     * Does nothing before the first data arrives, since there is no object to hold the flag.
     */
    public void setHasComment(boolean hasComment) {
        if (bookVoteData != null) {
            bookVoteData.hasComment = hasComment;
            updateCommentButton();
        }
    }

    /**
     * elapsedRealtime is monotonic, so the 1000 ms guard is unaffected by wall-clock changes. It
     * covers all buttons: clicks at 5000 and 5600 ms keep only the first, and one at 6100 ms
     * passes because lastClickTime stays at 5000.
     */
    @Override
    public void onClick(View view) {
        long nowTime = SystemClock.elapsedRealtime();
        if ((nowTime - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = nowTime;
        if (view == voteButton) {
            // 点击投票按钮
            NovelReaderUtils.reportClickArea(novelId, "5", -1);
            // No selection means nothing to spend, so a shortage toast is shown and no request is
            // sent.
            int ticketNum = adapter.getSelectedTicketCount();
            if (ticketNum == 0) {
                ToastUtils.showToastResId(R.string.novel_vote_dialog_ticket_lack);
                return;
            }
            BookVoteModel bookVoteModel = BookVoteModel.InstanceHolder.INSTANCE;
            // The context is cast to Activity here, so the dialog must be anchored in an Activity.
            // The account check runs first and BookVoteRequest sends the vote afterwards.
            CashTaskUtils.checkAccountInfo((Activity) context, new BookVoteRequest(bookVoteModel, novelId, ticketNum, new BaseNetResult<BookVotePutBean>() {
                @Override
                @ThreadModeBinding(threadMode = com.vivo.vreader.common.net.ok.ThreadMode.MAIN)
                public void onSuccess(BookVotePutBean bookVotePutBean) {
                    // A non-zero code or a missing data block counts as failure; the server
                    // message is shown and the dialog stays open.
                    if (bookVotePutBean.data == null || bookVotePutBean.code != 0) {
                        ToastUtils.showToast(bookVotePutBean.msg);
                        return;
                    }

                    // 投票成功，关闭投票弹框并展示成功弹窗
                    dialog.dismiss();
                    // Both values come from the response: the ticket balance after the vote and
                    // the gold earned, which selects the gold or plain popup.
                    int currentTicketNum = bookVotePutBean.data.ticketNum;
                    int goldNum = bookVotePutBean.data.goldNum;
                    if (anchorView != null) {
                        View popupView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.novel_vote_success_pop_layout, null);
                        // The popup covers the whole window and takes focus, so touches go to it
                        // until it is closed.
                        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setOutsideTouchable(true);
                        // Clipping is turned off so the popup window may extend past the screen
                        // bounds.
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                        popupView.findViewById(R.id.close_img).setOnClickListener(new DismissPopupClickListener(popupWindow, novelId));
                        View contentLayout = popupView.findViewById(R.id.content_layout);
                        // 弹出后回弹的时长，有金币时更短
                        long bounceDuration = goldNum > 0 ? 165 : 250;
                        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, 0.0F, 1.0F);
                        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, 0.0F, 1.0F);
                        scaleInX.setDuration(500L);
                        scaleInY.setDuration(500L);
                        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, 1.0F, 0.8F);
                        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, 1.0F, 0.8F);
                        shrinkX.setDuration(bounceDuration);
                        shrinkY.setDuration(bounceDuration);
                        ObjectAnimator restoreX = ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, 0.8F, 1.0F);
                        ObjectAnimator restoreY = ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, 0.8F, 1.0F);
                        restoreX.setDuration(bounceDuration);
                        restoreY.setDuration(bounceDuration);
                        AnimatorSet scaleInSet = new AnimatorSet();
                        scaleInSet.setDuration(500L);
                        scaleInSet.setInterpolator(new DecelerateInterpolator());
                        scaleInSet.playTogether(scaleInX, scaleInY);
                        scaleInSet.setTarget(contentLayout);
                        AnimatorSet shrinkSet = new AnimatorSet();
                        shrinkSet.setDuration(bounceDuration);
                        shrinkSet.setInterpolator(new DecelerateInterpolator());
                        shrinkSet.playTogether(shrinkX, shrinkY);
                        shrinkSet.setTarget(contentLayout);
                        AnimatorSet restoreSet = new AnimatorSet();
                        restoreSet.setDuration(bounceDuration);
                        restoreSet.setInterpolator(new DecelerateInterpolator());
                        restoreSet.playTogether(restoreX, restoreY);
                        restoreSet.setTarget(contentLayout);
                        AnimatorSet popupSet = new AnimatorSet();
                        popupSet.setInterpolator(new DecelerateInterpolator());
                        // Plays scale-in from 0 to 1, then a shrink to 0.8, then a return to 1,
                        // giving a single bounce after the popup appears.
                        popupSet.playSequentially(scaleInSet, shrinkSet, restoreSet);
                        popupSet.setTarget(contentLayout);
                        LottieAnimationView bgLottieView = (BrowserLottieAnimationView) popupView.findViewById(R.id.lottie_animation_view);
                        LottieAnimationView topLottieView = (BrowserLottieAnimationView) popupView.findViewById(R.id.top_lottie_animation_view);
                        View successHint = popupView.findViewById(R.id.success_hint);
                        TextView recommendText = (TextView) popupView.findViewById(R.id.recommend_text);
                        TextView goldRecommendText = (TextView) popupView.findViewById(R.id.gold_recommend_text);
                        recommendText.setText(SkinHelper.getFormattedString(R.string.novel_vote_take_ticket_success_dialog_recommend, currentTicketNum));
                        ObjectAnimator successHintAnimator;
                        ObjectAnimator recommendAnimator;
                        ObjectAnimator goldHintAnimator;
                        ObjectAnimator goldRecommendAnimator;
                        // With gold, a different top animation is used and the plain hint and
                        // recommend text are set to fade out while the gold hint and gold text
                        // fade in; without gold, no fade animators exist.
                        if (goldNum > 0) {
                            topLottieView.setAnimation("novel_vote_success_dialog_gold_top.json");
                            String goldText = SkinHelper.getFormattedString(R.string.novel_vote_take_ticket_success_dialog_gold_recommend, goldNum);
                            SpannableStringBuilder style = SpannableStringBuilder.valueOf(goldText);
                            // The first two characters get the small size and colour, the rest of
                            // the gold text the larger gold style.
                            style.setSpan(new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(R.dimen.novel_textsize14)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_daily_download_btn_init_txt_color)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(R.dimen.novel_textsize18)), 2, goldText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_vote_success_dialog_gold_text_color)), 2, goldText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            goldRecommendText.setText(style);
                            successHintAnimator = NovelUtils.createFadeOutAnimator(successHint);
                            recommendAnimator = NovelUtils.createFadeOutAnimator(recommendText);
                            goldHintAnimator = NovelUtils.createFadeInAnimator(popupView.findViewById(R.id.gold_success_hint));
                            goldRecommendAnimator = NovelUtils.createFadeInAnimator(goldRecommendText);
                        } else {
                            topLottieView.setAnimation("novel_vote_success_dialog_top.json");
                            successHintAnimator = null;
                            recommendAnimator = null;
                            goldHintAnimator = null;
                            goldRecommendAnimator = null;
                        }
                        bgLottieView.setAnimation("novel_vote_success_dialog_bg.json");
                        topLottieView.playAnimation();
                        bgLottieView.playAnimation();
                        popupSet.start();
                        // The plain hint and recommend text are made visible first, so the gold
                        // case can fade them out afterwards.
                        successHint.setVisibility(View.VISIBLE);
                        recommendText.setVisibility(View.VISIBLE);
                        if (successHintAnimator != null && recommendAnimator != null) {
                            // The plain texts are handed to DialogHideRunner at 665 ms and the
                            // gold texts at 900 ms, so the swap begins after the pop sequence has
                            // started.
                            ThreadManager.getInstance().postDelayed(new DialogHideRunner(successHintAnimator, recommendAnimator), 665L);
                        }
                        if (goldHintAnimator != null && goldRecommendAnimator != null) {
                            ThreadManager.getInstance().postDelayed(new DialogHideRunner(goldHintAnimator, goldRecommendAnimator), 900L);
                        }
                        // 埋点上报
                        HashMap<String, String> reportParams = new HashMap<>();
                        reportParams.put("novel_id", novelId);
                        reportParams.put("is_gold", goldNum > 0 ? "1" : "0");
                        reportParams.put("gold_num", String.valueOf(goldNum));
                        reportParams.put("current_num", String.valueOf(currentTicketNum));
                        NovelReaderUtils.reportEvent("546|001|02|216", reportParams);
                    }
                    // Posts the new balance even when no popup was shown, so other listeners can
                    // update their ticket counts.
                    EventBus.getDefault().post(new IntPair(bookVotePutBean.data.ticketNum, 0));
                }
            }));
        } else if (view == bottomLinkView) {
            // 点击底部文字链
            if (commentEnabled) {
                // 跳转配置的deeplink
                VotingConfigBean votingConfigBean = BookVoteModel.InstanceHolder.INSTANCE.votingConfig;
                if (votingConfigBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_reader", isFromReader);
                    // An empty configured deep link falls back to the default one from
                    // VotingConfigBean.
                    String deeplink = TextUtils.isEmpty(votingConfigBean.getDeepLink()) ? VotingConfigBean.getDefaultDeepLink() : votingConfigBean.getDeepLink();
                    NovelJumpUtils.jumpNovelPageByDeeplink(context, deeplink, true, bundle);
                }
            } else {
                // 发布评论
                CashTaskUtils.checkAccountInfo(context, new AccountCheckCallback() {
                    @Override
                    public void onSelect(String label, String commentText) {
                        BookCommentEditActivity.startWithTicket(context, "6",
                                novelId, bookAuthor, 0.0F, true);
                    }
                });
            }
            // Reported for both link routes, including when nothing opened.
            NovelReaderUtils.reportClickArea(novelId, "6", -1);
        } else if (view == rankingDescView) {
            // 点击排名入口
            NovelOpenParams novelOpenParams = new NovelOpenParams();
            novelOpenParams.isOpenSsr = true;
            novelOpenParams.novelJumpPage = "5";
            // The channel parameter is 1 only when channel equals 1 and 0 for every other value;
            // channel 2 sends channel=0.
            novelOpenParams.h5Param = "label=全部&type=10&channel=" + (String.valueOf(channel).equals("1") ? "1" : "0");
            Bundle extras = new Bundle();
            // The extras bundle is attached to the open params and passed on through createIntent.
            extras.putBoolean("is_finish_activity", true);
            novelOpenParams.extras = extras;
            Intent intent = NovelBookshelfActivity.createIntent(context, novelOpenParams);
            context.startActivity(intent);
            NovelReaderUtils.reportClickArea(novelId, "2", -1);
        } else if (view == ruleEntranceView) {
            // 点击规则入口
            OpenH5PageParams h5PageParams = new OpenH5PageParams();
            // These settings are read back below to choose between opening through an activity and
            // the per-type page openers.
            h5PageParams.setType(1);
            h5PageParams.setNeedActivity(true);
            h5PageParams.setPath("https://vote-rules.example/rules");
            h5PageParams.setNotAddScheme(true);
            if (TextUtils.isEmpty(h5PageParams.getPath())) {
                VivoLog.debug("NovelJumpUtils", "openH5page failed, pageUrl is empty");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("string_detail_enter_from", h5PageParams.getEnterFrom());
                bundle.putString("string_rec_type", h5PageParams.getRecType());
                bundle.putBoolean("not_need_night", h5PageParams.isNotNeedNight());
                bundle.putBoolean("not_need_no_pic", h5PageParams.isNotNeedNoPic());
                if (!h5PageParams.isMustGoDetailPage()) {
                    bundle.putBoolean("is_can_go_reader", true);
                }
                String url = h5PageParams.isNotAddScheme() ? h5PageParams.getPath() : "https://" + h5PageParams.getPath();
                if (h5PageParams.isNeedActivity()) {
                    // The activity route passes the page type as a page_style query parameter on
                    // the URL.
                    NovelJumpUtils.openNovelBook(context,
                            Uri.parse(url).buildUpon()
                                    .appendQueryParameter("page_style", String.valueOf(h5PageParams.getType())).toString(),
                            bundle);
                } else {
                    // 按页面样式打开
                    switch (h5PageParams.getType()) {
                        case 1:
                            JumpNovelFragmentHelper.openH5Page(context, null, url, 1, bundle);
                            break;
                        case 2:
                            JumpNovelFragmentHelper.openWebPage(context, null, url, 1, bundle);
                            break;
                        case 3:
                            JumpNovelFragmentHelper.openBookDetailPage(context, null, url, 1, bundle);
                            break;
                        case 4:
                            JumpNovelFragmentHelper.openH5PageWithTitle(context, null, url, 1, bundle, false);
                            break;
                        case 5:
                            JumpNovelFragmentHelper.openWelfarePage(context, null, url, 1, bundle);
                            break;
                        default:
                            break;
                    }
                }
            }
            NovelReaderUtils.reportClickArea(novelId, "4", -1);
        } else if (view == closeView) {
            // 点击关闭按钮
            dialog.dismiss();
            NovelReaderUtils.reportClickArea(novelId, "1", -1);
        }
    }
}
