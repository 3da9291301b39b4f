package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * What the engines of one process share: the player now playing, its url and cache key, and the
 * engine that last opened a player. The preload control reads them to tell whether a finished
 * download is the video on screen.
 */
public class VivoVideoEngineShareData {

    private static volatile UnitedPlayer sCurrentPlayer;
    private static volatile String sCurrentPlayUrl;
    private static volatile String sCurrentCacheKey;
    private static volatile IRealPlayer sLastOpenPlaySdk;

    public static UnitedPlayer getCurrentPlayer() {
        return sCurrentPlayer;
    }

    public static void setCurrentPlayer(UnitedPlayer player) {
        sCurrentPlayer = player;
    }

    public static String getCurrentPlayUrl() {
        return sCurrentPlayUrl;
    }

    public static void setCurrentPlayUrl(String url) {
        sCurrentPlayUrl = url;
    }

    public static String getCurrentCacheKey() {
        return sCurrentCacheKey;
    }

    public static void setCurrentCacheKey(String cacheKey) {
        sCurrentCacheKey = cacheKey;
    }

    public static IRealPlayer getLastOpenPlaySdk() {
        return sLastOpenPlaySdk;
    }

    public static void setLastOpenPlaySdk(IRealPlayer player) {
        sLastOpenPlaySdk = player;
    }

    /**
     * Forgets everything when the play context is destroyed.
     */
    public static void destroy() {
        sCurrentPlayer = null;
        sCurrentPlayUrl = null;
        sCurrentCacheKey = null;
        sLastOpenPlaySdk = null;
    }
}
