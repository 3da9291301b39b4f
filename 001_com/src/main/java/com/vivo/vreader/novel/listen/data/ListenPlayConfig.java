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
}
