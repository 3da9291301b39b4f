/*
 * Forwards each Weex SDK statistics event to the shared proxy as a numeric code, from 1 for engine
 * initialize through 9 for an exception. The proxy then calls the matching method on each
 * registered listener. The engine init task registers one instance with the SDK, guarded by the
 * proxy's enabled flag.
 */
package com.vivo.vreader.common.weex.manager;

import org.apache.weex.IWXStatisticsListener;

public class WeexStatisticsListener implements IWXStatisticsListener {

    public final WeexStatisticsListenerProxy proxy;

    public WeexStatisticsListener(WeexStatisticsListenerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onException(String s, String s1, String s2) {
        // The exception's three arguments are not forwarded; listeners receive empty strings.
        WeexStatisticsListenerProxy.notifyListeners(proxy, 9);
    }

    @Override
    public void onFirstScreen() {
        WeexStatisticsListenerProxy.notifyListeners(proxy, 5);
    }

    @Override
    public void onFirstView() {
        WeexStatisticsListenerProxy.notifyListeners(proxy, 4);
    }

    @Override
    public void onHeadersReceived() {
        WeexStatisticsListenerProxy.notifyListeners(proxy, 7);
    }

    @Override
    public void onHttpFinish() {
        WeexStatisticsListenerProxy.notifyListeners(proxy, 8);
    }

    @Override
    public void onHttpStart() {
        WeexStatisticsListenerProxy.notifyListeners(proxy, 6);
    }

    @Override
    public void onJsFrameworkReady() {
        WeexStatisticsListenerProxy.notifyListeners(proxy, 3);
    }

    @Override
    public void onJsFrameworkStart() {
        WeexStatisticsListenerProxy.notifyListeners(proxy, 2);
    }

    @Override
    public void onSDKEngineInitialize() {
        WeexStatisticsListenerProxy.notifyListeners(proxy, 1);
    }
}
