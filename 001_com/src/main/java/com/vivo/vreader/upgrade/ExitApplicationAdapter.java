/*
 * Adapts the upgrade library's exit callback to ExitListener; checkUpgrade case 3 uses it. A null
 * listener turns the exit request into a no-op.
 */
package com.vivo.vreader.upgrade;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

public final class ExitApplicationAdapter implements OnExitApplicationCallback {
    public final ExitListener listener;

    @Override
    public final void onExitApplication() {
        if (listener != null)
        {
            listener.onExitApplication();
        }
    }

    public ExitApplicationAdapter(ExitListener listener) {
        this.listener = listener;
    }
}
