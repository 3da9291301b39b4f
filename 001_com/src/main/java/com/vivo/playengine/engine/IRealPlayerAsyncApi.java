package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.rs.Publishable;

import java.util.Map;

/**
 * The engine that calls its player on its own worker thread: its answers are published later.
 */
public interface IRealPlayerAsyncApi extends IRealPlayer {
    Publishable<Boolean> isPlaying();

    Publishable<Boolean> isLooping();

    Publishable<String> getContainerFormat();

    Publishable<String> getVideoFormat();

    Publishable<String> getAudioFormat();

    Publishable<String> getMediaFormatByIndex(int trackType, int trackIndex);

    Publishable<Integer> getMediaTrackCount(int trackType);

    Publishable<Map<Integer, String>> getMediaTrackMap(int trackType);

    Publishable<Integer> getSelectedMediaTrack(int trackType);
}
