/*
 * Links one span of buffered PCM bytes to a span of text and a progress value.
 */
package com.vivo.speechsdk.core.internal.audio.player;

public class AudioInfo {
    public int mStartBufferIndex;
    public int mEndBufferIndex;
    public int mStartTextIndex;
    public int mEndTextIndex;
    public int mPercent;
}
