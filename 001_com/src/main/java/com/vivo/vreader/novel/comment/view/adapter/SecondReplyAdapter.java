/*
 * Renders up to two nested replies of one top-level reply, each as a single line of styled text.
 * The list is held by reference, not copied, so rows show whatever the parent reply's replyList
 * holds at bind time. A line is either the author name and the content, or, for deeper replies
 * with a referenced nickname, the author, the reply word, the referenced author and the content.
 * Each part is coloured by its own span. Every row's click goes to a ReplyCopyClickListener built
 * with this adapter.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

/**
 * 二级评论的适配器，最多显示两条，不需要脚布局
 */
public class SecondReplyAdapter extends RecyclerView.Adapter {
    // 该事件的监听
    public SecondReplyListener listener;
    // 为true时，level大于0的回复即显示被回复者
    public final boolean nestedAllowed;
    // 布局器
    public final LayoutInflater inflater;
    // 二级回复列表
    public final List<SecondReply> replies;

    /**
     * 构造器
     */
    public SecondReplyAdapter(boolean isAllowed, List<SecondReply> replies, Context context) {
        this.nestedAllowed = isAllowed;
        // Stored by reference; a null or empty list gives zero rows.
        this.replies = replies;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Example: 5 replies give 2 rows, 1 reply gives 1 row, and null gives 0.
        if (GeneralUtils.isListEmpty(replies)) {
            return 0;
        }
        int size = replies.size();
        // 最多显示两条
        return size > 2 ? 2 : size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 绑定ViewHolder
        SecondReplyHolder replyHolder = (SecondReplyHolder) holder;
        // 绑定数据
        SecondReply reply = replies.get(position);
        String userName = CashTaskUtils
                .formatCommentAuthor(reply.nickName, reply.userId);
        SpannableString str;
        // 设置二级回复的样式
        if (reply.level > (nestedAllowed ?  0 :  1) && !TextUtils.isEmpty(reply.refNickName)) {
            String atName = CashTaskUtils
                    .formatCommentAuthor(reply.refNickName, reply.refUserId);
            String replyStr = SkinHelper.getString(R.string.reply);
            str = new SpannableString(userName + replyStr + atName + "：" + reply.content);
            // Span bounds with a 3-character name, 2-character reply word and 4-character target:
            // the name covers 0 to 3, the word 3 to 5 and the target 5 to 9. The separator and
            // content then run from 9 to the end.
            int atLength = atName.length() + userName.length() + replyStr.length();
            int userNameLength = userName.length();
            str.setSpan(new ForegroundColorSpan(
                    SkinHelper.getColor(R.color.standard_black_3)), 0, userNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(
                    SkinHelper.getColor(R.color.standard_black_1)),
                    userNameLength, userNameLength + replyStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(
                    SkinHelper.getColor(R.color.standard_black_3)),
                    userNameLength + replyStr.length(), atLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(
                    SkinHelper.getColor(R.color.standard_black_1)), atLength,
                    str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            str = new SpannableString(
                    com.android.tools.r8.a_2.i0(userName, "：").append(reply.content).toString()
            );
            // Without a target, only the name is coloured standard_black_3, and the separator and
            // content take standard_black_1.
            str.setSpan(new ForegroundColorSpan(
                            SkinHelper.getColor(R.color.standard_black_3)), 0,
                    userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(
                            SkinHelper.getColor(R.color.standard_black_1)), userName.length(), str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        replyHolder.contentView.setText(str);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_outside_secondary_comment, parent, false);
        RecyclerView.ViewHolder holder = new SecondReplyHolder(view);
        // The listener is attached once per created holder rather than on each bind, so it gets
        // only the adapter, not a position or reply.
        holder.itemView.setOnClickListener(new ReplyCopyClickListener(this));
        return holder;
    }

    // 二级评论的事件监听
    public interface SecondReplyListener {
    }

    // 二级评论的 ViewHolder
    public static class SecondReplyHolder extends RecyclerView.ViewHolder {
        // 回复的文本
        public final TextView contentView;

        /**
         * 构造器
         */
        public SecondReplyHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout must contain a TextView with id comment.
            contentView = itemView.findViewById(R.id.comment);
        }
    }
}
