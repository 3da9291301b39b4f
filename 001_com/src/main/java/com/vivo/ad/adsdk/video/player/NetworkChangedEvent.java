package com.vivo.ad.adsdk.video.player;

/**
 * EventBus event: the device's network connection changed, so a playing ad video may have to wait
 * for the user before going on over mobile data.
 */
public class NetworkChangedEvent {
    /** The connection type after the change (NetworkMonitor: 0 none, 1 mobile, 2 wifi). */
    public final int networkType;

    public NetworkChangedEvent(int networkType) {
        this.networkType = networkType;
    }
}
