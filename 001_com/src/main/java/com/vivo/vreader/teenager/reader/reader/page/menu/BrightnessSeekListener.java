/*
 * Handles drags on the reader menu's brightness bar. Each move the user makes unchecks the
 * follow-system checkbox and has the menu's controller apply that level as a custom brightness.
 * Letting go of the bar reports the final level once.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import android.widget.SeekBar;

import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

/**
 * 亮度滑动监听器
 */
public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The menu view this listener serves. Its readModeMenuClickListener must be a
     * ReaderMenuController, since every call below casts to it.
     */
    public final TeenagerReaderMenuView readerMenuView;

    public BrightnessSeekListener(TeenagerReaderMenuView readerMenuView) {
        this.readerMenuView = readerMenuView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code rather than by the user are ignored, so setting the bar
        // programmatically leaves the checkbox and the saved brightness as they are.
        if (!fromUser) {
            return;
        }
        com.android.tools.r8.a_2.O0("onProgressChanged: ", progress, "ReaderMenuView");
        readerMenuView.brightnessFollowSystemCheckbox.setChecked(false);
        // 关闭“跟随系统”模式
        ((ReaderMenuController) readerMenuView.readModeMenuClickListener).applyBrightness(false, progress, true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 按下
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The level is read from the bar at release, so a drag yields one report rather than one
        // per step.
        DataAnalyticsMapUtil analyticsMapUtil = DataAnalyticsMapUtil.get()
                .putString("brightness", String.valueOf(readerMenuView.brightnessSeekBar.getProgress()));
        DataReportUtil.reportTraceDelayed("147|008|50|216", 1, analyticsMapUtil);
        NovelReaderUtils.reportToCashTask("147|008|50|216", analyticsMapUtil);

    }
}
