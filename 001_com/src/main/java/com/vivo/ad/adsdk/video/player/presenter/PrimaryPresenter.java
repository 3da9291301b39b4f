package com.vivo.ad.adsdk.video.player.presenter;

import android.content.res.Configuration;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdLog;

public abstract class PrimaryPresenter extends Presenter<Object> {
    public boolean bound;

    public PrimaryPresenter(View view) {
        super(view);
    }

    public PrimaryPresenter() {
    }

    public void refreshSkin() {
    }

    public boolean isHandled() {
        return false;
    }

    public void onVisibilityChanged3(boolean z) {

    }

    public void onConfigChanged(Configuration configuration) {
    }

    public void reset() {
    }

    /** reset(), for callers that say whether it happens at once. */
    public void reset(boolean immediate) {
        reset();
    }

    /**
     * Host lifecycle: the page is switched away from (its onPause). Video presenters stop their
     * playback UI here; others have nothing to do.
     */
    public void onSwitched() {
    }

    /** Host lifecycle: the page became visible again. */
    public void onStart() {
    }

    /** Host lifecycle: the page is no longer visible. */
    public void onStop() {
    }

    @Override
    public void bind(Object t) {
        // Tags the view with this presenter so callers can recover it from the view. A null view
        // is logged with a stack trace instead of throwing.
        super.bind(t);
        View view = this.view;
        if (view != null) {
            view.setTag(this);
        } else {
            AdLog.error("PrimaryPresenter", "bind error null view, obj = " + t, new Throwable());
        }
    }
}
