/*
 * Keeps one process-wide instance, created when the holder class is first used. Its flag records
 * whether the system property persist.sys.async.view.ctrl reads yes. getAsyncView logs every
 * request, including the layout id and tag, before it checks that flag.
 */
package com.quadedor.vv.baselibrary.asyncview;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SystemInfoUtils;

public final class AsyncViewUtils {
    /**
     * Read once, when the single instance is built. The value "yes" is passed as the fallback, and
     * the comparison is case-sensitive, so "YES" turns the flag off.
     */
    public final boolean asyncViewEnabled = SystemInfoUtils
            .getSystemProperty("persist.sys.async.view.ctrl", "yes").equals("yes");

    private AsyncViewUtils() {
    }

    public static class InstanceHolder {
        public static final AsyncViewUtils instance = new AsyncViewUtils();
    }

    public View getAsyncView(Context context, int layoutResId, String formtag) {
        VideoLog.debug("AsyncViewUtils", "AsyncView getAsyncView2, layoutId : "
                + layoutResId + " , tag : " + formtag);
        if (!asyncViewEnabled) {
            return null;
        }
        return null;
    }

}
