/*
 * Holds the new-user gift settings: button title, popup gold amount, task id and URL, all mapped
 * by Gson.
 */
package com.vivo.vreader.novel.cashtask.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CashTaskNewGiftConfig implements Serializable {

    /**
     * SerializedName fixes the JSON key, so the m-prefixed field names can change without changing
     * the keys that are read or written.
     */
    @SerializedName("buttonTitle")
    private String mButtonTitle;

    @SerializedName("popupGoldNum")
    private int mPopupGoldNum;

    @SerializedName("taskId")
    private String mTaskId;

    @SerializedName("url")
    private String mUrl;

    public String getButtonTitle() {
        return mButtonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        mButtonTitle = buttonTitle;
    }

    /**
     * Returns 0 when the JSON has no popupGoldNum.
     */
    public int getPopupGoldNum() {
        return mPopupGoldNum;
    }

    public void setPopupGoldNum(int popupGoldNum) {
        mPopupGoldNum = popupGoldNum;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
