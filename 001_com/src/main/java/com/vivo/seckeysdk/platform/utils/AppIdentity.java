/*
 * Holds one application's identity and key settings, and creates a SecurityKeyProxy as its service
 * when constructed. The defaults give an effectively unlimited timeout and level 2.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.seckeysdk.platform.SecurityKeyService;

/**
 * 应用标识信息
 */
public class AppIdentity {

    public int flags;

    public int versionCode;

    public int keyVersion;

    public String label;

    // app 包全名
    public String fullName;

    // app 包简短名
    public String simpleName;

    public String hash;

    public String key;

    public String alias;

    public long timeout = Long.MAX_VALUE;

    public int level = 2;

    public long startTime;

    public Context context;

    public SecurityKeyService service;

    public AppIdentity() {
        service = new SecurityKeyProxy();
    }

    /**
     * Picks one byte of flags by offset: 0 gives 0, 1 gives bits 0–7, 2 gives bits 8–15, 4 gives
     * bits 16–23, and any other offset gives 0. For example, with flags 0x00ABCDEF, getByte(2)
     * yields 0xCD and getByte(4) yields 0xAB.
     */
    public int getByte(int offset) {
        int index = 0;
        switch (offset) {
            case 0:
                index = 0;
                break;
            case 1:
                index = flags;
                break;
            case 2:
                index = flags >> 8;
                break;
            case 4:
                index = flags >> 16;
                break;
        }
        index &= 0xff;
        return index;
    }

    /**
     * fullName keeps the raw value, even null. simpleName takes the text after the last dot, so
     * "com.example.app" gives "app", while null or empty gives "unknown".
     */
    public void setFullName(String name) {
        this.fullName = name;
        simpleName = name;
        if (name == null || TextUtils.isEmpty(name)) {
            simpleName = "unknown";
        } else {
            int index = name.lastIndexOf('.');
            if (index != -1) {
                simpleName = name.substring(index + 1);
            }
        }

        // 取前15位
        if (simpleName.length() > 16) {
            // A simple name longer than 16 characters is cut to its first 15.
            simpleName = simpleName.substring(0, 15);
        }
    }

}
