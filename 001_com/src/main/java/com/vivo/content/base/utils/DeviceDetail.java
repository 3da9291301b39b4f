/*
 * Passes each device query through to the reader utils' DeviceInfo singleton, fetched on every
 * call, except getProduct, which reads the build's PRODUCT field directly. The methods that take a
 * Context forward it unchanged.
 */
package com.vivo.content.base.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.vreader.common.utils.DeviceInfo;

/** The device and app facts sent with requests (read from DeviceInfo). */
public class DeviceDetail {
    /**
     * Created eagerly; the instance holds no state of its own.
     */
    private static final DeviceDetail INSTANCE = new DeviceDetail();

    public static DeviceDetail getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call instead of being cached in a field.
     */
    private DeviceInfo info() {
        return DeviceInfo.getInstance();
    }

    public String getModel() {
        return info().getModel();
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getImei() {
        return info().getImei();
    }

    /** The id of the device's storage chip. */
    public String getUsfid() {
        return info().getEmmcId();
    }

    public int getClientVersion() {
        return info().getClientVersion();
    }

    public float getPixel() {
        return info().getPixel();
    }

    public String getSysVersion() {
        return info().getSysVersion();
    }

    public String getResolution() {
        return info().getResolution();
    }

    /**
     * Forwards the context unchanged, so the context rules of DeviceInfo.getMacAddress apply here
     * too.
     */
    public String getMacAddress(Context context) {
        return info().getMacAddress(context);
    }

    public String getOaid(Context context) {
        return info().getOaid(context);
    }

    public String getVaid(Context context) {
        return info().getVaid(context);
    }

    public String getAaid(Context context) {
        return info().getAaid(context);
    }

    public String getVersionName() {
        return info().getVersionName();
    }
}
