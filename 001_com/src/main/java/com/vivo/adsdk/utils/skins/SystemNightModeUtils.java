/*
 * Reads the system night mode setting from Settings.System. The int reader returns the raw value,
 * or Integer.MIN_VALUE when the read throws. The callback variant turns that value into a Boolean
 * and delivers it either on the calling thread or through DownloadNotifyManager: the read runs in
 * the background and the result comes back on the UI thread.
 */
package com.vivo.adsdk.utils.skins;

import android.provider.Settings;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DownloadNotifyManager;

public class SystemNightModeUtils {
    public static final String TAG = "SystemNightModeUtils";

    /**
     * 获取当前系统是否开启夜间模式
     *
     * @param sync     是否同步调用
     * @param callBack 获取后回调，返回的值为 Boolean 类型,true：夜间模式开启
     */
    public static void getSystemNightModeSwitch(boolean sync, final IAsyncValueCallBack callBack) {
        // A null callback means nobody can receive the value, so no read is started.
        if (callBack == null){
            return;
        }
        if (sync) {
            // Only the value 1 counts as on; the failure value Integer.MIN_VALUE yields false.
            callBack.onValueReturn(getSystemNightModeSwitch() == 1);
        } else {
            DownloadNotifyManager.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The settings query runs off the UI thread. Only the final boolean is
                    // captured for the UI-thread runnable.
                    final boolean isSystemNightModeOpen = getSystemNightModeSwitch() == 1;
                    DownloadNotifyManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null){
                                callBack.onValueReturn(isSystemNightModeOpen);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 读取系统夜间模式开关，读取失败时返回 Integer.MIN_VALUE
     */
    public static int getSystemNightModeSwitch() {
        int isSystemNightModeOpen = Integer.MIN_VALUE;
        try {
            // getInt without a default throws when the key is absent, so a missing setting ends in
            // the catch and returns MIN_VALUE.
            isSystemNightModeOpen = Settings.System.getInt(AppContextProxy.getContext().getContentResolver(), "vivo_nightmode_used");
        } catch (Throwable e) {
            LogUtils.e(TAG, "isSystemNightModeOpen: "+e.getMessage());
        }
        return isSystemNightModeOpen;
    }
}
