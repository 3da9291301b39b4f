/*
 * Holds a single switch for the listen-while-reading feature, behind accessors named differently
 * from the field; it reads false until set.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * @Description 边听边读功能的配置项
 */
@Keep
public class ReadAndListenFunctionConfig {
    // 边听边读功能展示开关
    private boolean readListenShowSwitch;

    public boolean isReadAndListenFunctionShowSwitch() {
        return readListenShowSwitch;
    }

    public void setReadAndListenFunctionShowSwitch(boolean readListenShowSwitch) {
        this.readListenShowSwitch = readListenShowSwitch;
    }
}
