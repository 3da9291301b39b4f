/*
 * Configures the base Weex fragment for the skit channel. It sets a fixed page id and tab 9, reads
 * the title from bookshelf preferences, and passes a stored card config to the page. The fragment
 * subscribes to the event bus between onCreateView and onDestroyView. When a DialogRefreshEvent
 * arrives, it fires scrollSkitChannelToTop on the Weex instance on the main thread. When the
 * navigator is ready it is marked with resource page 1.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.weex.utils.WeexEventDispatcher;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp;
import com.vivo.vreader.novel.weex.BookStoreNavigator;
import com.vivo.vreader.skit.huoshan.dialog.DialogHolder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 频道页面
 */
public class NovelSkitChannelFragment extends BaseWeexFragment {

    @Override
    public String getPageId() {
        return "bookstore_skit.js";
    }

    @Override
    public String getPageUrl() {
        return "NovelSkitChannelPage";
    }

    @Override
    public int getDefaultTab() {
        return 9;
    }

    @Override
    public String getTabCode() {
        return "9";
    }

    // 小视频短剧
    @Override
    public String getTitle() {
        // The configured title wins; the skit string resource is used only when the preference has
        // no value.
        return BookshelfSp.SP.getString("key_skit_tab_config_title",
                SkinHelper.getString(R.string.novel_bookstore_skit));
    }

    @Override
    public void putCategoryType(Map<String, Object> weexData) {
        weexData.put("categoryType", categoryType);
        // An empty string is sent when no card config has been stored.
        weexData.put("skitChannelCardConfig", ((SpImpl) H5StoreSp.SP).preferences.getString("key_skit_channel_card_config", ""));
    }

    /**
     * MAIN thread mode runs the Weex call on the UI thread whichever thread posted the event. The
     * event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DialogHolder.DialogRefreshEvent event) {
        WeexEventDispatcher.fireEventWithParam(weexInstance, "scrollSkitChannelToTop", "scrollSkitChannelToTop", null);
    }

    @Override
    public String getWeexPath() {
        return "15";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The isRegistered check avoids the exception EventBus throws on a second registration
        // when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Registration is tied to the view's lifetime, not the fragment's, so no events are
        // delivered while the fragment has no view.
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getRenderUrl() {
        return "https://h5.reader.example/story/test/index.video.10130.js";
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void initWeex() {
        super.initWeex();

    }

    @Override
    public void onNavigatorReady(BookStoreNavigator bookStoreNavigator) {
        bookStoreNavigator.resourcePage = 1;
    }

}
