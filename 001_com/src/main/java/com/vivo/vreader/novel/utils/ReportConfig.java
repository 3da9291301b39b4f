/*
 * Holds one shared set of report settings in public mutable fields, reached through the holder's
 * instance; enabled and value start null.
 */
package com.vivo.vreader.novel.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报配置
 */
public class ReportConfig {
    public Boolean enabled;

    public String value;

    public String label = "";

    public List<String> items = new ArrayList<>();

    public static class ReportConfigHolder {
        public static final ReportConfig instance = new ReportConfig();
    }

    private ReportConfig() {

    }
}
