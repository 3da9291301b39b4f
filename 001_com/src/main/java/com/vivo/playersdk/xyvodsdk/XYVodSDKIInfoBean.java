package com.vivo.playersdk.xyvodsdk;

/**
 * Traffic of one playback as the acceleration SDK reports it: bytes from CDN nodes and from peers.
 */
public class XYVodSDKIInfoBean {
    public long downCdn;
    public long downPeer;
}
