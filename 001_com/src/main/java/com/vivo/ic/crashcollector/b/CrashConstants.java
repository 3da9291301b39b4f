/*
 * Holds a fixed build id string and a guard class's qualified name.
 */
package com.vivo.ic.crashcollector.b;

public class CrashConstants {
    public static final String buildId = String.valueOf(3892);
    public static final String reflectClassName = com.vivo.crash.reflect.MainHandlerGuard.class.getName();
}
