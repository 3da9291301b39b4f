/*
 * Chooses and owns one half-screen reader controller from the window style in HalfReaderManager's
 * config. Style 1, or a missing config, gives the top-scroll controller and style 2 gives the
 * bottom-fix controller. Any other value, including 0, gives the top-fix controller. hide forwards
 * to the chosen controller.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.view.ViewGroup;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.novel.bean.HalfReaderConfig;
import com.vivo.vreader.novel.halfreader.HalfReaderManager;

/**
 * 半屏阅读器展示presenter
 */
public class HalfReaderPresenterHolder {
    public boolean flag;
    public final BaseHalfReaderController presenter;

    public HalfReaderPresenterHolder(ViewGroup parent) {
        HalfReaderConfig config = HalfReaderManager.SingletonHolder.INSTANCE.mConfig;
        // 获取当前模式，无配置时默认为1
        int module;
        // With no config the holder falls back to style 1, the top-scroll controller.
        if (config == null) {
            module = 1;
        } else {
            module = config.windowStyle;
        }
        // 创建不同模式的presenter
        if (module == 1) {
            presenter = new TopScrollPresenter(parent);
        } else if (module == 2) {
            presenter = new BotFixPresenter(parent);
        } else {
            // The else branch catches every value other than 1 and 2, so unknown styles still get
            // a controller.
            presenter = new TopFixPresenter(parent);
        }
    }

    public void hide() {
        LogUtils.debug("NOVEL_" + "HalfReaderPresenter", "hide");
        presenter.hideReader();
    }
}
