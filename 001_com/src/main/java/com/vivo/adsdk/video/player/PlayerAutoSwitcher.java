/*
 * Keeps one lazily created EXO_PLAYER UnitedPlayer and remembers the last player handed out. It
 * notifies a listener whenever that player changes. release() frees both players and marks the
 * switcher released. The flag stays set until reset() clears it, even if a new player is obtained
 * in between.
 */
package com.vivo.adsdk.video.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.android.base.log.LogUtils;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

public class PlayerAutoSwitcher {
    public static final String TAG = "PlayerAutoSwitcher";
    public UnitedPlayer mLastPlayer;
    public UnitedPlayer mExoPlayer;
    public Context mContext;
    public boolean mIsRelease = false;

    public PlayerAutoSwitcher(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Compares by reference. The listener fires only when a different instance is handed out, for
     * example the first call or the first call after release.
     */
    private UnitedPlayer check(UnitedPlayer player, IVideoPlayerChangedListener changedListener) {
        if (player != mLastPlayer) {
            LogUtils.i(TAG, "video player change:" + player);
            mLastPlayer = player;
            if (changedListener != null) {
                changedListener.onChange(player);
            }
        }
        return player;
    }

    /**
     * A new player is returned as created. With reset true, an existing one is reset before being
     * handed out again.
     */
    private UnitedPlayer getExoPlayer(boolean reset) {
        if (mExoPlayer == null) {
            synchronized (this) {
                if (mExoPlayer == null) {
                    mExoPlayer = new UnitedPlayer(mContext, Constants.PlayerType.EXO_PLAYER);
                }
            }
        } else if (reset) {
            mExoPlayer.reset();
        }
        return mExoPlayer;
    }

    /**
     * Every call returns the exo player reset to a clean state.
     */
    public UnitedPlayer getAdaptPlayer(IVideoPlayerChangedListener changedListener) {
        return check(getExoPlayer(true), changedListener);
    }

    /**
     * @return 可能为null
     */
    public UnitedPlayer getCurrentPlayer() {
        if (isReleased()) {
            LogUtils.e(TAG, "should not get current player after release!");
            return null;
        } else {
            return mLastPlayer;
        }
    }

    public synchronized boolean isReleased() {
        LogUtils.i(TAG, "isReleased:" + mIsRelease);
        // Also true before any player has been obtained, because mLastPlayer is still null.
        return mIsRelease || mLastPlayer == null;
    }

    public synchronized void release() {
        LogUtils.i(TAG, "release player");
        if (mExoPlayer != null) {
            mExoPlayer.release();
        }
        // Skips the second release when the last player is the same instance as the exo player.
        if (mLastPlayer != null && mLastPlayer != mExoPlayer) {
            mLastPlayer.release();
        }
        mExoPlayer = null;
        mLastPlayer = null;
        mIsRelease = true;
    }

    public synchronized void reset() {
        // Clears only the flag. isReleased stays true until getAdaptPlayer creates a new player,
        // because release() nulled both references.
        mIsRelease = false;
    }

    public interface IVideoPlayerChangedListener {
        void onChange(@NonNull UnitedPlayer player);
    }
}
