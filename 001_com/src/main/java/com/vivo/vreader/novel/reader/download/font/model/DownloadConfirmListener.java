/*
 * Handles the continue button of the font download warning dialog. With no download item it asks
 * the manager to look the font up by name. With an item it either calls doDownload or shows a
 * failure toast, depending on the network type and on the style object returned by
 * QCrashUtils.initNetClient. On each branch it then sets the manager's dialogVisible flag.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;

import java.util.Objects;

public final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    public final FontDownloadManager fontDownloadManager;
    public final DownloadItem downloadItem;
    public final String fontName;
    public final Context context;

    public DownloadConfirmListener(FontDownloadManager fontDownloadManager, DownloadItem downloadItem, String str, Context context) {
        this.fontDownloadManager = fontDownloadManager;
        this.downloadItem = downloadItem;
        this.fontName = str;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FontDownloadManager fontDownloadManager = this.fontDownloadManager;
        DownloadItem downloadItem = this.downloadItem;
        String str = this.fontName;
        Context context = this.context;
        // If the listener was built without a manager, this throws NullPointerException before any
        // branch runs.
        Objects.requireNonNull(fontDownloadManager);
        if (downloadItem == null) {
            fontDownloadManager.queryFontItem(str);
        } else {
            int networkType = NetworkUtilities.getNetworkType(context);
            AdUiStyle adUiStyle = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
            Objects.requireNonNull(adUiStyle);
            boolean isVideoStyle = adUiStyle instanceof VideoUiStyle;
            // Downloads only when the network type is 1 or the style is a VideoUiStyle; for
            // example, type 0 with any other style only shows the toast.
            if (networkType != 1 && !isVideoStyle) {
                ToastUtils.showToastResId(R.string.reader_font_download_fail);
            } else {
                fontDownloadManager.doDownload(downloadItem);
            }
        }
        fontDownloadManager.dialogVisible = true;
    }
}
