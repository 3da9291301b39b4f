/*
 * Fetches a byte range of the seed over HTTP using the OkHttp client registered for appId. It
 * passes the total size from the response's content-range to the onTotalSize hook, which
 * subclasses override.
 */
package com.vivo.popcorn.mp4;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.io.okhttp.HttpConnector;
import com.vivo.popcorn.io.network.ClientRegistry;

import java.io.IOException;
import java.io.InputStream;

public class ServerSeedStreamFactory implements SeedStreamFactory {
    public String uri;
    public String appId;

    public ServerSeedStreamFactory(String url, String app) {
        this.uri = url;
        this.appId = app;
    }

    @Override
    public InputStream openStream(long position, long length) throws IOException {
        LogProxy.info("MovieSeedSteamServerFactory", "acme_video dowlown seed with server[" + position + "-" + length + "]");
        String uri = this.uri;
        OkHttpClient client = ClientRegistry.getFactory(appId).client;
        // length is an inclusive end offset: position 100 and length 199 give 100-199. A length of
        // zero or less leaves the end open, as in 100-.
        String bytes = position + "-" + (length > 0L ? String.valueOf(length) : "");
        Request.Builder request = new Request.Builder().url(uri);
        // A range of 0- with no end needs no Range header and fetches the whole resource.
        if (!"0-".equals(bytes)) {
            request.addHeader("Range", "bytes=" + bytes);
        }
        Response response = client.newCall(request.build()).execute();
        int code = response.code();
        // Only 2xx codes pass, and the response is closed on failure. On success the caller owns
        // the returned body stream and must close it.
        if (code < 200 || code > 299) {
            response.close();
            throw new IOException("error response code:" + code);
        }
        String header = response.header("content-range");
        long total = HttpConnector.parseTotalLength(header);
        // Only a positive parsed total reaches onTotalSize.
        if (total > 0L) {
            onTotalSize(total);
        }
        return response.body().byteStream();
    }

    // Receives the total seed size parsed from the content-range header.
    public void onTotalSize(long totalSize) {
    }
}
