package com.quadedor.vv.baselibrary.monitor;

/** One monitor record as ReportSaveTask keeps it (stored as JSON): when, what, code, operation, extra. */
public class ReportBean {
    public String time;
    public String value;
    public int code;
    public int operateType;
    public String ext;

    public ReportBean() {
    }

    public ReportBean(String time, String value, int code, int operateType, String ext) {
        this.time = time;
        this.value = value;
        this.code = code;
        this.operateType = operateType;
        this.ext = ext;
    }
}
