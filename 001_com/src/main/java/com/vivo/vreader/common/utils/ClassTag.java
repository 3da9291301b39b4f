/*
 * Holds one shared string constant that other utilities copy into a local tag.
 */
package com.vivo.vreader.common.utils;

public class ClassTag {

    public static final String TAG = "k0";
}
