/*
 * Feeds a RecyclerView with top-level comments. Each entry in replies gets one FirstReplyHolder,
 * and when hasFooter is set a single NoCommentHolder follows them and shows loadStatus. Binding
 * fills each row from its FirstReply, builds a nested SecondReplyAdapter over that reply's
 * replyList, and routes clicks to the listener, which is cast to ReplyActionHandler. Likes go
 * through LikeClickListener and the shared CommentPresenter, whose results come back through
 * deleteCallback. removeReply and updateLikeState edit the list in place and notify only the rows
 * they touch. When shouldLocate is set, the row at replyCount gets a one-second background colour
 * fade.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.presenter.ReplyListPresenter.ReplyActionHandler;
import com.vivo.vreader.novel.comment.view.ExpandView;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.widget.NewCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 一级评论的适配器
 */
public class FirstReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 根上下文
    public final Context context;

    /**
     * Created on the first highlighted bind and reused afterwards; its update listener is
     * rebound to the item view of each highlighted bind.
     */
    public ValueAnimator locateAnimator;

    // 需要定位高亮的条目位置
    public int replyCount;

    // 评论的来源类型
    public final int sourceType;

    // 评论数据的集合
    public final List<FirstReply> replies = new ArrayList<>();
    // 加载状态
    public int loadStatus;
    // 有没有脚布局
    public boolean hasFooter;

    // 列表事件的回调
    public OnReplyActionListener listener;

    /**
     * Nothing in this adapter resets this flag, so each rebind of the row at replyCount (for
     * example after notifyItemChanged) plays the highlight again.
     */
    public boolean shouldLocate; // 是否需要定位高亮某条评论
    // 删除回复的回调
    public final CommentPresenter.CommentActionListener deleteCallback =
            new CommentPresenter.CommentActionListener() {
        // The position is checked through getReply first, so an index outside the list leaves the
        // data and the RecyclerView untouched.
        @Override
        public void onActionSuccess(SuccessBean bean, JSONObject params, int position) {
            FirstReply firstReply = getReply(position);
            if (firstReply == null) {
                return;
            }
            replies.remove(position);
            notifyItemRemoved(position);
            // Every row from the removed index to the end is rebound. Their click listeners
            // captured bind-time positions, and the divider of the new last row depends on
            // getItemCount.
            notifyItemRangeChanged(position, getItemCount() - position);
            // The listener is cast to ReplyActionHandler, so any listener assigned to this adapter
            // must be of that type.
            if (listener != null) {
                ((ReplyActionHandler) listener).onReplyDeleted();
            }
        }

        @Override
        public void onReportSuccess(SuccessBean bean, JSONObject params, int position) {
        }
    };

    // 列表事件监听器
    public interface OnReplyActionListener {
    }

    // 表示无评论的ViewHolder
    public static class NoCommentHolder extends RecyclerView.ViewHolder {
        public final NoCommentView noCommentView;

        /**
         * The layout must contain a view with id no_reply_view; this holder is only created for
         * the footer row.
         */
        public NoCommentHolder(@NonNull View itemView) {
            super(itemView);
            noCommentView = itemView.findViewById(R.id.no_reply_view);
        }
    }

    /**
     * Created in the constructor with deleteCallback, so delete results come back into this
     * adapter; LikeClickListener also sends like requests through it.
     */
    public CommentPresenter presenter;

    // 表示有评论的ViewHolder
    public static class FirstReplyHolder extends RecyclerView.ViewHolder {
        // 作者的头像
        public final NewCircleImageView avatarView;
        // 作者的昵称
        public final TextView nameView;
        // 回复的更多按钮
        public final ImageView editButton;
        // 回复的内容
        public final ExpandView contentView;
        // 回复的时间
        public final TextView timeView;
        // 回复的点赞数量
        public final TextView likeCountView;
        // 点击点赞按钮
        public final View likeArea;
        // 回复的点赞按钮
        public final ImageView likeIcon;
        // 回复下的二级回复列表的RecyclerView
        public final RecyclerView replyListView;
        // 查看更多回复的入口
        public final TextView moreEntrance;
        // 二级布局的父布局
        public final View secondaryLayout;
        // 中间的分割线
        public final View middleDivider;
        // 底部的分割线
        public final View bottomDivider;

        public FirstReplyHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_icon);
            nameView = itemView.findViewById(R.id.tv_user_name);
            editButton = itemView.findViewById(R.id.iv_edit);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.comment_time);
            likeArea = itemView.findViewById(R.id.comment_like_click_area);
            likeIcon = itemView.findViewById(R.id.comment_like_pic);
            likeCountView = itemView.findViewById(R.id.comment_like);
            replyListView = itemView.findViewById(R.id.rv_comment_list);
            moreEntrance = itemView.findViewById(R.id.tv_more_entrance);
            secondaryLayout = itemView.findViewById(R.id.secondary_comment);
            middleDivider = itemView.findViewById(R.id.divider_middle);
            bottomDivider = itemView.findViewById(R.id.divider_bottom);
            // Content can be expanded; the expand request and the expanded state are handled by
            // the callback set during binding.
            contentView.setCanExpand(true);
        }
    }

    // 获取第一条评论的Id
    public long getFirstReplyId() {
        // 0 is returned for an empty list.
        if (replies.size() == 0) {
            return 0L;
        }
        return replies.get(0).id;
    }

    // 获取一条一级评论
    public FirstReply getReply(int index) {
        // Callers can pass any position, including the footer's index, and get null instead of an
        // exception. Example: with 3 replies and a footer, position 3 returns null.
        if (index >= 0 && index < replies.size()) {
            return replies.get(index);
        }
        return null;
    }

    // 获取最后一条评论的Id
    public long getLastReplyId() {
        // Gives the same 0 result for an empty list as getFirstReplyId.
        if (replies.size() == 0) {
            return 0L;
        }
        return ((FirstReply) com.android.tools.r8.a_2.z(replies, -1)).id;
    }

    /**
     * 设置评论
     */
    public void setReplies(List<FirstReply> replies) {
        // The entries are added to the adapter's own list, so later changes to the caller's list
        // are not seen; passing null clears every row.
        this.replies.clear();
        if (replies != null) {
            this.replies.addAll(replies);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置脚布局的状态
     */
    public void setFooterStatus(int status) {
        // loadStatus is stored even when the footer's visibility does not change, but in that case
        // no notify is sent, so an already visible footer shows the new state only after it is
        // rebound.
        this.loadStatus = status;
        boolean oldHasFooter = hasFooter;
        // 如果状态需要显示脚布局，设置hasFooter
        hasFooter = status == 2 || status == 4 || status == 3;
        // The footer always sits at index replies.size(), so inserting or removing that one index
        // keeps the RecyclerView in step with getItemCount.
        if (hasFooter != oldHasFooter) {
            if (hasFooter) { // 如果需要显示脚布局
                notifyItemInserted(replies.size());
            } else { // 如果不需要显示脚布局
                notifyItemRemoved(replies.size());
            }
        }
    }

    // 删除回复
    public void removeReply(long replyItemId, long parentId, boolean isSecondReply) {
        // For a nested reply, every top-level reply is visited. The one whose id equals parentId
        // has replyNumber lowered, and the nested entry with replyItemId is removed from whichever
        // replyList holds it. Otherwise the first top-level reply with replyItemId is removed and
        // the loop stops.
        if (CommonUtils.isListEmpty(replies)) {
            return;
        }
        for (int i = 0; i < replies.size(); ++ i) {
            FirstReply reply = replies.get(i);
            if (isSecondReply) { // 删除二级回复
                boolean needNotify = false;
                if (reply.id == parentId) {
                    // The count is lowered before the nested list is searched, so it drops even
                    // when the nested entry is not in the loaded replyList.
                    reply.replyNumber -= 1;
                    needNotify = true;
                }
                if (!CommonUtils.isListEmpty(reply.replyList)) {
                    for (SecondReply secondReply : reply.replyList) {
                        if (secondReply.id == replyItemId) {
                            // The break right after this removal ends the for-each, so the
                            // iterator is never advanced over the changed list.
                            reply.replyList.remove(secondReply);
                            needNotify = true;
                            // The clamp runs only when a nested entry was found. Example: a parent
                            // with replyNumber 0 goes to -1 above and back to 0 here.
                            if (reply.replyNumber < 0) {
                                reply.replyNumber = 0;
                            }
                            break;
                        }
                    }
                }
                // The outer loop keeps going after a match, so every row whose id matches
                // parentId, or that held the entry, is refreshed.
                if (needNotify) {
                    notifyItemChanged(i);
                }
            } else if (reply.id == replyItemId) { // 删除一级评论
                // This follows the same removal sequence as deleteCallback: remove the entry,
                // notify that index, then rebind the rest so positions and the last-row divider
                // are recomputed.
                replies.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, getItemCount() - i);
                if (listener != null) {
                    ((ReplyActionHandler) listener).onReplyDeleted();
                }
                break;
            }
        }
    }

    // 修改某条评论的点赞状态，type为1表示点赞，2表示取消点赞
    public void updateLikeState(long id, int type) {
        if (CommonUtils.isListEmpty(replies)) {
            return;
        }
        for (int i = 0; i < replies.size(); ++ i) {
            FirstReply reply = replies.get(i);
            if (reply.id != id) {
                continue;
            }
            // Only a real change of state is applied; liking a liked reply or unliking an unliked
            // one leaves the count alone. Example: likeNumber 5 with selfLike true and type 2
            // gives 4 and false.
            if (reply.selfLike && type == 2) {
                reply.selfLike = false;
                reply.likeNumber -= 1;
                if (reply.likeNumber < 0) {
                    reply.likeNumber = 0;
                }
                notifyItemChanged(i);
            } else if (!reply.selfLike && type == 1) {
                reply.selfLike = true;
                reply.likeNumber += 1;
                notifyItemChanged(i);
            }
            // The loop stops at the first matching id, so at most one row is updated.
            break;
        }
    }

    // 构造器
    public FirstReplyAdapter(Context context, int source) {
        this.context = context;
        sourceType = source;
        // deleteCallback is a field initialiser, so it is already set when the constructor body
        // hands it to the presenter.
        this.presenter = new CommentPresenter(context, deleteCallback);
    }

    @Override
    public int getItemCount() {
        // The footer counts as one extra row after all replies. Example: 5 replies with a footer
        // give 6 rows, and the footer is at position 5.
        int count = 0;
        if (hasFooter) { // 如果存在脚布局
            count ++;
        }
        return count + replies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -2 marks the footer and is matched in onCreateViewHolder; every other row gets the
        // default type from super, which is 0.
        if (hasFooter && position == getItemCount() - 1) {
            return -2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond the current count are ignored.
        if (getItemCount() <= position) {
            return;
        }
        if (holder instanceof NoCommentHolder) {
            NoCommentHolder noCommentHolder = (NoCommentHolder) holder;
            noCommentHolder.noCommentView.setState(loadStatus);
            noCommentHolder.noCommentView.onSkinChanged();
        } else if (holder instanceof FirstReplyHolder) {
            FirstReplyHolder replyHolder = (FirstReplyHolder) holder;
            final FirstReply reply = getReply(position);
            if (reply == null) {
                return;
            }
            // When the listener's presenter type is 2, each bind of a reply row reports an event
            // with book, chapter and comment ids. The listener is cast without a null check here,
            // so it must be set to a ReplyActionHandler before rows are bound.
            if (((ReplyActionHandler) listener).presenter.type == 2) {
                String bookId = ((ReplyActionHandler) listener).presenter.bookId;
                String chapterId = ((ReplyActionHandler) listener).presenter.chapterId;
                String replyId = String.valueOf(reply.id);
                HashMap map = com.android.tools.r8.a_2.m0("novel_id", bookId, "chapter_id", chapterId);
                map.put("comment_id", replyId);
                NovelReaderUtils.reportEvent("327|002|02|216", map);
            }
            // 设置Item的点击监听
            replyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                // position is the value captured at bind time; it becomes current again only when
                // the row is rebound, which the removal paths trigger with notifyItemRangeChanged.
                @Override
                public void onClick(View v) {
                    ((ReplyActionHandler) listener).onReplyClick(reply, position);
                }
            });
            replyHolder.nameView.setText(CashTaskUtils.formatCommentAuthor(reply.nickName, reply.userId));
            // hasExpanded keeps a reply's expansion across recycling: onExpanded sets it, and the
            // next bind passes it back to bindText.
            replyHolder.contentView.bindText(reply.content, reply.hasExpanded);
            replyHolder.contentView.setCallBack(new ExpandView.ExpandCallback() {
                @Override
                public void onExpandRequest() {
                    ((ReplyActionHandler) listener).onReplyClick(reply, position);
                }

                @Override
                public void onExpanded() {
                    reply.hasExpanded = true;
                }
            });
            com.android.tools.r8.a_2.h(new StringBuilder().append("comment.com.vivo.content = "), reply.content,
                    "NOVEL_FirstReplyListAdapter");
            replyHolder.likeCountView.setText(NovelReaderUtils.formatCount(reply.likeNumber));
            // 初始化点赞的图标
            if (reply.selfLike) {
                // Icon and count colour are set in both branches because holders are recycled and
                // would otherwise keep the previous reply's like style.
                replyHolder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
                replyHolder.likeCountView.setTextColor(
                        SkinHelper.getColor(R.color.comment_like_number_text_color));
            } else {
                replyHolder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
                replyHolder.likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            }
            // A new LikeClickListener is made on each bind and holds this reply and holder, so a
            // like result repaints the holder it started from.
            replyHolder.likeArea.setOnClickListener(
                new LikeClickListener(this, reply,position, replyHolder));
            // 回复的发布时间
            replyHolder.timeView.setText(CashTaskUtils.formatElapsedTime(reply.publishTime));
            // The edit button's listener receives the bind-time position and reply.
            replyHolder.editButton.setOnClickListener(
                    new FirstReplyClickListener(this, position, reply));
            // 判断是不是最后一条一级评论
            final boolean hasDivider = position != getItemCount() - 1;
            // The secondary area shows only when replyNumber is at least 1 and replyList is
            // non-empty. hasDivider is false only for the last adapter row; when hasFooter is true
            // that row is the footer, so every reply row keeps its divider.
            if (reply.replyNumber < 1 || GeneralUtils.isListEmpty(reply.replyList)) {
                // 如果当前一级回复没有二级回复
                replyHolder.secondaryLayout.setVisibility(View.GONE);
                replyHolder.bottomDivider.setVisibility(View.GONE);
                // 中间的分割线，最后一条回复不显示
                replyHolder.middleDivider.setVisibility(hasDivider ? View.VISIBLE : View.GONE);
                replyHolder.middleDivider.setBackgroundColor(
                        SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));
            } else {
                // 有二级回复时显示二级回复区域
                replyHolder.bottomDivider.setVisibility(hasDivider ? View.VISIBLE : View.GONE);
                replyHolder.middleDivider.setVisibility(View.GONE);
                replyHolder.secondaryLayout.setVisibility(View.VISIBLE);
                // A click on the secondary area or on the nested list passes a simpleCopy of the
                // reply rather than the bound object.
                replyHolder.secondaryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ((ReplyActionHandler) listener).onReplyClicked(reply.simpleCopy(), position);
                        }
                    }
                });
                replyHolder.replyListView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到二级评论列表
                        if (listener != null) {
                            ((ReplyActionHandler) listener).onReplyClicked(reply.simpleCopy(), position);
                        }
                    }
                });
                // A fresh nested adapter is built on every bind over the reply's own replyList, so
                // removals made by removeReply show after notifyItemChanged. A sourceType of 2
                // enables the reply-to form for level-1 entries.
                SecondReplyAdapter adapter = new SecondReplyAdapter(
                        sourceType == 2, reply.replyList, context);
                adapter.listener = new FirstReplyTag(this, reply,position);
                replyHolder.replyListView.setLayoutManager(new LinearLayoutManager(context));
                replyHolder.replyListView.setAdapter(adapter);
                // The text shows replyNumber, the total count, while the nested list shows at most
                // two entries.
                replyHolder.moreEntrance.setText(SkinHelper.getFormattedString(
                        R.string.comment_outside_all_reply_count_string,
                        NovelReaderUtils.formatCount(reply.replyNumber)));
                replyHolder.bottomDivider.setBackgroundColor(
                        SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));
                replyHolder.secondaryLayout.setBackground(
                        SkinHelper.getDrawable(R.drawable.second_level_comment_outside_bg));
                replyHolder.moreEntrance.setTextColor(
                        SkinHelper.getColor(R.color.comment_outside_all_comment_text_color));
            }
            // 设置回复者的头像
            CashTaskUtils.loadPersonalCenterIcon(reply.avatar, replyHolder.avatarView);
            replyHolder.avatarView.setBorderColor(
                    SkinHelper.getColor(R.color.comment_user_img_border_color));
            // 下面是皮肤相关的颜色设置
            replyHolder.contentView.applySkinColors();
            replyHolder.nameView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            replyHolder.editButton.setImageDrawable(
                    SkinHelper.getDrawable(R.drawable.novel_comment_more_default));
            replyHolder.timeView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            // 判断需不需要高亮定位当前的Item
            if (shouldLocate && replyCount == position) {
                View view = replyHolder.itemView;
                if (view == null) {
                    return;
                }
                // The animator is built once, with the colours read at that moment, so a later
                // skin change does not alter the highlight colours.
                if (locateAnimator == null) {
                    locateAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                            SkinHelper.getColor(R.color.novel_comment_locate_view_back_ground_start_color),
                            SkinHelper.getColor(R.color.novel_comment_locate_view_back_ground_end_color));
                    locateAnimator.setDuration(1000);
                }
                // The old update listener is dropped before one is added for this view, so a row
                // highlighted earlier or a recycled view is no longer tinted by this animator.
                locateAnimator.removeAllUpdateListeners();
                locateAnimator.addUpdateListener(new ColorAnimatorListener(this, view));
                locateAnimator.start();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // -2 matches the footer type from getItemViewType. The footer's retry listener is attached
        // once, when the holder is created, not on each bind.
        if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_no_comment, parent, false);
            holder = new NoCommentHolder(view);
            ((NoCommentHolder) holder).noCommentView.setNetworkErrorListener(new EmptyRetryListener(this));
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            holder = new FirstReplyHolder(view);
        }
        return holder;
    }
}
