package com.vivo.popcorn.consts;

import java.io.IOException;

/**
 * A failure of the proxy cache while reading or fetching, with its code (1000-range: local,
 * 3000-range: HTTP status + 3000).
 */
public class ProxyException extends IOException {
    public final int code;

    public ProxyException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
