/*
 * Carries a page URL and two integer origin values, fromPage and fromPosition, for opening an
 * original web page; fromJson parses them with Gson. A parse failure is logged and yields null,
 * and keys absent from the JSON leave the URL null and both integers at 0.
 */
package com.vivo.vreader.novel.jsinterface.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.VivoLog;

import java.io.Serializable;
import java.lang.reflect.Type;

public class OpenOriginWebParams implements Serializable {
    private static final String TAG = "NOVEL_OpenOriginWebParams";

    private String pageUrl;

    private int fromPage;

    private int fromPosition;

    /**
     * Callers must handle a null result, which both bad JSON and a null string produce.
     */
    public static OpenOriginWebParams fromJson(String json) {
        OpenOriginWebParams params = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<OpenOriginWebParams>() {
            }.getType();
            params = gson.fromJson(json, type);
        } catch (Exception e) {
            VivoLog.warn(TAG, "from json error!", e);
        }
        return params;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public void setFromPosition(int fromPosition) {
        this.fromPosition = fromPosition;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
