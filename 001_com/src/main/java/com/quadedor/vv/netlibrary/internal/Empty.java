package com.quadedor.vv.netlibrary.internal;

/**
 * One header of a request config: key is its name and value its value.
 */
public class Empty {
    public String key;
    public String value;
}
