/*
 * Five message levels whose ordinals follow declaration order, from TIP at 0 to DEBUG at 4.
 */
package com.vivo.vreader.common.constant;

public enum ConsoleMessage$MessageLevel {
    TIP,
    LOG,
    WARNING,
    ERROR,
    DEBUG
}
