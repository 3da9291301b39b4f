package com.vivo.mediabase.report;

/** Names of the media reports. */
public class ReportConstants {
    public static final String REPORT_NAME_FIRST_FRAME = "media_first_frame";
    public static final String REPORT_NAME_DOWNLOAD_INFO = "media_download_info";
}
