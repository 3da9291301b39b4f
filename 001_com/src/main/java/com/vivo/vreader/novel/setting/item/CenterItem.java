/*
 * Row model whose titles PreferenceViewHolder centers when viewType and layoutMode are both 1.
 */
package com.vivo.vreader.novel.setting.item;

/**
 * 描述：可将标题居中显示的Item
 */
public class CenterItem extends PreferenceItem {
    public int layoutMode; // 布局方式，为1时标题居中
}
