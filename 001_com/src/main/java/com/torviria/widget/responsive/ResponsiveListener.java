package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

/** A widget that lays itself out by the device and window (ResponsiveState) of its activity. */
public interface ResponsiveListener {
    Activity getResponsiveSubject();

    void onBindResponsive(ResponsiveState state);

    void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean changed);
}
