package com.vivo.playengine.engine.provider;

import java.util.List;

/**
 * Gets the rows of an asynchronous provider query, on the main thread (an empty list when none
 * match or the query fails).
 */
public interface ListDataCallBack<T> {
    void onDataCallBack(List<T> dataList);
}
