/*
 * Opens a reply's detail when clicked, passing 2. It then passes the reply id, the map, the key
 * comment_id and an event code to a_2.y0.
 */
package com.vivo.vreader.novel.comment.me.message;

import android.view.View;

import com.android.tools.r8.a_2;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.me.model.MyMessage;

import java.util.HashMap;

public final class ReplyReportClickListener implements View.OnClickListener {
    public final MyMessage message;

    public ReplyReportClickListener(MyMessage message) {
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        MyMessage reply = message;
        {
            // A null view skips both the detail and the report.
            if (view != null) {
                CashTaskUtils.openMessageDetail(reply, view, 2);
                HashMap<String, String> map = new HashMap<>();
                a_2.y0(reply.replyId, map, "comment_id", "332|002|01|216", map);
            }
        }
    }
}
