/*
 * Queues small monitoring records under a fixed list key, so that ReportSaveTask can store them on
 * ThreadUtils.serialExecutor. Each record holds a class name, its instance hash code, an int and
 * an extra string. Every path is gated by the crash-collector switch.
 */
package com.quadedor.vv.baselibrary.monitor;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ThreadUtils;

public class MonitorUtils {

    /**
     * The switch is open only below Android O and when the "crashSwitch" int preference equals 1.
     * For example, on API 26 or higher it returns false whatever the preference holds.
     */
    public static boolean isCrashCollectorSwitchOpen() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? false : ((androidx.transition.UiUtils.getIntPreference("crashSwitch", 0) == 1));
    }

    /**
     * Nothing is queued if the value or the key is empty, or if the switch is closed.
     */
    public static void reportMonitor(String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3) {
        if (!TextUtils.isEmpty(paramString2)) {
            if (TextUtils.isEmpty(paramString1))
                return;
            if (!isCrashCollectorSwitchOpen())
                return;
            ThreadUtils.serialExecutor.execute(new ReportSaveTask(paramString1, paramString2, paramInt1, paramInt2, paramString3));
        }
    }

    /**
     * The switch is checked here and again inside reportMonitor; only this method logs a warning
     * when the switch is closed.
     */
    public static void reportFragmentStack(Fragment paramFragment, int paramInt, String paramString) {
        if (!isCrashCollectorSwitchOpen()) {
            VideoLog.warn("MonitorUtils", "!MonitorUtils.isCrashCollectorSwitchOpen()");
            return;
        }
        if (paramFragment == null)
            return;
        // hashCode tells apart separate instances of the same fragment class in the stored list.
        reportMonitor("fragment_stack_list", paramFragment.getClass().getName(), paramFragment.hashCode(), paramInt, paramString);
    }

    public static void reportViewStack(View paramView, int paramInt, String paramString) {
        if (!isCrashCollectorSwitchOpen()) {
            return;
        }
        if (paramView == null)
            return;
        reportMonitor("view_stack_list", paramView.getClass().getName(), paramView.hashCode(), paramInt, paramString);
    }

}
