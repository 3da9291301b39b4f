/*
 * Parses an ad's style settings out of a JSONObject into a Serializable model. The ADStyleInfo
 * constructor reads the top-level keys and passes the nested "buttonAttribute" object to
 * ButtonAttributeInfo, which reads the button's appearance fields from it. After construction,
 * callers read or replace every value through plain getters and setters, with no validation.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ADStyleInfo implements Serializable {

    /**
     * Implements Serializable because ADStyleInfo holds an instance of it as a field, and Java
     * serialization of the outer object would throw NotSerializableException if this type did not.
     */
    public static class ButtonAttributeInfo implements Serializable {

        private String colour;
        private String copyWriting;
        private float delayedAppearProgress;
        private float deploymentProgress;
        private boolean hasChangeColour;
        private boolean hasSweep;

        /**
         * Each field is filled from the JSON key of the same spelling; the key strings, not the
         * field names, decide what is read, so renaming a field leaves its key unchanged.
         */
        public ButtonAttributeInfo(JSONObject object) {
            this.colour = JsonParserUtil.getString("colour", object);
            this.copyWriting = JsonParserUtil.getString("copyWriting", object);
            this.hasChangeColour = JsonParserUtil.getBoolean("hasChangeColour", object);
            // Both progress values are read as floats; nothing here limits their range, so a
            // caller gets whatever number the JSON holds.
            this.deploymentProgress = JsonParserUtil.getFloat("deploymentProgress", object);
            this.delayedAppearProgress = JsonParserUtil.getFloat("delayedAppearProgress", object);
            this.hasSweep = JsonParserUtil.getBoolean("hasSweep", object);
        }

        public String getColour() {
            return this.colour;
        }

        public String getCopyWriting() {
            return this.copyWriting;
        }

        public float getDelayedAppearProgress() {
            return this.delayedAppearProgress;
        }

        public float getDeploymentProgress() {
            return this.deploymentProgress;
        }

        public boolean isHasChangeColour() {
            return this.hasChangeColour;
        }

        public boolean isHasSweep() {
            return this.hasSweep;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public void setCopyWriting(String copyWriting) {
            this.copyWriting = copyWriting;
        }

        public void setDelayedAppearProgress(float delayedAppearProgress) {
            this.delayedAppearProgress = delayedAppearProgress;
        }

        public void setDeploymentProgress(float deploymentProgress) {
            this.deploymentProgress = deploymentProgress;
        }

        public void setHasChangeColour(boolean hasChangeColour) {
            this.hasChangeColour = hasChangeColour;
        }

        public void setHasSweep(boolean hasSweep) {
            this.hasSweep = hasSweep;
        }
    }

    /**
     * Evaluates to "ADStyleInfo", the simple name of this class.
     */
    private static final String TAG = ADStyleInfo.class.getSimpleName();
    private int adSkipTime;
    private List<String> bulletChatList;
    private ButtonAttributeInfo buttonAttributeInfo;
    private int labelIcon;
    private List<String> labelList;
    private String styleId;
    private int templateId;

    /**
     * Values are read from object in the order written, and the nested style object is handed over
     * whole rather than flattened into this class.
     */
    public ADStyleInfo(JSONObject object) {
        this.labelList = JsonParserUtil.getStringArray("labelList", object);
        // A ButtonAttributeInfo is built on every call, so getButtonAttributeInfo returns a
        // non-null object after construction unless setButtonAttributeInfo later replaces it with
        // null.
        this.buttonAttributeInfo = new ButtonAttributeInfo(JsonParserUtil.getObject("buttonAttribute", object));
        this.adSkipTime = JsonParserUtil.getInt("adSkipTime", object);
        this.styleId = JsonParserUtil.getString("styleId", object);
        this.templateId = JsonParserUtil.getInt("templateId", object);
        this.labelIcon = JsonParserUtil.getInt("labelIcon", object);
        this.bulletChatList = JsonParserUtil.getStringArray("bulletChatList", object);
    }

    public int getAdSkipTime() {
        return this.adSkipTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
     * through this object.
     */
    public List<String> getBulletChatList() {
        return this.bulletChatList;
    }

    public ButtonAttributeInfo getButtonAttributeInfo() {
        return this.buttonAttributeInfo;
    }

    public int getLabelIcon() {
        return this.labelIcon;
    }

    /**
     * Like getBulletChatList, this hands out the field's own list reference.
     */
    public List<String> getLabelList() {
        return this.labelList;
    }

    public String getStyleId() {
        return this.styleId;
    }

    public int getTemplateId() {
        return this.templateId;
    }

    public void setAdSkipTime(int adSkipTime) {
        this.adSkipTime = adSkipTime;
    }

    public void setBulletChatList(List<String> bulletChatList) {
        this.bulletChatList = bulletChatList;
    }

    public void setButtonAttributeInfo(ButtonAttributeInfo buttonAttributeInfo) {
        this.buttonAttributeInfo = buttonAttributeInfo;
    }

    public void setLabelIcon(int labelIcon) {
        this.labelIcon = labelIcon;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
