/*
 * Container page for the skit section with two swipeable tabs, search at index 0 and recommend at
 * recommendIndex 1, shown through SkitPagerAdapter and a BrowserPagerSlidingTabStrip. onCreateView
 * reads arguments, inflates the layout and calls initWebView, which builds the pager, creates both
 * child fragments once and installs TabPageChangeListener. currentIndex is the shared selection
 * state: TabPageChangeListener updates it, while onPageVisible, onDestroyPage and
 * applyStatusBarStyle act on the child at that index. The tips state in tipsPopup and tipsEnabled
 * is shared with RecommendTipsCallback, DismissPopupTask and the page listener.
 */
package com.vivo.vreader.skit.tab;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.content.widgets.ext.vtipspopupwindow.SearchTipsPopup;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.view.CustomViewPager;
import com.vivo.vreader.novel.utils.StatusBarHelper;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendFragment;

import java.util.ArrayList;

public class SkitTabFragment extends NovelBaseFragment {
    public String launchSource;
    public static final int FIRST_TAB_INDEX;
    /**
     * Starts at 1, so the recommend tab is the initial page.
     */
    public int currentIndex = 1;

    public SkitSearchFragment skitSearchFragment;
    public SkitRecommendFragment skitRecommendFragment;
    public SkitPagerAdapter pagerAdapter;

    public BrowserPagerSlidingTabStrip tabStrip;
    public CustomViewPager viewPager;
    public View spaceTopView;

    public SearchTipsPopup tipsPopup;
    /**
     * One-way latch read and cleared by RecommendTipsCallback; in the shown code it never goes
     * from false back to true.
     */
    public boolean tipsEnabled = true;

    /**
     * Set to 1 when the recommend fragment is created; before that it holds 0, the same value as
     * the search index.
     */
    public int recommendIndex;

    static {
        FIRST_TAB_INDEX = 0;
    }

    @Override
    public void onDestroyPage() {
        super.onDestroyPage();
        // Only the visible child is destroyed here; the other child got onDestroyPage from
        // TabPageChangeListener when it was left.
        NovelBaseFragment fragmentAt = getFragmentAt(this.currentIndex);
        if (fragmentAt != null) {
            fragmentAt.onDestroyPage();
        }
        dismissTipsPopup();
    }

    /**
     * Registered with the tab strip; on a selected page it only moves the ViewPager to that
     * position, while lifecycle work stays in TabPageChangeListener.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public String getTitle() {
        return SkinHelper.getString(R.string.tab_skit);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = spaceTopView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        spaceTopView.setLayoutParams(layoutParams);
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Needs backgroundView, which onCreateView inflates before calling this.
        viewPager = (CustomViewPager) backgroundView.findViewById(R.id.skit_view_pager);
        tabStrip = (BrowserPagerSlidingTabStrip) backgroundView.findViewById(R.id.tab_layout_container);
        spaceTopView = backgroundView.findViewById(R.id.space_top);
        tabStrip.setContainerGravity(1);
        tabStrip.setHasAddChannelBtn(false);
        tabStrip.setTabPaddingLeftRight(0);
        // 18dp of horizontal padding around each tab's text, converted with the application
        // context.
        int paddingLeft = NovelUtils.dpToPx(AdSdkUtils.getAppContext(), 18.0F);
        int paddingRight = NovelUtils.dpToPx(AdSdkUtils.getAppContext(), 18.0F);
        tabStrip.tabTextPaddingLeft = paddingLeft;
        tabStrip.tabTextPaddingRight = paddingRight;
        tabStrip.updateTabAppearance();
        tabStrip.setOnPageChangeListener(pageChangeListener);
        viewPager.setIsCanScroll(true);
        // Keeps up to five pages alive on each side, so with two tabs neither child is torn down
        // by swiping.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new SkitPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(pagerAdapter);
        // The strip is bound after the adapter is set so it can read the page count and titles.
        tabStrip.setViewPager(viewPager);

        // The null checks keep the same child instances if this runs again, which lets the
        // identity comparison below skip rebuilding the list.
        if (skitSearchFragment == null) {
            skitSearchFragment = new SkitSearchFragment();
            Bundle arguments = com.android.tools.r8.a_2.q("is_finish_activity", true);
            Bundle args = com.android.tools.r8.a_2.n("container_view_id", R.id.root_layout);
            // Only the tab at currentIndex is told to load immediately; with the default
            // currentIndex 1 the search fragment gets false and the recommend fragment gets
            // loadDataImmediately.
            args.putBoolean("is_tab_load_data_immediately", loadDataImmediately && currentIndex == 0);
            args.putBundle("bundle_extras", arguments);
            skitSearchFragment.noBackground = true;
            skitSearchFragment.setArguments(args);
            skitSearchFragment.statusBarMode = JumpNovelFragmentHelper.mapCategoryCode(launchSource);
            // The child shares this fragment's listenContainer, which ShowSpeedSkitDialogTask
            // later searches for the cover overlay.
            skitSearchFragment.listenContainer = listenContainer;
            skitSearchFragment.resourcePage = resourcePage;
        }
        if (skitRecommendFragment == null) {
            recommendIndex = 1;
            skitRecommendFragment = new SkitRecommendFragment();
            Bundle arguments = com.android.tools.r8.a_2.q("is_finish_activity", true);
            Bundle args = com.android.tools.r8.a_2.n("container_view_id", R.id.root_layout);
            args.putBoolean("is_tab_load_data_immediately", loadDataImmediately && currentIndex == recommendIndex);
            args.putBundle("bundle_extras", arguments);
            skitRecommendFragment.noBackground = true;
            skitRecommendFragment.setArguments(args);
            skitRecommendFragment.listenContainer = listenContainer;
            skitRecommendFragment.resourcePage = resourcePage;
            // Lets the recommend fragment ask this fragment whether the search tips may show.
            skitRecommendFragment.tabCallback = new RecommendTipsCallback(this);
        }

        if (pagerAdapter != null) {
            ArrayList<NovelBaseFragment> arrayList = new ArrayList<NovelBaseFragment>();
            arrayList.add(skitSearchFragment);
            arrayList.add(skitRecommendFragment);
            // the list is replaced unless it already holds the same fragments in the same order
            boolean changed = true;
            // For example, on a second call both instances match the stored list at indexes 0 and
            // 1, the loop reaches the end, changed becomes false and no notifyDataSetChanged is
            // sent; any size or identity mismatch replaces the list.
            if (pagerAdapter.fragments.size() == arrayList.size()) {
                int index = 0;
                while (true) {
                    if (index >= pagerAdapter.fragments.size()) {
                        changed = false;
                        break;
                    } else if (pagerAdapter.fragments.get(index) != arrayList.get(index)) {
                        break;
                    } else {
                        index++;
                    }
                }
            }
            if (changed) {
                pagerAdapter.fragments.clear();
                pagerAdapter.fragments.addAll(arrayList);
                pagerAdapter.notifyDataSetChanged();
            }
            // Tabs are rebuilt from the adapter every time, even when the list was unchanged.
            tabStrip.populateTabs();
        }

        // Added after the adapter is filled; because currentIndex already equals the position
        // selected below, TabPageChangeListener's comparison treats it as no change and runs no
        // page switch.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        viewPager.setCurrentItem(this.currentIndex);
        ViewGroup.LayoutParams layoutParams = spaceTopView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        spaceTopView.setLayoutParams(layoutParams);
    }

    @Override
    public void applyStatusBarStyle() {
        int color1 = this.currentIndex;
        // Index 0 gets the transparent white style and the recommend index the transparent black
        // one; any other index leaves the status bar unchanged.
        if (color1 == 0) {
            StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentWhite);
        } else if (color1 == recommendIndex) {
            StatusBarUtils.setStatusBarColor(this.activity, StatusBarHelper.transparentBlack);
        }
    }

    public final NovelBaseFragment getFragmentAt(int i) {
        SkitPagerAdapter skitPagerAdapter = this.pagerAdapter;
        // Returns null before initWebView creates the adapter or for an index outside 0..count-1,
        // e.g. -1 or 2 with two tabs; every caller here checks for null.
        if (skitPagerAdapter != null && i >= 0 && i < skitPagerAdapter.getCount()) {
            return this.pagerAdapter.fragments.get(i);
        }
        return null;
    }

    public final void dismissTipsPopup() {
        SearchTipsPopup popup = this.tipsPopup;
        // Does nothing when no popup exists or it is already closed.
        if (popup != null && popup.isShowing()) {
            this.tipsPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        NovelBaseFragment fragmentAt = getFragmentAt(this.currentIndex);
        if (fragmentAt != null) {
            fragmentAt.onPageVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readArguments runs before extras is read, and the layout is inflated before initWebView
        // looks up views in it; loadUrl follows once the pager is set up.
        readArguments(getArguments());
        // launchSource stays null without extras and is later mapped to the search fragment's
        // statusBarMode.
        launchSource = extras == null ? null : extras.getString("string_launch_src", null);
        backgroundView = (ViewGroup) inflater.inflate(R.layout.skit_tab_fragment_layout, null);
        initWebView();
        loadUrl();
        return this.backgroundView;
    }

    @Override
    public int getDefaultTab() {
        return 10;
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed here, leaving them to the host.
        return false;
    }

}
