/*
 * Click listener for AdDeclareReasonActivity's back arrow; every click finishes that activity and
 * closes the declaration page.
 */
package com.vivo.ad.adsdk.view.dislike;

import android.view.View;

public final class DeclareReasonCloseListener  implements View.OnClickListener {
    public final AdDeclareReasonActivity activity;

    public DeclareReasonCloseListener(AdDeclareReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
