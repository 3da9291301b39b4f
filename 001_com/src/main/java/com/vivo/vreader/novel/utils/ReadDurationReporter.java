/*
 * Listens to a TimeRecorder. Each time a duration is recorded, it sends it under two event ids,
 * once to DataReportUtil and once to the cash task reporter for each id, with the duration as a
 * decimal string. onStart does nothing.
 */
package com.vivo.vreader.novel.utils;

import java.util.HashMap;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.TimeRecorder;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

/**
 * 阅读时长记录器监听者，上报阅读时长数据
 */
public class ReadDurationReporter implements TimeRecorder.Listener {
    public ReadDurationReporter(int type) {
    }

    @Override
    public void onRecorded(long duration) {
        HashMap<String, String> mapLocation = new HashMap<>();
        mapLocation.put("duration", String.valueOf(duration));
        DataReportUtil.reportSingleDefault("00463|216", mapLocation);
        NovelReaderUtils.reportToCashTask("00463|216", mapLocation);

        // Each event id gets its own map, so no two event ids share a map.
        HashMap<String, String> mapLocationReaderSection3 = new HashMap<>();
        mapLocationReaderSection3.put("duration", String.valueOf(duration));
        DataReportUtil.reportSingleDefault("00462|216", mapLocationReaderSection3);
        NovelReaderUtils.reportToCashTask("00462|216", mapLocationReaderSection3);
    }

    @Override
    public void onStart() {

    }
}
