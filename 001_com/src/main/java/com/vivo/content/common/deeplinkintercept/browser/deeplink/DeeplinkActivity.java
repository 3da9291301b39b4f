/*
 * Receives a deep link intent, passes the work to a background task and finishes right away. The
 * task first lets DeeplinkUtils.tryOpen handle the URL. If that fails, it brings an existing task
 * of this app to the front, or starts the app's launch activity. For links with the expected
 * scheme and host it then reports chosen query parameters. After handling, it reports the caller's
 * referrer, data string and component.
 */
package com.vivo.content.common.deeplinkintercept.browser.deeplink;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.common.deeplinkintercept.deeplink.DeeplinkUtils;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class DeeplinkActivity extends FragmentActivity {
    /**
     * Static bridge that the runnable uses. It returns handleDeeplink's result, which the runnable
     * ignores.
     */
    public static boolean dispatchDeeplink(DeeplinkActivity activity, String url, Bundle bundle) {
        return activity.handleDeeplink(url, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = null;
        Intent intent = getIntent();
        if (intent != null) {
            uri = intent.getDataString();
        }
        // With no intent, extras is an empty bundle; Intent.getExtras itself returns null when the
        // intent carries no extras.
        Bundle bundle = intent != null ? intent.getExtras() : new Bundle();
        // An empty or missing data string finishes the activity without scheduling any work.
        if (TextUtils.isEmpty(uri)) {
            finish();
            return;
        }
        final String url = uri;
        final Bundle extras = bundle;
        // Handling and referrer reporting go through DownloadNotifyManager.execute, and finish is
        // called right after without waiting for them.
        DownloadNotifyManager.getInstance().execute(new Runnable() {
            public void run() {
                // try to handle the deeplink
                DeeplinkActivity.dispatchDeeplink(DeeplinkActivity.this, url, extras);
                reportDeeplinkReferrer(getIntent());
                }
            });
        finish();
    }

    /**
     * Reads Activity's private mReferrer field by reflection. Any failure, such as a missing field
     * or denied access, logs the error and reports an empty referrer, so the report is still sent.
     * The component is reported in short form, or as empty when absent.
     */
    public final void reportDeeplinkReferrer(Intent intent) {
        String referrer;
        if (intent == null) {
            return;
        }
        Map<String, String> reportMap = new HashMap<String, String>();
        try {
            Class<?> activityClass = Class.forName("android.app.Activity");
            Field filed = activityClass.getDeclaredField("mReferrer");
            filed.setAccessible(true);
            referrer = (String) filed.get(this);
        } catch (Exception e) {
            referrer = "";
            LogUtils.error("ActivityUtils", "reflectGetReferrer:", e);
        }
        reportMap.put("from_app", referrer);
        reportMap.put("data", intent.getDataString());
        reportMap.put("cmp",
                intent.getComponent() != null ? intent.getComponent().toShortString() : "");
        DataReport.report("00476|216", reportMap);
    }

    public final boolean handleDeeplink(String url, Bundle extras) {
        // When tryOpen succeeds, no task switching or reporting happens.
        if (DeeplinkUtils.tryOpen(this, url, extras, true)) {
            return true;
        }

        URI uri;
        try {
            // A malformed URL returns false, and no app launch happens.
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return false;
        }

        // Parsed once; the pairs are reused by every loop below.
        List<NameValuePair> qparams = DeeplinkUtils.parseQuery(uri, "UTF-8");

        final String myPackageName = this.getPackageName();
        int currentTaskId = -1;
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 50 running tasks for the first one whose top activity is in this package
            // but is not this class. A task topped by this class is skipped. Any exception leaves
            // the id at -1, which means a fresh launch.
            List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(50);

            if (recentTasks != null) {
                for (ActivityManager.RunningTaskInfo info : recentTasks) {
                    ComponentName componentName = info.topActivity;

                    if (componentName.getPackageName().equals(myPackageName)) {

                        if (!this.getClass().getName().equals(componentName.getClassName())) {
                            currentTaskId = info.id;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("DeeplinkActivity", "start recentIntent is error", e);
        }

        if (currentTaskId != -1) {
            // 拉回已经运行的应用程序
            ActivityManager am =
                    (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            String from = null;
            // The first deeplink_from value, or null when it is absent, is passed in the options
            // for moveTaskToFront.
            for (NameValuePair pair : qparams) {
                if (TextUtils.equals(pair.getName(), "deeplink_from")) {
                    from = pair.getValue();
                    break;
                }
            }

            Bundle options = new Bundle();
            options.putString("deeplink_from", from);
            am.moveTaskToFront(currentTaskId, ActivityManager.MOVE_TASK_WITH_HOME, options);
        } else {
            // 拉起应用程序
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(myPackageName);
            startActivity(launchIntent);
        }

        // 上报App跳转的配置项
        boolean hasDeeplinkCallback = false;
        String sheme = uri.getScheme();// 得到参数Scheme部分
        String host = uri.getHost();// 得到参数Host部分
        // Links with any other scheme or host skip both reports, yet the method still returns
        // true.
        if ("vivobrowser".equals(sheme) && ("app-host.example").equals(host)) {
            for (NameValuePair pair : qparams) {
                // A deeplink_callback value of exactly "1" picks the callback report; any other
                // value, or none, picks the ad report.
                if ("deeplink_callback".equals(pair.getName())
                        && TextUtils.equals(pair.getValue(), "1")) {
                    hasDeeplinkCallback = true;
                    break;
                }
            }
        }

        if (hasDeeplinkCallback) {
            sheme = uri.getScheme();// 得到参数Scheme部分
            host = uri.getHost();// 得到参数Host部分
            if ("vivobrowser".equals(sheme)
                    && ("app-host.example").equals(host)) {
                Map<String, String> valueMap = new HashMap<String, String>();
                // When a parameter name repeats, the later value overwrites the earlier one in the
                // map.
                for (NameValuePair pair : qparams) {
                    if ("urlname".equals(pair.getName())) {
                        valueMap.put("urlname", pair.getValue());
                    } else if ("url".equals(pair.getName())) {
                        valueMap.put("url", pair.getValue());
                    } else if ("package".equals(pair.getName())) {
                        valueMap.put("package", pair.getValue());
                    }
                }
                DataReport.reportWithValue("000|007|58|216", 1, valueMap);
            }
        } else {
            sheme = uri.getScheme();// 得到参数Scheme部分
            host = uri.getHost();// 得到参数Host部分
            if ("vivobrowser".equals(sheme) && ("app-host.example").equals(host)) {
                Map<String, String> valueMap = new HashMap<String, String>();
                for (NameValuePair pair : qparams) {
                    // Ad parameters are renamed for the report: ad_id becomes id, ad_token becomes
                    // token, ad_position becomes positionid, enter_from becomes appid, and source1
                    // keeps its name.
                    if ("ad_id".equals(pair.getName())) {
                        valueMap.put("id", pair.getValue());
                    } else if ("ad_token".equals(pair.getName())) {
                        valueMap.put("token", pair.getValue());
                    } else if ("ad_position".equals(pair.getName())) {
                        valueMap.put("positionid", pair.getValue());
                    } else if ("enter_from".equals(pair.getName())) {
                        valueMap.put("appid", pair.getValue());
                    } else if ("source1".equals(pair.getName())) {
                        valueMap.put("source1", pair.getValue());
                    }
                }
                DataReport.reportWithValue("001|004|25|216", 1, valueMap);
            }
        }

        // True whenever the URL parsed, whether or not a report was sent.
        return true;
    }
}
