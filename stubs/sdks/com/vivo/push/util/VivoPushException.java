package com.vivo.push.util;

/** Push SDK stand-in: the push client could not be set up. */
public class VivoPushException extends Exception {
    public VivoPushException(String msg) {
        super(msg);
    }
}
