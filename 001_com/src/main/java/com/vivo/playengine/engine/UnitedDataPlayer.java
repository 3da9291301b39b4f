/*
 * Adds two fields to the library player: the engine bound to it and a reset flag. Each is read and
 * written through methods synchronized on the player, so threads see each other's last write.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * A player shared between engines: it remembers the engine bound to it now, and whether the next
 * engine must reset it before use.
 */
public class UnitedDataPlayer extends UnitedPlayer {
    private IRealPlayer mRealPlayer;
    private boolean mNeedReset;

    public UnitedDataPlayer(Context context) {
        super(context);
    }

    public UnitedDataPlayer(Context context, Constants.PlayerType type) {
        super(context, type);
    }

    public UnitedDataPlayer(Context context, PlayerParams playerParams) {
        super(context, playerParams);
    }

    public UnitedDataPlayer(Context context, Constants.PlayerType type, PlayerParams playerParams) {
        super(context, type, playerParams);
    }

    /**
     * The constructor RealPlayerFactory.create uses, with null params and the play context's async
     * handler, or null when the module has no context.
     */
    public UnitedDataPlayer(Context context, Constants.PlayerType type, PlayerParams playerParams, Handler handler) {
        super(context, type, playerParams, handler);
    }

    public synchronized IRealPlayer getRealPlayer() {
        return mRealPlayer;
    }

    public synchronized void setRealPlayer(IRealPlayer realPlayer) {
        mRealPlayer = realPlayer;
    }

    public synchronized boolean isNeedReset() {
        return mNeedReset;
    }

    /**
     * Only stores the flag; the player itself is not reset here.
     */
    public synchronized void setNeedReset(boolean needReset) {
        mNeedReset = needReset;
    }
}
