/*
 * Loads the remote monitoring configuration and starts the monitor tasks it lists. init stores the
 * context and, on a TaskManager thread, either fetches a fresh config when the cached one is older
 * than the update interval or parses the cached text from PrefsStore. parseConfig fills
 * mUpdateInterval and mMonitorList from the JSON. startMonitors turns each enabled entry into a
 * task registered with ModuleRegistry, then starts or stops WarnSdkManager. The fetched text, the
 * fetch time and the interval are all stored in PrefsStore.
 */
package com.vivo.warnsdk.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.identifier.IdentifierManager;
import com.vivo.warnsdk.data.prefs.PrefsStore;
import com.vivo.warnsdk.http.HttpCallback;
import com.vivo.warnsdk.http.HttpRequest;
import com.vivo.warnsdk.manager.WarnSdkConfig;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.task.ModuleRegistry;
import com.vivo.warnsdk.task.WarnTask;
import com.vivo.warnsdk.task.block.BlockTask;
import com.vivo.warnsdk.task.cpu.CpuTask;
import com.vivo.warnsdk.task.crash.CrashTask;
import com.vivo.warnsdk.task.memory.MemoryTask;
import com.vivo.warnsdk.task.net.NetTask;
import com.vivo.warnsdk.task.storage.StorageTask;
import com.vivo.warnsdk.task.thread.ThreadTask;
import com.vivo.warnsdk.task.view.ViewTask;
import com.vivo.warnsdk.utils.AppInfoUtils;
import com.vivo.warnsdk.utils.DeviceInfoUtils;
import com.vivo.warnsdk.utils.JsonFieldReader;
import com.vivo.warnsdk.utils.LogX;
import com.vivo.warnsdk.utils.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WarnConfigManager {

    public final String TAG = "WarnConfigManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile WarnConfigManager sInstance;

    public Context mContext;

    /**
     * 12 hours in milliseconds. loadConfig overwrites it with the stored value, whose default is
     * the same 43200000.
     */
    public long mUpdateInterval = 1000 * 60 * 60 * 12;
    /**
     * Replaced on each parse whose data has a monitorList; null until then.
     */
    public List<MonitorInfo> mMonitorList;

    public static WarnConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (WarnConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new WarnConfigManager();
                }
            }
        }
        return sInstance;
    }

    public WarnConfigManager() {
    }

    /**
     * The context kept here is not the one request uses; request takes its context from
     * WarnSdkManager.
     */
    public void init(Context context) {
        mContext = context;
        loadConfig();
    }

    private void loadConfig() {
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // Read before the age check so an interval set by the server in an earlier parse
                // is applied.
                mUpdateInterval = PrefsStore.getInstance().get("configInterval", 43200000L);
                long updateTime = PrefsStore.getInstance().get("configUpdateTime", 0L);
                long delta = System.currentTimeMillis() - updateTime;
                long min = mUpdateInterval;
                LogX.d(TAG, String.format("loadconfig [delta:%s, min:%s]", delta, min));
                // Example: with a stored interval of 12 h and the last update 13 h ago, delta >
                // min, so a fetch runs. With no stored update time, delta is the whole epoch time,
                // so a fetch runs.
                if (delta > min) {
                    // true makes the callback start the monitors after a good parse. The cached
                    // path below starts them directly.
                    request(true);
                } else {
                    String content = PrefsStore.getInstance().get("configContent", "");
                    if (parseConfig(content)) {
                        startMonitors();
                    }
                }
            }
        });
    }

    /**
     * The config is valid only when the content parses and "data" holds at least one element; only
     * the first element is read.
     */
    private boolean parseConfig(String content) {
        boolean valid = false;
        if (TextUtils.isEmpty(content)) {
            LogX.d(TAG, "config empty, not start.");
        } else {
            LogX.d(TAG, "parseConfig : " + content);
            try {
                JSONObject json = new JSONObject(content);
                JSONArray array = json.getJSONArray("data");
                if (array != null && array.length() > 0) {
                    JSONObject data = (JSONObject) array.get(0);
                    if (data.has("configInterval")) {
                        // The interval is given in hours and clamped to 1..48. A value of 72
                        // becomes 48, giving 172800000 ms, which is also stored.
                        int configInterval = data.getInt("configInterval");
                        if (configInterval > 48) {
                            configInterval = 48;
                        } else if (configInterval < 1) {
                            configInterval = 1;
                        }
                        mUpdateInterval = configInterval * 3600 * 1000L;
                        PrefsStore.getInstance().put("configInterval", mUpdateInterval);
                    }
                    if (data.has("monitorList")) {
                        JSONArray monitorList = data.getJSONArray("monitorList");
                        if (monitorList != null) {
                            mMonitorList = new ArrayList<>();
                            for (int i = 0; i < monitorList.length(); i++) {
                                JSONObject monitorObj = monitorList.getJSONObject(i);
                                MonitorInfo monitorInfo = new MonitorInfo();
                                monitorInfo.monitorId = JsonFieldReader.readString("monitorId", monitorObj);
                                monitorInfo.monitorType = JsonFieldReader.readInt("monitorType", monitorObj);

                                monitorInfo.startTime = JsonFieldReader.readTime("startTime", monitorObj);
                                monitorInfo.endTime = JsonFieldReader.readTime("endTime", monitorObj);
                                monitorInfo.interval = JsonFieldReader.readInt("interval", monitorObj);
                                monitorInfo.threshold = JsonFieldReader.readInt("threshold", monitorObj);
                                monitorInfo.recordCount = JsonFieldReader.readInt("recordCount", monitorObj);

                                mMonitorList.add(monitorInfo);
                            }
                        }
                    }
                    // An element without monitorList still counts as valid and keeps the previous
                    // mMonitorList.
                    valid = true;
                }
            } catch (Exception e) {
                LogX.d(TAG, "parseConfig ex: " + e);
            }
        }
        // Any invalid config stops the SDK, including one that arrives as a network response.
        if (!valid) {
            WarnSdkManager.getInstance().stop();
        }
        return valid;
    }

    /**
     * Fetches whatever the age of the cache and does not restart monitors, though a parse still
     * replaces the interval and mMonitorList. The interval and delta read here are only logged.
     */
    public void forceRefreshConfig() {
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                mUpdateInterval = PrefsStore.getInstance().get("configInterval", 43200000L);
                long updateTime = PrefsStore.getInstance().get("configUpdateTime", 0L);
                long delta = System.currentTimeMillis() - updateTime;
                long min = mUpdateInterval;
                LogX.d(TAG, String.format("loadconfig [delta:%s, min:%s]", delta, min));
                request(false);
            }
        });
    }

    private void request(final boolean restartMonitors) {
        Context context = WarnSdkManager.getInstance().getContext();
        // Without a context from WarnSdkManager nothing is sent and no stored value changes.
        if (context == null) {
            return;
        }

        HttpRequest httpRequest = new HttpRequest(context, null, null);
        String url = "https://sentinelapi.example/v1/get.do";

        HashMap<String, String> params = new HashMap<>();
        params.put("strAppPackage", context.getPackageName()); //包名
        params.put("nAppVersion", AppInfoUtils.getAppVersion(context)); //版本号
        params.put("strVivoModel", AppInfoUtils.getModel()); //机型
        params.put("nAndroidSdkInt", String.valueOf(Build.VERSION.SDK_INT));//系统版本
        params.put("nSdkVersion", String.valueOf(1));
        String imei = DeviceInfoUtils.getImei(context);
        params.put("imei", imei);

        // The three identifiers are sent only on Android 10 (Q) and later. Null or empty ones are
        // sent as empty strings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String oaid = IdentifierManager.getOAID(context);
            String vaid = IdentifierManager.getVAID(context);
            String aaid = IdentifierManager.getAAID(context);

            if (TextUtils.isEmpty(oaid)) {
                oaid = "";
            }
            if (TextUtils.isEmpty(vaid)) {
                vaid = "";
            }
            if (TextUtils.isEmpty(aaid)) {
                aaid = "";
            }
            params.put("oaid", oaid);
            params.put("vaid", vaid);
            params.put("aaid", aaid);
        }

        httpRequest.send(url, null, params, 2, 0, null,
                new HttpCallback() {
                    @Override
                    public void onResult(HttpRequest request, Object obj, int code, String response) {
                        LogX.d("result: " + response);
                        // A good parse caches the raw response. A failed parse clears the cache,
                        // so a later cached load stops the SDK instead of reusing old content. The
                        // update time is stamped either way, so a failed fetch also waits a full
                        // interval before the next automatic one.
                        if (parseConfig(response)) {
                            if (restartMonitors) {
                                startMonitors();
                            }
                            PrefsStore.getInstance().put("configContent", response);
                        } else {
                            PrefsStore.getInstance().put("configContent", "");
                        }
                        PrefsStore.getInstance().put("configUpdateTime", System.currentTimeMillis());
                    }
                });
    }

    private void startMonitors() {
        boolean hasModule = false;
        if (mMonitorList != null && !mMonitorList.isEmpty()) {
            for (int i = 0; i < mMonitorList.size(); i++) {
                MonitorInfo monitor = mMonitorList.get(i);
                if (monitor != null) {
                    WarnSdkConfig config = WarnSdkManager.getInstance().getConfig();
                    // Entries disabled in WarnSdkConfig are skipped and logged, and so is every
                    // entry when there is no config.
                    if(config != null && !config.isMonitorDisabled(monitor.monitorId)) {
                        WarnTask module = null;
                        // Type 2 always maps to a CpuTask, whatever its id. Type 1 picks the task
                        // by id. Other types and unknown ids register nothing.
                        if (monitor.monitorType == 2) {
                            module = new CpuTask();
                        } else if (monitor.monitorType == 1) {
                            switch (monitor.monitorId) {
                                case "00000000":
                                    module = new NetTask();
                                    break;
                                case "00000002":
                                    module = new BlockTask();
                                    break;
                                case "00000004":
                                    module = new MemoryTask();
                                    break;
                                case "00000007":
                                    module = new CrashTask();
                                    break;
                                case "00000003":
                                    module = new ViewTask();
                                    break;
                                case "00000005":
                                    module = new StorageTask();
                                    break;
                                case "00000006":
                                    module = new ThreadTask();
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (module != null) {
                            module.setMonitorInfo(monitor);
                            ModuleRegistry.getInstance().register(module);
                        }
                    } else {
                        LogX.d(TAG, "monitor " + monitor.monitorId + " disabled in hard code.");
                    }
                }
            }
            // Counts every module the registry holds, not only those added in this call.
            if(ModuleRegistry.getInstance().getModules().size() > 0) {
                hasModule = true;
                WarnSdkManager.getInstance().start();
            } else {
                LogX.d(TAG, "config list empty, not start.");
            }

        } else {
            LogX.d(TAG, "config list empty, not start.");
        }
        // Stop runs when the list is empty or the registry ends up with no modules.
        if (!hasModule) {
            WarnSdkManager.getInstance().stop();
        }
    }

    /**
     * Matches by exact id and returns the first match, or null when none matches.
     */
    public MonitorInfo getMonitorInfo(String monitorId) {
        for (MonitorInfo monitor : mMonitorList) {
            if (monitor != null && !TextUtils.isEmpty(monitor.monitorId) && monitor.monitorId.equals(monitorId)) {
                return monitor;
            }
        }
        return null;
    }

}
