/*
 * Serializable value object for one speech-recognition result: its text, whether it is the final
 * piece, its pinyin and its last punctuation mark. The shorter constructors chain to the
 * four-argument one and fill pinyin and lastPunct with empty strings rather than null. Every field
 * stays mutable through its setter.
 */
package com.vivo.speechsdk.core.portinglayer.bean;

import java.io.Serializable;

public class AsrInfo implements Serializable {
    /**
     * Kept fixed so that stored serialized instances stay readable; changing it makes their
     * deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 3583393058861349213L;

    /** 识别文本信息*/
    private String text;
    /** 是否为识别文本最后一项*/
    private boolean isLast;
    /** 识别结果的拼音*/
    private String  pinyin;
    /** 最后一个标点*/
    private String  lastPunct;

    public AsrInfo(String text, boolean isLast) {
        this(text, isLast, "");
    }

    public AsrInfo(String text, boolean isLast, String pinyin) {
        this(text, isLast, pinyin, "");
    }

    public AsrInfo(String text, boolean isLast, String pinyin, String lastPunct) {
        this.text = text;
        this.isLast = isLast;
        this.pinyin = pinyin;
        this.lastPunct = lastPunct;
    }

    public String getLastPunct() {
        return lastPunct;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getText() {
        return this.text;
    }

    public boolean isLast() {
        return this.isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setLastPunct(String lastPunct) {
        this.lastPunct = lastPunct;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "AsrInfo{" +
                "text='" + text + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", lastPunct='" + lastPunct + '\'' +
                ", isLast=" + isLast +
                '}';
    }
}
