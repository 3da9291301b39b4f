/*
 * Base row data: viewType picks the widgets and the expected subclass, and visible false hides the
 * row.
 */
package com.vivo.vreader.novel.setting.item;

/**
 * 描述：各种Item的基类
 */
public class PreferenceItem {
    public int viewType; // item的类型
    public String key; // Item的唯一标识，作为ListView onItemClick监听的key
    public String title; // item左边标题
    public String subTitle;
    public boolean visible = true;
}
