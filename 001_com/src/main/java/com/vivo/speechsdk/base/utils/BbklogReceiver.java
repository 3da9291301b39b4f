package com.vivo.speechsdk.base.utils;

import android.content.Context;

/**
 * Device debug-log switch as the speech SDK sees it. The device service that flips it is not
 * part of this app; here the switch follows the SDK's own log level (on when private data may be
 * logged).
 */
public final class BbklogReceiver {
    private static final BbklogReceiver INSTANCE = new BbklogReceiver();
    private Context mContext;

    public static BbklogReceiver getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public boolean isBbklogOn() {
        return mContext != null && LogUtil.isPrivateLog();
    }
}
