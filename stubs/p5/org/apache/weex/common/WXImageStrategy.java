package org.apache.weex.common;

import android.widget.ImageView;

import java.util.Map;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public class WXImageStrategy {
    public String placeHolder;
    private ImageListener imageListener;

    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    public ImageListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageListener listener) {
        this.imageListener = listener;
    }
}
