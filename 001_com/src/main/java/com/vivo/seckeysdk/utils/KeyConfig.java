/*
 * Holds settings for one key, including a packed integer read byte by byte and the app id used to
 * build native library names.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;

//秘钥标签
public class KeyConfig {
    public int packedValue;
    public String tag;
    public String appId;
    public String keyAlias;
    public Context context;
    public String libraryName;
    public int keyCount = 4;

    /**
     * Positions 1, 2 and 4 select bytes 0, 1 and 2 of packedValue; any other position gives 0. For
     * 0x00030201, position 4 returns 3.
     */
    public int getByteAt(int pos) {
        switch (pos) {
            case 1:
                return this.packedValue & 0xFF;
            case 2:
                return (this.packedValue >> 8) & 0xFF;
            case 4:
                return (this.packedValue >> 16) & 0xFF;
            default:
                return 0;
        }
    }

    /**
     * Only versions 1, 2 and 6 have names; any other version throws with code 185.
     */
    public String getLibraryName(int version) throws SecurityKeyException {
        switch (version) {
            case 1:
                return "jnisgmain@" + this.appId;
            case 2:
                return "jnisgmain_v2@" + this.appId;
            case 6:
                return "jnisgmain_v6@" + this.appId;
            default:
                throw new SecurityKeyException("key version not found", 185);
        }
    }
}
