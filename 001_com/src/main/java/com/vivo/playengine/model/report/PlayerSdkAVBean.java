package com.vivo.playengine.model.report;

/**
 * Timestamps (milliseconds, as text) of the start-up steps of one play, from the player's info
 * events and the caller's own calls. videoCodecInitStart keeps only the first value: "-1" means
 * not yet set.
 */
public class PlayerSdkAVBean {
    public String sniffVideoStartTime;
    public String sniffVideoEndTime;
    public String onPreparedTime;
    public String decodeVideoStartTime;
    public String decodeVideoEndTime;
    public String decodeAudioStartTime;
    public String decodeAudioEndTime;
    public String startPlayTime;
    public String formatUnpack;
    public String videoCodecInitStart = "-1";
    public String videoCodecInitEnd;
    public String setSurface;
    public String codecSetSurface;
    public String decodeNothingRead;
    public String audioCodecInitStart;
    public String audioCodecInitEnd;
    public String sniffReadDataStartTime;
    public String sniffReadDataEndTime;
    public String codecFirstFrameTime;
    public String openUrlStart;
    public String openUrlEnd;
    public String firstFrameTime;
    public String userFirstFrameTime;
    public String userSetSurface;
    public String userCallStartPlay;
}
