/*
 * When its animation ends, binds the captured skit item to the owning presenter's lock presenter,
 * which getLockPresenter creates on first use.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.view.animation.Animation;

import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class AnimationEndListener implements AnimationListenerDefaults {
    public final SkitBottomPresenter presenter;
    public final SkitData adData;

    public AnimationEndListener(SkitBottomPresenter presenter, SkitData adData) {
        this.presenter = presenter;
        this.adData = adData;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        presenter.getLockPresenter().bind(adData);
    }
}
