/*
 * Sets the adapter's showWatchComment flag to the captured value and redraws the whole list;
 * CommentCheckCallback posts it to the main thread.
 */
package com.vivo.vreader.novel.reader.widget;

public class ApplyCheckedRunnable implements Runnable {
    public final CommentCheckCallback owner;
    public final boolean checked;

    public ApplyCheckedRunnable(CommentCheckCallback owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void run() {
        owner.adapter.showWatchComment = checked;
        owner.adapter.notifyDataSetChanged();
    }
}
