package org.apache.weex.adapter;

import android.graphics.drawable.Drawable;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public interface IDrawableLoader {
    void setDrawable(String url, DrawableTarget target, DrawableStrategy strategy);

    interface DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }
}
