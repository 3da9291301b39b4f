package com.vivo.android.base.log;

/** The log calls by level under the name Logger (the same as LogUtils, handed to VivoLog). */
public class Logger extends LogUtils {
}
