package com.vivo.seckeysdk.utils;

/**
 * A failure of the security key SDK with its error code (for example 153 security key not
 * match, 185 key version not found, 150-181 header, update and protocol errors, -1000 an
 * unexpected failure).
 */
public class SecurityKeyException extends Exception {
    public static final int CODE_KEY_NOT_MATCH = 153;
    public static final int CODE_KEY_VERSION_NOT_FOUND = 185;

    private final int errorCode;

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecurityKeyException(int errorCode) {
        super("security key error: " + errorCode);
        this.errorCode = errorCode;
    }

    public SecurityKeyException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Whether the code says the key in use is not the version the data was made with. */
    public static boolean keyVersionNotMatched(int errorCode) {
        return errorCode == CODE_KEY_NOT_MATCH || errorCode == CODE_KEY_VERSION_NOT_FOUND;
    }

    @Override
    public String toString() {
        return super.toString() + " (code " + errorCode + ")";
    }
}
