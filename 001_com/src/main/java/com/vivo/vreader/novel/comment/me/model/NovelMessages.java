/*
 * Holds one page of messages with hasNext; messageType stays 0 when the JSON leaves it out.
 */
package com.vivo.vreader.novel.comment.me.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NovelMessages {
    public boolean hasNext;
    public int messageType = 0;

    public List<MyMessage> messageList;
}
