/*
 * Returns a new DefaultHttpDownload on every call, typed as IHttpDownload.
 */
package com.vivo.ic.dm.network;

public class HttpDownloadFactory {
    public static IHttpDownload create() {
        return new DefaultHttpDownload();
    }
}
