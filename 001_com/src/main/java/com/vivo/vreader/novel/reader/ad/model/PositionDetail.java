/*
 * Serializable description of one ad position: a position id, an ad source and a group number. It
 * has getters, setters, a JSONObject form and a diagnostic string. The two constants are named
 * string values for the ad source.
 */
package com.vivo.vreader.novel.reader.ad.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionDetail implements Serializable {
    public static final String SOURCE_FEED = "feed";
    public static final String SOURCE_LEAGUE = "league";

    /**
     * 集团id
     */
    private String positionId;
    /**
     * 广告源
     */
    private String advertisementSource;
    private int group;

    public String getAdvertisementSource() {
        return advertisementSource;
    }

    public int getGroup() {
        return group;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setAdvertisementSource(String advertisementSource) {
        this.advertisementSource = advertisementSource;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * A null id or source leaves that key out, since JSONObject.put removes the mapping for a null
     * value. If a put fails, the keys added before it are still returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("positionId", positionId);
            jsonObject.put("advertisementSource", advertisementSource);
            jsonObject.put("group", group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "PositionDetail{"
                + "positionId='" + positionId + '\''
                + ", advertisementSource='" + advertisementSource + '\''
                + ", group=" + group
                + '}';
    }
}
