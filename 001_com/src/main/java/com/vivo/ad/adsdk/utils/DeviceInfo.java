/*
 * Fills a JSON request-parameter object with device, system, network and client fields for ad
 * requests, and adds most keys only when the caller has not already set them. A lazily created
 * singleton caches values that are costly to read or fixed for the process: the model name, screen
 * density, client version, product model and a storage id. The storage id comes from a shared
 * static cache, then a UFS id, then an eMMC id. Each id that is read is also handed to the common
 * device-id store.
 */
package com.vivo.ad.adsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.vreader.common.VreaderCommonService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance.
     */
    public static volatile DeviceInfo instance;
    /**
     * This is captured once, when the singleton is built, and is used for display metrics.
     */
    public Context appContext = AdSdkUtils.getCoreContext();
    public String diskId;
    public Integer marketVersion;
    public String productModel;
    public String productModelName;
    public Integer pixel;

    public static void fillParams(Context context, JSONObject params) throws JSONException {
        // From Android Q on, the three advertising ids overwrite any values already present; below
        // Q an IMEI is added only if absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            params.put("vaid", com.vivo.vreader.common.utils.DeviceInfo.getInstance().getVaid(context));
            params.put("oaid", com.vivo.vreader.common.utils.DeviceInfo.getInstance().getOaid(context));
            params.put("aaid", com.vivo.vreader.common.utils.DeviceInfo.getInstance().getAaid(context));
        } else if (!params.has("imei")) {
            params.put("imei", AdEnvironment.AdManagerHolder.AdSdkManager.getInstance().getImei());
        }
        if (!params.has("e")) {
            params.put("e", getInstance().getDiskId());
        }
        if (!params.has("model")) {
            DeviceInfo info = getInstance();
            // The model name is worked out once and cached. An empty result is stored as "" and so
            // is worked out again on the next call.
            if (TextUtils.isEmpty(info.productModelName)) {
                // Sources are tried in order: the internet name, then the market name, then
                // Build.MODEL. A name from either of the first two gets the fixed prefix unless it
                // already contains that prefix in any letter case; e.g. "X9" becomes the prefix, a
                // space and "X9".
                String modelName = SystemInfoUtils.getSystemProperty("ro.vivo.internet.name", "unknown");
                if (TextUtils.isEmpty(modelName) || "unknown".equals(modelName)) {
                    String marketName = SystemInfoUtils.getSystemProperty("ro.vivo.market.name", "unknown");
                    if (!"unknown".equals(marketName) && !TextUtils.isEmpty(marketName)) {
                        if (!marketName.toLowerCase().contains("acme")) {
                            marketName = "acme " + marketName;
                        }
                        modelName = marketName;
                    } else {
                        // Build.MODEL is used only when the market name is also empty or
                        // "unknown", and it gets no prefix.
                        modelName = Build.MODEL;
                    }
                } else if (!modelName.toLowerCase().contains("acme")) {
                    modelName = "acme " + modelName;
                }
                info.productModelName = modelName;
                if (TextUtils.isEmpty(modelName)) {
                    info.productModelName = "";
                }
            }
            params.put("model", info.productModelName);
        }
        if (!params.has("elapsedtime")) {
            params.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        }
        if (!params.has("pixel")) {
            DeviceInfo info = getInstance();
            // Density is read once and cached; the four product models listed below get a fixed
            // 270 instead of the reported densityDpi.
            if (info.pixel == null) {
                info.pixel = Integer.valueOf(info.appContext.getResources().getDisplayMetrics().densityDpi);
                String productModel = info.getProductModel();
                if ("PD1403V".equals(productModel) || "PD1403F".equals(productModel) || "PD1403L".equals(productModel) || "PD1403LG4".equals(productModel)) {
                    info.pixel = 270;
                }
            }
            params.put("pixel", String.valueOf(info.pixel.intValue()));
        }
        if (!params.has("av")) {
            params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        }
        if (!params.has("adrVerName")) {
            params.put("adrVerName", Build.VERSION.RELEASE);
        }
        if (!params.has("timestamp")) {
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        if (!params.has("clientVersion")) {
            DeviceInfo info = getInstance();
            // The client version is read from the SDK manager on first use and reused after that,
            // even if the manager's value later changes.
            if (info.marketVersion == null) {
                info.marketVersion = AdEnvironment.AdManagerHolder.AdSdkManager.clientVersion;
            }
            params.put("clientVersion", String.valueOf(info.marketVersion.intValue()));
        }
        if (!params.has("netType")) {
            // The value stays "unknown" when there is no context, no connectivity service or no
            // active network, or when an exception is thrown before a type is picked.
            String netType = "unknown";
            if (context != null) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    if (connectivityManager != null) {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null) {
                            // Network type 1 is reported as wifi if it is connected or connecting;
                            // anything else is classed by the telephony network type.
                            if (activeNetworkInfo.isConnectedOrConnecting() && activeNetworkInfo.getType() == 1) {
                                netType = "wifi";
                            } else {
                                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                                // Without the network-state permission the value stays "unknown",
                                // even though a network is active.
                                if (telephonyManager != null && ContextCompat.checkSelfPermission(AdSdkUtils.getCoreContext(),
                                        "android.permission.ACCESS_NETWORK_STATE") == 0) {
                                    int networkType = telephonyManager.getNetworkType();
                                    AdLog.info("NetworkUtilities", "mobileNetworkType: " + networkType);
                                    // The listed codes give "3g", 13 gives "4g", and every other
                                    // code, including 0, gives "2g".
                                    switch (networkType) {
                                        case 3:
                                        case 5:
                                        case 6:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 12:
                                        case 14:
                                        case 15:
                                            netType = "3g";
                                            break;
                                        case 13:
                                            netType = "4g";
                                            break;
                                        default:
                                            netType = "2g";
                                            break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLog.error("NetworkUtilities", "getCurrentNetTypeName error");
                }
            }
            params.put("netType", netType);
        }
        if (!params.has("product")) {
            params.put("product", getInstance().getProductModel());
        }
        if (!params.has("clientPackageName")) {
            params.put("clientPackageName", context.getPackageName());
        }
        // app_version is the last key. An existing value ends the method early; otherwise the
        // version code is looked up through AppStatusManager for the given package.
        if (params.has("app_version")) {
            return;
        }
        params.put("app_version", String.valueOf(AppStatusManager.INSTANCE.getVersionCode("com.evmerel.appstore")));
    }

    /**
     * The unsynchronized read serves the common case, and the second check inside the lock stops
     * two threads that both saw null from building two instances.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public String getProductModel() {
        String model;
        // The result is cached once non-empty. When the first system property is empty the second
        // one is read, and its default "unknown" is cached too, so an absent model is not looked
        // up again.
        if (!TextUtils.isEmpty(this.productModel)) {
            return this.productModel;
        }
        String systemProperty = SystemInfoUtils.getSystemProperty("ro.vivo.product.model", "");
        if (TextUtils.isEmpty(systemProperty)) {
            model = SystemInfoUtils.getSystemProperty("ro.product.model.bbk", "unknown");
        } else {
            model = systemProperty;
        }
        this.productModel = model;
        return model;
    }

    public String getDiskId() {
        // Lookup order is this instance's cache, then the static SystemInfoUtils.cachedDiskId,
        // then the UFS id (by reflection from Android P, then from the sysfs file). Only if that
        // is empty is the eMMC id looked up the same way. When both ids are empty the result is
        // "", and the whole lookup runs again on the next call.
        if (TextUtils.isEmpty(this.diskId)) {
            String emmcId = "";
            if (TextUtils.isEmpty(SystemInfoUtils.cachedDiskId)) {
                // Below P the reflective lookup is skipped and the sysfs file is read directly.
                String ufsId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getUfsId() : "";
                try {
                    if (TextUtils.isEmpty(ufsId)) {
                        ufsId = SystemInfoUtils.readFile(new File("/sys/ufs/ufsid"), 0, null).trim();
                        VreaderCommonService.getInstance().deviceIdStore.saveUfsId(ufsId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cache is written even when empty, so the eMMC branch below can replace it.
                SystemInfoUtils.cachedDiskId = ufsId;
                if (TextUtils.isEmpty(ufsId)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        emmcId = getEmmcId();
                    }
                    try {
                        if (TextUtils.isEmpty(emmcId)) {
                            emmcId = SystemInfoUtils.readFile(new File("/sys/block/mmcblk0/device/cid"), 0, null).trim();
                            VreaderCommonService.getInstance().deviceIdStore.saveEmmcId(emmcId);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    SystemInfoUtils.cachedDiskId = emmcId;
                }
            }
            this.diskId = SystemInfoUtils.cachedDiskId;
        }
        return this.diskId;
    }

    private static String getUfsId() {
        String ufsId = "";
        try {
            // Calls getUFSId on a platform class found by reflection. If the class or method is
            // missing or the call fails, the exception is printed and "" is returned without
            // saving.
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            ufsId = (String) cls.getMethod("getUFSId").invoke(cls.newInstance());
            VreaderCommonService.getInstance().deviceIdStore.saveUfsId(ufsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ufsId;
    }

    private static String getEmmcId() {
        String emmcId = "";
        try {
            // Same reflective lookup as getUfsId, using getEmmcId.
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            emmcId = (String) cls.getMethod("getEmmcId").invoke(cls.newInstance());
            VreaderCommonService.getInstance().deviceIdStore.saveEmmcId(emmcId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emmcId;
    }
}
