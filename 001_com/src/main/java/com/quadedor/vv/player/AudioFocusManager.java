/*
 * Keeps one process-wide listener for system audio focus. The first getInstance call builds it,
 * fetches the AudioManager from the global context and requests music-stream gain focus once,
 * keeping the request's result code in focusChange. Each later focus change from the system
 * overwrites focusChange and goes to every non-null AudioFocusListener in the public listeners
 * list. That list is walked while holding listenerLock.
 */
package com.quadedor.vv.player;

import android.content.Context;
import android.media.AudioManager;

import androidx.transition.UiUtils;

import com.quadedor.vv.baselibrary.GlobalContext;

import java.util.ArrayList;
import java.util.List;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public volatile static AudioFocusManager instance;
    public volatile AudioManager audioManager = null;

    /**
     * 音频焦点监听器
     */
    public List<AudioFocusListener> listeners = new ArrayList<>();
    public final Object listenerLock = new Object();

    public int focusChange;


    public AudioFocusManager() {
        init();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, the
     * inner test keeps two racing threads from both constructing it, and the volatile field
     * publishes the finished object.
     */
    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    /**
     * 音频焦点监听器初始化
     */
    private void init() {
        if (audioManager == null) {
            // Focus is requested only on this first init, so until the system reports a change,
            // focusChange holds the request result code rather than a focus-change value.
            audioManager = (AudioManager) GlobalContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            // 监听音频焦点变化
            focusChange = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }



    /*
     * AudioManager.OnAudioFocusChangeListener
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        this.focusChange = focusChange;
        // The latest value is already stored before this early return, so it stays readable even
        // when no listener is registered.
        if (UiUtils.isCollectionNullOrEmpty(listeners)) {
            return;
        }
        synchronized (listenerLock) {
            for (AudioFocusListener listener : listeners) {
                if (listener != null) {
                    listener.onAudioFocusChange(focusChange);
                }
            }
        }
    }
}
