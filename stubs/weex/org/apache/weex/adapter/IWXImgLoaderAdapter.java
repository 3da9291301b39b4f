/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex.adapter;

import android.widget.ImageView;

import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);
}
