package com.vivo.vreader.novel.reader.ad.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the extra report parameters an ad item carries into its exposure and click reports for
 * ads shown in a reader of the given type. AdReportWorker reads the scene under "scene".
 */
public class AdReportHelper {

    public final int readerType;

    public AdReportHelper(int readerType) {
        this.readerType = readerType;
    }

    public static AdReportHelper create(int readerType) {
        return new AdReportHelper(readerType);
    }

    public Map<String, String> buildParams(String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        return params;
    }
}
