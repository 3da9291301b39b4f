package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * Holds three reader settings: a gold-coin button style switch, and a default spacing switch and
 * default font size for new users. The accessor names differ from the private field names. For
 * example, coinStyleSwitch is read and written only through isReaderGoldCoinButtonNewStyleSwitch
 * and setReaderGoldCoinButtonNewStyleSwitch.
 */
@Keep
public class GoldCoinStyleAndDefaultSpaceFontSizeConfig {
    /**
     * 阅读器金币按钮样式
     */
    private boolean coinStyleSwitch;

    /**
     * 新用户默认 阅读器字间距
     */
    private boolean newUserSpaceSwitch;

    /**
     * 新用户默认 阅读器字号
     */
    private int newUserFontSize;

    public boolean isReaderGoldCoinButtonNewStyleSwitch() {
        return coinStyleSwitch;
    }

    public void setReaderGoldCoinButtonNewStyleSwitch(boolean readerGoldCoinButtonNewStyleSwitch) {
        coinStyleSwitch = readerGoldCoinButtonNewStyleSwitch;
    }

    public boolean isNewUserReaderDefaultSpaceSwitch() {
        return newUserSpaceSwitch;
    }

    public void setNewUserReaderDefaultSpaceSwitch(boolean newUserReaderDefaultSpaceSwitch) {
        this.newUserSpaceSwitch = newUserReaderDefaultSpaceSwitch;
    }

    /**
     * Returns 0 until set, and no range is enforced on the stored size.
     */
    public int getNewUserReaderDefaultFontSize() {
        return newUserFontSize;
    }

    public void setNewUserReaderDefaultFontSize(int newUserReaderDefaultFontSize) {
        this.newUserFontSize = newUserReaderDefaultFontSize;
    }
}
