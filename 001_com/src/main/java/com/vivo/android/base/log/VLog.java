package com.vivo.android.base.log;

/** The log calls by level under the name VLog (the same as LogUtils, handed to VivoLog). */
public class VLog extends LogUtils {
}
