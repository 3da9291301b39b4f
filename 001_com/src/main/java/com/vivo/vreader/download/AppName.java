/*
 * Plain holder for the name forms that AppStatusItem matches against: mRegex and mQuanPin are
 * compared whole or by prefix, and mFirstPin by prefix. The two split fields are comma-separated
 * segment lists. @Keep stops code shrinking from removing or renaming it.
 */
package com.vivo.vreader.download;

import androidx.annotation.Keep;

@Keep
public class AppName {
    public String mRegex;

    public String mQuanPin;

    public String mFirstPin;

    /**
     * isSplitMatch uses this only when splitting on commas gives two or more segments.
     */
    public String mCharSplitPin;  // 用于string分割

    public String mQuanSplitPin; // 用于string分割

    @Override
    public String toString() {
        return "AppName{" +
                "mRegex='" + mRegex + '\'' +
                ", mQuanPin='" + mQuanPin + '\'' +
                ", mFirstPin='" + mFirstPin + '\'' +
                ", mCharSplitPin='" + mCharSplitPin + '\'' +
                ", mQuanSplitPin='" + mQuanSplitPin + '\'' +
                '}';
    }
}
