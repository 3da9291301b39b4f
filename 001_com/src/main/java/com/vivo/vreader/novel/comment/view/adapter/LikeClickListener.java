/*
 * Handles a tap on a reply's like area by asking the adapter's presenter to like or unlike that
 * reply. The outcome goes to a LikeResultCallback, which updates the same reply and holder.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.view.View;

import com.vivo.vreader.novel.comment.model.bean.FirstReply;

/**
 * 点击点赞的监听
 */
public class LikeClickListener implements View.OnClickListener {
    // 评论对象
    public final FirstReply reply;
    // 保存最初适配器的引用
    public final FirstReplyAdapter adapter;
    // 当前Item对应的位置
    public final int position;
    // 保存最初的ViewHolder的引用
    public final FirstReplyAdapter.FirstReplyHolder holder;

    /**
     * 构造器
     */
    public LikeClickListener(FirstReplyAdapter adapter, FirstReply reply, int position, FirstReplyAdapter.FirstReplyHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // 设置点赞的状态，2为取消点赞，1为点赞
        int type = reply.selfLike ? 2 : 1;
        // The request type comes from selfLike at the moment of the tap; the reply itself only
        // changes later, in the callback.
        int sourceType = adapter.sourceType;
        // 执行点赞
        adapter.presenter.likeComment(
                sourceType == 1 ? "4" : "8",
                type, reply, sourceType, 1,
                new LikeResultCallback(this)
        );
    }
}
