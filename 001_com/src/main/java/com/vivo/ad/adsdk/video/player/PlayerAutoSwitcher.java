/*
 * Holds a current and a next player and releases both together. Its methods synchronize on the
 * same instance, so a release cannot interleave with a released-state check.
 */
package com.vivo.ad.adsdk.video.player;

import android.content.Context;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * 播放器引用管理者
 *
 */
public class PlayerAutoSwitcher {
    private static final String TAG = "PlayerAutoSwitcher";
    public Context context;
    public UnitedPlayer currentPlayer;
    public UnitedPlayer nextPlayer;
    public boolean released = false;

    public PlayerAutoSwitcher(Context context) {
        this.context = context;
    }

    public synchronized boolean isReleased() {
        AdLog.d(TAG, "isReleased:" + released);
        // A new switcher counts as released until nextPlayer is set.
        return released || nextPlayer == null;
    }

    public synchronized void releasePlayers() {
        AdLog.d(TAG, "release player");
        if (currentPlayer != null) {
            currentPlayer.release();
        }
        // When next and current are the same object, it is released only once.
        if (null != nextPlayer && nextPlayer != currentPlayer) {
            nextPlayer.release();
        }
        currentPlayer = null;
        nextPlayer = null;
        released = true;
    }

    public interface PlayerSwitchCallback {
        void onPlayerReady(UnitedPlayer player);
    }
}
