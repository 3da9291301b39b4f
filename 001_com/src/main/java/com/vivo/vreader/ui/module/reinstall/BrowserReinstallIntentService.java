/*
 * Asks an app-store assist service to reinstall this app's own installed package. onHandleIntent
 * runs on the IntentService worker thread and binds to that service through an explicit component,
 * unless a connection has already been made. The work happens in
 * serviceConnection.onServiceConnected. It passes the APK path to assist(), using a decoded copy
 * when the service reports decode support and the security SDK is enabled, and otherwise the
 * installed path. It then logs the returned code. The bound, connected and assistService fields
 * are shared between the worker and the connection callbacks.
 */
package com.vivo.vreader.ui.module.reinstall;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.evmerel.appstore.assist.IAssistAidlInterface;
import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.sdk.security.SecurityHelper;
import com.vivo.vreader.common.seckeysdk.security.SecuritySdk;

public class BrowserReinstallIntentService extends IntentService {
    /**
     * Static and shared by every instance; onHandleIntent mutates it by setting the explicit
     * component before each bind.
     */
    public static final Intent assistIntent = new Intent(
            "com.evmerel.appstore.assist.IAssistAidlInterface");
    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected.
     */
    public IAssistAidlInterface assistService = null;

    public BrowserReinstallIntentService() {
        super("reinstall service");
    }

    public boolean bound = false;
    /**
     * Set true once a connection arrives; nothing in this class resets it, so later intents return
     * at once.
     */
    public boolean connected = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        LogUtils.i("BrowserReinstallIntentS", "onHandleIntent");
        // Skips rebinding once a connection has been delivered.
        if (connected) {
            return;
        }
        LogUtils.i("BrowserReinstallIntentS", "start bindInstallSilentService");
        try {
            // An explicit component is required here because bindService rejects implicit service
            // intents.
            assistIntent.setComponent(new ComponentName("com.evmerel.appstore",
                    "com.evmerel.appstore.assist.StoreAssistService"));
            // The binding is made on the application context, not on this IntentService, which
            // stops itself after onHandleIntent returns. bindService returns false when the target
            // is not found.
            bound = getApplicationContext().bindService(assistIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // On an exception, bound keeps its previous value and only a log line records the
            // failure.
            LogUtils.e("BrowserReinstallIntentS", "bindService fail");
        }

        LogUtils.i("BrowserReinstallIntentS", "bindInstallSilentService: " + bound);
    }

    public ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.i("BrowserReinstallIntentS", "onServiceConnected ");
                    assistService = IAssistAidlInterface.Stub.asInterface(service);
                    // sourceDir is the path of this app's installed APK.
                    ApplicationInfo info = getApplicationInfo();
                    connected = true;

                    // content.security 进行解密，解密过后的apk，再通知预装模块进行静默安装
                    LogUtils.i("BrowserReinstallIntentS", "start reinstall");
                    int installCode;
                    if (assistService != null) {
                        try {
                            // The decoded path is used only when both conditions hold; otherwise
                            // the raw sourceDir goes with flag false.
                            if (assistService.isSupportDecode() && SecuritySdk.sEnabled) {
                                SecurityHelper helper = SecuritySdk.sHelper;
                                if (helper == null) {
                                    // The exception is caught below and turned into the failure
                                    // code.
                                    throw new IllegalStateException("please init sdk before");
                                }
                                String decodedPath = helper.decodeApk(getApplicationContext(), info.sourceDir);
                                installCode = assistService.assist(decodedPath, true);
                            } else {
                                installCode = assistService.assist(info.sourceDir, false);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // The sentinel -1000000 marks any failure: a missing SDK helper, a
                            // remote exception, or an error during decoding.
                            installCode = -1000000;
                        }
                    } else {
                        installCode = -1000000;
                    }
                    com.android.tools.r8.a_2.d("installCode: ", installCode, "BrowserReinstallIntentS");
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.d("BrowserReinstallIntentS", "onServiceDisconnected");
                    // Disconnecting clears the proxy and bound but leaves connected true.
                    assistService = null;
                    bound = false;
                }

            };
}
