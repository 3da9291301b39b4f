/*
 * Names the integer states a video moves through and groups them into playing and final states.
 */
package com.vivo.adsdk.video.player;

public class VideoPlayState {
    public static final int IDLE = 0x00;
    // 预加载或者解析中
    public static final int PARSING = 0x01;
    public static final int BUFFERING = 0x02;
    public static final int PLAYING = 0x03;
    public static final int PAUSED = 0x04;

    public static final int COMPLETED = 0x05;
    public static final int ERROR_PLAY = 101;
    public static final int ERROR_PARSE = 102;

    /**
     * Parsing and buffering count as playing.
     */
    public static boolean isPlaying(int playState) {
        return playState == PARSING || playState == BUFFERING || playState == PLAYING;
    }

    /**
     * PAUSED falls in neither group, so it is neither playing nor final.
     */
    public static boolean isFinalPlayState(int playState){
        return playState == IDLE || playState == COMPLETED || playState == ERROR_PLAY || playState == ERROR_PARSE;
    }
}
