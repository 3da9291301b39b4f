/*
 * Shared fields of the monitor-URL beans: grid row and column, version, event id, first report
 * time, a type and two coordinate arrays.
 */
package com.vivo.vreader.novel.dataanalytics.cpd;

import androidx.annotation.Keep;

@Keep public class DownloadMonitorReportAdditionalUtils$BaseMonitorUrlBean
	{
		/**
		 * 行
		 */
		public int rowPos;

		/**
		 * 列
		 */
		public int colPos;

		/**
		 * 版本号
		 */
		public String version;

		/**
		 * 事件id
		 */
		public String eventId;

		/**
		 * 首次上报时间
		 */
		public long firstReportTime;
		
		public int type = 0;

		public int[] realPoint;
		public int[] point;
	}
