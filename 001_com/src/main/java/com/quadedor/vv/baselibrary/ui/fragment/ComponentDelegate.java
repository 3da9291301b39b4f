/*
 * Holds the build state of one ComponentView host. The caller sets startTime before building;
 * reportCreated marks the content built and logs the time since then; reportVisible records
 * visibility. onDestroy clears the view and both flags, so the same delegate can track a fresh
 * build.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Builds and tracks the content of a ComponentView: its content view, when building started, and
 * its created and visible states.
 */
public class ComponentDelegate {
    public final ComponentView host;
    public View contentView;
    public long startTime;
    public boolean created;
    public boolean visible;

    public ComponentDelegate(ComponentView host) {
        this.host = host;
    }

    /**
     * The context comes from the host's own type: a Fragment or a View. Any other host gives null,
     * and so does a fragment that is not attached.
     */
    public Context getHostContext() {
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        if (host instanceof View) {
            return ((View) host).getContext();
        }
        return null;
    }

    public void reportCreated() {
        created = true;
        // The cost is now minus startTime; for example, startTime 1000 and now 1250 logs "cost
        // 250ms".
        VideoLog.debug("BaseComponentDelegate", host.getComponentTag() + " created, cost "
                + (System.currentTimeMillis() - startTime) + "ms");
    }

    public void reportVisible(boolean isVisible) {
        visible = isVisible;
        VideoLog.debug("BaseComponentDelegate", host.getComponentTag() + " visible: " + isVisible);
    }

    public void onDestroy() {
        contentView = null;
        created = false;
        visible = false;
    }

    @Override
    public String toString() {
        return "ComponentDelegate{" + host.getComponentTag() + "}";
    }
}
