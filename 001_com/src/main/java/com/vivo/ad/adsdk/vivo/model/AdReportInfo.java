/*
 * Holds the report parameters a download carries. It is Serializable because AdDownloadInfo, which
 * is Serializable, keeps a reference to it. The int constants label kinds of H5 ad, with 0 meaning
 * unknown.
 */
package com.vivo.ad.adsdk.vivo.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AdReportInfo implements Serializable {
    public static final int CPC_H5_APP = 1;    //CPC_H5广告
    public static final int CPD_H5_APP = 2;  //CPD_H5广告
    public static final int GAME_H5_RECOMMEND = 3;   //H5游戏礼包
    public static final int NORMAL_H5_APP = 4; //普通H5应用
    public static final int UNKNOWN = 0; //未知

    public String channelTicket;

    //上报参数
    public String display_type;
    public String keyword;
    public String cp;
    public String cpdps;
    public int cfrom;
    public int listpos;//	列表条目位置
    public int appType;
    public String stype;
    public String trace_id;//	上报ID
    public String module_id;//	模块ID
}
