package com.vivo.vreader.novel.listen.data;

/**
 * Defaults: autoplay on, both sleep limits -1, speed "2", volume 1, pitch "0".
 */
public class ListenPlayConfig {
    public boolean autoPlayNext = true;
    public int sleepChapterLimit = -1;
    public int sleepMinutes = -1;
    public boolean sleepEnabled;
    public String speedLevel = "2";
    public int volumeLevel = 1;
    public String pitchLevel = "0";
    public int timbre;
    public String voiceName;
    /** Start-listen options from the H5/weex page: open the listen page (default on). */
    public boolean needJump = true;
    /** Play even when another book is being listened to. */
    public boolean forcePlay;
    /** Entry that started the listening (5: the weex book store) and its sub-entry. */
    public int source;
    public String subSource;
}
