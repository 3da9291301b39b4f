package com.quadedor.vv.player;

/**
 * Receives the raw AudioManager focus value forwarded by AudioFocusManager.
 */
public interface AudioFocusListener {

    /**
     * 焦点监听回调
     *
     * @param mState 音频焦点状态回调
     */
    void onAudioFocusChange(int mState);

}
