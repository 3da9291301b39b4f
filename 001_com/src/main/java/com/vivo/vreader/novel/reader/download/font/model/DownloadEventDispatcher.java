/*
 * Holds one lazily created dispatcher that forwards font download progress to whichever callback
 * is stored in its delegate field. The pause and resume tasks read its context field to set up the
 * download library. Code outside this class sets both fields.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.content.Context;

public class DownloadEventDispatcher implements FontDownloadCallback {
    public static DownloadEventDispatcher instance;
    public Context context;
    public FontDownloadCallback delegate;

    public static DownloadEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownloadEventDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadEventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override // com.vivo.vreader.novel.reader.download.font.model.FontDownloadCallback
    public void onFontDownloadUpdate(Context context, int i, long j, String str, String str2, String str3, String str4, String str5, long j2, int i2, int i3, int i4) {
        FontDownloadCallback fontDownloadCallback = this.delegate;
        // When no delegate is set, updates are dropped rather than queued.
        if (fontDownloadCallback == null) {
            return;
        }
        fontDownloadCallback.onFontDownloadUpdate(context, i, j, str, str2, str3, str4, str5, j2, i2, i3, i4);
    }
}
