/*
 * Runnable whose only work is to call DownloadMonitorReportAdditionalUtils.reportData when
 * executed.
 */
package com.vivo.vreader.novel.dataanalytics.cpd;

public class ReportTask implements Runnable
{
	@Override
	public void run()
	{
		DownloadMonitorReportAdditionalUtils.reportData();
	}
}
