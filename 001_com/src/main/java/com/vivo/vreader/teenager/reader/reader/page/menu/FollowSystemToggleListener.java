/*
 * Reacts to the follow-system brightness toggle by passing the new state and the bar's current
 * level to the menu controller, then reports the choice.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import android.view.View;

import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.widget.OnCheckedChangeListener;

/**
 * 跟随系统开关监听器
 */
public class FollowSystemToggleListener implements OnCheckedChangeListener {
    public final TeenagerReaderMenuView readerMenuView;

    public FollowSystemToggleListener(TeenagerReaderMenuView readerMenuView) {
        this.readerMenuView = readerMenuView;
    }

    @Override
    public void onCheckedChanged(View buttonView, boolean isChecked) {
        // The bar's level is passed either way. The controller saves it as the custom brightness
        // only when the toggle is off, so unchecking makes the bar's current level the custom
        // brightness.
        TeenagerReaderMenuView.ReadModeMenuClickListener readModeMenuClickListener = readerMenuView.readModeMenuClickListener;

        ((ReaderMenuController) readModeMenuClickListener).applyBrightness(
                isChecked,
                readerMenuView.brightnessSeekBar.getProgress(),
                true);
        // The choice is reported as "1" when following the system and "0" otherwise.
        DataAnalyticsMapUtil analyticsMapUtil = DataAnalyticsMapUtil.get()
                .putString("follow_system", isChecked ? "1" : "0");
        DataReportUtil.reportTraceDelayed("147|009|01|216", 1, analyticsMapUtil);
        NovelReaderUtils.reportToCashTask("147|009|01|216", analyticsMapUtil);
    }
}
