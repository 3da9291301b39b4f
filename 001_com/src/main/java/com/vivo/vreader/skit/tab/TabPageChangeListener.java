/*
 * Page listener on the skit ViewPager that keeps the tab strip in step with swipes and selections
 * and drives the child page lifecycle. While scrolling it blends the tab text colours between the
 * search and recommend palettes. On selection it sets indicator colours and posts a
 * SkinChangeEvent; on a real change it also records the first search visit, updates currentIndex,
 * moves onDestroyPage and onPageVisible from the old child to the new one, and restyles the status
 * bar.
 */
package com.vivo.vreader.skit.tab;

import androidx.viewpager.widget.ViewPager;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.skit.common.SkitSpHolder;

import org.greenrobot.eventbus.EventBus;

public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {


    public TabPageChangeListener(SkitTabFragment fragment) {
        this.tabFragment = fragment;
    }

    public final SkitTabFragment tabFragment;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int firstIndex = SkitTabFragment.FIRST_TAB_INDEX;
        // The blend fraction is position plus offset: with two tabs, dragging halfway from search
        // to recommend gives 0 + 0.5 = 0.5, and resting on recommend gives 1.
        float offset = (0 + position) + positionOffset;
        int selectedColor = AdSdkUtils.blendColor(offset, SkinHelper.getColor(R.color.novel_tab_selected_color), SkinHelper.getColor(R.color.novel_tab_index_skit_recommend_start_color));
        int unselectedColor = AdSdkUtils.blendColor(offset, SkinHelper.getColor(R.color.novel_tab_unselected_color), SkinHelper.getColor(R.color.novel_tab_index_skit_recommend_end_color));

        // The same two blended colours are passed in opposite order depending on which tab is
        // current, so their roles follow currentIndex.
        if (tabFragment.currentIndex == 0) {
            tabFragment.tabStrip.setTextColors(unselectedColor, selectedColor);
        } else {
            tabFragment.tabStrip.setTextColors(selectedColor, unselectedColor);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        com.android.tools.r8.a_2.N0("onPageSelected:", position, "SkitTabFragment");

        // The indicator colours and SkinChangeEvent are applied on every selection, including a
        // repeat of currentIndex, before the early return below; the event carries false on the
        // recommend tab and true otherwise.
        if (position == tabFragment.recommendIndex) {
            tabFragment.tabStrip.setIndicatorColors(SkinHelper.getColor(R.color.novel_text_white), SkinHelper.getColor(R.color.novel_text_white));
            EventBus.getDefault().post(new BookshelfTabPresenter.SkinChangeEvent(false));
        } else {
            tabFragment.tabStrip.setIndicatorColors(SkinHelper.getColor(R.color.novel_tab_index_start_color), SkinHelper.getColor(R.color.novel_tab_index_end_color));
            EventBus.getDefault().post(new BookshelfTabPresenter.SkinChangeEvent(true));
        }

        // A repeat of the current position stops here, so no lifecycle calls are repeated.
        if (tabFragment.currentIndex == position) {
            return;
        }
        if (position == 0) {
            SpStore spStore = SkitSpHolder.sp;
            // Storing this flag makes RecommendTipsCallback stop offering the search tips from
            // then on, and the popup is closed because the user has reached search.
            if (!spStore.getBoolean("KEY_HAS_ENTER_SKIT_SEARCH", false)) {
                spStore.putBoolean2("KEY_HAS_ENTER_SKIT_SEARCH", true);
            }
            tabFragment.dismissTipsPopup();
        }
        int previousIndex = tabFragment.currentIndex;
        tabFragment.currentIndex = position;
        tabFragment.tabStrip.selectTab(position, true);
        // For example, moving from recommend (1) to search (0) destroys the recommend page, makes
        // the search page visible, which on its first visit may start the speed-skit card, and
        // switches the status bar to the white style.
        if (previousIndex != tabFragment.currentIndex) {
            NovelBaseFragment fragmentAt = tabFragment.getFragmentAt(previousIndex);
            if (fragmentAt != null) {
                fragmentAt.onDestroyPage();
            }

            fragmentAt = tabFragment.getFragmentAt(tabFragment.currentIndex);
            if (fragmentAt != null) {
                fragmentAt.onPageVisible();
            }

            tabFragment.applyStatusBarStyle();
        }
    }
}
