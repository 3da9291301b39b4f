/*
 * Base class for view presenters whose view may start as a ViewStub. The constructor keeps either
 * the stub or the real view and takes the context from it. bind stores the model, may run
 * initViews, and then always calls bindData. Subclasses supply initViews and bindData, and the
 * lifecycle hooks do nothing by default.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

public abstract class Presenter<T> {
    public ViewStub viewStub;
    public View view;
    public Context context;
    public T model;
    public boolean attached;

    public Presenter(View view) {
        this.attached = false;
        if (view instanceof ViewStub) {
            this.viewStub = (ViewStub) view;
        } else {
            this.view = view;
        }
        this.context = view.getContext();
    }

    public Presenter() {
    }

    public <T extends View> T findView(int id) {
        View view = this.view;
        if (view == null) {
            return null;
        }
        // Returns null while only a stub is held, because view is still unset.
        return view.findViewById(id);
    }

    public void bind(T t) {
        this.model = t;
        // With a stub held, initViews never runs here. Without one, it runs on the first bind, and
        // again on every bind while view is null, as after the no-argument constructor.
        if (this.viewStub == null && (!this.attached || this.view == null)) {
            this.attached = true;
            initViews(this.view);
        }
        bindData(t);
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void setViewVisibility(final int visible) {
        if (this.view != null) {
            this.view.setVisibility(visible);
        }
    }

    public abstract void bindData(T t);

    public abstract void initViews(View view);

    @Override
    public String toString() {
        return "Presenter{" +
                "mView=" + this.view +
                '}';
    }
}
