package com.vivo.vreader.skit.huoshan.activity.recent;

/**
 * 标签相关接口
 */
public interface RecentTab {

    /**
     * 标签数据是否为空
     */
    boolean isEmpty();

    /**
     * 更新皮肤
     */
    void onSkinChanged();

    /**
     * 是否选择模式
     */
    default boolean isSelectionMode() {
        // Defaults to false. Implementers that have a selection mode override it.
        return false;
    }

    /**
     * 重置选中状态
     */
    default void onSelectionReset() {

    }

    /**
     * 更新删除按钮状态
     */
    void updateDeleteButton();

    /**
     * 设置标签编辑模式
     *
     * @param enable 是否开启标签编辑模式
     * @param refresh 是否刷新列表
     */
    void setEditMode(boolean enable, boolean refresh);

    /**
     * 设置标签是否全部选中
     */
    void setAllSelected(boolean selectAll);

    /**
     * 是否全部选中
     */
    boolean isAllSelected();

    /**
     * 应用编辑状态
     */
    void applyEditState(boolean inEditMode, boolean changeBackground);

    /**
     * 默认选择的标签
     */
    default int getDefaultIndex() {
        // Returns -1 by default. An implementer returns another index to choose its tab.
        return -1;
    }

    /**
     * RecentTabFragment returns true only in the activity's edit mode, and the long-press
     * listeners turn haptics off while it holds.
     */
    boolean isFullscreenMode();

    /**
     * 获取源类型
     * 
     * @return     源类型
     */
    int getSourceType();

    /**
     * 获取源ID
     * 
     * @return     源ID
     */
    int getSourceId();
}
