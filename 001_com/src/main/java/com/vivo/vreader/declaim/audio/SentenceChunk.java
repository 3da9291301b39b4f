/*
 * Holds one block of text to synthesize, with label and offset fields for callers to set.
 */
package com.vivo.vreader.declaim.audio;

/**
 * 分段合成值的对象类
 *
 */
public class SentenceChunk {
    public String text;       //待合成的文本块
    public String label;
    public int offset;

    public SentenceChunk(String text) {
        this.text = text;
    }
}
