/*
 * Keeps download progress for each url in a shared concurrent map. Callers register a State first,
 * and updateState then records the latest offset and error for it. An error can prompt a buffering
 * player to replay.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.vivo.playersdk.player.ProxyPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadStateTracker {

    public static class State {
        public long offset = -1;
        public Exception error = null;
        public PlaybackListener listener;
    }

    public Map<String, State> states = new ConcurrentHashMap<>();

    /**
     * 下载状态更新
     */
    public synchronized void updateState(String url, long offset, long fileSize, Exception err) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Urls with no registered State are ignored, so updates only land on entries already
        // placed in the map.
        State state = states.get(url);
        if (state == null) {
            return;
        }
        state.offset = offset;
        state.error = err;
        if (err != null) {
            // The stored listener must be a ProxyPlayer.ProxyPlaybackListener at this point. Only
            // an error that arrives while that player is buffering triggers mayReplay.
            ProxyPlayer.ProxyPlaybackListener listener = (ProxyPlayer.ProxyPlaybackListener) state.listener;
            ProxyPlayer player = listener.player;
            if (player.mIsBuffering) {
                player.mayReplay();
            }
        }
    }

    public interface PlaybackListener {
        void onStateUpdate(long startTS, long endTS, long dlDuration, long dlOffset, long dlSize, List<String> playUrls);

        void onPlayStateChanged(int code, String message);
    }
}
