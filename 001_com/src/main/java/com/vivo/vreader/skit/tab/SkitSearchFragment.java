/*
 * Weex-backed search tab of the skit screen. It sizes a top spacer to the status bar height when
 * the view is created and again on configuration changes. On its first visible call it reads a
 * stored quick-skit config and, if the card should show, starts SkitHistoryLoadTask on a
 * background thread, which may in turn post ShowSpeedSkitDialogTask. The remaining overrides
 * return fixed identifiers for the page and its weex content.
 */
package com.vivo.vreader.skit.tab;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bean.QuickSkitConfig;
import com.vivo.vreader.novel.bookshelf.fragment.BaseWeexFragment;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.weex.BookStoreNavigator;

public class SkitSearchFragment extends BaseWeexFragment {
    public static final int DEFAULT_INDEX3;
    public View spaceTopView;
    public boolean firstLoad = true;

    static {
        DEFAULT_INDEX3 = 0;
    }

    @Override
    public String getTabCode() {
        return "10";
    }

    @Override
    public String getTitle() {
        return SkinHelper.getString(R.string.tab_skit_search);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The status bar height can differ after a configuration change, so the spacer is resized
        // to match.
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = spaceTopView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        spaceTopView.setLayoutParams(layoutParams);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // backgroundView is read only after the super call, so the layout is expected to be
        // inflated there.
        super.onCreateView(inflater, container, savedInstanceState);
        spaceTopView = backgroundView.findViewById(R.id.space_top);
        ViewGroup.LayoutParams layoutParams = spaceTopView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        spaceTopView.setLayoutParams(layoutParams);
        return backgroundView;
    }

    @Override
    public void onNavigatorReady(BookStoreNavigator navigator) {
        navigator.resourcePage = 2;
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        //用户启动极速版播放短剧记录功能
        if (firstLoad) {
            String str = BookshelfSp.SP.getString("key_skit_quick_config", null);
            if (!TextUtils.isEmpty(str)) {
                // A null parse result or a quickSkitShowTimes of zero or less skips the flow; e.g.
                // 0 would mean a zero-second display, so it counts as disabled.
                QuickSkitConfig config = JsonUtils.fromJsonString(str, QuickSkitConfig.class);
                if (config != null && config.quickSkitShowTimes > 0) {
                    ThreadManager.getInstance().runOnBackground(new SkitHistoryLoadTask(this, config));
                }
            }
            firstLoad = false;
        }
    }

    @Override
    public String getPageUrl() {
        return "NovelSkitSearchPage";
    }

    @Override
    public int getDefaultTab() {
        return 12;
    }

    @Override
    public String getPageId() {
        return "skit_search.js";
    }

    @Override
    public int getLayoutId() {
        return R.layout.skit_search_weex_fragment_layout;
    }

    @Override
    public String getWeexPath() {
        return "17";
    }

    @Override
    public String getRenderUrl() {
        return "https://assets.example/story/appwxvideo/index.skit.10000.js";
    }
}
