/*
 * Parse error raised when a document declares a different encoding than expected; it keeps the
 * declared name for callers.
 */
package com.hp.hpl.sparta;

public class EncodingMismatchException extends ParseException {
    public String declaredEncoding_;

    public EncodingMismatchException(String systemId, String encoding, String expectedEncoding) {
        // An empty encoding string throws StringIndexOutOfBoundsException here, from charAt(-1).
        super(systemId, 0, encoding.charAt(encoding.length() - 1), encoding, "encoding '" + encoding + "' declared instead of of " + expectedEncoding + " as expected");
        this.declaredEncoding_ = encoding;
    }

    public String getDeclaredEncoding() {
        return this.declaredEncoding_;
    }
}
