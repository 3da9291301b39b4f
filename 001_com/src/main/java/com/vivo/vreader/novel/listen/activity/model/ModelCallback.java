package com.vivo.vreader.novel.listen.activity.model;

/**
 * callback to obtain information of model
 */
public interface ModelCallback<T> {
}
