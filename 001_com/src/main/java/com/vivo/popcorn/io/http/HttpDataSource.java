/*
 * Opens one HTTP resource described by an HttpDataSpec and exposes its response body as a readable
 * stream. open() first closes any previous connection, connects through HttpConnector and copies
 * status, length, MIME type, final URL, protocol and headers into a SourceInfo. The body stream is
 * taken only for 2xx replies. read() then pulls bytes from that stream until close() releases the
 * connection and stream together and resets the SourceInfo.
 */
package com.vivo.popcorn.io.http;

import androidx.annotation.Keep;

import okhttp3.Response;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.DataSource2;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.okhttp.HttpConnector;
import com.vivo.popcorn.io.network.OkHttpDataConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

@Keep
public class HttpDataSource implements DataSource<HttpDataSpec> {
    private static final String TAG = "HttpDataSource";
    /**
     * Set by open() and cleared together with inputStream by close(); closed() reports true as
     * soon as either one is null.
     */
    private DataSource2 conn;
    private InputStream inputStream;
    private HttpDataSpec spec;
    /**
     * This one instance is kept for the object's life, refilled by each open() and reset by
     * close(), so info() always returns the same object.
     */
    private SourceInfo info = new SourceInfo();

    /**
     * Discards size bytes from the body in chunks of at most 4096 bytes; for example, size 10000
     * reads 4096, 4096 and then 1808.
     */
    private void skip(long size) throws IOException {
        LogProxy.warn(TAG, "skip size = " + size);
        byte[] buf = new byte[4096];
        long bytesToSkip = size;
        try {
            while (bytesToSkip > 0) {
                int readSize = bytesToSkip > 4096 ? 4096 : (int) bytesToSkip;
                int read;
                try {
                    read = inputStream.read(buf, 0,readSize);
                } catch (IOException ex) {
                    LogProxy.warn(TAG, ex.getMessage(), ex);
                    break;
                }
                if (read < 0) {
                    break;
                } else {
                    bytesToSkip -= read;
                }
            }
        } finally {
            // Runs after both a normal exit and an early break, so any short body or read failure
            // becomes an IOException that reports the bytes still left to skip.
            if (bytesToSkip != 0) {
                throw new IOException(
                        "skip error bytesToSkip " + bytesToSkip + " size = " + size);
            }
        }
    }
    @Override
    public void close() {
        // Releases both objects when either one is set, then nulls them so a second close() only
        // resets info.
        if (null != inputStream || conn != null) {
            Utils.closeQuietly(conn, inputStream);
            inputStream = null;
            conn = null;
        }
        info.reset();
    }

    @Override
    public boolean closed() {
        return conn == null || inputStream == null;
    }

    public DataSource2 connection() {
        return conn;
    }

    @Override
    public SourceInfo info() {
        return info;
    }

    public InputStream inputStream() {
        return inputStream;
    }

    @Override
    public int read(byte[] buffer) throws Exception {
        // A null buffer gives 0 without checking whether the source is open.
        if (null == buffer) {
            return 0;
        }
        return read(buffer, 0, buffer.length);
    }

    @Override
    public void open(HttpDataSpec spec) {
        this.spec = spec;
        // Closing first releases any earlier stream and clears info, so every value below comes
        // from this connection only.
        close();
        try {
            conn = HttpConnector.connect(spec);
            // With no connection, info keeps its reset values and closed() stays true.
            if (null == conn) {
                return;
            }
            // Reads the response fields directly, which requires the connector to return an
            // OkHttpDataConnection.
            OkHttpDataConnection connection = (OkHttpDataConnection) conn;
            int code = 0;
            code = connection.response != null ? connection.response.code() : 0;
            info.setStatusCode(code);
            info.setAvailable(connection.getContentLength());
            info.setMime(connection.response != null ? connection.response.header("content-type") : null);
            info.setUrl(connection.response != null ? connection.response.request().url().toString() : null);
            info.setProtocol(connection.response == null || connection.response.protocol() == null ? null : connection.response.protocol().toString());
            info.setResponseHeaders(connection.response != null ? connection.response.headers().toMultimap() : Collections.<String, List<String>>emptyMap());
            // Only 2xx codes set inputStream; for any other code it stays null, so read() throws
            // and closed() returns true.
            if (code >= 200 && code <= 299) {
                ValuePair range = spec.header("Range");
                // Total is set only for a positive content length: without a Range header it
                // equals that length; with one, it is parsed from the Content-Range header.
                if (info.available() > 0) {
                    if (range == null) {
                        info.setTotal(info.available());
                    } else {
                        info.setTotal(connection.response != null ? HttpConnector.parseTotalLength(connection.response.header("content-range")) : -1L);
                    }
                }
                inputStream = connection.response != null ? connection.response.body().byteStream() : null;
                // A 200 reply to a ranged request carries the whole body from byte 0, so the first
                // offset bytes are read and dropped here to reach the requested position.
                if (code == 200 && spec.offset() > 0) {
                    skip(spec.offset());
                }
            }
        } catch (Exception ex) {
            LogProxy.warn(TAG, ex.getMessage(), ex);
            info.setStatusMessage(ex);
            info.setStatusCode(-1);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws Exception {
        // Copied into a local so a concurrent close() cannot null the field between the check and
        // the read.
        InputStream stream = inputStream;
        if (stream == null) {
            throw new IOException("data source hasn't opened!");
        }
        return stream.read(buffer, offset, length);
    }

    @Override
    public HttpDataSpec spec() {
        return spec;
    }
}
