/*
 * Holds one key-update outcome: a success flag, the hex-decoded key bytes when it succeeded, or
 * the SecurityKeyException that explains a failure.
 */
package com.vivo.seckeysdk.platform.utils;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public class KeyResult {
    public byte[] data;
    public SecurityKeyException error;
    public boolean success;

    public KeyResult() {
    }

    public KeyResult(boolean success2, byte[] data2, SecurityKeyException error2) {
        this.success = success2;
        this.data = data2;
        this.error = error2;
    }
}
