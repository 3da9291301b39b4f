/*
 * Connectivity callback: disconnection and connected-type changes arrive as separate calls.
 */
package com.vivo.vreader.common.net;

public interface NetworkChangeListener {

    void onNetConnectTypeChanged(int netType);

    void onNetDisconnected();
}
