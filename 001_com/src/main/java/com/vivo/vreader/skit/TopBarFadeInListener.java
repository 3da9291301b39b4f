package com.vivo.vreader.skit;

import android.view.View;
import android.view.animation.Animation;

import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

/**
 * The top bar fades in: it is shown as the fade starts.
 */
public class TopBarFadeInListener implements AnimationListenerDefaults {
    public final SkitActivity activity;

    public TopBarFadeInListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.topOperationLayout != null) {
            activity.topOperationLayout.setVisibility(View.VISIBLE);
        }
    }
}
