/*
 * Applies a line-spacing choice picked in the settings choice dialog. The selected index is
 * checked against the current setting, persisted to the reader preferences and shown as the row's
 * summary. An EventBus event then tells listeners to relayout, and the choice is reported for
 * analytics. The holder and item passed in belong to the line-space row built by
 * ReaderSettingActivity, so the row text and the item's value stay in step with the stored index.
 */
package com.vivo.vreader.novel.reader.activity;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.model.setting.ReaderSettingItem;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.widget.SettingChoiceDialog;
import com.vivo.vreader.novel.reader.widget.SettingItemHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * 行距选择设置
 */
public class LineSpaceChoiceListener implements SettingChoiceDialog.ItemSelectListener {
    public final ReaderSettingItem item;
    public final SettingItemHolder holder;

    /**
     * The activity argument is accepted but not kept; only the item and its holder are used when a
     * choice arrives.
     */
    public LineSpaceChoiceListener(final ReaderSettingActivity activity,
        final ReaderSettingItem item, final SettingItemHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onItemSelected(final int index) {
        // Looks up the label for the chosen index in the same reader_line_choices array that
        // ReaderSettingActivity uses for the row's initial summary.
        String textScaleStr = Arrays.asList(AdSdkUtils.getCoreContext().getResources().getStringArray(R.array.reader_line_choices)).get(index);
        // Re-selecting the current spacing does nothing, so there is no write, no event and no
        // report.
        if (ReaderSettings.getInstance().getLineSpaceIndex() != index) {
            // The index is persisted only when it falls inside ReaderConstants.TEXT_SCALES; the
            // item value, the summary, the event and the report below run either way.
            if (index >= 0 && index < ReaderConstants.TEXT_SCALES.length) {
                ReaderConfigPrefs.readerConfigPref.putInt("key_reader_line_space_index", index);
            }
            item.value = textScaleStr;
            holder.summaryText.setText(textScaleStr);
            // Posts LineSpaceUpdateEvent for EventBus subscribers, then reports the choice
            // one-based, so index 0 is sent as "1".
            EventBus.getDefault().post(
                new ReaderBaseActivity.LineSpaceUpdateEvent());
            // 统计埋点 147|016|01|216
            DataReportUtil.reportTraceDelayed(
                "147|016|01|216",
                1, DataAnalyticsMapUtil.get().putString("line_space", String.valueOf(index + 1)));
        }
    }
}
