/*
 * Full-screen page that shows two RecentTab pages, favourites and history, in a
 * ScrollableViewPager under a tab strip placed inside the title layout. The pager adapter, the
 * page-change listener and the title click listeners read and write pages, currentIndex and
 * editMode directly. setEditing switches the title between two layouts. The edit layout has a
 * center title, select-all and cancel buttons, and paging locked. The normal layout has the tab
 * strip and an edit button. onCreate must fill pages before it sets the adapter, since the adapter
 * takes its count and items from that list.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.VTitleLayout;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.skit.widget.ScrollableTabLayout;
import com.vivo.vreader.skit.widget.ScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

public class FavouritesAndHistoryActivity extends BaseFullScreenPage implements RecentHost {
    /**
     * Read from CATEGORY_TYPE with a default of 1; it is passed to both pages and to edit-action
     * reports.
     */
    public int categoryType;
    public VTitleLayout titleLayout;
    public ScrollableTabLayout tabLayout;
    public ScrollableViewPager viewPager;
    public FavouritesPage favouritesFragment;
    public HistoryPage historyFragment;
    public List<RecentTab> pages = new ArrayList<>();
    /**
     * Index into pages of the page on screen, set by FavouritesPageChangeListener; getCurrentPage
     * returns null when it points past the end.
     */
    public int currentIndex;
    /**
     * Tab index taken from the intent; onCreate swaps 0 and 1 before the tab is selected.
     */
    public int openPageIndex = 0;
    public int resourcePage;
    public TextView centerTitle;
    /**
     * onBackPressed reads this to decide between leaving edit mode and closing, and the
     * page-change listener reads it to decide whether to refresh the button color.
     */
    public boolean editMode = false;

    public static void start(Activity activity, int openPageIndex, int categoryType, int resourcePage) {
        if (!AdSdkUtils.isActivityAlive(activity)) {
            return;
        }
        // Only indices 0 and 1 open the page; any other value, like a dead activity, returns
        // without starting anything.
        if (openPageIndex != 0 && openPageIndex != 1) {
            return;
        }
        Intent intent = new Intent(activity, FavouritesAndHistoryActivity.class);
        intent.putExtra("OPEN_PAGE_INDEX", openPageIndex);
        intent.putExtra("CATEGORY_TYPE", categoryType);
        intent.putExtra("RESOURCE_PAGE", resourcePage);
        AdSdkUtils.startActivitySafely(activity, intent);
    }

    /**
     * Edit state is applied to the current page first and the title buttons are rebuilt after it.
     * A new EditToggleClickListener is made on each call and shared by the right edit button and
     * the menu listener.
     */
    public void setEditing(boolean editing, boolean showAnim) {
        RecentTab currentPage = getCurrentPage();
        // With no current page the call returns early and editMode keeps its old value.
        if (currentPage == null) {
            return;
        }
        currentPage.setEditMode(editing, showAnim);
        this.editMode = editing;
        // Editing hides the tab strip, shows the center title and stops scrolling on both the tabs
        // and the pager, so the selection stays on one page.
        if (editing) {
            this.centerTitle.setVisibility(View.VISIBLE);
            this.tabLayout.setVisibility(View.GONE);
            this.titleLayout.setLeftButtonText(SkinHelper.getString(currentPage.isAllSelected() ? R.string.skit_unselect_all : R.string.chromium_selectAll));
            this.titleLayout.setLeftButtonEnable(true);
            this.titleLayout.setLeftButtonTextColor(SkinHelper.getColor(R.color.skit_filter_dialog_text_selected_color));
            this.titleLayout.setEditLeftButtonClickListener(new EditLeftButtonClickListener(this, currentPage));
            this.titleLayout.setEditRightButtonText(SkinHelper.getString(R.string.btn_cancel));
            this.titleLayout.setRightButtonTextColor(SkinHelper.getColor(R.color.skit_filter_dialog_text_selected_color));
            this.tabLayout.setScroll(false);
            this.viewPager.setScroll(false);
        } else {
            this.centerTitle.setVisibility(View.GONE);
            this.tabLayout.setVisibility(View.VISIBLE);
            this.titleLayout.setNormalRightButtonText(SkinHelper.getString(R.string.edit));
            // In normal mode the edit button is dimmed when the page is empty;
            // refreshRightButtonColor repeats this check after page changes.
            this.titleLayout.setNormalRightButtonTextColor(SkinHelper.getColor(currentPage.isEmpty() ? R.color.skit_history_title_right_no_clicked_color : R.color.title_view_text_globar_color));
            this.titleLayout.setLeftButtonEnable(true);
            this.titleLayout.setNormalLeftButtonClickListener(new CloseClickListener(this));
            this.tabLayout.setScroll(true);
            this.viewPager.setScroll(true);
        }
        EditToggleClickListener editToggleClickListener = new EditToggleClickListener(this);
        this.titleLayout.setEditRightButtonClickListener(editToggleClickListener);
        this.titleLayout.setMenuItemClickListener(new MenuItemClickListener(this, editToggleClickListener));
        this.titleLayout.setEditMode(this.editMode);
    }

    public RecentTab getCurrentPage() {
        // Returns null for an empty list or an index past the end; for example, currentIndex 2
        // with two pages gives null.
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(this.pages) || this.currentIndex > this.pages.size() - 1) {
            return null;
        }
        return this.pages.get(this.currentIndex);
    }

    public void refreshRightButtonColor() {
        RecentTab currentPage = getCurrentPage();
        if (currentPage != null) {
            VTitleLayout vTitleLayout = this.titleLayout;
            if (vTitleLayout == null) {
                return;
            }
            vTitleLayout.setNormalRightButtonTextColor(SkinHelper.getColor(currentPage.isEmpty() ? R.color.skit_history_title_right_no_clicked_color : R.color.title_view_text_globar_color));
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        ScrollableViewPager scrollableViewPager = this.viewPager;
        if (scrollableViewPager != null) {
            scrollableViewPager.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        }
        VTitleLayout vTitleLayout = this.titleLayout;
        if (vTitleLayout != null) {
            vTitleLayout.applySkin();
        }
        if (this.tabLayout != null) {
            for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
                VTabLayoutInternal.i tab = this.tabLayout.v(i);
                if (tab != null && tab.g.getTextView() != null) {
                    com.torviria.core.utils.FontUtils.setFontWeight(tab.g.getTextView(), 75);
                }
            }
        }
        TextView textView = this.centerTitle;
        if (textView != null) {
            com.torviria.core.utils.FontUtils.setFontWeight(textView, 75);
            this.centerTitle.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        }
        RecentTab currentPage = getCurrentPage();
        if (currentPage != null) {
            currentPage.onSkinChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode with animation and only closes the page when it is not
        // editing.
        if (this.editMode) {
            setEditing(false, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        this.useBackgroundImage = false;
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            this.openPageIndex = intent.getIntExtra("OPEN_PAGE_INDEX", 0);
            this.categoryType = intent.getIntExtra("CATEGORY_TYPE", 1);
            this.resourcePage = intent.getIntExtra("RESOURCE_PAGE", 0);
        }
        // The incoming index is flipped: 0 becomes 1 and 1 becomes 0, so start(activity, 0, ...)
        // selects the tab at position 1. Any other value read here also becomes 0.
        if (this.openPageIndex == 0) {
            this.openPageIndex = 1;
        } else {
            this.openPageIndex = 0;
        }
        setContentView(R.layout.activity_skit_favourites_and_history);
        this.titleLayout = (VTitleLayout) findViewById(R.id.title_view_new);
        // This lookup is replaced below by the center title inside the inflated tab container,
        // which is the one that setEditing shows and hides.
        this.centerTitle = (TextView) findViewById(R.id.skit_widget_center_tv);
        this.titleLayout.setTitleDividerVisibility(false);
        this.titleLayout.markLayoutDirty();
        // Favourites goes in at index 0 and history at index 1; currentIndex and the tab positions
        // refer to these indices.
        this.favouritesFragment = new FavouritesPage(this, this.categoryType, this.resourcePage);
        this.pages.add(this.favouritesFragment);
        this.historyFragment = new HistoryPage(this, this.categoryType, this.resourcePage);
        this.pages.add(this.historyFragment);
        this.viewPager = (ScrollableViewPager) findViewById(R.id.skit_vp_favor);
        this.viewPager.setAdapter(new FavouritesPagerAdapter(this, getSupportFragmentManager()));
        // 2 is View.OVER_SCROLL_NEVER.
        this.viewPager.setOverScrollMode(2);
        this.viewPager.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        // Two page-change listeners are added. This one updates currentIndex and the title; the
        // TabLayoutOnPageChangeListener added later keeps the tab strip in step with swipes.
        this.viewPager.addOnPageChangeListener(new FavouritesPageChangeListener(this));
        ViewGroup tabContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.skit_widget_history_and_favor_custom_title, null);
        // The tab container starts INVISIBLE and is handed, with its top space and center views,
        // to TitleLayoutAdjuster.
        tabContainer.setVisibility(View.INVISIBLE);
        View spaceView = tabContainer.findViewById(R.id.top_space);
        View tabLayoutCenterView = tabContainer.findViewById(R.id.center_layout);
        this.tabLayout = (ScrollableTabLayout) tabContainer.findViewById(R.id.skit_widget_center_tab_layout);
        this.centerTitle = (TextView) tabContainer.findViewById(R.id.skit_widget_center_tv);
        for (String titleString : getResources().getStringArray(R.array.favor_and_history_title)) {
            this.tabLayout.addTab(this.tabLayout.newTab().setText(titleString));
        }
        this.viewPager.addOnPageChangeListener(new VTabLayoutInternal.TabLayoutOnPageChangeListener(this.tabLayout));
        VTabLayoutInternal tabLayoutInternal = this.tabLayout;
        VTabLayoutInternal.ViewPagerOnTabSelectedListener tabSelectedListener = new VTabLayoutInternal.ViewPagerOnTabSelectedListener(this.viewPager);
        // The contains check keeps the same tab-selected listener from being added twice.
        if (!tabLayoutInternal.g0.contains(tabSelectedListener)) {
            tabLayoutInternal.g0.add(tabSelectedListener);
        }
        this.tabLayout.setTabMode(1);
        // This uses openPageIndex after the flip above.
        this.tabLayout.setSelectTab(this.openPageIndex);
        VTitleLayout vTitleLayout = this.titleLayout;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for width and height. The title's custom
        // container is emptied so that only the tab container is in it.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        vTitleLayout.customContainer.removeAllViews();
        vTitleLayout.customContainer.addView(tabContainer, layoutParams);
        this.titleLayout.setTitleHeightChangeCallback(new TitleLayoutAdjuster(this, tabLayoutCenterView, spaceView, tabContainer));
        // setEditing runs once the pages and tabs exist and installs the first close and edit
        // listeners; onSkinChanged then applies the first colors and font weights.
        setEditing(false, true);
        onSkinChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is emptied and then dropped, so the activity no longer holds the page
        // fragments.
        this.pages.clear();
        this.pages = null;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // A multi-window change marks the title layout dirty, as onCreate does after finding it.
        this.titleLayout.markLayoutDirty();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
