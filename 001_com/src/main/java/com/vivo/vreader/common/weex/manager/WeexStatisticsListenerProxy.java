/*
 * Fans Weex statistics events out to any number of listeners by turning a numeric code back into
 * the matching listener call. The SDK-facing WeexStatisticsListener sends the codes in. The
 * enabled flag records whether that listener has been registered.
 */
package com.vivo.vreader.common.weex.manager;

import com.vivo.android.base.log.VivoLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.weex.IWXStatisticsListener;

public class WeexStatisticsListenerProxy {

    public static class Holder {
        public static final WeexStatisticsListenerProxy instance = new WeexStatisticsListenerProxy();
    }

    /**
     * Copy-on-write, so listeners can be added or removed from other threads while a dispatch is
     * iterating.
     */
    public List<IWXStatisticsListener> listeners = new CopyOnWriteArrayList<>();

    public boolean enabled = false;

    public static void notifyListeners(final WeexStatisticsListenerProxy proxy, final int callbackType) {
        VivoLog.debug("WXStatisticsListenerProxy", "notify callback: " + callbackType);
        // Dispatch runs over a snapshot, so a listener added during this call misses the current
        // event.
        List<IWXStatisticsListener> listeners = new ArrayList<>(proxy.listeners);
        for (IWXStatisticsListener listener : listeners) {
            // Codes: 1 engine initialize, 2 framework start, 3 framework ready, 4 first view, 5
            // first screen, 6 HTTP start, 7 headers received, 8 HTTP finish, 9 exception; any
            // other code is ignored.
            switch (callbackType) {
                case 1:
                    listener.onSDKEngineInitialize();
                    break;
                case 2:
                    listener.onJsFrameworkStart();
                    break;
                case 3:
                    listener.onJsFrameworkReady();
                    break;
                case 4:
                    listener.onFirstView();
                    break;
                case 5:
                    listener.onFirstScreen();
                    break;
                case 6:
                    listener.onHttpStart();
                    break;
                case 7:
                    listener.onHeadersReceived();
                    break;
                case 8:
                    listener.onHttpFinish();
                    break;
                case 9:
                    listener.onException("", "", "");
                    VivoLog.error("WXStatisticsListenerProxy", "on exception, instance id: " + " ,error code: " + "");
                    break;
                default:
            }
        }
    }
}
