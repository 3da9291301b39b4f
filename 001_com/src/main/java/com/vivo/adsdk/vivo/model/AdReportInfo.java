/*
 * Serializable holder for report fields, with five int codes running from UNKNOWN (0) to
 * NORMAL_H5_APP (4).
 */
package com.vivo.adsdk.vivo.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AdReportInfo implements Serializable {
    public static final int UNKNOWN = 0;
    public static final int CPC_H5_APP = 1;
    public static final int CPD_H5_APP = 2;
    public static final int GAME_H5_RECOMMEND = 3;
    public static final int NORMAL_H5_APP = 4;

    public String trace_id;
    public String module_id;
    public String display_type;
    public String channelTicket;
    public String keyword;
    public int cfrom;
    public int listpos;
    public int appType;
    public String stype;
    public String cp;
    public String cpdps;

}
