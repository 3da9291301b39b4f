/*
 * Dialog confirm listener that adds the skit to favourites through the activity's presenter. It
 * then reports event 3 for the given order with the activity's skit id, source and category type.
 */
package com.vivo.vreader.skit.huoshan;

import android.content.DialogInterface;

import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;

public final class FavouriteConfirmListener implements DialogInterface.OnClickListener {
    public final HuoshanSkitActivity activity;
    public final int order;
    public final ReportEventBean reportEvent;

    public FavouriteConfirmListener(HuoshanSkitActivity activity, int order, ReportEventBean reportEvent) {
        this.activity = activity;
        this.order = order;
        this.reportEvent = reportEvent;
    }

    /**
     * favourite(true, true) sets both refreshPage and showSuccessToast on the
     * FavouriteLoadedConsumer; the cast requires the activity's presenter to be a
     * HuoshanSkitPresenter.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((HuoshanSkitPresenter) this.activity.presenter).favourite(true, true);
        // 短剧上报
        HuoshanSkitApi.reportSkitEvent(this.activity.skitId, this.activity.skitSource,
                this.order, 3, this.reportEvent,
                this.activity.categoryType);
    }
}
