/*
 * Binds the directory panel's views from a given root layout and attaches a DirectoryAdapter to
 * the list. It wires three listeners that share this object: tapping the container hides it,
 * tapping a row opens a chapter, and tapping the sort label flips the order. The fields are public
 * because those listeners read adapter, callback and directoryContainer directly. applySkin
 * recolors the panel and uses reflection on the framework's fast-scroll internals to set a fade
 * timeout and a custom thumb image. updateSortLabel keeps the label in step with the adapter's
 * order.
 */
package com.vivo.vreader.teenager.reader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.directory.mvp.view.NovelLoadMoreListView;
import com.vivo.vreader.novel.skins.NovelSkinResources;

import java.lang.reflect.Field;

/**
 * 青少年版目录列表 View
 */
public class DirectoryView {

    /** xml布局视图 */
    public View rootView;

    public Context context;
    public ViewGroup directoryContainer;
    public NovelLoadMoreListView listView;
    public DirectoryAdapter adapter;

    public ImageView coverImage;         // 封面图

    public TextView directoryText;       // 目录标题
    public ViewGroup directoryBackground;       // 目录背景

    public TextView sortIcon;            // 正序倒序文本
    /**
     * Passed to the adapter. DirectoryItemClickListener casts it to
     * TeenagerReaderPresenter.DirectoryCallbackImpl to reach the presenter, so a callback of any
     * other type makes every row tap fail.
     */
    public DirectoryAdapter.DirectoryCallback callback;

    public TextView authorText;   // 作者名
    public TextView stateText;    // 状态
    public TextView chapterText;  // 章节信息

    // 构造函数：初始化目录视图所需的基本组件
    public DirectoryView(Context context, View rootView, DirectoryAdapter.DirectoryCallback callback) {
        this.rootView = rootView;
        this.context = context;
        this.callback = callback;
        // Each lookup is cast straight to its view type. The root layout must contain these ids
        // with matching types, or construction throws.
        this.listView = (NovelLoadMoreListView) rootView.findViewById(R.id.directory_listview);
        this.coverImage = (ImageView) this.rootView.findViewById(R.id.book_cover);
        this.directoryContainer = (ViewGroup) this.rootView.findViewById(R.id.directory_container);
        this.adapter = new DirectoryAdapter(this.context, this.callback);
        this.listView.setFastScrollEnabled(true);
        this.listView.setFastScrollAlwaysVisible(false);
        this.directoryText = (TextView) this.rootView.findViewById(R.id.directory);
        this.directoryBackground = (ViewGroup) this.rootView.findViewById(R.id.directory_bg);
        this.sortIcon = (TextView) this.rootView.findViewById(R.id.sort_icon);
        this.listView.setAdapter(this.adapter);
        this.rootView.findViewById(R.id.book_sort);
        this.coverImage = this.rootView.findViewById(R.id.book_cover);
        this.authorText = this.rootView.findViewById(R.id.book_author);
        this.stateText = this.rootView.findViewById(R.id.book_state);
        this.chapterText = this.rootView.findViewById(R.id.book_chapter);

        // applySkin runs before any listener is attached. It dereferences sortIcon, authorText,
        // stateText, chapterText and the divider directly, so all of them must exist in the
        // layout.
        applySkin();
        // 设置目录容器、列表和排序按钮的点击事件监听器
        directoryContainer.setOnClickListener(new HideContainerClickListener(this));
        listView.setOnItemClickListener(new DirectoryItemClickListener(this));
        sortIcon.setOnClickListener(new SortToggleClickListener(this));
    }

    /**
     * 应用皮肤
     */
    public void applySkin() {
        if (this.directoryBackground != null) {
            this.directoryBackground.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_reader_background));
        }

        if (this.directoryText != null) {
            this.directoryText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_text));
        }

        // The label starts in its ascending form, which matches the adapter's default order.
        this.sortIcon.setText(SkinHelper.getString(R.string.novel_directory_sort_just));
        this.sortIcon.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_directory_sort_just_color));
        this.sortIcon.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.novel_mode_directory_sort_asc), null, null, null);

        rootView.findViewById(R.id.divider).setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_divider));

        this.authorText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_author_color));
        this.stateText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_chapter_color));
        this.chapterText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_chapter_color));

        try {
            // 启用快速滑动功能，并通过反射配置淡出时间和滑块图标
            this.listView.setFastScrollEnabled(true);

            Field fastScrollerField = AbsListView.class.getDeclaredField("mFastScroll");
            fastScrollerField.setAccessible(true);
            // A missing field sends the error straight to the outer catch. A null scroller fails
            // the fade step, which is caught there, and then the thumb step, which is caught by
            // the outer catch.
            Object fastScroller = fastScrollerField.get(this.listView);

            // The fade step has its own try, so a failure here does not skip the thumb drawable
            // below.
            try {
                Field fadeTimeoutField = fastScroller.getClass().getDeclaredField("FADE_TIMEOUT");
                fadeTimeoutField.setAccessible(true);
                fadeTimeoutField.setLong(fastScroller, 3000L);
            } catch (Throwable fadeError) {
                fadeError.printStackTrace();
            }

            Field thumbImageField = fastScroller.getClass().getDeclaredField("mThumbImage");
            thumbImageField.setAccessible(true);
            ImageView thumbView = (ImageView) thumbImageField.get(fastScroller);
            Drawable fastSliderDrawable = NovelSkinResources.getDrawable(R.drawable.novel_store_directory_fast_slider);
            thumbView.setImageDrawable(fastSliderDrawable);
            // The thumb view's minimum size is taken from the drawable, so the slider is not shown
            // smaller than its image.
            thumbView.setMinimumWidth(fastSliderDrawable.getMinimumWidth());
            thumbView.setMinimumHeight(fastSliderDrawable.getMinimumHeight());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // 更新排序标签的显示文本和图标
    public final void updateSortLabel() {
        // Call this only after SortToggleClickListener has flipped the flag, so the text and icon
        // match the new order. With no adapter the label is left unchanged.
        if(adapter == null) {
            return;
        }
        if (adapter.sortAscending) {
            sortIcon.setText(SkinHelper.getString(R.string.novel_directory_sort_just));
            sortIcon.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.novel_mode_directory_sort_asc), null, null, null);
        } else {
            sortIcon.setText(SkinHelper.getString(R.string.novel_directory_sort_fall));
            sortIcon.setCompoundDrawablesWithIntrinsicBounds(NovelSkinResources.getDrawable(R.drawable.novel_mode_directory_sort_des), null, null, null);
        }
    }
}
