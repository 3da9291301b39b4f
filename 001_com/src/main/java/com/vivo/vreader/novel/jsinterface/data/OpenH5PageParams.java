/*
 * Holds the options for opening an H5 page in a Serializable bean that is filled from a JSON
 * string. The static fromJson turns the string into an instance with Gson, and the getters and
 * setters then read or change one field each. Nothing in the class checks the values, so a null
 * path or a type of 0 reaches callers just as it came.
 */
package com.vivo.vreader.novel.jsinterface.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.VivoLog;

import java.io.Serializable;
import java.lang.reflect.Type;

public class OpenH5PageParams implements Serializable {

    private static final String TAG = "NOVEL_OpenH5PageParams";

    private String path;

    private int type;

    private boolean notAddScheme;

    private boolean needActivity;

    /**
     * Gson matches JSON keys to field names, so this flag is read from the key isMustGoDetailPage,
     * not from the setter's name.
     */
    private boolean isMustGoDetailPage;

    private String enterFrom;

    private String recType;

    private boolean notNeedNoPic;

    private boolean notNeedNight;


    /**
     * Returns null instead of throwing when the JSON is malformed, after logging a warning. A null
     * input also gives null, because Gson returns null for it, so callers must check the result.
     */
    public static OpenH5PageParams fromJson(String json) {
        OpenH5PageParams params = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<OpenH5PageParams>() {
            }.getType();
            params = gson.fromJson(json, type);
        } catch (Exception e) {
            VivoLog.warn(TAG, "from json error!", e);
        }
        return params;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNotAddScheme() {
        return notAddScheme;
    }

    public void setNotAddScheme(boolean notAddScheme) {
        this.notAddScheme = notAddScheme;
    }

    public boolean isNeedActivity() {
        return needActivity;
    }

    public void setNeedActivity(boolean needActivity) {
        this.needActivity = needActivity;
    }

    public boolean isMustGoDetailPage() {
        return isMustGoDetailPage;
    }

    public void setMustGoDetailPage(boolean mustGoDetailPage) {
        isMustGoDetailPage = mustGoDetailPage;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public boolean isNotNeedNoPic() {
        return notNeedNoPic;
    }

    public void setNotNeedNoPic(boolean notNeedNoPic) {
        this.notNeedNoPic = notNeedNoPic;
    }

    public boolean isNotNeedNight() {
        return notNeedNight;
    }

    public void setNotNeedNight(boolean notNeedNight) {
        this.notNeedNight = notNeedNight;
    }
}
