/*
 * Serializable CPD ad entry returned by the bottom and page range lookups. It holds a group, a
 * number within that group, a title, a picture, a button title and a show switch. Besides getters
 * and setters, it can turn itself into a JSONObject with one key per field, and it has a
 * diagnostic string.
 */
package com.vivo.vreader.novel.reader.ad.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CpdConfig implements Serializable {
    private int group;
    /**
     * 标识这一次广告添加到集团的第几个
     */
    private int number;
    /**
     * 标题
     */
    private String title;
    /**
     * 图片地址
     */
    private String picture;
    /**
     * 按钮标题
     */
    private String buttonTitle;

    /**
     * 是否展示
     */
    private boolean showSwitch;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getGroup() {
        return group;
    }

    public int getNumber() {
        return number;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keys match the field names exactly, so any reader of this JSON must use the same six names.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group", group);
            jsonObject.put("number", number);
            jsonObject.put("title", title);
            jsonObject.put("picture", picture);
            jsonObject.put("showSwitch", showSwitch);
            jsonObject.put("buttonTitle", buttonTitle);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // showSwitch is not part of this string.
        return "CpdConfig{"
                + "group='" + group
                + ", number='" + number
                + ", title=" + title
                + ", picture=" + picture
                + ", buttonTitle=" + buttonTitle
                + '}';
    }
}
