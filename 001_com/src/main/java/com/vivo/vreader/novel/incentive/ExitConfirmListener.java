/*
 * Exit choice of the close dialog: sets isExiting before calling onBackPressed, so that call
 * closes through IncentiveAdLoadListener.onClose instead of showing the dialog again; reports
 * click area "1".
 */
package com.vivo.vreader.novel.incentive;

import androidx.core.util.Consumer;

public final class ExitConfirmListener implements Consumer<IncentiveAdDialog> {
    public final IncentiveActivity activity;

    @Override
    public final void accept(IncentiveAdDialog incentiveAdDialog) {
        IncentiveActivity activity = this.activity;
        activity.isExiting = true;
        activity.reportClickArea("1");
        activity.onBackPressed();
    }

    public ExitConfirmListener(IncentiveActivity incentiveActivity) {
        this.activity = incentiveActivity;
    }
}
