/*
 * Connects feedback list item events back to the FeedbackDialog that created it, through the owner
 * field.
 */
package com.vivo.vreader.skit.widget;

public class FeedbackReasonListener implements FeedbackAdapter.FeedbackItemListener {

    public final FeedbackDialog owner;

    public FeedbackReasonListener(FeedbackDialog owner) {
        this.owner = owner;
    }

}
