/*
 * Leaves onFirstReceive empty; subclasses still implement handleFirstReceive and handleReceive.
 */
package com.vivo.vreader.common.net;

public abstract class ConnectivityChangeReceiver extends ViscosityBroadcastReceiver {
    @Override
    public void onFirstReceive() {
    }
}
