/*
 * AdVideoReplayView.refreshAppointment hands this to AppointmentManager.queryAppointmentStatus as
 * the ReportCallback.
 */
package com.vivo.ad.adsdk.view.impl;

import com.vivo.ad.adsdk.report.ReportManager;

/**
 * 回放页游戏预约状态查询的回调
 */
public class AppointmentResultListener implements ReportManager.ReportCallback {

    public AppointmentResultListener(AdVideoReplayView replayView) {
    }
}
