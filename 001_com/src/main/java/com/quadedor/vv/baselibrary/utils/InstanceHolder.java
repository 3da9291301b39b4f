/*
 * Declares one volatile static field of its own type and nothing else.
 */
package com.quadedor.vv.baselibrary.utils;

public class InstanceHolder {

    public static volatile InstanceHolder instance;
}
