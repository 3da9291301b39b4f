package com.vivo.vreader.novel.directory.mvp.model;

/**
 * 目录数据接收的回调
 */
public abstract class DirectoryCallbackBase implements DirectoryCallback {
}
