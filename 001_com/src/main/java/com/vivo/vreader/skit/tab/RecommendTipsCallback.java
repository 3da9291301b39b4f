/*
 * Decides whether the recommend tab may show the search tips, using the tab fragment's tipsEnabled
 * field as a one-way latch backed by two stored flags.
 */
package com.vivo.vreader.skit.tab;

import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendFragment;

public class RecommendTipsCallback implements SkitRecommendFragment.TabCallback {

    public RecommendTipsCallback(SkitTabFragment fragment) {
        this.tabFragment = fragment;
    }

    public final SkitTabFragment tabFragment;

    @Override
    public boolean shouldShowTips() {
        SkitTabFragment fragment = tabFragment;
        // Storage is read only while the latch is true; once either flag is set, tipsEnabled turns
        // false and later calls return false without reading storage.
        if (fragment.tipsEnabled) {
            SpStore sp = SkitSpHolder.sp;
            fragment.tipsEnabled =
                    !sp.getBoolean("KEY_HAS_SHOWN_SKIT_SEARCH_TIPS", false) && !sp.getBoolean(
                            "KEY_HAS_ENTER_SKIT_SEARCH", false);
        }
        return fragment.tipsEnabled;
    }
}
