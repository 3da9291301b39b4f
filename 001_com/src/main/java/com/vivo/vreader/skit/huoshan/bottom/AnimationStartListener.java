/*
 * Same binding as AnimationEndListener, but done when the animation starts, so the lock strip is
 * filled before the animation plays.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.view.animation.Animation;

import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class AnimationStartListener implements AnimationListenerDefaults {
    public final SkitBottomPresenter presenter;
    public final SkitData adData;

    public AnimationStartListener(SkitBottomPresenter presenter, SkitData adData) {
        this.presenter = presenter;
        this.adData = adData;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        presenter.getLockPresenter().bind(adData);
    }
}
