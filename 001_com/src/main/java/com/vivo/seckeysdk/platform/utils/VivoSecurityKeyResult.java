package com.vivo.seckeysdk.platform.utils;

/**
 * Result of one security key operation: resultCode 0 is success, operateData the output bytes,
 * keyVersion the key used, uniqueId the device's key id and appSignHash the hash of the app's
 * signing key as the key service saw it.
 */
public class VivoSecurityKeyResult {
    public int resultCode;
    public byte[] operateData;
    public int keyVersion;
    public String uniqueId;
    public byte[] appSignHash;
    public boolean needUpdateKey;

    public VivoSecurityKeyResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public VivoSecurityKeyResult(int resultCode, byte[] operateData, int keyVersion, String uniqueId,
                                 byte[] appSignHash, boolean needUpdateKey) {
        this.resultCode = resultCode;
        this.operateData = operateData;
        this.keyVersion = keyVersion;
        this.uniqueId = uniqueId;
        this.appSignHash = appSignHash;
        this.needUpdateKey = needUpdateKey;
    }
}
