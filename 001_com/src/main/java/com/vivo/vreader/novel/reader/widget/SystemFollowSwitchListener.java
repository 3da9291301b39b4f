/*
 * Reacts to the follow-system brightness switch by passing the new state and the slider's current
 * level to the ReaderMenuListener, then reporting the choice.
 */
package com.vivo.vreader.novel.reader.widget;

import android.view.View;

import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;

public class SystemFollowSwitchListener implements OnCheckedChangeListener {

    public final ReaderMenuView menuView;

    public SystemFollowSwitchListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Fires both when the switch is ticked and when it is unticked, and the level sent is the
     * slider's present value either way.
     */
    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        ((ReaderMenuListener) menuView. readModeMenuClickListener).onBrightnessChanged(isChecked,
                menuView.brightnessSeekBar.getProgress(), true);
        // Recorded as 1 when ticked and 0 when unticked; for example, ticking sends
        // follow_system=1 to both reports.
        DataAnalyticsMapUtil util = DataAnalyticsMapUtil.get().putString(
                "follow_system", isChecked ? "1" : "0");
        DataReportUtil.reportTraceDelayed("147|009|01|216", 1, util);
        NovelReaderUtils.reportToCashTask("147|009|01|216", util);
    }
}
