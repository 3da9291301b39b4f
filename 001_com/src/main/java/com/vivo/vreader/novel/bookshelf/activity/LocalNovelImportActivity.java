/*
 * Hosts a two-tab local book import screen: an auto-import fragment and a directory fragment in a
 * ViewPager under a sliding tab strip, with a custom title that holds a sort icon. onCreate builds
 * the fragment and title lists before the adapter that reads them, then wires the pager, the page
 * listener and the tab strip, and applies the current skin. The page listener keeps currentPage
 * updated for the sort icon listener. The screen follows SkinManager skin changes from the end of
 * onCreate until onDestroy.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.bookshelf.fragment.AutoImportFragment;
import com.vivo.vreader.novel.bookshelf.fragment.ManualImportFragment;
import com.vivo.vreader.novel.bookshelf.view.SortPopupWindow;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.widget.NovelSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class LocalNovelImportActivity extends BaseFullScreenPage implements SkinManager.SkinChangedListener, View.OnClickListener {

    public ViewPager viewPager;
    public NovelSlidingTabStrip tabStrip;
    public View titleUnderline;
    /**
     * Holds the auto-import fragment at index 0 and the directory fragment at index 1. tabTitles
     * follows the same order.
     */
    public List<Fragment> fragments;
    public AutoImportFragment intelligentImportFragment;
    public ManualImportFragment directoryImportFragment;
    public List<String> tabTitles;
    public FragmentPagerAdapter pagerAdapter;
    public TitleViewNew titleView;
    public View customTitleView;
    /**
     * Null until the sort icon is first clicked, after which each click replaces it with a new
     * popup.
     */
    public SortPopupWindow mSortPopup;

    /**
     * Starts at 0, the auto-import page, and is updated only by the page listener.
     */
    public int currentPage;
    public String pageSource;
    /**
     * Set by the page listener the first time the directory tab is reported.
     */
    public boolean hasReportedDirectoryTab = false;

    public static final int DEFAULT_PAGE_INDEX = 0;

    /**
     * Runs at the end of onCreate and on each skin change. It dereferences titleUnderline,
     * titleView, customTitleView and pagerAdapter without null checks, so it must not run before
     * onCreate has set them.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // 更新Tab颜色
        if (tabStrip != null && SkinState.isColorSkin() && !SkinState.isDefaultSkin()) {
            // Non-default colour skins use fixed white text: 0x99 alpha, about 60 percent, when
            // unselected and opaque white when selected.
            tabStrip.setTabColors(Color.parseColor("#99ffffff"),Color.parseColor("#ffffff"));
            tabStrip.setSkinChangeToBaseImg(SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_white_img));
            tabStrip.setSkinChangeToMaskImg(SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_white_img));
        } else if (tabStrip != null) {
            tabStrip.setTabColors(SkinHelper.getColor(R.color.import_tab_no_select_color),
                    SkinHelper.getColor(R.color.import_tab_select_color));
            // The white indicator is used only for picture skins. Every other skin uses the normal
            // indicator image.
            tabStrip.setSkinChangeToBaseImg(SkinHelper.getDrawable(SkinState.isPictureSkin()
                    ? R.drawable.novel_sliding_tab_indicator_white_img : R.drawable.novel_sliding_tab_indicator_img));
            tabStrip.setSkinChangeToMaskImg(SkinHelper.getDrawable(SkinState.isPictureSkin()
                    ? R.drawable.novel_sliding_tab_indicator_white_img : R.drawable.novel_sliding_tab_indicator_img));
        }
        titleUnderline.setBackgroundColor(SkinHelper.getColor(R.color.import_title_view_underline_color));
        titleView.updateSkin();
        // The sort icon is tinted again with the title text colour for the new skin.
        ImageView sortIconView = customTitleView.findViewById(R.id.sort_icon);
        sortIconView.setImageDrawable(
                SkinHelper.createTintedSelector(R.drawable.novel_import_txt_sort_icon,
                        SkinHelper.getColor(R.color.title_view_text_globar_color))
        );
        // The popup is restyled only if one has been created.
        if (mSortPopup != null) {
            mSortPopup.innerLayout.setBackground(SkinHelper.getDrawable(R.drawable.import_popwindow_bg));
            mSortPopup.adapter.notifyDataSetChanged();
        }
        // Asks the pager to re-check its pages so that they pick up the new skin.
        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This may be null when the intent lacks the extra. It is passed on unchanged as the
        // auto-import fragment's sourcePath.
        pageSource = getIntent().getStringExtra("page_source");
        setContentView(R.layout.activity_local_novel_import);
        titleUnderline = findViewById(R.id.import_title_view_underline);

        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();

        intelligentImportFragment = new AutoImportFragment();
        intelligentImportFragment.sourcePath = pageSource;

        directoryImportFragment = new ManualImportFragment();
        // The order of adds fixes the page indices that currentPage, the page listener and the
        // adapter all rely on.
        fragments.add(intelligentImportFragment);
        fragments.add(directoryImportFragment);

        tabTitles.add(SkinHelper.getString(R.string.novel_import_txt_form_intelligent_import));
        tabTitles.add(SkinHelper.getString(R.string.novel_import_txt_from_mobile_directory));

        LayoutInflater inflater = LayoutInflater.from(this);
        customTitleView = inflater.inflate(R.layout.novel_bookshelf_import_custom_title, titleView, false);
        // The sort icon listener only reads activity fields when it is clicked, so attaching it
        // before the pager exists is harmless.
        customTitleView.findViewById(R.id.sort_icon).setOnClickListener(new SortIconClickListener(this));

        titleView = (TitleViewNew) findViewById(R.id.title_view_new);
        NetworkUtilities.isNetworkAvailable(this);
        titleView.refresh();
        titleView.setVisibility(View.VISIBLE);
        titleView.setShowBottomDivider(false);
        titleView.setRightImageViewDrawable(null);
        titleView.hideRightButton();
        //设置标题
        titleView.setCenterView(customTitleView);
        titleView.alignCenterViewVertically();
        titleView.setCenterViewMargins((int) getResources().getDimension(R.dimen.margin44), 0);
        titleView.showCenterView();
        // onClick finishes the activity only for a view whose id is title_view_left.
        titleView.setLeftButtonClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.view_pager);
        // Both lists are complete at this point, which is required because the adapter reads them
        // directly.
        pagerAdapter = new LocalImportPagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // The page listener keeps currentPage updated and resets both fragments' selections on
        // each page change.
        viewPager.addOnPageChangeListener(new LocalImportPageListener(this));

        tabStrip = (NovelSlidingTabStrip) findViewById(R.id.tab_doc);
        // 更新tab颜色
        if (SkinState.isColorSkin() && !SkinState.isDefaultSkin()) {
            tabStrip.setSkinChangeToBaseImg(SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_white_img));
            tabStrip.setSkinChangeToMaskImg(SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_white_img));
            tabStrip.setTabColors(Color.parseColor("#99ffffff"),Color.parseColor("#ffffff"));
        } else {
            if (SkinState.isPictureSkin()) {
                tabStrip.setSkinChangeToBaseImg(SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_white_img));
                tabStrip.setSkinChangeToMaskImg(SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_white_img));
            } else {
                tabStrip.setSkinChangeToBaseImg(SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_img));
                tabStrip.setSkinChangeToMaskImg(SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_img));
            }
            tabStrip.setTabColors(SkinHelper.getColor(R.color.import_tab_no_select_color),
                    SkinHelper.getColor(R.color.import_tab_select_color));
        }
        // The selected tab text is one step larger, 17 against 16. The indicator height is 2 dp
        // and the side padding is 20 dp, converted to pixels.
        tabStrip.setTextSize(SkinHelper.getDimensionPixelSize(R.dimen.textsize16));
        tabStrip.setSelectedTextSize(SkinHelper.getDimensionPixelSize(R.dimen.textsize17));
        tabStrip.setIndicatorHeight(NovelUtils.dpToPx(this, 2.0F));
        tabStrip.setTabPaddingLeftRight(NovelUtils.dpToPx(this, 20.0F));
        tabStrip.setViewPager(viewPager);

        // 根据适配器重建tab
        NovelSlidingTabStrip strip = tabStrip;
        ViewPager stripPager = strip.viewPager;
        if (stripPager != null && stripPager.getAdapter() != null) {
            strip.tabContainer.removeAllViews();
            strip.tabCount = strip.viewPager.getAdapter().getCount();
            for (int i = 0; i < strip.tabCount; i++) {
                if (strip.viewPager.getAdapter() instanceof NovelSlidingTabStrip.TabViewProvider) {
                    strip.addTab(i, ((NovelSlidingTabStrip.TabViewProvider) strip.viewPager.getAdapter()).getTabView(i));
                } else if (strip.viewPager.getAdapter() instanceof IconTabProvider) {
                    int iconRes = ((IconTabProvider) strip.viewPager.getAdapter()).getTabIconRes(i);
                    ImageButton button = new ImageButton(strip.getContext());
                    button.setImageResource(iconRes);
                    strip.addTab(i, button);
                } else {
                    CharSequence pageTitle = strip.viewPager.getAdapter().getPageTitle(i);
                    String title = pageTitle != null ? pageTitle.toString() : "";
                    TextView tab = new TextView(strip.getContext());
                    tab.setText(title);
                    tab.setGravity(Gravity.CENTER);
                    tab.setSingleLine();
                    strip.addTab(i, tab);
                }
            }
            // Called after all tabs are added so that the sizes set above apply to every tab.
            strip.updateTabTextSize();
        }

        // Applies the skin once now that every view exists. After that, the listener registered
        // next applies later changes.
        onSkinChanged();
        SkinManager.instance.addChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that onCreate added, so SkinManager no longer calls back into a
        // destroyed screen.
        SkinManager.instance.removeChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_view_left) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the auto-import fragment receives permission results.
        if (intelligentImportFragment != null) {
            intelligentImportFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A pager adapter whose tabs are icons: the tab strip shows the icon resource of each page.
     */
    public interface IconTabProvider {
        /**
         * Returns the drawable resource id for the tab at the given position. The onCreate rebuild
         * loop puts it in an ImageButton.
         */
        int getTabIconRes(int position);
    }
}
