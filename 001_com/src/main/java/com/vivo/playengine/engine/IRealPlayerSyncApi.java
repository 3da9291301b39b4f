/*
 * Gives the same track and format queries as IRealPlayerAsyncApi, plus the original duration and
 * positions, as plain return values instead of Publishables.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.model.PlayerParams;

import java.util.Map;

/**
 * The engine that calls its player on the caller's thread and answers at once.
 */
public interface IRealPlayerSyncApi extends IRealPlayer {
    boolean isPlaying();

    boolean isLooping();

    int getOriginalDuration();

    int getOriginalCurrentPosition();

    int getOriginalBufferedPosition();

    String getContainerFormat();

    String getVideoFormat();

    String getAudioFormat();

    String getMediaFormatByIndex(int trackType, int index);

    int getMediaTrackCount(int trackType);

    Map<Integer, String> getMediaTrackMap(int trackType);

    int getSelectedMediaTrack(int trackType);

    @Deprecated
    void openPlay(PlayerParams params);
}
