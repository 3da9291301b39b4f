/*
 * Consumer that casts each accepted value to a List and passes it, with the stored JSCallback and
 * false, to NovelUtils.invokeCallback; other types throw ClassCastException.
 */
package com.vivo.vreader.novel.weex;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.NovelUtils;

import java.util.List;

import org.apache.weex.bridge.JSCallback;

public final class ListCallbackConsumer implements Consumer {
    public final JSCallback callback;

    public ListCallbackConsumer(JSCallback jSCallback) {
        this.callback = jSCallback;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        NovelUtils.invokeCallback((List) obj, this.callback, false);
    }
}
