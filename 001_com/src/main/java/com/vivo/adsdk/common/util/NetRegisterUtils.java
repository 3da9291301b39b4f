/*
 * Process-wide singleton that registers and unregisters two connectivity-change receivers, one for
 * config queries and one for reporting. Each receiver field doubles as a registered flag: it is
 * non-null while registered through this class. Repeated register calls therefore do nothing, and
 * after unregistering, a fresh register works again. The lazy holder creates the instance on the
 * first from() call. Each receiver's pair of methods uses double-checked locking on its own lock
 * object, so the two receivers never contend.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.vivo.adsdk.common.receiver.ReporterNetChangerReceiver;
import com.vivo.adsdk.common.receiver.SDKConfigQueryNetChangeReceiver;

public class NetRegisterUtils {

    /**
     * volatile so that the unlocked first null check sees a receiver that another thread assigned
     * under the lock.
     */
    private volatile SDKConfigQueryNetChangeReceiver mConfigQueryNetChangeReceiver;
    private volatile ReporterNetChangerReceiver mReporterNetChangerReceiver;
    /**
     * Empty arrays used only as monitors, one for each receiver.
     */
    private static final byte[] SDK_BYTE = new byte[0];
    private static final byte[] REPORT_BYTE = new byte[0];

    private static final String TAG = "NetRegisterUtils";
    private NetRegisterUtils() {
    }

    public static NetRegisterUtils from() {return NetRegisterUtilsHolder.INSTANCE; }

    /**
     * 注册网络变化监听
     */
    public void registerConfigQueryNetworkChangeListener(Context context) {
        if (mConfigQueryNetChangeReceiver == null) {
            synchronized (SDK_BYTE) {
                if (mConfigQueryNetChangeReceiver == null) {
                    mConfigQueryNetChangeReceiver = new SDKConfigQueryNetChangeReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    //Android 版本 26 及以上注册时传入 RECEIVER_EXPORTED 标记
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The overload that takes flags exists from API 26; older versions fall
                        // back to the two-argument call.
                        context.registerReceiver(mConfigQueryNetChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        context.registerReceiver(mConfigQueryNetChangeReceiver, intentFilter);
                    }
                }
            }
        }
    }

    /**
     * 注册网络变化监听
     */
    public void registerReporterNetworkChangeListener(Context context) {
        if (mReporterNetChangerReceiver == null) {
            synchronized (REPORT_BYTE) {
                if (mReporterNetChangerReceiver == null) {
                    mReporterNetChangerReceiver = new ReporterNetChangerReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    //Android 版本 26 及以上注册时传入 RECEIVER_EXPORTED 标记
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.registerReceiver(mReporterNetChangerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        context.registerReceiver(mReporterNetChangerReceiver, intentFilter);
                    }
                }
            }
        }
    }

    /**
     * 取消注册网络变化监听
     */
    public void unRegisterConfigQueryNetworkChangeListener(Context context) {
        if (mConfigQueryNetChangeReceiver != null) {
            synchronized (SDK_BYTE) {
                if (mConfigQueryNetChangeReceiver != null) {
                    // Android's unregisterReceiver throws IllegalArgumentException if the receiver
                    // is not registered with this context, and the field then stays set.
                    context.unregisterReceiver(mConfigQueryNetChangeReceiver);
                    mConfigQueryNetChangeReceiver = null;
                }
            }
        }
    }

    /**
     * 取消注册网络变化监听
     */
    public void unRegisterReporterNetworkChangeListener(Context context) {
        if (mReporterNetChangerReceiver != null) {
            synchronized (REPORT_BYTE) {
                if (mReporterNetChangerReceiver != null) {
                    context.unregisterReceiver(mReporterNetChangerReceiver);
                    mReporterNetChangerReceiver = null;
                }
            }
        }
    }

    public static class NetRegisterUtilsHolder {
        /**
         * Created when the holder class is first loaded, that is, on the first from() call; class
         * initialization makes this thread-safe without locking.
         */
        private static final NetRegisterUtils INSTANCE = new NetRegisterUtils();

        private NetRegisterUtilsHolder(){
        }
    }

}
