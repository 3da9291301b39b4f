/*
 * Consumer that casts each accepted value to FavouriteBean and passes it, with the stored
 * JSCallback and false, to NovelUtils.invokeCallback; a value of another type throws
 * ClassCastException.
 */
package com.vivo.vreader.novel.weex;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;

import org.apache.weex.bridge.JSCallback;

public final class FavouriteBeanCallbackConsumer implements Consumer {
    public final JSCallback callback;

    public FavouriteBeanCallbackConsumer(JSCallback jSCallback) {
        this.callback = jSCallback;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        NovelUtils.invokeCallback((FavouriteBean) obj, this.callback, false);
    }
}
