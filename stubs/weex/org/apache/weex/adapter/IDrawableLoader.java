/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex.adapter;

import android.graphics.drawable.Drawable;

public interface IDrawableLoader {
    void setDrawable(String url, DrawableTarget target, DrawableStrategy strategy);

    interface DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }
}
