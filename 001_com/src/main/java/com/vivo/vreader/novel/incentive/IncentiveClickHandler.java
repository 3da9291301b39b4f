/*
 * Passes each click delivered through SafeClickListener's onSafeClick to the presenter's
 * onExperienceButtonClick, along with the clicked view.
 */
package com.vivo.vreader.novel.incentive;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class IncentiveClickHandler extends SafeClickListener {
    public final IncentiveAdVideoPresenter host;

    public IncentiveClickHandler(IncentiveAdVideoPresenter incentiveAdVideoPresenter) {
        this.host = incentiveAdVideoPresenter;
    }

    @Override
    public void onSafeClick(View view) {
        this.host.onExperienceButtonClick(view);
    }
}
