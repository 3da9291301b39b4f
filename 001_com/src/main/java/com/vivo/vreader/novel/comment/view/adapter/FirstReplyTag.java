/*
 * Holds a FirstReplyAdapter, a reply and its position as a SecondReplyAdapter listener with no
 * behaviour of its own. ReplyCopyClickListener casts the listener back to this type to read these
 * values.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import com.vivo.vreader.novel.comment.model.bean.FirstReply;

public final class FirstReplyTag implements SecondReplyAdapter.SecondReplyListener {
    public final FirstReplyAdapter adapter;
    public final FirstReply reply;
    public final int position;

    public FirstReplyTag(FirstReplyAdapter adapter, FirstReply reply, int position) {
        this.adapter = adapter;
        this.reply = reply;
        this.position = position;
    }
}
