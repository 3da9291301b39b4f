/*
 * Callback run when the upgrade flow asks the app to exit.
 */
package com.vivo.vreader.upgrade;

public interface ExitListener {
    public void onExitApplication();
}
