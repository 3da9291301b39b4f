package com.vivo.vreader.novel.setting.item;

/**
 * 描述：进度条类型的Item
 */
public class ProgressItem extends PreferenceItem {
    /**
     * bindData shows this only for viewType 3, by casting the item to this class.
     */
    public String summary; // Item右边描述
    public int min; // 进度条最小值
    public int max; // 进度条最大值
    public int progress; // 进度条当前值
    public String hint; //seekbar长按时的展示提示
}
