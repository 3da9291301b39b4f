/*
 * Base fragment for the history and favourites tabs. It inflates the subclass layout, builds the
 * subclass adapter, and sets up a RecyclerView with a scroll-driven title blur and visible-item
 * reporting. Selection state lives in the items themselves; every bulk operation here walks
 * adapter.items through the abstract isItemSelected and setItemSelected. The host must be a
 * FavouritesAndHistoryActivity, because the edit state, the current page and the title bar are all
 * reached by casting it. EventBus and SkinManager registration happen in onCreateView and are
 * undone in onDestroyView, so both follow the view lifecycle.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.content.utils.CornerRadiusUtils;
import com.vivo.content.widgets.ext.blur.PaddingLayoutListener;
import com.vivo.content.widgets.ext.blur.ScrollBlurController;
import com.vivo.content.widgets.ext.blur.ScrollBlurState;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vreader.R;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.ui.base.BaseLazyFragment;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录页、收藏页的父类
 */
public abstract class RecentTabFragment<B, H extends RecyclerView.ViewHolder, A extends SkitListAdapter<B, H>> extends BaseLazyFragment
        implements SkinManager.SkinChangedListener, RecentTab, View.OnClickListener {

    /**
     * Several methods cast this to FavouritesAndHistoryActivity, so any other RecentHost causes a
     * ClassCastException there.
     */
    public final RecentHost host;
    /**
     * Stored as given and exposed through getSourceType and getSourceId, which the row listeners
     * pass on to reports and playback.
     */
    public final int sourceType;
    public final int sourceId;
    /** 根视图 */
    public View rootView;
    /** 列表视图 */
    public RecyclerView recyclerView;
    /** 空视图容器 */
    public LinearLayout emptyLayout;
    /** 无内容时，页面中间显示图片 */
    public ImageView emptyImage;
    /** 编辑模式下底部菜单列表 */
    public View editMenuView;
    /** 编辑模式下底部菜单列表删除按钮 */
    public TextView deleteButton;
    /** 编辑模式下底部菜单列表分割线 */
    public View divider;
    /** 当前页面绑定的Activity */
    public Activity activity;
    /** 标题栏蒙版控制器 */
    public ScrollBlurController blurHelper;
    /** 列表适配器 */
    public SkitListAdapter<B, H> adapter;

    public RecentTabFragment(RecentHost host, int sourceType, int sourceId) {
        this.host = host;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for dialog building, updateDeleteButton and isFullscreenMode; it stays null until
        // onCreate has run.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // EventBus throws if the same subscriber registers twice, so a repeated onCreateView
        // without onDestroyView must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SkinManager.instance.addChangeListener(this);
        // initViews does most of its lookups on this.rootView, so rootView has to be assigned
        // before it runs.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 获取布局文件ID
     */
    public abstract int getLayoutId();

    /**
     * 创建列表适配器
     */
    public abstract A createAdapter();

    /**
     * 判断项目是否已选中
     */
    public abstract boolean isItemSelected(B item);

    /**
     * 设置项目选中状态
     */
    public abstract void setItemSelected(B item, boolean selected);

    /**
     * 列表可见项变化回调
     *
     * @param start 第一个可见项的位置
     * @param count 可见项数量
     */
    public abstract void onVisibleItemsChanged(int start, int count);

    /**
     * 初始化视图
     *
     * @param rootView 根视图
     */
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyLayout = this.rootView.findViewById(R.id.ll_empty);
        emptyImage = this.rootView.findViewById(R.id.empty);
        editMenuView = this.rootView.findViewById(R.id.menu_edit_normal);
        deleteButton = this.rootView.findViewById(R.id.space_clear);
        divider = this.rootView.findViewById(R.id.line);
        // The adapter must exist before onSkinChanged and the scroll listeners run, since they
        // read it.
        adapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visible items are reported only when scrolling settles, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }
        });

        // Called now so the divider gets its skin colour on first display; this also casts the
        // host.
        onSkinChanged();

        deleteButton.setOnClickListener(this);

        // 设置蒙版
        Activity activity = getActivity();
        // With no activity attached, no blur is set up and blurHelper stays null, and every later
        // blur call checks for that.
        if (activity != null) {
            View titleView = activity.findViewById(R.id.title_view_new);
            ArrayList<ScrollBlurState.BlurTarget> targets = new ArrayList<>();
            // Besides the header, the toolbar and the centre tab layout of the activity's title
            // view are blurred; if the title view is missing, the lookup on null throws.
            targets.add(new ScrollBlurState.BlurTarget(titleView.findViewById(R.id.tool_bar)));
            targets.add(new ScrollBlurState.BlurTarget(titleView.findViewById(R.id.skit_widget_center_tab_layout)));
            NestedScrollLayout nestedScrollLayout = rootView.findViewById(R.id.nested_layout);
            blurHelper = new ScrollBlurController(nestedScrollLayout, recyclerView, false);

            ScrollBlurState state = blurHelper.state;
            state.headerView = titleView;
            state.backgroundRes = R.color.vui_color_img_txt_ic_1;
            state.extraTargets = targets;
            // The state is filled in before the first calculateBlur, so the initial pass already
            // uses the header, the background colour and a zero offset.
            state.pendingOffset = 0.0F;
            blurHelper.calculateBlur(CornerRadiusUtils.isResourceReady());

            // 绑定列表滚动监听器
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecentTab current = ((FavouritesAndHistoryActivity) host).getCurrentPage();
                    // Both tabs share one title bar, so only the page the activity reports as
                    // current recalculates the blur; scrolling a hidden page leaves it alone.
                    if (current == RecentTabFragment.this && blurHelper != null) {
                        blurHelper.calculateBlur(CornerRadiusUtils.isResourceReady());
                    }
                }
            });
        }
    }

    /**
     * Binds this page's list to the shared title blur (called once both pages exist).
     */
    public void bindBlurView() {
        // Does nothing until initViews has created blurHelper.
        if (blurHelper != null) {
            blurHelper.calculateBlur(CornerRadiusUtils.isResourceReady());
        }
    }

    @Override
    public void onSkinChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (divider != null) {
            divider.setBackgroundColor(SkinHelper.getColor(R.color.global_line_color_heavy));
        }
        // The same current-page check as the scroll listener, so a skin change recalculates the
        // blur only for the visible tab.
        if (((FavouritesAndHistoryActivity) host).getCurrentPage() == this && blurHelper != null) {
            blurHelper.calculateBlur(CornerRadiusUtils.isResourceReady());
        }
    }

    /**
     * 显示删除确认对话框
     *
     * @param confirmAction 确认删除操作
     */
    public void showDeleteDialog(Action confirmAction) {
        // confirmAction runs only through ConfirmClickListener on the positive button; Cancel or a
        // touch outside just closes the dialog.
        BrowserAlertDialog.BrowserAlertDialogBuilder dialogBuilder = NovelUtils.buildStyledDialog(activity);
        dialogBuilder.titleRes(R.string.skit_delete_skit_confirm);
        dialogBuilder.positiveButtonRes(R.string.delete, new ConfirmClickListener(confirmAction));
        dialogBuilder.negativeButtonRes(R.string.cancel, null);
        Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 计算列表中可见项的位置范围，并报告
     */
    public void reportVisibleItems() {
        RecyclerView.LayoutManager layoutManager;
        // Nothing is reported for an empty adapter, a missing list or layout manager, or a layout
        // manager that is not a LinearLayoutManager.
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        if (recyclerView == null || (layoutManager = recyclerView.getLayoutManager()) == null) {
            return;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            // The count is the number of attached child views, so a first visible position of 4
            // with 6 children gives onVisibleItemsChanged(4, 6).
            int visibleCount = layoutManager.getChildCount();
            onVisibleItemsChanged(firstVisiblePosition, visibleCount);
        }
    }

    /**
     * 标题栏布局变化时重新计算蒙版
     */
    public void listenHeaderLayout() {
        ScrollBlurController blurHelper = this.blurHelper;
        if (blurHelper == null) {
            return;
        }
        View headerView = blurHelper.state.headerView;
        if (headerView != null) {
            // A new listener is added on each call, so calling this twice attaches two listeners.
            headerView.addOnLayoutChangeListener(new PaddingLayoutListener(blurHelper, headerView, null, 0, 0));
        }
    }

    /**
     * 获取选中的项列表
     */
    public List<B> getSelectedItems() {
        // Returns null when there are no items, but an empty list when items exist and none is
        // selected; updateDeleteButton treats null as zero.
        if (adapter == null || com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(adapter.items)) {
            return null;
        }
        ArrayList<B> selectedItems = new ArrayList<>();
        for (B item : adapter.items) {
            if (isItemSelected(item)) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Edit state is switched on the activity, not on this page.
     */
    @Override
    public void applyEditState(boolean enable, boolean updateSkin) {
        ((FavouritesAndHistoryActivity) host).setEditing(enable, updateSkin);
    }

    @Override
    public void setEditMode(boolean enable, boolean timeout) {
        // On an empty list this returns at once, so edit mode cannot start on an empty tab and the
        // menu visibility is left unchanged.
        if (adapter == null || com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(adapter.items)) {
            return;
        }
        adapter.isEditMode = enable;

        // Leaving edit mode clears every item's selection; entering it resets the button to its
        // no-count text and secondary colour, which updateDeleteButton then recomputes.
        if (!enable) {
            for (B list : adapter.items) {
                setItemSelected(list, false);
            }
        } else {
            deleteButton.setText(SkinHelper.getString(R.string.skit_delete_without_number));
            deleteButton.setTextColor(SkinHelper.getColor(R.color.skit_filter_dialog_secondary_title_color));
        }
        updateDeleteButton();
        // The second flag only decides whether the rows are rebound here.
        if (timeout) {
            adapter.notifyDataSetChanged();
        }

        editMenuView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateDeleteButton() {
        // Skipped before views and adapter exist or once the activity is no longer alive.
        if (deleteButton == null || adapter == null || !AdSdkUtils.isActivityAlive(activity)) {
            return;
        }
        List<B> selected = getSelectedItems();
        int selectedSize = selected == null ? 0 : selected.size();

        // With 3 items selected, the button shows the with-number string formatted with 3 in the
        // selected colour; with 0, it shows the plain string in the secondary colour.
        String text;
        if (selectedSize == 0) {
            text = SkinHelper.getString(R.string.skit_delete_without_number);
        } else {
            text = SkinHelper.getFormattedString(R.string.skit_delete_with_number, selectedSize);
        }
        deleteButton.setText(text);

        int textColorResId;
        if (selectedSize == 0) {
            textColorResId = R.color.skit_filter_dialog_secondary_title_color;
        } else {
            textColorResId = R.color.skit_filter_dialog_text_selected_color;
        }
        deleteButton.setTextColor(SkinHelper.getColor(textColorResId));

        FavouritesAndHistoryActivity activity = (FavouritesAndHistoryActivity)host;
        String leftText;
        // The left title button shows unselect-all or select-all depending on the activity's
        // current page, which may be a different tab from this one.
        RecentTab page = activity.getCurrentPage();
        if (page != null) {
            leftText = SkinHelper.getString(page.isAllSelected() ? R.string.skit_unselect_all : R.string.chromium_selectAll);
            activity.titleLayout.setLeftButtonText(leftText);
        }

        // The title view is looked up in the activity each time and left alone if it is absent; 3
        // selected items produce the plural title for 3.
        TextView title = this.activity.findViewById(R.id.skit_widget_center_tv);
        if (title != null) {
            if (selectedSize == 0) {
                text = SkinHelper.getString(R.string.novel_browser_history_select_project);
            } else {
                text = SkinHelper.getQuantityString(R.plurals.resource_select_title, selectedSize, selectedSize);
            }
            title.setText(text);
        }
    }

    @Override
    public boolean isAllSelected() {
        // An empty list counts as not all selected, so select-all stays on offer.
        if (adapter == null || com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(adapter.items)) {
            return false;
        }
        for (B item : adapter.items) {
            if (!isItemSelected(item)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setAllSelected(boolean selectAll) {
        if (adapter == null || com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(adapter.items)) {
            return;
        }
        // Every item is set first, then the delete button is recomputed, and the list is redrawn
        // so the check icons match.
        for (B item : adapter.items) {
            setItemSelected(item, selectAll);
        }
        updateDeleteButton();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        // Also true before createAdapter has run.
        return adapter == null || com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(adapter.items);
    }

    @Override
    public boolean isFullscreenMode() {
        // True only when the activity is a FavouritesAndHistoryActivity, is still alive and has
        // its editMode flag set; otherwise false.
        return activity instanceof FavouritesAndHistoryActivity && AdSdkUtils.isActivityAlive(activity) && ((FavouritesAndHistoryActivity)activity).editMode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the guarded registration in onCreateView, so a fragment that never registered
        // does not throw here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SkinManager.instance.removeChangeListener(this);
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public int getSourceId() {
        return sourceId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
