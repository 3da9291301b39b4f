package com.vivo.vreader.novel.directory.mvp.model;

/**
 * 请求目录的结果
 */
public interface DirectoryResultListener {
    /**
     * 请求的结果
     * @param result 内容，如果返回成功，则为正确的内容
     * @param code 返回的码
     * @param success 是否成功
     * @param from 请求的源头
     */
    void onDirectoryResult(String result, int code, boolean success, int from);
}
