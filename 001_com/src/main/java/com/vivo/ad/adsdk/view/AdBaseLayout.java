/*
 * Abstract base for ad template views: each constructor inflates the subclass layout into this
 * FrameLayout and then calls initView. While attached to a window, the view is stored in the theme
 * manager's cache with the current theme style and set as the listener of an ActivityLifeObserver
 * added to the lifecycle; detaching removes both. Subclasses supply the layout id and view setup
 * and may override the video-related getters, which default to 0, "1" or null.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.vivo.ad.adsdk.lifecycle.ActivityLifecycleListener;
import com.vivo.ad.adsdk.lifecycle.ActivityLifeObserver;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.theme.AdThemeManger;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.video.player.model.SequenceIds;
import com.vivo.ad.adsdk.vivo.view.AdLayoutMarker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 广告模板基类
 */
public abstract class AdBaseLayout extends FrameLayout implements ActivityLifecycleListener {

    public AdLayoutMarker adClickListener;
    public int[] location = new int[2];
    public ActivityLifeObserver lifeObserver;

    public AdBaseLayout(Context context, AttributeSet attrs) {
        // getLayoutId and initView run inside the constructor, before a subclass's own field
        // initializers, so their implementations must not rely on subclass fields being set.
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(getLayoutId(), this);
        initView();
    }

    public AdBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(getLayoutId(), this);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        String tag = "AdBaseLayout";
        AdLog.a(tag, "onAttachedToWindow= " + this);
        onAttachedHook();
        //添加换肤支持
        AdThemeManger themeManager = AdThemeManger.getInstance();
        ((HashMap) themeManager.cache).put(this, themeManager.getThemeStyle());

        // The observer is created once and reused across reattachments, while the listener is
        // reassigned on every attach.
        if(lifeObserver == null) {
            lifeObserver = new ActivityLifeObserver(getContext());
        }
        // 将自身注册为生命周期监听
        AdLog.a("ActivityLifeObserver", "addObserverSelf");
        lifeObserver.lifecycleListener = this;
        WeakReference<Lifecycle> lifecycleRef = lifeObserver.lifecycleRef;
        // The lifecycle is held weakly, so registration is skipped when it is absent or already
        // collected.
        if (lifecycleRef != null) {
            Lifecycle lifecycle = lifecycleRef.get();
            if (lifecycle != null) {
                lifecycle.addObserver(lifeObserver);
            }
        }
    }

    public void onAttachedHook(){}
    /**
     * 监听 AdBaseLayout 退出窗口
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdLog.b("AdBaseLayout", "onDetachedFromWindow= " + this);
        // 移除换肤支持
        AdThemeManger.getInstance().cache.remove(this);

        if (lifeObserver != null) {
            lifeObserver.removeSelf();
        }
    }

    public void setAdClickListener(AdLayoutMarker adClickListener) {
        this.adClickListener = adClickListener;
    }

    // 获取视频传递的参数
    public int getPlayScene() {
        return 0;
    }


    // 获取视频的from
    public String getFrom() {
        return "1";
    }


    // 获取视频类型
    public int getVideoType() {
        return 0;
    }

    // 获取视频透传字段ids
    public SequenceIds getVideoTransformInfo() {
        return null;
    }

    public ViewGroup getVideoPlayContainer() {
        return null;
    }

    /**
     * 用户初始化视图
     */
    public abstract void initView();

    /**
     * 描述: 获取模板的布局Id
     *
     * @return int
     */
    public abstract int getLayoutId();

    public AdTemplateBase getTemplate() {
        return null;
    }


    /**
     * Lifecycle callbacks are empty by default; subclasses override the ones they need.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

}
