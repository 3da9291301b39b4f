/*
 * Builds a ResponsiveState from the listener's activity and hands it to that listener. It does
 * this once in bind, through onBindResponsive, and again on each configuration change, through
 * onResponsiveLayout, with a flag saying whether anything compared moved. The listener and the
 * last state live in fields, so configuration changes that arrive before bind are ignored.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Computes a widget's ResponsiveState from its activity when bound, and again on every
 * configuration change, telling the widget whether the state changed.
 */
public class ResponsiveLayoutHelper {

    public ResponsiveListener listener;
    public ResponsiveState state;

    public void bind(ResponsiveListener listener) {
        this.listener = listener;
        this.state = compute();
        if (listener != null) {
            listener.onBindResponsive(state);
        }
    }

    public void attach(ResponsiveListener listener) {
        bind(listener);
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (listener == null) {
            return;
        }
        ResponsiveState old = state;
        state = compute();
        // A missing old state counts as a change, as does any difference in the five compared
        // fields; for example, rotating from portrait to landscape turns windowStatus from 1 into
        // 2 and usually swaps width and height, so changed is true.
        boolean changed = old == null || old.deviceType != state.deviceType
                || old.windowStatus != state.windowStatus || old.windowType != state.windowType
                || old.windowWidth != state.windowWidth || old.windowHeight != state.windowHeight;
        listener.onResponsiveLayout(configuration, state, changed);
    }

    public void dispatchConfigurationChanged(Configuration configuration) {
        onConfigurationChanged(configuration);
    }

    public final ResponsiveState compute() {
        // With no listener the activity is null, and the new ResponsiveState keeps its window
        // defaults; only deviceType is still read.
        Activity activity = listener != null ? listener.getResponsiveSubject() : null;
        Context context = activity;
        return new ResponsiveState(context);
    }
}
