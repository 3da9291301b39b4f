/*
 * Holds the playback flags and the listener slots that the task classes in this package read and
 * change, together with the media player, playback info and handler they use. Each task keeps a
 * reference to this dispatcher and acts on these fields when it runs. dispatchError shows the
 * posting pattern: it builds a task and hands it to WorkerThreadHandler.runOnThread with the
 * stored handler. The listener fields are plain, non-volatile references, so tasks see each
 * other's writes reliably when they run on one thread.
 */
package com.vivo.playersdk.player.base;

import android.os.Handler;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.info.PlaybackInfo;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class PlayerDispatcher {
    /**
     * A new dispatcher starts idle, unprepared, not started, not paused and not released.
     */
    public long timestamp = 0L;
    public boolean prepared = false;
    public Constants.PlayerState state = Constants.PlayerState.IDLE;
    public boolean started = false;
    public boolean paused = false;
    public boolean released = false;
    public IMediaPlayer.OnPreparedListener preparedListener;
    public IMediaPlayer.OnCompletionListener completionListener;
    public IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    public IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    public IMediaPlayer.OnErrorListener errorListener;
    public IMediaPlayer.OnInfoListener infoListener;
    public IMediaPlayer.OnExtendInfoListener extendInfoListener;
    public IMediaPlayer.OnBufferChangedListener bufferChangedListener;
    public IMediaPlayer.OnNetworkEventListener networkEventListener;
    public IPlayerListener playerListener;
    public ILocalProxyListener localProxyListener;
    /**
     * A copy-on-write set lets tasks iterate a snapshot while listeners are added, removed or
     * cleared, without throwing; an added duplicate is stored once.
     */
    public final CopyOnWriteArraySet<IPlayerViewListener> viewListeners;
    public IMediaPlayer mediaPlayer;
    public PlaybackInfo listenerPair;
    public Handler handler;

    public PlayerDispatcher(IMediaPlayer player, PlaybackInfo pair, Handler handler) {
        this.mediaPlayer = player;
        this.listenerPair = pair;
        this.handler = handler;
        this.viewListeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Wraps the code and message in an ErrorDispatchTask and runs it through WorkerThreadHandler
     * on this dispatcher's handler.
     */
    public void dispatchError(final int preCode, final String message, Map<String, Object> extras) {
        // The extras are not forwarded; the player listener receives null.
        WorkerThreadHandler.runOnThread(new ErrorDispatchTask(this, preCode, message, null), this.handler);
    }
}
