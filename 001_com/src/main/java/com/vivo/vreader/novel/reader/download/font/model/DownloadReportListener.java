/*
 * Forwards each statistics callback from the download library to the app's data report, using one
 * fixed event id per callback. Each method logs the map at debug level and then passes the same
 * map unchanged to DataReportUtil.reportSingleDefault; the first string argument is never read.
 * DownloadHelper.initDownloadManager registers an instance when it builds the download
 * configuration.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.ic.dm.datareport.DataReportListener;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;

import java.util.HashMap;

public class DownloadReportListener implements DataReportListener {
    @Override // com.vivo.ic.dm.datareport.DataReportListener
    public void reportDownloadContinue(String str, HashMap<String, String> hashMap) {
        // The log message calls toString on the map, so a null map throws before anything is
        // reported.
        VivoLog.debug("DownloadSDKReportListener", "reportDownloadContinue hashMap:" + hashMap.toString());
        // Ids are matched one to one with callbacks and no two methods share one, so changing an
        // id sends this callback's data under a different id.
        DataReportUtil.reportSingleDefault("00105|216", hashMap);
    }

    @Override // com.vivo.ic.dm.datareport.DataReportListener
    public void reportDownloadDelete(String str, HashMap<String, String> hashMap) {
        VivoLog.debug("DownloadSDKReportListener", "reportDownloadDelete hashMap:" + hashMap.toString());
        DataReportUtil.reportSingleDefault("00106|216", hashMap);
    }

    @Override // com.vivo.ic.dm.datareport.DataReportListener
    public void reportDownloadFailed(String str, HashMap<String, String> hashMap) {
        VivoLog.debug("DownloadSDKReportListener", "reportDownloadFailed hashMap:" + hashMap.toString());
        DataReportUtil.reportSingleDefault("00101|216", hashMap);
    }

    @Override // com.vivo.ic.dm.datareport.DataReportListener
    public void reportDownloadInterrupt(String str, HashMap<String, String> hashMap) {
        VivoLog.debug("DownloadSDKReportListener", "reportDownloadInterrupt hashMap:" + hashMap.toString());
        DataReportUtil.reportSingleDefault("00102|216", hashMap);
    }

    @Override // com.vivo.ic.dm.datareport.DataReportListener
    public void reportDownloadPause(String str, HashMap<String, String> hashMap) {
        VivoLog.debug("DownloadSDKReportListener", "reportDownloadPause hashMap:" + hashMap.toString());
        DataReportUtil.reportSingleDefault("00104|216", hashMap);
    }

    @Override // com.vivo.ic.dm.datareport.DataReportListener
    public void reportDownloadSpeed(String str, HashMap<String, String> hashMap) {
        VivoLog.debug("DownloadSDKReportListener", "reportDownloadSpeed hashMap:" + hashMap.toString());
        DataReportUtil.reportSingleDefault("00103|216", hashMap);
    }

    @Override // com.vivo.ic.dm.datareport.DataReportListener
    public void reportDownloadSuccess(String str, HashMap<String, String> hashMap) {
        VivoLog.debug("DownloadSDKReportListener", "reportDownloadSuccess hashMap:" + hashMap.toString());
        DataReportUtil.reportSingleDefault("00100|216", hashMap);
    }

    @Override // com.vivo.ic.dm.datareport.DataReportListener
    public void reportNewDownloadTask(String str, HashMap<String, String> hashMap) {
        VivoLog.debug("DownloadSDKReportListener", "reportNewDownloadTask hashMap:" + hashMap.toString());
        // Across the eight methods the ids differ only in the part before the bar, from 00099 here
        // to 00106 for deletes.
        DataReportUtil.reportSingleDefault("00099|216", hashMap);
    }
}
