/*
 * Handles buffer level changes from CustomLoadControl in two ways: the app's buffer listener is
 * invoked through WorkerThreadHandler with the player's mainHandler, and the download cache for
 * the current cache key is flagged by whether the level is high.
 */
package com.vivo.playersdk.player.exoplayer;

import android.text.TextUtils;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.PlayerDispatcher;
import com.vivo.playersdk.player.custom.CustomLoadControl;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.cache.DownloadCacheCenter;

public class BufferLevelListener implements CustomLoadControl.BufferChangedListener {
    public final ExoPlayerImpl player;

    public BufferLevelListener(ExoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void onBufferLevelChanged(final Constants.BufferLevelState level) {
        // Only the app callback goes through the handler; the cache update below does not.
        WorkerThreadHandler.runOnThread(new Runnable() {
            @Override
            public void run() {
                LogEx.d("ExoPlayerImpl", "levelState = " + level + " this = " + this);
                // The dispatcher's listener is read when the task runs, so a listener missing at
                // that point is skipped.
                PlayerDispatcher dispatcher = player.stateControl;
                IMediaPlayer.OnBufferChangedListener bufferChangedListener = dispatcher.bufferChangedListener;
                if (bufferChangedListener != null) {
                    bufferChangedListener.onBufferLevelChanged(dispatcher.mediaPlayer, level);
                }
            }
        }, player.mainHandler);

        PlayerParams playerParams = player.playerParams;
        if (playerParams != null) {
            String cacheKey = playerParams.getCacheKey();
            if (!TextUtils.isEmpty(cacheKey)) {
                // Only BUFFER_LEVEL_HIGH passes true and every other level passes false; nothing
                // is set without params or with an empty cache key.
                DownloadCacheCenter.setWater(Utils.makeDiskId(cacheKey), level == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
            }
        }
    }
}
