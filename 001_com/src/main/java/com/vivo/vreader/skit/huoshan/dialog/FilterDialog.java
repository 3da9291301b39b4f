/*
 * Shows a bottom dialog where the user picks short-drama filters: gender and episode count as
 * single choices, categories as multiple choices. Selections are written into filterConfig.current
 * through the adapters' listeners. For categories this goes through CategoryClickListener via
 * FilterSelectionCallback, which also sets filterChanged and calls updateConfirmState. The apply
 * button dismisses the dialog and hands the current filter to the FilterConfirmListener. The
 * button held in confirmButton is the reset button; it clears the filter and every adapter's
 * selection. show must run before updateConfirmState or onClick can act, because it creates the
 * views and the dialog they use.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.weex.BookStoreNavigator;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.FilterConfigBean;
import com.vivo.vreader.skit.huoshan.data.FilterConfigData;
import com.vivo.vreader.skit.huoshan.dialog.adapter.MultiChoiceAdapter;
import com.vivo.vreader.skit.huoshan.dialog.adapter.SingleChoiceAdapter;

/**
 * 剧情库筛选弹窗
 */
public class FilterDialog implements View.OnClickListener {

    public final Context context;

    // 当前筛选栏配置
    public final FilterConfigBean filterConfig;

    /**
     * Passed to every filter click report.
     */
    public final int sourceType;

    // Dialog
    public AlertDialog dialog;
    /**
     * Root view of the dialog, inflated on the first show.
     */
    public View contentView;
    public NestedScrollView scrollView;

    // 过滤配置变更回调
    public final FilterConfirmListener listener;
    // 过滤配置值是否改变
    public boolean filterChanged;

    public RecyclerView categoryList;
    public SingleChoiceAdapter genderAdapter;
    public SingleChoiceAdapter optionAdapter;
    public MultiChoiceAdapter categoryAdapter;
    public RecyclerView genderList;
    public RecyclerView episodeList;
    public TextView genderLabel;
    public TextView titleText;
    public ImageView closeButton;
    public TextView applyButton;
    public TextView categoryLabel;
    public TextView episodeLabel;
    /**
     * This is the reset button (skit_filter_reset); updateConfirmState enables or disables it.
     */
    public TextView confirmButton;
    public View resetView;

    /**
     * Only stores references; no views exist until show runs.
     */
    public FilterDialog(Context context, FilterConfigBean filterConfig, int scene,
            int sourceType, FilterConfirmListener listener) {
        this.context = context;
        this.filterConfig = filterConfig;
        this.sourceType = sourceType;
        this.listener = listener;
    }

    /**
     * Creates the current filter lazily so callers always get a non-null object. Every adapter
     * listener writes into this same instance until a reset replaces it.
     */
    public final FilterConfigData getCurrentFilter() {
        if (filterConfig.current == null) {
            filterConfig.current = new FilterConfigData();
        }
        return filterConfig.current;
    }

    /**
     * Builds the dialog on first use: gender and episode options as single choices and categories
     * as multiple choices, all from filterConfig.all and preselected from the current filter. The
     * built dialog is kept and shown again on later calls.
     */
    public void show() {
        // Built once. Later calls reuse the dialog, and the adapters keep their selection state.
        if (dialog == null) {
            // all holds every offered option and may be null, which gives the adapters a null
            // option list.
            FilterConfigData all = filterConfig.all;
            FilterConfigData current = getCurrentFilter();
            contentView = LayoutInflater.from(context).inflate(R.layout.skit_filter_dialog_layout, null);
            contentView.setBackground(SkinHelper.getDrawable(R.drawable.skit_filter_dialog_bg));
            titleText = contentView.findViewById(R.id.skit_filter_title);
            closeButton = contentView.findViewById(R.id.skit_filter_close);
            scrollView = contentView.findViewById(R.id.skit_filter_scroll);
            genderLabel = contentView.findViewById(R.id.skit_filter_gender_label);
            genderList = contentView.findViewById(R.id.skit_filter_gender_list);
            episodeLabel = contentView.findViewById(R.id.skit_filter_episode_label);
            episodeList = contentView.findViewById(R.id.skit_filter_episode_list);
            categoryLabel = contentView.findViewById(R.id.skit_filter_category_label);
            categoryList = contentView.findViewById(R.id.skit_filter_category_list);
            resetView = contentView.findViewById(R.id.skit_filter_button_layout);
            confirmButton = contentView.findViewById(R.id.skit_filter_reset);
            applyButton = contentView.findViewById(R.id.skit_filter_apply);
            closeButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            applyButton.setOnClickListener(this);

            // Single-choice adapters start from the first stored value; current.gender ["a"]
            // preselects "a".
            genderAdapter = new SingleChoiceAdapter(context, firstOf(current.gender), all == null ? null : all.gender);
            genderAdapter.listener = new GenderFilterListener(this);
            // Each grid shows four columns per row.
            genderList.setLayoutManager(new GridLayoutManager(context, 4));
            genderList.setAdapter(genderAdapter);
            optionAdapter = new SingleChoiceAdapter(context, firstOf(current.totalEpisodeNum),
                    all == null ? null : all.totalEpisodeNum);
            optionAdapter.listener = new EpisodeFilterListener(this);
            episodeList.setLayoutManager(new GridLayoutManager(context, 4));
            episodeList.setAdapter(optionAdapter);
            categoryAdapter = new MultiChoiceAdapter(context, current.category, all == null ? null : all.category);
            categoryAdapter.listener = new FilterSelectionCallback(this);
            categoryList.setLayoutManager(new GridLayoutManager(context, 4));
            categoryList.setAdapter(categoryAdapter);
            // Needs confirmButton, so it runs only after the view lookups above.
            updateConfirmState();

            BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
            builder.customView(contentView);
            DialogRomAttribute romAttribute = new DialogRomAttribute();
            romAttribute.gravity = DialogRomAttribute.CustomGravity.BOTTOM;
            builder.romAttribute(romAttribute);
            dialog = builder.create();
            // Tapping outside dismisses the dialog without calling the listener, as the close
            // button does.
            dialog.setCanceledOnTouchOutside(true);
            // The button bar keeps the height it is first laid out with.
            contentView.post(new HeightSyncRunnable(this));
        }
        // Avoids calling show on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The selected value of a single-choice filter: its first entry, or null. */
    public static String firstOf(java.util.List<String> values) {
        // ["x", "y"] gives "x"; null or an empty list gives null.
        return AppConfig.isEmpty(values) ? null : values.get(0);
    }

    /**
     * Reset is enabled only while at least one of category, gender or episode count has an entry.
     * After the reset button replaces current with a fresh object, all three are empty and the
     * button is disabled.
     */
    public final void updateConfirmState() {
        FilterConfigData currentFilter = getCurrentFilter();
        if (AppConfig.isEmpty(currentFilter.category)
                && AppConfig.isEmpty(currentFilter.gender)
                && AppConfig.isEmpty(currentFilter.totalEpisodeNum)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before show has built the dialog are ignored.
        if (dialog == null) {
            return;
        }
        if (v == closeButton) {
            dialog.dismiss();
            // Report action codes: 1 for close, 3 for apply, 2 for reset.
            HuoshanSkitApi.reportFilterClick("", "", "", 1, 1, sourceType);
        } else if (v == applyButton) {
            dialog.dismiss();
            // Passes the current filter, which may still be null if getCurrentFilter was never
            // called. listener gets the filter.
            if (listener != null) {
                listener.onFilterConfirmed(filterConfig.current);
            }
            HuoshanSkitApi.reportFilterClick("", "", "", 3, 1, sourceType);
        } else if (v == confirmButton) {
            // 防止重复点击
            long interval = SystemClock.elapsedRealtime() - AppConfig.lastClickTime;
            // The last-click time lives in the shared AppConfig field, so a tap within 500 ms of
            // any click recorded there is dropped. A tap 300 ms after the previous one is only
            // logged.
            if (interval < 500L) {
                VivoLog.info("Utils", "double click time is " + interval + " <500");
                return;
            }
            AppConfig.lastClickTime = SystemClock.elapsedRealtime();
            // 清空之前选中的值
            filterConfig.current = new FilterConfigData();
            // The new empty filter is already in place, so this disables reset.
            updateConfirmState();
            if (categoryAdapter != null) {
                // The adapters hold their own selection fields, which would otherwise still show
                // the old choices, so they are cleared and redrawn here.
                categoryAdapter.selectedItems.clear();
                categoryAdapter.notifyDataSetChanged();
            }
            if (optionAdapter != null) {
                optionAdapter.selectedItem = null;
                optionAdapter.notifyDataSetChanged();
            }
            if (genderAdapter != null) {
                genderAdapter.selectedItem = null;
                genderAdapter.notifyDataSetChanged();
            }
            // The listener hears about a reset only while filterChanged is set. Clearing it first
            // means a repeated reset with no selection in between does not notify again.
            if (filterChanged && listener != null) {
                filterChanged = false;
                listener.onFilterConfirmed(filterConfig.current);
            }
            HuoshanSkitApi.reportFilterClick("", "", "", 2, 1, sourceType);
        }
    }

    /**
     * Receives filterConfig.current on apply, and the fresh empty filter after a reset that
     * follows a change.
     */
    public interface FilterConfirmListener {
        void onFilterConfirmed(FilterConfigData current);
    }
}
