/*
 * Holds one page of messages, with the cursor lastId and whether another page follows.
 */
package com.vivo.vreader.novel.comment.me.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NovelApproval {
    public long lastId;
    public boolean hasNext;
    public List<MyMessage> messageList;
}
