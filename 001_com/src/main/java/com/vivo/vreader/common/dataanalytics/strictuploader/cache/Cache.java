package com.vivo.vreader.common.dataanalytics.strictuploader.cache;

/**
 * 描述: 缓存
 */
@SuppressWarnings("unused")
public interface Cache<T> {
}
