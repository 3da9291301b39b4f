/*
 * Keeps two pools of presenters: usingPresenters holds those handed out for pages in use, and
 * cachedPresenters holds spare ones waiting to be reused. obtainPresenter first returns the in-use
 * presenter whose model is the same TextPage object; otherwise it takes the head of the cache, or
 * asks the subclass's createPresenter for a new one, and records it as in use. recyclePresenters
 * moves back to the cache every in-use presenter whose view has been detached, so callers remove
 * views from the hierarchy before recycling. The lifecycle methods forward each event to both
 * lists.
 */
package com.vivo.vreader.novel.reader.presenter.manager;

import android.content.res.Configuration;
import android.view.View;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter 管理器基类，负责 Presenter 的缓存与复用。
 */
public abstract class BasePresenterManager<T extends PrimaryPresenter> {

    /**
     * Subclasses use this view's context to inflate presenter layouts.
     */
    public final View rootView;

    private static final String TAG = "NOVEL_ReaderLayerBasePresenterManager";

    /**
     * The methods here move a presenter between the two lists, never into both at once.
     */
    public final List<T> cachedPresenters = new ArrayList<>();
    public final List<T> usingPresenters = new ArrayList<>();

    public BasePresenterManager(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 屏幕配置改变
     *
     * @param newConfig newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Cached presenters get the event too, so one reused later already matches the current
        // configuration.
        for (T presenter : cachedPresenters) {
            presenter.onConfigChanged(newConfig);
        }
        for (T presenter : usingPresenters) {
            presenter.onConfigChanged(newConfig);
        }
    }

    /**
     * 销毁
     */
    public void destroyPresenters() {
        for (T presenter : cachedPresenters) {
            presenter.onDestroy();
        }
        for (T presenter : usingPresenters) {
            presenter.onDestroy();
        }
        // Clearing after onDestroy keeps destroyed presenters from being handed out again; the
        // next obtainPresenter creates a fresh one.
        cachedPresenters.clear();
        usingPresenters.clear();
    }

    /**
     * 暂停
     */
    public void pausePresenters() {
        for (T presenter : cachedPresenters) {
            presenter.onPause();
        }
        for (T presenter : usingPresenters) {
            presenter.onPause();
        }
    }

    /**
     * 恢复
     */
    public void resumePresenters() {
        for (T presenter : cachedPresenters) {
            presenter.onResume();
        }
        for (T presenter : usingPresenters) {
            presenter.onResume();
        }
    }

    /**
     * 更新皮肤
     */
    public void updatePresenters() {
        for (T presenter : cachedPresenters) {
            presenter.refreshSkin();
        }
        for (T presenter : usingPresenters) {
            presenter.refreshSkin();
        }
    }

    public abstract T createPresenter();

    /**
     * Does not assign the page to the presenter, so a presenter taken from the cache still carries
     * its previous model until the caller binds it.
     */
    public T obtainPresenter(TextPage page) {
        // 如果已经在使用的列表中有相同的 page，直接返回
        for (T presenter : usingPresenters) {
            // Identity comparison: two distinct TextPage objects with equal content get separate
            // presenters.
            if (presenter.model == page) {
                return presenter;
            }
        }

        // 从缓存池中获取 presenter，如果没有则新建一个
        T presenter;
        if (GeneralUtils.isListEmpty(cachedPresenters)) {
            presenter = createPresenter();
        } else {
            // Takes the oldest cached presenter; with an ArrayList the remaining entries shift
            // down by one.
            presenter = cachedPresenters.remove(0);
        }

        // 添加到已使用的列表中
        usingPresenters.add(presenter);
        VivoLog.info(TAG, "pickPresenter: mCachedPresenters = " + cachedPresenters.size()
                + ", mUsingPresenters = " + usingPresenters.size());
        return presenter;
    }

    public void recyclePresenters() {
        // 遍历所有使用中的 presenter，将不再使用的回收到缓存池中
        Iterator<T> iterator = usingPresenters.iterator();
        while (iterator.hasNext()) {
            T presenter = iterator.next();
            // A view with no parent has been removed from its container, so the presenter is free;
            // one whose view is still attached stays in use. Removing through the iterator avoids
            // a ConcurrentModificationException.
            if (presenter.view.getParent() == null) {
                cachedPresenters.add(presenter);
                iterator.remove();
            }
        }
        VivoLog.info(TAG, "reusePresenters: mCachedPresenters = " + cachedPresenters.size()
                + ", mUsingPresenters = " + usingPresenters.size());
    }
}
