/*
 * Wraps a single text string as an event object.
 */
package com.vivo.vreader.novel.comment.event;

public class CommentTextEvent {
    public String text;

    public CommentTextEvent(String text) {
        this.text = text;
    }
}
