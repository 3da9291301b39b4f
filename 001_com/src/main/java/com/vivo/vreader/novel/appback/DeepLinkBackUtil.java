/*
 * A process-wide singleton that owns a single back-banner view and moves it between activities.
 * attachActivity shows the banner at the bottom-start of an activity's content frame, but only
 * while attached is true. detachFromActivity removes it, either from any parent when the activity
 * is null or only from that activity's frame. The two click listeners are created together with
 * the container, and both call back into detachFromActivity.
 */
package com.vivo.vreader.novel.appback;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;

public class DeepLinkBackUtil {
    public static DeepLinkBackUtil instance;

    public ViewGroup container;
    public boolean attached;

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

    /**
     * Shows the back banner on the activity's content frame while a deep link opened the app
     * (attached is set by the reader); it moves from the previous activity's frame.
     */
    public void attachActivity(Activity activity) {
        // Does nothing unless attached is set.
        if (!attached || activity == null) {
            return;
        }
        FrameLayout content = AdSdkUtils.getContentFrame(activity);
        if (content == null) {
            return;
        }
        if (container == null) {
            // Inflated once and reused across activities. attachToRoot is false, so the view is
            // added manually below.
            container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.deeplink_back_banner, content, false);
            container.findViewById(R.id.deeplink_back_text).setOnClickListener(new DeepLinkBackClickListener(this));
            container.findViewById(R.id.deeplink_back_close).setOnClickListener(new BackBannerCloseListener(this));
        }
        ViewParent parent = container.getParent();
        // The banner is already in this frame; adding it again would throw, because a view cannot
        // have two parents.
        if (parent == content) {
            return;
        }
        // The banner is taken out of a previous activity's frame before it is added here.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        // 120 dp converted to pixels; for example, a density of 3.0 gives 360 px.
        params.bottomMargin = (int) (activity.getResources().getDisplayMetrics().density * 120);
        content.addView(container, params);
    }

    public void detachFromActivity(Activity activity) {
        if (container == null) {
            return;
        }
        ViewParent parent = container.getParent();

        // Removes the banner wherever it sits, without clearing attached, so a later
        // attachActivity shows it again.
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

        // Removes the banner only when it sits in this activity's frame, so detaching for another
        // activity leaves it in place.
        if (parent == content) {
            content.removeView(container);
        }
    }
}
