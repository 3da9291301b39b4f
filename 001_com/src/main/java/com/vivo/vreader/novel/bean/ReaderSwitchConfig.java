package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * @Description 阅读器开关配置
 */
@Keep
public class ReaderSwitchConfig {

    /**
     * 正文开关
     */
    public boolean readerTextSwitch;

    /**
     * 封面开关
     */
    public boolean readerCoverSwitch;

    /**
     * 新用户阅读器开关
     */
    public boolean newUserReaderSwitch;
}
