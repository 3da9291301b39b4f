/*
 * Presenter that, on every bind, tags its root view with itself so the presenter can be found from
 * the view; a null view is logged with a stack trace instead.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdLog;

public abstract class BindablePresenter<T> extends Presenter<T> {
    public boolean pressed;

    public BindablePresenter(View view) {
        super(view);
    }

    @Override
    public void bind(T t) {
        // The superclass bind runs first, so the model is set even when the view is null.
        super.bind(t);
        if (this.view != null) {
            this.view.setTag(this);
        } else {
            AdLog.error("PrimaryPresenter", com.android.tools.r8.a_2.P("bind error null view, obj = ", t), new Throwable());
        }
    }

    public void onVisibilityChanged(boolean z) {
    }
}
