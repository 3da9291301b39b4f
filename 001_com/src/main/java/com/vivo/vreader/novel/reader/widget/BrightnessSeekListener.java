/*
 * Turns drags of the reader menu's brightness slider into brightness changes on the menu's
 * ReaderMenuListener, and into one analytics report of the final value per drag. Only user moves
 * are acted on, and each one switches off following the system brightness.
 */
package com.vivo.vreader.novel.reader.widget;

import android.widget.SeekBar;

import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ReaderMenuView menuView;

    public BrightnessSeekListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored here, so only a drag unticks follow-system and pushes a
        // new level.
        if (!fromUser) {
            return;
        }
        com.android.tools.r8.a_2.O0("onProgressChanged: ", progress, "NOVEL_ReaderMenuView");
        // The checkbox is unticked first, and false is passed as the follow flag, so a manually
        // chosen level replaces the system one.
        menuView. followSystemCheckbox.setChecked(false);
        ((ReaderMenuListener) menuView. readModeMenuClickListener).onBrightnessChanged(false, progress, true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The slider is read when the finger lifts, so the report carries only the final level and
        // not each step of the drag.
        DataAnalyticsMapUtil mapUtil = DataAnalyticsMapUtil.get().putString(
                "brightness", String.valueOf(
                        menuView. brightnessSeekBar.getProgress()));
        DataReportUtil.reportTraceDelayed("147|008|50|216", 1, mapUtil);
        NovelReaderUtils.reportToCashTask("147|008|50|216", mapUtil);
    }
 }
