/*
 * Builds one statistics record per SDK operation and hands it to AnalyticsReporter. collectData is
 * the common path: it checks two log-system permissions and fetches the reporter, giving up if
 * there is none. It then fills a map of fields and calls reportEvent with the action code as the
 * event key. The other collect methods only adapt their inputs to it. appName, sdkName and
 * powerManager are static caches filled on first use and shared by all calls.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.platform.utils.AppIdentity;

import java.util.HashMap;

//数据收集上报
public class DataCollector {
    public static String appName ="";
    public static String sdkName ="";
    public static PowerManager powerManager = null;

    /**
     * Maps action codes 21310 through 21322 to short names; any other code logs a warning and
     * yields "unknown".
     */
    public static String getActionName(int type) {
        switch (type)
        {
            case 21310:
                return "init_d";
            case 21311:
                return "key_u";
            case 21312:
                return "aes_e";
            case 21313:
                return "aes_d";
            case 21314:
                return "rsa_e";
            case 21315:
                return "rsa_d";
            case 21316:
                return "sign_s";
            case 21317:
                return "sign_v";
            case 21318:
                return "data_s";
            case 21319:
                return "data_r";
            case 21320:
                return "risk_exit";
            case 21321:
                return "fast_sign";
            case 21322:
                return "fast_verify";
            default:
                //未定义的
                SdkLogger.warn("SecurityKey", "unknown actiontype: " + type);
                return "unknown";
        }
    }

    public static void collect(Context context,int type, int count, int action, int err) {
        collectData(context, type, count, action,  err, "");
    }

    public static void collectData(Context context,int type, int count, int action, int err, String data) {
        try {
            // A denied permission does not stop the report: permissionCheck stays false, so
            // reportEvent skips the collector write but still sends the background event.
            boolean permissionCheck = false;
            //权限检查
            if (context != null && context.checkCallingOrSelfPermission("com.evmerel.iqoo.logsystem.permission.READ_DATA") == PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission("com.evmerel.iqoo.logsystem.permission.WRITE_DATA") == PackageManager.PERMISSION_GRANTED) {
                permissionCheck = true;
            } else {
                SdkLogger.error("SecurityKey", "check collect data permisson: PERMISSION_DENIED");
            }
            AnalyticsReporter reporter = AnalyticsReporter.getInstance(context);
            if(reporter == null){
                return;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            if(TextUtils.isEmpty(appName)) {
                //上报包名的最后一段
                String processName = context.getPackageName();
                if(processName == null || TextUtils.isEmpty(processName)) {
                    processName = "unknown";
                } else {
                    // A name without dots is kept whole; "com.example.myapp" becomes "myapp".
                    int index = processName.lastIndexOf('.');
                    if(index != -1) {
                        processName = processName.substring(index + 1);
                    }
                }

                //超过16个字符时只保留前15个
                appName = (processName.length() > 16 ? processName.substring(0,15) : processName);
            }
            map.put("p_n", appName);
            map.put("type", Integer.toString(type));
            if (powerManager == null) {
                powerManager = (PowerManager)context.getSystemService("power");
            }
            // is_on is "1" only when a power manager was obtained and the screen is on.
            map.put("is_on", powerManager != null && powerManager.isScreenOn() ? "1" : "0");
            map.put("err", Integer.toString(err));
            map.put("count", Integer.toString(count));
            if(TextUtils.isEmpty(sdkName)) {
                sdkName = "seckeysdk-V3.2.0.1-c03aa51".replace("seckeysdk-", "");
            }
            map.put("sdk_name", sdkName);
            map.put("msg", data);

            // The fixed "213" lands in reportEvent's packageName parameter and the action code
            // becomes the event key; both timestamps are the current time.
            reporter.reportEvent(permissionCheck, "213", Integer.toString(action), System.currentTimeMillis(), System.currentTimeMillis(), 0, 1, map);
        } catch (Exception e) {
            SdkLogger.error("SecurityKey", "Data collection Exception: " + e.getMessage());
        }
    }

    /**
     * Only the first 80 bytes are sent, encoded as URL-safe Base64 without line breaks or padding,
     * so 80 bytes become 107 characters.
     */
    public static void collectBytes(Context context,int type, int count, int action, int err, byte[] bytes) {
        collectData(context, type, count, action,  err, android.util.Base64.encodeToString(SdkUtils.truncateTo80(bytes), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }

    /**
     * Uses the identity's context and its level as the record type.
     */
    public static void collectFromInfo(AppIdentity appInfo, int count, int action, int err) {
        collectData(appInfo.context, appInfo.level, count, action, err, "");
    }
}
