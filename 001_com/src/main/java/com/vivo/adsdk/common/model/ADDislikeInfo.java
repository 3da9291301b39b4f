/*
 * Holds one dislike option read from JSON: id and name as strings, type and level as ints. Unlike
 * ADAppInfo and ADDeepLink, it keeps no raw JSON text.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ADDislikeInfo implements Serializable {
    private String mId;
    private String mName;
    private int mType;
    private int mLevel;

    /**
     * The fields carry an m prefix, but the JSON keys read here are the plain names id, name, type
     * and level.
     */
    public ADDislikeInfo(JSONObject jsonObject) {
        this.mId = JsonParserUtil.getString("id", jsonObject);
        this.mName = JsonParserUtil.getString("name", jsonObject);
        this.mType = JsonParserUtil.getInt("type", jsonObject);
        this.mLevel = JsonParserUtil.getInt("level", jsonObject);
    }

    public String getId() {
        return mId;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Prints id, name and type but omits level.
     */
    @Override
    public String toString() {
        return "ADDislikeInfo{"
                + "mId='" + mId + '\''
                + ", mName='" + mName + '\''
                + ", mType=" + mType
                + '}';
    }
}
