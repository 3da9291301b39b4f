/*
 * Carries a first-level reply together with its second-level replies and its list position.
 */
package com.vivo.vreader.novel.comment.event;

import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;

import java.util.ArrayList;
import java.util.List;

public class ReplyListEvent {
    public FirstReply firstReply;
    public List<SecondReply> secondReplies;
    public int position;

    public ReplyListEvent(FirstReply firstReply, List<SecondReply> secondReplies, int
            position, int total) {
        this.firstReply = firstReply;
        this.position = position;
        // The list is copied, so later changes to the caller's list do not show here; a null input
        // leaves secondReplies null rather than empty, so readers must check for null.
        if (secondReplies != null) {
            this.secondReplies = new ArrayList<>(secondReplies);
        }
    }
}
