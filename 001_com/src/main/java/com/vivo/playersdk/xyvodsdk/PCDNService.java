package com.vivo.playersdk.xyvodsdk;

/**
 * A PCDN (peer/edge acceleration) service the media downloads can go through.
 */
public interface PCDNService {
    /** Starts the service; 1 when it is up (or will start on first use). */
    int start();

    void stop();

    /** 1 when a network is available, 0 otherwise. */
    void onNetworkChange(int networkType);

    boolean supportSniffer();

    /** The URL to download through the service; the original URL when it cannot serve it. */
    String getProxyUrl(String originalUrl);

    /** Asks the service for the traffic figures of one playback (key) and records them. */
    void reportInfo(String key, String info);
}
