/*
 * Provides a font download callback that does nothing: every update passed to onFontDownloadUpdate
 * is ignored, which gives the dispatcher a non-null delegate.
 */
package com.vivo.vreader.application

import android.content.Context
import com.vivo.vreader.novel.reader.download.font.model.FontDownloadCallback

class DownloadCallbackStub : FontDownloadCallback {
    override fun onFontDownloadUpdate(
        context: Context,
        state: Int,
        downloadedByte: Long,
        appName: String,
        pkgName: String,
        h5Url: String,
        dUrl: String,
        iconUrl: String,
        totalByte: Long,
        percent: Int,
        errorCode: Int,
        maxVersionCode: Int
    ) {
    }
}
