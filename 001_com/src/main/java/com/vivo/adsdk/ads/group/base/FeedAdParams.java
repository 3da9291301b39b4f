/*
 * Carries the request options for a feed ad load: the position ids, module and scene ids, view
 * size, a dislike flag and a Base64 source string. setSourceAppend stores that string and decodes
 * it as JSON to fill packageName, so the package name comes only from it. getPositionListAsString
 * turns the id list into one comma-separated string for reporting. Both constructors pass an empty
 * string as the second argument to BaseAdParams.
 */
package com.vivo.adsdk.ads.group.base;

import android.util.Base64;

import com.vivo.adsdk.common.util.VADLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdParams extends BaseAdParams {

    private static final String TAG = FeedAdParams.class.getSimpleName();
    private static final String FROM_ID = "fromid";

    /**
     * Feed positionIds
     */
    private List<String> positionIdList;
    private String moduleId;

    private float viewWidth;
    /**
     * Width defaults to 0 and height to 200 until the setters change them.
     */
    private float viewHeight = 200;

    private int supportNewDislike = 0;

    private String packageName;
    private String sourceAppend;

    private String sceneId;

    public FeedAdParams(String mediaId) {
        super(mediaId, "");
    }

    public FeedAdParams(String mediaId, List<String> posIds) {
        super(mediaId, "");

        this.positionIdList = posIds;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getPositionIdList() {
        return positionIdList;
    }

    /**
     * Joins the position ids with commas.
     *
     * @return the string of positionList
     */
    public String getPositionListAsString() {
        // Example: ["11", "22", "33"] gives "11,22,33"; a null or empty list gives "", and a null
        // element appears as "null" through string concatenation.
        String result = "";
        if (positionIdList != null && !positionIdList.isEmpty()) {
            for (int i = 0; i < positionIdList.size(); i++) {
                // The first id is added without a separator, so the result has no leading comma.
                if (i == 0) {
                    result = result + positionIdList.get(i);
                } else {
                    result = result + "," + positionIdList.get(i);
                }
            }
        }
        return result;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public int getSupportNewDislike() {
        // Any stored value other than 1 is reported as 0, e.g. 2 or -1 both read back as 0.
        return supportNewDislike != 1 ? 0 : supportNewDislike;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setPositionIdList(List<String> positionIdList) {
        this.positionIdList = positionIdList;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Stores the Base64 encoded JSON and reads the package name from its "fromid" field.
     *
     * @param sourceAppend
     */
    public void setSourceAppend(String sourceAppend) {
        // A null argument leaves both sourceAppend and packageName at their previous values.
        if (sourceAppend == null) {
            VADLog.e(TAG, "sourceAppend is null");
            return;
        }
        // The raw string is stored before decoding, so it is kept even when decoding or parsing
        // fails.
        this.sourceAppend = sourceAppend;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and the
            // JSONException catch below does not handle it, so that reaches the caller; a JSON
            // error only leaves packageName unchanged.
            byte[] bytes = Base64.decode(sourceAppend, Base64.NO_WRAP);
            String json = new String(bytes);
            JSONObject object = new JSONObject(json);
            packageName =  JsonParserUtil.getString(FROM_ID,object);
        } catch (JSONException e) {
            VADLog.e(TAG, "parse packageName error:" + e.getMessage());
        }
    }

    public void setSupportNewDislike(int supportNewDislike) {
        this.supportNewDislike = supportNewDislike;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

}
