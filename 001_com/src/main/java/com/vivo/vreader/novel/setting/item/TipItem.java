/*
 * Row whose tip text fills the tip view when viewType is 2.
 */
package com.vivo.vreader.novel.setting.item;

/**
 * 描述：提示信息类型的Item
 */
public class TipItem extends PreferenceItem {
    public String tip; // Item右边的提示信息
}
