package com.vivo.vreader.declaim.socket;

/**
 * HTTP request methods the local audio server understands.
 */
public enum Method {
    GET, HEAD, POST, PUT, DELETE, OPTIONS;

    /** The method named by a request line, or null when unknown. */
    public static Method lookup(String name) {
        for (Method m : values()) {
            if (m.name().equalsIgnoreCase(name)) {
                return m;
            }
        }
        return null;
    }
}
