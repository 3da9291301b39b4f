/*
 * Monitor bean whose links are plain strings; isValid is true only when the list is non-null and
 * holds at least one entry.
 */
package com.vivo.vreader.novel.dataanalytics.cpd;

import androidx.annotation.Keep;

import java.util.List;

@Keep public class DownloadMonitorReportAdditionalUtils$MonitorStringUrlBean extends DownloadMonitorReportAdditionalUtils$BaseMonitorUrlBean
	{
		/**
		 * 监测链接
		 */
		public List<String> monitorUrlList;
		
		public boolean isValid()
		{
			return monitorUrlList != null && monitorUrlList.size() > 0;
		}
	}
