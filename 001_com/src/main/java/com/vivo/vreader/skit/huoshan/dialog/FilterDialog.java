package com.vivo.vreader.skit.huoshan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.AppConfig;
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

    public final int sourceType;

    // Dialog
    public AlertDialog dialog;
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
    public TextView confirmButton;
    public View resetView;

    public FilterDialog(Context context, FilterConfigBean filterConfig, int scene,
            int sourceType, FilterConfirmListener listener) {
        this.context = context;
        this.filterConfig = filterConfig;
        this.sourceType = sourceType;
        this.listener = listener;
    }

    /**
     * Creates the filter on first use, so callers never get null. filterConfig itself must be
     * non-null.
     */
    public final FilterConfigData getCurrentFilter() {
        if (filterConfig.current == null) {
            filterConfig.current = new FilterConfigData();
        }
        return filterConfig.current;
    }

    /**
     * The button is enabled when at least one of category, gender or totalEpisodeNum is non-empty
     * per AppConfig.isEmpty.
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

    /**
     * Clicks before the dialog exists are ignored. The report codes are 1 for close, 3 for apply
     * and 2 for confirmButton.
     */
    @Override
    public void onClick(View v) {
        if (dialog == null) {
            return;
        }
        if (v == closeButton) {
            dialog.dismiss();
            HuoshanSkitApi.reportFilterClick("", "", "", 1, 1, sourceType);
        } else if (v == applyButton) {
            dialog.dismiss();
            // Passes the current filter, which may still be null if getCurrentFilter was never
            // called. listener must be a BookStoreNavigator.FilterCallback.
            if (listener != null) {
                ((BookStoreNavigator.FilterCallback) listener).onFilterConfirmed(filterConfig.current);
            }
            HuoshanSkitApi.reportFilterClick("", "", "", 3, 1, sourceType);
        } else if (v == confirmButton) {
            // 防止重复点击
            long interval = SystemClock.elapsedRealtime() - AppConfig.lastClickTime;
            // The timestamp is a static field of AppConfig, not of this dialog. A second click
            // within 500 ms of the last stamped click is dropped.
            if (interval < 500L) {
                VivoLog.info("Utils", "double click time is " + interval + " <500");
                return;
            }
            // The timestamp is stamped only after the guard passes, so dropped clicks do not
            // extend the window.
            AppConfig.lastClickTime = SystemClock.elapsedRealtime();
            // 清空之前选中的值
            filterConfig.current = new FilterConfigData();
            // This runs after the replacement, so the button state reflects the emptied filter.
            updateConfirmState();
            if (categoryAdapter != null) {
                categoryAdapter.selectedItems.clear();
                categoryAdapter.notifyDataSetChanged();
            }
            if (optionAdapter != null) {
                // Selections are cleared to null here. OptionClickListener uses "" for a
                // deselected option.
                optionAdapter.selectedItem = null;
                optionAdapter.notifyDataSetChanged();
            }
            if (genderAdapter != null) {
                genderAdapter.selectedItem = null;
                genderAdapter.notifyDataSetChanged();
            }
            // The flag is cleared before the callback, so only the first reset after a change
            // notifies the listener, with the empty filter.
            if (filterChanged && listener != null) {
                filterChanged = false;
                ((BookStoreNavigator.FilterCallback) listener).onFilterConfirmed(filterConfig.current);
            }
            HuoshanSkitApi.reportFilterClick("", "", "", 2, 1, sourceType);
        }
    }

    public interface FilterConfirmListener {
    }
}
