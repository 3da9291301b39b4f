package com.vivo.playersdk.player.listener;

/** The player's own actions, as the state listener of the player hears them. */
public interface ActionListener {
    void onPrepareAsync();

    void onStart();

    void onPause();

    void onSeekTo();

    void onStop();

    void onReset();

    void onRelease();
}
