package com.vivo.services.cipher.utils;

/**
 * Stand-in for the device maker's system result type of its security key service (only on the
 * maker's own system images; a plain Android system has no such service, so the reflective call
 * that would return it fails and this type is never produced). Fields as the app reads them.
 */
public class VivoSecurityKeyResult {
    public int resultCode;
    public byte[] operateData;
    public int keyVersion;
    public String uniqueId;
    public byte[] publicKeyHash;
    public boolean needUpdateKey;

    public VivoSecurityKeyResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
