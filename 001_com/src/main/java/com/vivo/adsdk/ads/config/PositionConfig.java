/*
 * Holds the settings for one ad position, and jsonToConfig fills them from a single JSON object in
 * one pass. Some fields are read only under conditions: the hang, quick-start and material-check
 * intervals and itemOffsets when displayType is 2, and maxLoadTime when showType is 1. The nested
 * ItemOffset type holds one parsed placement entry, and PreReqConfig holds a delay and an
 * interval. jsonToConfig does not reset the fields it skips, so calling it again on the same
 * instance keeps earlier values for any skipped branch or missing linkSecurity object. The setters
 * overwrite single fields after parsing.
 */
package com.vivo.adsdk.ads.config;

import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionConfig {
    public static final String TAG = "PositionConfig";
    /**
     * Values stored in deeplinkOwner; jsonToConfig uses DEEPLINK_OWNER_SDK's value 1 as the
     * fallback when the key is absent.
     */
    public static final int DEEPLINK_OWNER_MEDIA = 2;
    public static final int DEEPLINK_OWNER_SDK = 1;

    private int adSource;

    private int mDisplayType;

    private String mPositionID;

    private int mStatus;

    /**
     * Starts at -1 so the maxLoadTime branch is not taken before a showType has been assigned.
     */
    private int mShowType = -1;

    /**
     * PKG deeplink 的唤起方
     * 1 -- sdk唤起，2 -- 媒体唤起
     */
    private int deeplinkOwner;

    /**
     * Stays null unless displayType is 2 and the "itemOffsets" array has at least one element.
     */
    private List<ItemOffset> itemOffsets;
    /**
     * These three are written only in the displayType 2 branch, so on a fresh instance they stay 0
     * for any other display type.
     */
    private int mediaHangInterval;
    private int quickStartInterval;
    private int checkMaterialInterval;
    private int shadowSwitch;

    /**
     * 每日精选广告逗留时间
     */
    private int pickSecondTime;

    private LinkSecurity linkSecurity;

    /**
     * Read from JSON only when showType is 1; otherwise it keeps its current value or whatever
     * setMaxLoadTime stored.
     */
    private int mMaxLoadTime;

    private PreReqConfig preReqConfig;
    private int cacheLoadTime;

    private PanglePstConfig panglePstConfig;

    /**
     * 平台化配置
     */
    private List<PstBiddingConfigDTO> pstBiddingConfigDTOList;

    public int getAdSource() {
        return adSource;
    }

    public int getCacheLoadTime() {
        return cacheLoadTime;
    }

    public int getCheckMaterialInterval() {
        return checkMaterialInterval;
    }

    public int getDeeplinkOwner() {
        return deeplinkOwner;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public List<ItemOffset> getItemOffsets() {
        return itemOffsets;
    }

    public LinkSecurity getLinkSecurity() {
        return linkSecurity;
    }

    public int getMaxLoadTime() {
        return mMaxLoadTime;
    }

    public int getMediaHangInterval() {
        return mediaHangInterval;
    }

    public PanglePstConfig getPanglePstConfig() {
        return panglePstConfig;
    }

    public int getPickSecondTime() {
        return pickSecondTime;
    }

    public String getPositionID() {
        return mPositionID;
    }

    public PreReqConfig getPreReqConfig() {
        return preReqConfig;
    }

    public List<PstBiddingConfigDTO> getPstBiddingConfigDTOList() {
        return pstBiddingConfigDTOList;
    }

    public int getQuickStartInterval() {
        return quickStartInterval;
    }

    public int getShadowSwitch() {
        return shadowSwitch;
    }

    public int getShowType() {
        return mShowType;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Order matters here: displayType and showType are read first because they decide whether the
     * interval, offset and maxLoadTime fields are parsed further down.
     */
    public void jsonToConfig(JSONObject jobj) {
        mPositionID = JsonParserUtil.getString("positionId", jobj);
        mDisplayType = JsonParserUtil.getInt("displayType", jobj);
        mStatus = JsonParserUtil.getInt("status", jobj);
        mShowType = JsonParserUtil.getInt("showType", jobj);
        // The third argument is the fallback value, so a missing key yields shadowSwitch 1,
        // pickSecondTime 10, deeplinkOwner 1 and adSource 1.
        shadowSwitch = JsonParserUtil.getInt("shadowSwitch", jobj, 1);
        pickSecondTime = JsonParserUtil.getInt("pickSecondTime", jobj, 10);
        deeplinkOwner = JsonParserUtil.getInt("deeplinkOwner", jobj, 1);
        adSource = JsonParserUtil.getInt("adSource", jobj, 1);

        JSONObject panglePstConfigJson = JsonParserUtil.getObject("panglePstConfig", jobj);
        panglePstConfig = PanglePstConfig.parseJsonObjectToPanglePstConfig(panglePstConfigJson);

        JSONArray arr = JsonParserUtil.getJSONArray("bidding", jobj);
        pstBiddingConfigDTOList = PstBiddingConfigDTO.parseJsonObjectToPstBiddingConfigDTO(arr);
        // Display type 2 is the only case that reads the intervals and item offsets.
        if (mDisplayType == 2) {
            // optInt returns the fallback both for a missing key and for a value that cannot be
            // converted, e.g. "mediaHangInterval":"abc" gives 10.
            mediaHangInterval = jobj.optInt("mediaHangInterval", 10);
            quickStartInterval = jobj.optInt("quickStartInterval", 120);
            checkMaterialInterval = jobj.optInt("checkMaterialInterval", 5);


            JSONArray jarr = JsonParserUtil.getJSONArray("itemOffsets", jobj);
            // A null or empty array leaves itemOffsets as it was, so a previous list is not
            // cleared.
            if (null != jarr && jarr.length() > 0) {
                try {
                    // The list is assigned before the loop, so if an element fails part way
                    // through, the entries added before it remain in itemOffsets.
                    itemOffsets = new ArrayList<>();
                    for (int i = 0; i < jarr.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object;
                        // that ends the loop and is only logged below.
                        JSONObject job = jarr.getJSONObject(i);
                        // Entries lacking any of type, x or y are skipped; o, buttonType and
                        // buttonShow are optional and fall back to 0, which matches
                        // BUTTON_TYPE_ONLY_BUTTON_CLICKABLE and BUTTON_SHOW.
                        if (job.has("type") && job.has("x") && job.has("y")) {
                            int type = JsonParserUtil.getInt("type", job, -1);
                            float x = JsonParserUtil.getFloat("x", job, 0);
                            float y = JsonParserUtil.getFloat("y", job, 0);
                            int o = JsonParserUtil.getInt("o", job, 0);
                            int buttonType = JsonParserUtil.getInt("buttonType", job, 0);
                            int buttonShow = JsonParserUtil.getInt("buttonShow", job, 0);

                            ItemOffset oItemPara = new ItemOffset();
                            oItemPara.setType(type);
                            oItemPara.setX(x);
                            oItemPara.setY(y);
                            oItemPara.setO(o);
                            oItemPara.setButtonType(buttonType);
                            oItemPara.setButtonShow(buttonShow);

                            itemOffsets.add(oItemPara);
                        }
                    }
                } catch (JSONException je) {
                    VOpenLog.w(TAG, "" + je.getMessage());
                } catch (Exception e) {
                    VOpenLog.e(TAG, "", e);
                }
            }
        }

        // Only show type 1 reads a maximum load time.
        if (mShowType == 1) {
            mMaxLoadTime = JsonParserUtil.getInt("maxLoadTime", jobj);
        }

        JSONObject prObj = JsonParserUtil.getObject("preReqConfig", jobj);
        // A new PreReqConfig replaces the previous one on every call, whether or not
        // "preReqConfig" is present.
        preReqConfig = new PreReqConfig();
        preReqConfig.jsonToConfig(prObj);

        cacheLoadTime = JsonParserUtil.getInt("cacheLoadTime", jobj);

        JSONObject jsonObject = JsonParserUtil.getObject("linkSecurity", jobj);
        // A missing "linkSecurity" object leaves the previous LinkSecurity in place, which is null
        // on a fresh instance.
        if (jsonObject != null) {
            linkSecurity = new LinkSecurity(jsonObject);
        }
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setCheckMaterialInterval(int checkMaterialInterval) {
        this.checkMaterialInterval = checkMaterialInterval;
    }

    public void setDisplayType(int displayType) {
        this.mDisplayType = displayType;
    }

    public void setMaxLoadTime(int maxLoadTime) {
        this.mMaxLoadTime = maxLoadTime;
    }

    public void setMediaHangInterval(int mediaHangInterval) {
        this.mediaHangInterval = mediaHangInterval;
    }

    public void setPanglePstConfig(PanglePstConfig panglePstConfig) {
        this.panglePstConfig = panglePstConfig;
    }

    public void setPositionID(String positionID) {
        this.mPositionID = positionID;
    }

    public void setPstBiddingConfigDTOList(List<PstBiddingConfigDTO> pstBiddingConfigDTOList) {
        this.pstBiddingConfigDTOList = pstBiddingConfigDTOList;
    }

    public void setQuickStartInterval(int quickStartInterval) {
        this.quickStartInterval = quickStartInterval;
    }

    public void setShowType(int showType) {
        this.mShowType = showType;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }


    /**
     * One placement entry from "itemOffsets": type takes the ITEM_OFFSET_TYPE values 1 to 5,
     * buttonType the BUTTON_TYPE values 0 or 1, and buttonShow 0 to show or 1 to hide.
     */
    public static class ItemOffset {

        public static final int BUTTON_SHOW = 0;

        public static final int BUTTON_NOT_SHOW = 1;

        public static final int ITEM_OFFSET_TYPE_SKIP = 1;

        public static final int ITEM_OFFSET_TYPE_TAG = 2;

        public static final int ITEM_OFFSET_TYPE_WIFI = 3;

        public static final int ITEM_OFFSET_TYPE_LOGO = 4;

        public static final int ITEM_OFFSET_TYPE_ACTION = 5;

        public static final int BUTTON_TYPE_ONLY_BUTTON_CLICKABLE = 0;

        public static final int BUTTON_TYPE_ALL_CLICKABLE = 1;

        private int type;
        private float x;
        private float y;
        private int o;

        /**
         * These defaults equal the 0 fallbacks jsonToConfig uses, so an entry without these keys
         * matches a freshly built ItemOffset.
         */
        private int buttonType = BUTTON_TYPE_ONLY_BUTTON_CLICKABLE;
        private int buttonShow = BUTTON_SHOW;

        public int getButtonShow() {
            return buttonShow;
        }

        public int getButtonType() {
            return buttonType;
        }

        public int getO() {
            return o;
        }

        public int getType() {
            return type;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setButtonShow(int buttonShow) {
            this.buttonShow = buttonShow;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public void setO(int o) {
            this.o = o;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

    }

    public static class PreReqConfig {

        /**
         * delayTime starts at -1 and apiInterval at 2 * 60 * 60 = 7200.
         */
        private long delayTime = -1;
        private long apiInterval = 2 * 60 * 60;

        public long getApiInterval() {
            return apiInterval;
        }

        public long getDelayTime() {
            return delayTime;
        }

        public void jsonToConfig(JSONObject jsonObject) {
            // delayTime falls back to -1 on every call, but apiInterval falls back to its current
            // value, so a second call without the key keeps the interval parsed earlier.
            delayTime = JsonParserUtil.getLong("delayTime", jsonObject, -1);
            apiInterval = JsonParserUtil.getLong("apiInterval", jsonObject, apiInterval);
        }

    }

}
