/*
 * Opens a message's detail when its row is clicked, passing 1, and then sends an event tagged with
 * the id that matches the message type.
 */
package com.vivo.vreader.novel.comment.me.message;

import android.view.View;

import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class MessageClickListener implements View.OnClickListener {
    public final MyMessage message;

    public MessageClickListener(MyMessage message) {
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        MyMessage reply = message;
        {
            CashTaskUtils.openMessageDetail(reply, view, 1);
            HashMap<String, String> map = new HashMap<>();
            int type = reply.type;
            // Types 1 and 2 report commentId, and every other type reports replyId; for example,
            // type 3 sends replyId.
            if(1 == type || 2 == type) {
                map.put("comment_id", String.valueOf(reply.commentId));
            } else {
                map.put("comment_id", String.valueOf(reply.replyId));
            }
            NovelReaderUtils.reportEvent("338|002|01|216", map);
        }
    }
}
