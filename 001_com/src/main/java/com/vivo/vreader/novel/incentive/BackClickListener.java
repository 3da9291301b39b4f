/*
 * Routes a click to the activity's onBackPressed, so the back icon follows the same
 * close-confirmation path as the back key.
 */
package com.vivo.vreader.novel.incentive;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final IncentiveActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public BackClickListener(IncentiveActivity incentiveActivity) {
        this.activity = incentiveActivity;
    }
}
