package com.vivo.vreader.novel.reader.model.request;

/**
 * 请求方是否仍然可用的接口
 */
public interface RequestAvailability {

    /**
     * @return {@code true} 请求方仍然可用
     */
    boolean isAvailable();
}
