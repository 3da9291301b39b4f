/*
 * Drives a RecyclerView that shows one top comment as an optional header row, its second-level
 * replies below it, and an optional footer row whose NoCommentView state follows viewMode. Reply
 * rows are bound from replies at index position minus one, so the code treats the header as
 * position 0. Deletions come back through presenterCallback. It removes the row, lowers the
 * header's reply count, and then asks the SecondReplyPresenter reached through listener to load
 * more or to switch to empty mode. One pending highlight flashes a single reply's background
 * through a ValueAnimator that is reused across binds.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.DefaultNicknameConfig;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter.CommentActionListener;
import com.vivo.vreader.novel.comment.presenter.LoadMoreTask;
import com.vivo.vreader.novel.comment.presenter.SecondReplyPresenter;
import com.vivo.vreader.novel.comment.presenter.SecondReplyPresenter.OnReplyUpdateListener;
import com.vivo.vreader.novel.comment.presenter.ReplyClickListener;
import com.vivo.vreader.novel.comment.view.ExpandView;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.comment.view.activity.BookCommentDetailActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.widget.NewCircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Loaded replies in display order; reply i sits at adapter position i + 1, below the header.
     */
    public final List<SecondReply> replies = new ArrayList<>();
    /**
     * Only read while highlightPending is set: true shows the header's fold button as an unfold
     * prompt, false hides it.
     */
    public boolean canFold = false;

    /**
     * Each of showHeader and showFooter adds one row to getItemCount; showFooter is set only by
     * setViewMode.
     */
    public boolean showHeader;
    public boolean showFooter;
    /**
     * Enables the quoted book comment in the header, and also the book info card when sourceType
     * is 2.
     */
    public boolean showBookInfo;

    /**
     * Header data. A null value binds the header with empty text and zero counts, but reply rows
     * read its id, so it must be set before any reply is bound.
     */
    public FirstReply topComment;
    public BookComment bookComment;
    public String bookId;
    public String bookName;
    public String bookCover;
    public String bookAuthor;
    public String chapterTitle;
    public String chapterId;
    /**
     * Given to the footer's NoCommentView.setState on every bind; modes 2, 3 and 4 turn the footer
     * on.
     */
    public int viewMode;
    public int sourceType;

    /**
     * While set, the header's fold button and quote are shown, and the reply at highlightPosition
     * flashes once when it is bound.
     */
    public boolean highlightPending;
    /**
     * Adapter position of the reply to flash; reset to -1 once the flash starts, so a later rebind
     * of that row does not flash again.
     */
    public int highlightPosition;
    /**
     * Created lazily and reused, so only one flash runs at a time.
     */
    public ValueAnimator highlightAnimator;

    /**
     * Built with presenterCallback, so the results of its comment actions arrive in that callback.
     */
    public CommentPresenter presenter;
    /**
     * Every use casts it to ReplyClickListener to reach its SecondReplyPresenter, so it must be
     * that type.
     */
    public ReplyListener listener;

    /**
     * actionId is an adapter position: 0 means the top comment, and N > 0 means the reply at
     * replies index N - 1.
     */
    public CommentActionListener presenterCallback = new CommentActionListener() {

        @Override
        public void onActionSuccess(SuccessBean successBean, JSONObject extra,
                                    int actionId) {
            // Acting on the top comment leaves this list untouched; the presenter's
            // replyUpdateListener is told instead, if one is set.
            if (actionId == 0) {
                if (listener != null) {
                    OnReplyUpdateListener sl =
                            ((ReplyClickListener) listener).presenter.replyUpdateListener;
                    if (sl != null) {
                        sl.onUpdate();
                    }
                }
                return;
            }

            // Stale positions are ignored. For example, actionId 3 with only two replies gives
            // getReply(2) == null, and nothing is removed.
            if (getReply(actionId - 1) == null) {
                return;
            }
            replies.remove(actionId - 1);
            notifyItemRemoved(actionId);

            // Rows after the removed one moved up by one, but their click listeners and divider
            // state hold the old position, so they are rebound. For example, with 5 rows after
            // removal at 2, rows 2 to 4 rebind.
            notifyItemRangeChanged(actionId, getItemCount() - actionId);

            // The header shows replyNumber, so it is lowered and row 0 is rebound.
            topComment.replyNumber -= 1;
            notifyItemChanged(0);

            if (listener != null) {
                SecondReplyPresenter replyPresenter = ((ReplyClickListener) listener).presenter;
                // Fewer than 11 rows with more pages left schedules a LoadMoreTask after 1000 ms.
                // Because of the else-if, a count of 1 (header only) resets to empty mode only
                // when hasNext is false. Empty mode means: page index 1, viewMode 2 (footer on),
                // load-more off, and a full refresh.
                if (replyPresenter.replyAdapter.getItemCount() < 11 && replyPresenter.hasNext) {
                    ThreadManager.getInstance().postDelayed(new LoadMoreTask((ReplyClickListener)listener), 1000L);
                } else if (replyPresenter.replyAdapter.getItemCount() == 1) {
                    replyPresenter.pageIndex = 1;
                    replyPresenter.replyLoaded = false;
                    replyPresenter.replyAdapter.setViewMode(2);
                    replyPresenter.replyList.setLoadMoreEnabled(false);
                    replyPresenter.replyAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onReportSuccess(SuccessBean successBean, JSONObject extra, int actionId) {
        }

    };

    /**
     * presenterCallback is a field initializer, so it is already set when the presenter is built
     * here.
     */
    public ReplyAdapter(Context context, int sourceType) {
        this.context = context;
        this.sourceType = sourceType;
        inflater = LayoutInflater.from(context);
        presenter = new CommentPresenter(context, presenterCallback);
    }

    /**
     * Returns 0 when no replies are loaded.
     */
    public long getLastReplyId() {
        return replies.size() == 0 ? 0 : replies.get(replies.size() - 1).id;
    }

    public long getFirstReplyId() {
        return replies.size() == 0 ? 0 : replies.get(0).id;
    }

    /**
     * Bounds-checked lookup by replies index; returns null for out-of-range indexes, including -1,
     * which is what the header position maps to.
     */
    public SecondReply getReply(int position) {
        return position >= 0 && position < replies.size() ? replies.get(position) : null;
    }

    /**
     * Changing showFooter changes getItemCount without any notify, so callers must refresh
     * afterwards, as presenterCallback does with notifyDataSetChanged.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        showFooter = viewMode == 2
                || viewMode == 4
                || viewMode == 3;
    }

    @Override
    public int getItemCount() {
        // For example, header and footer both shown with 3 replies gives 5 rows.
        int count = showHeader ? 1 : 0;
        count += showFooter ? 1 : 0;
        count += replies.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is the header, -2 is the footer at the last position, and every other row gets the
        // default type from super. With header, footer and no replies, position 0 is -1 and
        // position 1 is -2.
        if (showHeader && position == 0) return -1;
        if (showFooter && position == getItemCount() - 1) return -2;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -1:
                return new DetailHeaderHolder(
                        inflater.inflate(R.layout.comment_detail_top_item, parent, false));
            case -2:
                NoCommentHolder holder = new NoCommentHolder(
                        inflater.inflate(R.layout.item_no_comment, parent, false));
                // The retry hides the list and bottom bar and puts the NoCommentView into state 1.
                // It then reloads either the user's located comment or the comments from the first
                // page, depending on fromBookComment.
                holder.noCommentView.setNetworkErrorListener(
                        new EmptyLayoutView.RefreshListener() {
                            @Override
                            public void onRefresh() {
                                if (listener != null) {
                                    SecondReplyPresenter replyPresenter
                                            = ((ReplyClickListener) listener).presenter;
                                    replyPresenter.noCommentView.setState(1);
                                    replyPresenter.replyList.setVisibility(View.GONE);
                                    replyPresenter.bottomBar.setVisibility(View.GONE);
                                    if (replyPresenter.fromBookComment) {
                                        replyPresenter.loadMyCommentLocate();
                                    } else {
                                        replyPresenter.loadComments(true);
                                    }
                                }
                            }
                        });
                return holder;

            default:
                return new ReplyHolder(inflater.inflate(R.layout.item_comment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position at or past the current count returns without binding anything.
        if (getItemCount() <= position) return;
        if (holder instanceof NoCommentHolder) {
            NoCommentHolder noCommentHolder = (NoCommentHolder) holder;
            // The footer takes viewMode as its state and reapplies skin colors on every bind.
            noCommentHolder.noCommentView.setState(viewMode);
            noCommentHolder.noCommentView.onSkinChanged();
            return;
        }

        if (holder instanceof DetailHeaderHolder) {
            DetailHeaderHolder detailHeaderHolder = (DetailHeaderHolder) holder;
            // These defaults stand when topComment is null.
            String content = null;
            String nickname = null;
            String avatar = null;
            long pubtime = 0;
            String navId = null;
            int likeNum = 0;
            int replyNumber = 0;
            boolean isSelfLike = false;
            if (topComment != null) {
                avatar = topComment.avatar;
                nickname = topComment.nickName;
                pubtime = topComment.publishTime;
                content = topComment.content;

                navId = topComment.userId;
                likeNum = topComment.likeNumber;
                replyNumber = topComment.replyNumber;
                isSelfLike = topComment.selfLike;
            }
            detailHeaderHolder.replyCountView.setText(SkinHelper.getFormattedString(R.string.novel_book_comment_detail_all_replay_count, NovelReaderUtils.formatCount(replyNumber)));
            detailHeaderHolder.nickName.setText(CashTaskUtils.formatCommentAuthor(nickname, navId));
            detailHeaderHolder.content.bindText(content, true);
            detailHeaderHolder.content.applySkinColors();
            // An expand request on the header text does not expand it; it asks the presenter to
            // check login and start a reply.
            detailHeaderHolder.content.setCallBack(new ExpandView.ExpandCallback() {
                @Override
                public void onExpandRequest() {
                    if (listener != null) {
                        ((ReplyClickListener) listener).presenter.checkLoginAndReply();
                    }
                }

                @Override
                public void onExpanded() {
                }
            });
            // 点赞
            detailHeaderHolder.likeCount.setText(String.valueOf(likeNum));
            // The like state picks the icon and count color; TopLikeCallback later updates the
            // same views after a like action.
            if (isSelfLike) {
                detailHeaderHolder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
                detailHeaderHolder.likeCount.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
            } else {
                detailHeaderHolder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
                detailHeaderHolder.likeCount.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            }
            // 收起并点击展开
            if (highlightPending && canFold && detailHeaderHolder.foldButton != null) {
                detailHeaderHolder.foldButton.setText(R.string.novel_comment_click_to_unfold);
                detailHeaderHolder.foldButton.setVisibility(View.VISIBLE);
                detailHeaderHolder.foldButton.setTextColor(
                        SkinHelper.getColor(R.color.standard_black_1));
                Drawable drawable = SkinHelper.getDrawable(R.drawable.novel_comment_locate_more);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                detailHeaderHolder.foldButton.setCompoundDrawables(null, null, drawable, null);
                detailHeaderHolder.foldButton.setCompoundDrawablePadding(
                        NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 3.0F));
                detailHeaderHolder.foldButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ((ReplyClickListener) listener).presenter.loadComments(false);
                        }
                    }
                });
            } else if (highlightPending && !canFold && detailHeaderHolder.foldButton != null) {
                detailHeaderHolder.foldButton.setVisibility(View.GONE);
            }
            // 显示留言引述
            if (bookComment != null && (highlightPending || showBookInfo)) {
                if (!TextUtils.isEmpty(bookName) && !TextUtils.isEmpty(bookComment.content)) {
                    detailHeaderHolder.quoteContainer.setVisibility(View.VISIBLE);
                    detailHeaderHolder.quoteContainer.setBackground(SkinHelper.getDrawable(R.drawable.novel_comment_novel_style_bg));
                    detailHeaderHolder.quoteText.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
                    String newCommentTag = CashTaskUtils
                            .formatCommentAuthor(bookComment.nickName, bookComment.userId);
                    String quoteContent = bookComment.content;
                    // A blank author falls back to the default nickname, so the colored prefix is
                    // never empty.
                    if (TextUtils.isEmpty(newCommentTag)) {
                        newCommentTag = DefaultNicknameConfig.DEFAULT_NICKNAME;
                    }
                    String quoteText = newCommentTag + ": " + quoteContent;
                    SpannableString span = new SpannableString(quoteText);
                    // The span covers the tag and the colon. For example, tag "abc" gives "abc:
                    // text", and span 0..4 colors "abc:".
                    span.setSpan(
                            new ForegroundColorSpan(
                                    SkinHelper.getColor(R.color.standard_black_3)),
                            0,
                            newCommentTag.length() + 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    detailHeaderHolder.quoteText.setText(span);
                    detailHeaderHolder.quoteTitle.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
                    // Shows the book name inside title brackets after a dash.
                    detailHeaderHolder.quoteTitle.setText(new StringBuilder(" \u2014\u2014 \u300a").append(bookName).append("\u300b").toString());
                    detailHeaderHolder.quoteContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These adapter fields are read at click time, not at bind time.
                            BookCommentDetailActivity.launch(context, bookId,
                                    bookName, bookAuthor, bookCover,
                                    bookComment);
                        }
                    });
                } else {
                    detailHeaderHolder.quoteContainer.setVisibility(View.GONE);
                }
            } else {
                detailHeaderHolder.quoteContainer.setVisibility(View.GONE);
            }
            // The book card needs showBookInfo, sourceType 2, and a non-empty chapterId and
            // chapterTitle.
            if (showBookInfo && sourceType == 2) {
                if (!TextUtils.isEmpty(chapterId) && !TextUtils.isEmpty(chapterTitle)) {
                    detailHeaderHolder.bookInfoView.setVisibility(View.VISIBLE);
                    detailHeaderHolder.bookInfoView.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_detail_book_info_view_bg));
                    detailHeaderHolder.chapterTitleView.setText(chapterTitle);
                    detailHeaderHolder.bookNameView.setText(bookName);
                    detailHeaderHolder.bookAuthorView.setText(bookAuthor);
                    detailHeaderHolder.bookNameView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
                    detailHeaderHolder.bookAuthorView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
                    detailHeaderHolder.chapterTitleView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
                    int radius = AdSdkUtils.getCoreContext().getResources().getDimensionPixelOffset(R.dimen.book_comment_detail_book_pic_corner_radius);
                    NovelReaderUtils.setRoundOutline(detailHeaderHolder.bookCoverView, radius);
                    ImageLoadRequest request = new ImageLoadRequest<>();
                    request.context = context;
                    request.url = bookCover;
                    // The default cover is shown if bookCover fails to load.
                    request.errorResId = R.drawable.ic_bookshelf_cover_default;
                    request.imageView = detailHeaderHolder.bookCoverView;
                    ImageLoadHelper.loadImage(request);
                    detailHeaderHolder.bookInfoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the reader at chapterId of bookId.
                            ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                            builder.bookId = bookId;
                            builder.chapterId = chapterId;
                            builder.contentValid = true;
                            builder.chapterSize = 4;
                            ChapterInfo chapterInfo = builder.build();
                            ReaderActivity.startReader(context, chapterInfo);
                        }
                    });
                } else {
                    detailHeaderHolder.bookInfoView.setVisibility(View.GONE);
                }
            } else {
                detailHeaderHolder.bookInfoView.setVisibility(View.GONE);
            }
            detailHeaderHolder.time.setText(CashTaskUtils.formatElapsedTime(pubtime));
            // The header's more and like handlers capture the bound position.
            detailHeaderHolder.moreButton.setOnClickListener(new CommentActionClickListener(this, position));
            detailHeaderHolder.likeArea.setOnClickListener(new CommentLikeClickListener(this, position, detailHeaderHolder));
            detailHeaderHolder.replyCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
            // applySkin accepts the header because DetailHeaderHolder extends ReplyHolder.
            applySkin(detailHeaderHolder);
            CashTaskUtils.loadPersonalCenterIcon(avatar, detailHeaderHolder.avatar);
            return;
        }

        if (holder instanceof ReplyHolder) {
            ReplyHolder replyHolder = (ReplyHolder) holder;
            // Adapter position minus one gives the replies index; a null result means nothing to
            // bind.
            SecondReply reply = getReply(position - 1);
            if (reply == null) {
                return;
            }
            // The divider is hidden only on the last row. When the footer is shown, the footer is
            // the last row, so the last reply keeps its divider.
            boolean showDivider = position != getItemCount() - 1;
            replyHolder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            replyHolder.nickName.setText(CashTaskUtils.formatCommentAuthor(reply.nickName, reply.userId));
            replyHolder.content.applySkinColors();

            CharSequence text;
            int type;
            // A reply aimed at someone other than the top comment's author gets a "reply + name +
            // full-width colon" prefix and type 3. Otherwise the text is the plain content with
            // type 2. The type is passed to the more-button handler.
            if (!TextUtils.isEmpty(reply.refNickName)
                    && reply.refId != topComment.id) {
                type = 3;
                String first = SkinHelper.getString(R.string.reply);
                String name = CashTaskUtils.ellipsizeText(reply.refNickName);
                String content = new StringBuilder(first + name + "\uff1a")
                        .append(reply.content).toString();
                CharSequence replayName = first;
                CharSequence title = name;
                // The span colors only the name. For example, a 2-char prefix and name "abc" give
                // span 2..5, which stops before the colon.
                int start = replayName.length();
                int end = start + title.length();
                SpannableString richText = new SpannableString(content);
                richText.setSpan(
                        new ForegroundColorSpan(
                                SkinHelper.getColor(R.color.standard_black_3)),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                text = richText;
            } else {
                type = 2;
                text = reply.content;
            }
            // hasExpanded is stored on the reply, so an expanded row stays expanded after it is
            // recycled and rebound.
            replyHolder.content.bindText(text, reply.hasExpanded);
            replyHolder.content.setCallBack(new ExpandView.ExpandCallback() {
                @Override
                public void onExpandRequest() {
                    if (listener != null) {
                        ((ReplyClickListener)listener).onReplyClick(reply, position);
                    }
                }

                @Override
                public void onExpanded() {
                    reply.hasExpanded = true;
                }
            });
            replyHolder.likeCount.setText(NovelReaderUtils.formatCount(reply.likeNumber));
            if (reply.selfLike) {
                replyHolder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
                replyHolder.likeCount.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
            } else {
                replyHolder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
                replyHolder.likeCount.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            }
            replyHolder.time.setText(CashTaskUtils.formatElapsedTime(reply.publishTime));
            replyHolder.moreButton.setOnClickListener(
                    new SecondReplyActionClickListener(this, position, reply, type));
            replyHolder.likeArea.setOnClickListener(new SecondReplyLikeClickListener(this, reply, position, replyHolder));
            // A tap on the whole row does the same as an expand request on the text.
            replyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((ReplyClickListener)listener).onReplyClick(reply, position);
                    }
                }
            });
            applySkin(replyHolder);
            CashTaskUtils.loadPersonalCenterIcon(reply.avatar, replyHolder.avatar);
            // When the animator is reused, it is cancelled and its listeners removed first.
            // Otherwise the earlier row's view would keep being repainted and listeners would pile
            // up. highlightPosition is reset even if itemView is null, so the flash is tried only
            // once.
            if (highlightPending && highlightPosition == position) {
                if (replyHolder.itemView != null) {
                    if (highlightAnimator == null) {
                        highlightAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                SkinHelper.getColor(R.color.novel_comment_locate_view_back_ground_start_color),
                                SkinHelper.getColor(R.color.novel_comment_locate_view_back_ground_end_color));
                        highlightAnimator.setDuration(1000);
                    } else {
                        highlightAnimator.cancel();
                        highlightAnimator.removeAllUpdateListeners();
                        highlightAnimator.removeAllListeners();
                    }
                    highlightAnimator.addUpdateListener(new HighlightAnimatorListener(this, replyHolder.itemView));
                    highlightAnimator.addListener(new HighlightAnimatorEndListener(this, replyHolder.itemView));
                    highlightAnimator.start();
                }
                highlightPosition = -1;
            }
        }
    }

    /**
     * Shared by reply rows and the header, so header-only views are skinned in onBindViewHolder
     * instead.
     */
    public final void applySkin(ReplyHolder holder) {
        holder.nickName.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        holder.time.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        holder.moreButton.setImageDrawable(
                SkinHelper.getDrawable(R.drawable.novel_comment_more_default));
        holder.divider.setBackgroundColor(
                SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));
        holder.avatar.setBorderColor(
                SkinHelper.getColor(R.color.comment_user_img_border_color));
    }

    public interface ReplyListener {
        void onReplyClick(SecondReply reply, int position);
    }

    /**
     * Also the base of the header holder, so both row kinds share these views and applySkin.
     */
    public static class ReplyHolder extends RecyclerView.ViewHolder {

        public final NewCircleImageView avatar;
        public final TextView nickName;
        public final ImageView moreButton;
        public final View likeArea;
        public final ExpandView content;
        public final TextView time;
        public final ImageView likeIcon;
        public final TextView likeCount;
        public final View divider;

        public ReplyHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_user_icon);
            nickName = itemView.findViewById(R.id.tv_user_name);
            moreButton = itemView.findViewById(R.id.iv_edit);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.comment_time);
            likeArea = itemView.findViewById(R.id.comment_like_click_area);
            likeIcon = itemView.findViewById(R.id.comment_like_pic);
            likeCount = itemView.findViewById(R.id.comment_like);
            divider = itemView.findViewById(R.id.divider_middle);
            divider.setVisibility(View.VISIBLE);
            // Lets the text fire expand callbacks, which onBindViewHolder routes to a reply click
            // or to a login-and-reply request.
            content.setCanExpand(true);

            // 以下两种 view 不用
            View reply = itemView.findViewById(R.id.secondary_comment);
            if (reply != null) {
                reply.setVisibility(View.GONE);
            }

            View divider2 = itemView.findViewById(R.id.divider_bottom);
            if (divider2 != null) {
                divider2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The extra views may be absent from the layout; foldButton is null-checked before use.
     */
    public static class DetailHeaderHolder extends ReplyHolder {

        public final TextView foldButton;
        public final TextView replyCountView;
        public final View quoteContainer;
        public final TextView quoteText;
        public final TextView quoteTitle;
        public final View bookInfoView;
        public final ImageView bookCoverView;
        public final TextView bookNameView;
        public final TextView bookAuthorView;
        public final TextView chapterTitleView;

        public DetailHeaderHolder(View itemView) {
            super(itemView);
            replyCountView = itemView.findViewById(R.id.tv_all_reply);
            quoteContainer = itemView.findViewById(R.id.book_comment_detail_message);
            quoteText = itemView.findViewById(R.id.novel_style_text_comment);
            quoteTitle = itemView.findViewById(R.id.novel_style_text_title);
            foldButton = itemView.findViewById(R.id.fold_and_click_to_unfold);
            bookInfoView = itemView.findViewById(R.id.chapter_detail_book_info);
            chapterTitleView = itemView.findViewById(R.id.chapter_title);
            itemView.findViewById(R.id.line);
            bookCoverView = itemView.findViewById(R.id.novel_comment_detail_book_info_book_pic);
            bookNameView = itemView.findViewById(R.id.novel_comment_detail_book_info_book_name);
            bookAuthorView = itemView.findViewById(R.id.novel_comment_detail_book_info_book_author);
        }
    }

    public static class NoCommentHolder extends RecyclerView.ViewHolder {

        public final NoCommentView noCommentView;

        public NoCommentHolder(View itemView) {
            super(itemView);
            noCommentView = itemView.findViewById(R.id.no_reply_view);
        }
    }

}
