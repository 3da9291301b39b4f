/*
 * Monitor bean whose links are MonitorUrl objects; isValid rejects a null or empty list, so
 * callers can skip beans with nothing to report.
 */
package com.vivo.vreader.novel.dataanalytics.cpd;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.dataanalytics.MonitorUrl;

import java.util.List;

@Keep public class DownloadMonitorReportAdditionalUtils$MonitorUrlBean extends DownloadMonitorReportAdditionalUtils$BaseMonitorUrlBean
	{
		/**
		 * 监测链接
		 */
		public List<MonitorUrl> monitorUrlList;
		public boolean isValid()
		{
			return monitorUrlList != null && monitorUrlList.size() > 0;
		}
	}
