package com.vivo.vreader.novel.directory.mvp.model;

import java.util.List;

/**
 * 目录数据接收的回调
 */
public interface DirectoryCallback {
    /**
     * 目录数据已更新，最新的
     * @param items 目录数据
     * @param code 返回码
     */
    void onDirectoryUpdated(List<NovelStoreDirItem> items, int code);

    /**
     * 加载的目录数据，可能是本地缓存的
     * @param items 目录数据
     * @param code 返回码
     */
    void onDirectoryLoaded(List<NovelStoreDirItem> items, int code);

    /**
     * 目录被清空
     */
    void onDirectoryCleared();
}
