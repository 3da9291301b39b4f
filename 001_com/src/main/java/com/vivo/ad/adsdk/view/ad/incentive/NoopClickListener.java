/*
 * Shared click listener that takes clicks without changing any state, so the one static instance
 * can be reused on any view.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {

    public static final NoopClickListener instance = new NoopClickListener();

    @Override
    public final void onClick(View v) {
        int state = AdIncentiveSlidingView.DEFAULT_STATE;
    }
}
