/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex.common;

import android.widget.ImageView;

import java.util.Map;

public class WXImageStrategy {
    public boolean isClipping;
    public boolean isSharpen;
    public int blurRadius;
    public String placeHolder;
    public String instanceId;
    private ImageListener listener;

    public ImageListener getImageListener() {
        return listener;
    }

    public void setImageListener(ImageListener listener) {
        this.listener = listener;
    }

    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }
}
