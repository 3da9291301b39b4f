/*
 * Plain record for one font download row: the font DAO reads and updates it, and the pause and
 * resume tasks change it in place.
 */
package com.vivo.vreader.novel.reader.download.font.model;

public class DownloadItem {
    public Long downloadId;
    public String fontName;
    public String fontUrl;
    public int retryCount;
    public int status;
    public String filePath;
    public int flags;
    public boolean selected;
    public long currentBytes;
    public long totalBytes;
    // 下载进度，0-100
    public int progress;
    // 字体在列表中的位置，0 为系统字体
    public int position;
}
