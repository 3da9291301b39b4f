/*
 * Plain mutable record for one download: its URL, file name and path, progress, status and book
 * metadata; errorCode starts at -1.
 */
package com.vivo.vreader.novel.ui.module.download;

/**
 * downloading item data model.
 */
public class DownloadItem {
	public String url;
	public String fileName;
	public String filePath;

	public String bookId = null;

	public int progress;
	public int status;
	public int errorCode = -1;

	public String title = null;
	public String author = null;
	public String coverUrl = null;
}
