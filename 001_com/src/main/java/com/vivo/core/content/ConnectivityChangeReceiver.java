/*
 * Receiver base whose onSkip does nothing; subclasses supply the first-receive and later-receive
 * handling.
 */
package com.vivo.core.content;

public abstract class ConnectivityChangeReceiver extends ViscosityBroadcastReceiver {

    @Override
    public void onSkip() {

    }

}
