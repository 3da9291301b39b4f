/*
 * TextView whose isFocused reports whether the app's process is in the foreground, rather than
 * whether the view holds focus.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class MarqueeTextView extends UgcCommonTextView {

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 应用进程处于前台时视为获得焦点
     */
    @Override
    public boolean isFocused() {
        // The process list is fetched on every call. Only a process whose name equals the package
        // name, ignoring case, counts, and a null list or no foreground match gives false.
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            final String packageName = getContext().getApplicationInfo().packageName;
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (packageName.equalsIgnoreCase(processInfo.processName)) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
