/*
 * For viewType 4, selected drives the choice icon's selected state in PreferenceViewHolder.
 */
package com.vivo.vreader.novel.setting.item;

/**
 * 描述：CheckBox为单选类型的Item
 **/
public class CheckItem extends PreferenceItem {
    public String value;
    public boolean selected; // 选择checkBox的处于选择状态
}
