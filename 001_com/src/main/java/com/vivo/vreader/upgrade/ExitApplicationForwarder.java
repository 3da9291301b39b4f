/*
 * Forwards the upgrade library's exit request to an ExitListener for queryUpgrade. A null listener
 * makes the forward a no-op.
 */
package com.vivo.vreader.upgrade;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

public final class ExitApplicationForwarder implements OnExitApplicationCallback {
    public final ExitListener listener;

    @Override
    public final void onExitApplication() {
        if(listener != null) {
            this.listener.onExitApplication();
        }
    }

    public ExitApplicationForwarder(ExitListener listener) {
        this.listener = listener;
    }
}
