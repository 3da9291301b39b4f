/*
 * Base activity that runs one Weex page through a WeexCommonPresenter and passes lifecycle,
 * configuration, intent and back-key events to it. The presenter stays null until initAndloadWeex
 * builds and loads it, so each override checks it first and otherwise behaves like the parent.
 * Back handling depends on stackNavigation. With it, earlier page URLs are popped from urlStack
 * and reloaded. Without it, the page receives an onBackPress event.
 */
package com.vivo.adsdk.weex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.adsdk.BaseVideoActivity;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.base.weex.common.WeexCommonPresenter;
import com.vivo.browser.base.weex.common.WeexNavBar;
import com.vivo.browser.base.weex.utils.WeexEventUtils;
import com.vivo.browser.utils.NavigationBarUtils;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.utils.WindowUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;

/**
 * WeexActivity基类，处理一些通用的事件
 */
public class BaseWeexActivity extends BaseVideoActivity {
    public static final String TAG = "BaseWeexActivity";

    /**
     * Assigned only in initAndloadWeex; null before that call.
     */
    public WeexCommonPresenter mWeexCommonPresenter;

    /**
     * Weex 页面栈为空且使用栈导航时，可以直接从当前页面返回
     */
    public boolean canReturnFromPage() {
        if (mWeexCommonPresenter != null) {
            return mWeexCommonPresenter.urlStack.isEmpty() && mWeexCommonPresenter.stackNavigation;
        }
        return false;
    }

    /**
     * 获取正在加载weex的URL
     */
    public String getLoadWeexUrl() {
        return mWeexCommonPresenter != null ? mWeexCommonPresenter.url : "";
    }

    /**
     * Returns the empty string both before initialization and while the presenter has no Weex
     * instance.
     */
    public String getWXSDKInstanceId() {
        if (mWeexCommonPresenter == null) {
            return "";
        }
        return mWeexCommonPresenter.wxInstance != null ? mWeexCommonPresenter.wxInstance.getInstanceId() : "";
    }

    /**
     * 初始化并加载Weex
     */
    public void initAndloadWeex(Activity activity, FrameLayout container, String url, String id, String md5, String name, String type, WeexNavBar navBar) {
        mWeexCommonPresenter = new WeexCommonPresenter(activity, navBar);
        mWeexCommonPresenter.container = container;
        mWeexCommonPresenter.id = id;
        mWeexCommonPresenter.type = type;
        mWeexCommonPresenter.name = name;
        mWeexCommonPresenter.md5 = md5;
        mWeexCommonPresenter.url = url;

        // The container background is white in day mode and transparent in night mode.
        mWeexCommonPresenter.container.setBackgroundColor(SkinModeHelper.isNightMode() ? Color.TRANSPARENT : Color.WHITE);

        LogUtils.d("Weex Times", "" + System.currentTimeMillis());
        mWeexCommonPresenter.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWeexCommonPresenter != null) {
            // Resume is passed on only if a Weex instance exists, its container is visible and the
            // presenter is marked resumable. Otherwise the instance gets neither onActivityResume
            // nor the onResume event.
            boolean isContainerVisible = mWeexCommonPresenter.wxInstance != null
                    && mWeexCommonPresenter.container != null
                    && mWeexCommonPresenter.container.getVisibility() == View.VISIBLE;
            boolean isResumable = isContainerVisible && mWeexCommonPresenter.resumable;
            if (isResumable) {
                mWeexCommonPresenter.wxInstance.onActivityResume();
                WeexEventUtils.fireEvent(mWeexCommonPresenter.wxInstance, "onResume", null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWeexCommonPresenter != null) {
            mWeexCommonPresenter.destroy();
            // Cleared after destroy so that no stored page URLs are kept past the activity.
            mWeexCommonPresenter.urlStack.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mWeexCommonPresenter != null) {
            WXSDKInstance instance = mWeexCommonPresenter.wxInstance;
            if (instance != null && newConfig != null) {
                // Sends the new display metrics to the page as one event map: four values from
                // Configuration plus the portrait flag and navigation bar height, read from the
                // instance's context.
                Map<String, Object> config = new HashMap<>();
                config.put("densityDpi", newConfig.densityDpi);
                config.put("orientation", newConfig.orientation);
                config.put("screenHeightDp", newConfig.screenHeightDp);
                config.put("screenWidthDp", newConfig.screenWidthDp);

                config.put("is_portrait", WindowUtils.isPortrait(instance.getContext()));
                config.put("navigation_bar_height", NavigationBarUtils.getNavigationBarHeight(instance.getContext()));

                WeexEventUtils.fireEvent(instance, config);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Starts true, so the parent's onBackPressed runs when there is no presenter, or when
        // stack navigation is on and the stack is empty.
        boolean finished = true;
        if (mWeexCommonPresenter != null) {
            if (mWeexCommonPresenter.stackNavigation) {
                if (!mWeexCommonPresenter.urlStack.isEmpty()) {
                    finished = false;
                    // Example: with two URLs stored, the first two back presses each reload a
                    // popped URL and the third reaches the parent.
                    mWeexCommonPresenter.url = mWeexCommonPresenter.urlStack.pop();
                    mWeexCommonPresenter.reload();
                }
            } else {
                // Without stack navigation this method never calls the parent, and back is left to
                // the page through the onBackPress event.
                finished = false;
                WeexEventUtils.fireEvent(mWeexCommonPresenter.wxInstance, "onBackPress", null);
            }
        }

        if (finished) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mWeexCommonPresenter != null) {
            mWeexCommonPresenter.onNewIntent(intent);
        }
    }
}
