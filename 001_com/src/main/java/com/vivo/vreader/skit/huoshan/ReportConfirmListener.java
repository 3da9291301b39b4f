package com.vivo.vreader.skit.huoshan;

import android.content.DialogInterface;

import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;

public final class ReportConfirmListener implements DialogInterface.OnClickListener {
    public final HuoshanSkitActivity activity;
    public final int order;
    public final ReportEventBean reportEvent;

    public ReportConfirmListener(HuoshanSkitActivity activity, int order, ReportEventBean reportEvent) {
        this.activity = activity;
        this.order = order;
        this.reportEvent = reportEvent;
    }

    /**
     * Reports event 4 with getCpName() as the source. The report goes out before
     * finishWithTransition, while the activity fields are still read from the live screen.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 短剧上报
        HuoshanSkitApi.reportSkitEvent(this.activity.skitId, this.activity.getCpName(),
                this.order, 4,
                this.reportEvent, this.activity.categoryType);
        this.activity.finishWithTransition(com.vivo.vreader.R.anim.fade_in, com.vivo.vreader.R.anim.fade_out);
    }
}
