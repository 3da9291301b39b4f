package com.vivo.seckeysdk.utils;

/**
 * Holds the result of one native call. Array getters and setters pass the same array reference in
 * and out, so changes made by a caller after a set or a get show up in this object. Fields that
 * are never set stay 0 or null.
 */
public class NativeResponse {
    private int err = 0;
    private byte[] output = null;
    private int keyVersion = 0;
    private byte[] pubicKeyHash = null;
    private byte[] iv = null;
    private byte[] additionalData = null;
    private byte[] galoisMAC = null;
    private byte[] eccPublicKey = null;

    /**
     * Gets additional data.
     *
     * @return the additional data
     */
    public byte[] getAdditionalData() {
        return additionalData;
    }

    /**
     * Gets ecc public key.
     *
     * @return the ecc public key
     */
    public byte[] getEccPublicKey() {
        return eccPublicKey;
    }

    /**
     * Gets err.
     *
     * @return the err
     */
    public int getErr() {
        return err;
    }

    /**
     * Gets galois mac.
     *
     * @return the galois mac
     */
    public byte[] getGaloisMAC() {
        return galoisMAC;
    }

    /**
     * Gets iv.
     *
     * @return the iv
     */
    public byte[] getIV() {
        return iv;
    }

    /**
     * Gets key version.
     *
     * @return the key version
     */
    public int getKeyVersion() {
        return keyVersion;
    }

    /**
     * Gets output.
     *
     * @return the output
     */
    public byte[] getOutput() {
        return output;
    }

    /**
     * Gets pubic key hash.
     *
     * @return the pubic key hash
     */
    public byte[] getPubicKeyHash() {
        return pubicKeyHash;
    }

    /**
     * Sets additional data.
     *
     * @param additionalData the additional data
     */
    public void setAdditionalData(byte[] additionalData) {
        this.additionalData = additionalData;
    }

    /**
     * Sets ecc public key.
     *
     * @param eccPublicKey the ecc public key
     */
    public void setEccPublicKey(byte[] eccPublicKey) {
        this.eccPublicKey = eccPublicKey;
    }

    /**
     * Sets err.
     *
     * @param err the err
     */
    public void setErr(int err) {
        this.err = err;
    }

    /**
     * Sets galois mac.
     *
     * @param galoisMAC the galois mac
     */
    public void setGaloisMAC(byte[] galoisMAC) {
        this.galoisMAC = galoisMAC;
    }

    /**
     * Sets iv.
     *
     * @param iv the iv
     */
    public void setIV(byte[] iv) {
        this.iv = iv;
    }

    /**
     * Sets key version.
     *
     * @param keyVersion the key version
     */
    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    /**
     * Sets output.
     *
     * @param output the output
     */
    public void setOutput(byte[] output) {
        // A null or empty output is only logged at debug level. It is still stored, so getOutput
        // can return null or an empty array.
        if (output == null || output.length == 0) {
            SdkLogger.debug("SecurityKey", "output is null");
        }
        this.output = output;
    }

    /**
     * Sets pubic key hash.
     *
     * @param pubicKeyHash the pubic key hash
     */
    public void setPubicKeyHash(byte[] pubicKeyHash) {
        this.pubicKeyHash = pubicKeyHash;
    }

    @Override
    public String toString() {
        // Only err, key version, and a non-empty output and pubicKeyHash are shown; the other
        // arrays are left out. The bytes become text through the platform default charset, so
        // binary content may print as unreadable characters.
        String result = "";
        result += "err" + ":" + err + ";";
        result += "key version" + ":" + keyVersion + ";";

        if (output != null && output.length != 0) {
            result += "output" + ":" + new String(output) + ";";
        }

        if (pubicKeyHash != null && pubicKeyHash.length != 0) {
            result += "pubicKeyHash" + ":" + new String(pubicKeyHash) + ";";
        }
        return result;
    }
}
