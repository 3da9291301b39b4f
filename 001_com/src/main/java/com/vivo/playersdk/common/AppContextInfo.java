/*
 * Captures a Context's Resources and package name once, at construction, into public fields; a
 * null context throws.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * 运行上下文信息
 *
 */
public class AppContextInfo {
    public Resources resources;
    public String packageName;

    public AppContextInfo(Context context) {
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
    }
}
