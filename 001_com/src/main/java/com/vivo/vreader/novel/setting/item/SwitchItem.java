/*
 * Switch row: checked chooses subTitle or offSummary, and toggling writes checked back.
 */
package com.vivo.vreader.novel.setting.item;

/**
 * 描述：checkBox为开关类型的Item
 */
public class SwitchItem extends PreferenceItem {
    public String tag; //item的标签
    public String offSummary; // 开关关闭时显示的副标题
    public boolean checked; // 选择checkBox的处于选择状态
}
