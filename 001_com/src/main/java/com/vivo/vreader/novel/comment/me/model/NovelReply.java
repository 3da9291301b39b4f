/*
 * Holds one page of replies parsed by handleReplyResponse; an empty instance stands for a code 0
 * answer without readable data.
 */
package com.vivo.vreader.novel.comment.me.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class NovelReply implements Serializable {
    public long lastId;
    public boolean hasNext;
    public List<MyMessage> messageList;
}
