/*
 * A singleton facade that forwards each getter to the DeviceInfo singleton, except getProductName,
 * which asks SystemInfoUtils. Nothing is cached here, so every value reflects what DeviceInfo
 * returns at the time of the call.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;

import com.quadedor.vv.baselibrary.utils.SystemInfoUtils;

/** The device and app facts sent with requests, read from {@link DeviceInfo}. */
public class DeviceDetail {
    /**
     * Created eagerly when the class loads; holds no state of its own.
     */
    private static final DeviceDetail INSTANCE = new DeviceDetail();

    public static DeviceDetail getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call instead of being stored in a field.
     */
    private DeviceInfo info() {
        return DeviceInfo.getInstance();
    }

    public String getModel() {
        return info().getModel();
    }

    public String getImei() {
        return info().getImei();
    }

    public int getVersionCode() {
        return info().getVersionCode();
    }

    public String getSysVersion() {
        return info().getSysVersion();
    }

    /**
     * This is DeviceInfo's random UUID, which is kept in preferences, not a hardware id.
     */
    public String getDeviceUid() {
        return info().getUuid();
    }

    public String getResolution() {
        return info().getResolution();
    }

    public float getDensity() {
        return info().getPixel();
    }

    public String getOaid(Context context) {
        return info().getOaid(context);
    }

    public String getVaid(Context context) {
        return info().getVaid(context);
    }

    public String getProductName() {
        return SystemInfoUtils.getProductName();
    }
}
