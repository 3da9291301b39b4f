/*
 * Declares one callback method that receives a context and a font download's type, id, URLs, path,
 * problem codes, timing, error code and status.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.content.Context;

/**
 * 字体下载回调类
 */
public interface FontDownloadCallback {

    void onFontDownloadUpdate(Context context, int type, long downloadId, String contentType, String oldUrl, String filePath, String httpProblemCode, String httpProblemPkg, long downloadTime, int errorCode, int status, int probAllRecord);

}
