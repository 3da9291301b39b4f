/*
 * Passed to the close dialog as its third action. It clears the dialog flag and restarts playback
 * only when the page is resumed and not exiting; unlike ContinuePlayAction it neither reports nor
 * dismisses.
 */
package com.vivo.vreader.novel.incentive;

import com.vivo.vreader.common.Action;

public final class ResumePlayAction implements Action {
    public final IncentiveActivity activity;

    @Override
    public final void invoke() {
        IncentiveActivity activity = this.activity;
        activity.isCloseDialogShowing = false;
        if (!activity.isExiting && activity.isActivityActive) {
            activity.playerManager.start();
        }
    }

    public ResumePlayAction(IncentiveActivity incentiveActivity) {
        this.activity = incentiveActivity;
    }
}
