/*
 * Continue choice of the close dialog: clears the dialog flag, restarts playback only if the page
 * is still resumed and not exiting, reports click area "0", then dismisses the dialog.
 */
package com.vivo.vreader.novel.incentive;

import com.vivo.vreader.common.Action;

public final class ContinuePlayAction implements Action {
    public final IncentiveActivity activity;

    @Override
    public final void invoke() {
        IncentiveActivity activity = this.activity;
        activity.isCloseDialogShowing = false;
        if (!activity.isExiting && activity.isActivityActive) {
            activity.playerManager.start();
        }
        activity.controllerPresenter.onCloseDialogContinue(activity.closeDialog);
        activity.reportClickArea("0");
        activity.closeDialog.dismissDialog();
    }

    public ContinuePlayAction(IncentiveActivity incentiveActivity) {
        this.activity = incentiveActivity;
    }
}
