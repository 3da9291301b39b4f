package com.vivo.vreader.novel.appback;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class DeepLinkBackUtil {
    public static DeepLinkBackUtil instance;

    public ViewGroup container;
    public boolean attached;

    /**
     * Created lazily on first call.
     */
    public static DeepLinkBackUtil getInstance() {
        if (instance == null) {
            synchronized (DeepLinkBackUtil.class) {
                if (instance == null) {
                    instance = new DeepLinkBackUtil();
                }
            }
        }
        return instance;
    }

    public void detachFromActivity(Activity activity) {
        // Nothing to detach before a container exists.
        if (container == null) {
            return;
        }
        ViewParent parent = container.getParent();

        // With no activity the container is removed from any ViewGroup parent.
        if (activity == null) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(container);
            }
            return;
        }
        FrameLayout content = AdSdkUtils.getContentFrame(activity);

        if (container == null || content == null) {
            return;
        }

        // With an activity it is removed only when its parent is that activity's content frame;
        // another activity's frame is left alone.
        if (parent == content) {
            content.removeView(container);
        }
    }
}
