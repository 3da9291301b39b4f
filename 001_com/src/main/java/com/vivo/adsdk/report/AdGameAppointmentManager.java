/*
 * Process-wide singleton that forwards game-appointment status queries to the SDK config and keeps
 * one shared failure reason. getReason returns the not-installed reason whenever the game center
 * package is missing, and otherwise whatever setReason last stored, starting from the initial
 * default.
 */
package com.vivo.adsdk.report;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;

import org.json.JSONObject;

/**
 * 广告预约状态管理类
 * 统一处理预约入口
 */
public class AdGameAppointmentManager {

    public static final String VIVO_GAME_CENTER_PKG_NAME = "com.vivo.game";
    public static volatile AdGameAppointmentManager mInstance;

    public static final String VALUE_STATUS_FAILURE = "拉起失败";
    public static final String VALUE_STATUS_REASON_NOT_INSTALL = "应用未安装";
    public static final String VALUE_STATUS_REASON_INTERCEPT = "被拦截";

    public String mReason = "调起异常";
    public long mAppointmentId = 0;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads each creating one.
     */
    public static AdGameAppointmentManager getInstance() {
        if (mInstance == null) {
            synchronized (AdGameAppointmentManager.class) {
                if (mInstance == null) {
                    mInstance = new AdGameAppointmentManager();
                }
            }
        }
        return mInstance;
    }

    public String getReason() {
        if (!AdSystemAppStatusManager.getInstance().isInstalled(VIVO_GAME_CENTER_PKG_NAME)) {
            return VALUE_STATUS_REASON_NOT_INSTALL;
        }
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public void queryAppointment(long id, OnAppointmentStatusCallback callback) {
        // An id of 0 or a null callback drops the query, so the callback is never called.
        if (0 == id || null == callback) {
            return;
        }
        AdSdk.getInstance().getIConfig().queryAppointment(id, callback);
    }

    public interface IAdGameAppointmentCallBack {
        void onSuccess(JSONObject jsonObject);
    }

    public interface OnAppointmentStatusCallback {
        void onAppointmentStatus(boolean isYuYue);
    }
}
