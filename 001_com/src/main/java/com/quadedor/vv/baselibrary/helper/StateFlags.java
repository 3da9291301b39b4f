/*
 * Holds one mutable boolean flag, enabled, initially false.
 */
package com.quadedor.vv.baselibrary.helper;

/**
 * 此类包含一些状态标志.
 */
public class StateFlags {
    public boolean enabled = false;

}
