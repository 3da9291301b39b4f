/*
 * Holds per-user settings for a widget avatar image, stored as JSON in shared preferences under a
 * key built from the user id. A single static instance acts as a one-entry cache: reads reload it
 * from preferences when the requested user differs, and saves replace it on a background task. The
 * display rule combines an on switch, a start-to-end time window and a fetched flag. The view
 * helper loads the avatar with Glide only when that rule allows it.
 */
package com.vivo.browser.feeds;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SharedPreferenceImpl;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.browser.sp.SharedPrefsHolder;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.utils.SkinUtils;
import com.vivo.content.base.utils.TaskRunner;

@Keep
public class WidgetImageConfig{
    public static final String TAG = "WidgetImageConfig";
    public String upLoadAvatar;
    public boolean isHasFetchWidget;
    public long startTime;
    public long endTime;
    public int switchStatus;
    public String userId;
    /**
     * Cached config of the last user read or saved; its userId field decides whether the next read
     * can reuse it.
     */
    public static WidgetImageConfig mWidgetImageConfig;

    public WidgetImageConfig(String upLoadAvatar) {
        this.upLoadAvatar = upLoadAvatar;
    }

    public static WidgetImageConfig getWidgetConfig(String userId) {
        // A null userId matches a cached config whose userId is also null, so the preference
        // lookup is skipped in that case.
        if (mWidgetImageConfig == null || !TextUtils.equals(userId, mWidgetImageConfig.userId)) {
            try {
                Gson gson = new Gson();
                String sp = ((SharedPreferenceImpl) SharedPrefsHolder.prefs).getString(
                        "SP_KEY_AVATAR_WIDGET_USER_ID" + userId + "SP_KEY_AVATAR_WIDGET", "");
                mWidgetImageConfig = gson.fromJson(sp, WidgetImageConfig.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "getWidgetConfig is error");
            }
        }
        return mWidgetImageConfig;
    }

    public static void setWidgetDrawable(ImageView widgetImage, boolean isShowAvatar,
            boolean isGone, boolean isNightMode, boolean showTipBubble, String userId) {
        if (widgetImage == null) {
            return;
        }
        WidgetImageConfig widgetImageConfig = getWidgetConfig(userId);
        // The avatar shows only when the rule allows it, the caller asks for it, night mode is on,
        // and a config exists; the tip-bubble flag becomes the rule's need-view argument.
        if (!shouldInterpter(showTipBubble, userId) && isShowAvatar && isNightMode && widgetImageConfig != null) {
            Glide.with(AppContextProxy.getContext()).load(widgetImageConfig.upLoadAvatar).into(widgetImage);
            widgetImage.setVisibility(View.VISIBLE);
            SkinUtils.applySkin(widgetImage);
            widgetImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // Without isGone the view keeps whatever visibility it already had.
            if (isGone) {
                widgetImage.setVisibility(View.GONE);
            }
        }
    }

    public static void setWidgetDrawable(ImageView widgetImage, boolean isShowAvatar, String userId) {
        // Uses the current night-mode setting and passes false for isGone and showTipBubble, so
        // this overload never hides the view.
        setWidgetDrawable(widgetImage, isShowAvatar,
                false, BrowserSettings.instance.isNightMode(), false, userId);
    }

    // True when the widget avatar must not be shown: no config, switch off, outside
    // the valid time window, or a view is needed but the widget was not fetched yet.
    public static boolean shouldInterpter(boolean isNeedView, String userId) {
        WidgetImageConfig widgetConfig = getWidgetConfig(userId);
        if (widgetConfig != null) {
            boolean isCurSwitchOn = widgetConfig.switchStatus == 1;
            boolean isHasFetchWidget = widgetConfig.isHasFetchWidget;
            // Both bounds are inclusive milliseconds: with startTime 1000 and endTime 2000, a
            // current time of 2000 is still valid and 2001 is not.
            boolean isInValibTime = System.currentTimeMillis() >= widgetConfig.startTime && System.currentTimeMillis() <= widgetConfig.endTime;
            if (isCurSwitchOn && isInValibTime && (isHasFetchWidget || !isNeedView)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The cache and preference are updated only when the task runs, so a getWidgetConfig call made
     * right after this may still see the old value.
     */
    public void saveWidgetConfigSp(final WidgetImageConfig widgetConfig, final String userId) {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Setting userId before caching and serializing lets a later getWidgetConfig for
                // the same user reuse the cache, and makes a reloaded config carry that userId.
                widgetConfig.userId = userId;
                mWidgetImageConfig = widgetConfig;
                ((SharedPreferenceImpl) SharedPrefsHolder.prefs).putString(
                        "SP_KEY_AVATAR_WIDGET_USER_ID" + userId + "SP_KEY_AVATAR_WIDGET", widgetConfig.toGson());
                LogUtils.d(TAG, widgetConfig.toGson());
            }
        }, TAG);
    }

    /**
     * Gson skips static fields by default, so only the instance fields, userId included, are
     * written; a serialization failure yields an empty string.
     */
    public String toGson() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);

        } catch (Exception e) {
        }
        return "";
    }
}
