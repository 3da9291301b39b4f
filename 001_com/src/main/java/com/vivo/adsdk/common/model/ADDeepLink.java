/*
 * Wraps a deep link object read from JSON, keeping its raw text alongside the status and url read
 * from it.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ADDeepLink implements Serializable {
    /**
     * Declared beside status as the values 0 and 1; nothing in this class compares status against
     * them.
     */
    public static final int ABNORMAL = 0;
    public static final int NORMAL = 1;

    /**
     * Has no setter, so it keeps the constructor's text even after setStatus or setUrl change the
     * fields.
     */
    private String jsonStr;
    private int status;
    private String url;

    public ADDeepLink(JSONObject jsonObject) {
        this.jsonStr = jsonObject.toString();
        this.status = JsonParserUtil.getInt("status", jsonObject);
        this.url = JsonParserUtil.getString("url", jsonObject);
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ADDeepLink{"
                + "status=" + status
                + ", url='" + url + '\''
                + '}';
    }
}
