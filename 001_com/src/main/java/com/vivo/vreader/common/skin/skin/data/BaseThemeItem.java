package com.vivo.vreader.common.skin.skin.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One skin: its id, type (1 the app's own resources, 2/4/6 a skin package file, 3 loose pictures,
 * -1 none), the package its resources are looked up under, and the skin file's path.
 * toJson writes the keys that SkinManager.readThemeItem reads back.
 */
public class BaseThemeItem {

    /** The JSON keys; each constant's name() is the key. */
    public enum JsonKey {
        themeId,
        themeFileSavePath,
        themeType
    }

    public String themeId;
    public String themeName;
    public int themeType = -1;
    public String themeFilePath;
    public String packageName;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(JsonKey.themeId.name(), themeId);
            json.put(JsonKey.themeType.name(), themeType);
            json.put(JsonKey.themeFileSavePath.name(), themeFilePath);
        } catch (JSONException e) {
            // ignore
        }
        return json.toString();
    }
}
