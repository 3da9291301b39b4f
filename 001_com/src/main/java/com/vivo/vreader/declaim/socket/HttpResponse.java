/*
 * Serves cached audio files from a local root directory to a socket as an HTTP response. The
 * constructor maps the request URI to a file under the cache root. For proxied http or https URLs
 * it uses the key after a marker instead, and it opens the file and marks the response OK.
 * sendResponse then writes the status line and headers and, unless the method is HEAD, hands off
 * to writeBody. writeBody streams the file as chunked data and keeps polling it while it is still
 * the file being produced, stopping at the expected total size.
 */
package com.vivo.vreader.declaim.socket;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.declaim.audio.AudioCacheException;
import com.vivo.vreader.declaim.audio.DeclaimDataProxy;
import com.vivo.vreader.declaim.audio.SentenceChunk;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 本地缓存音频的响应
 */
public class HttpResponse {

    /** 请求 **/
    public final HttpRequest request;

    /** 文件根路径 **/
    public final String rootDir;

    /** http内容类型 */
    public final String contentType;

    /** 响应协议 **/
    public final String protocolVersion;

    /**
     * 结果文件
     */
    public File file;

    /** 流 **/
    public InputStream inputStream;

    /** 状态 **/
    public ResponseStatus status;

    /**
     * Throws AudioCacheException when a path escapes the root, when a direct file is missing, or
     * when opening a file fails. For proxied URLs, file first points at the raw URI under the root
     * and is replaced by the keyed file only if that file exists.
     */
    public HttpResponse(HttpRequest request, SentenceChunk responseInfo) throws AudioCacheException {
        this.request = request;
        this.rootDir = responseInfo.text;
        this.contentType = "audio/ogg";
        this.protocolVersion = request.protocolVersion;
        file = resolveInRoot(request.getUri());
        String uri = request.getUri();
        // Proxied URLs name the cached file after the "&v5core&" marker. If that file is missing,
        // status stays null and sendResponse fails instead.
        if (uri.startsWith("/http://") || uri.startsWith("/https://")) {
            String url = uri.substring(1);
            if (url.contains("&v5core&")) {
                String key = url.split("&v5core&")[1];
                File resultFile = resolveInRoot(key);
                if (resultFile.exists()) {
                    try {
                        inputStream = new FileInputStream(resultFile);
                        status = ResponseState.OK;
                        file = resultFile;
                    } catch (Exception e) {
                        throw new AudioCacheException("No files found to the request:" + resultFile.getAbsolutePath(), e);
                    }
                }
            }
        } else {
            File resultFile = resolveInRoot(request.getUri());
            if (resultFile.exists()) {
                try {
                    inputStream = new FileInputStream(resultFile);
                    status = ResponseState.OK;
                } catch (Exception e) {
                    throw new AudioCacheException("No files found to the request:" + resultFile.getAbsolutePath(), e);
                }
            } else {
                status = ResponseState.INTERNAL_ERROR;
                throw new AudioCacheException("No files found to the request:" + resultFile.getAbsolutePath());
            }
        }
    }

    /**
     * Rejects names whose canonical path lies outside rootDir. With root "/cache", the name "../x"
     * resolves to "/x", which matches neither "/cache" nor the prefix "/cache/", so it throws. The
     * separator suffix keeps "/cache2" from counting as inside "/cache".
     */
    private File resolveInRoot(String name) throws AudioCacheException {
        File target = new File(rootDir, name);
        try {
            String rootPath = new File(rootDir).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            if (!targetPath.equals(rootPath) && !targetPath.startsWith(prefix)) {
                throw new AudioCacheException("Request path outside of cache root:" + name);
            }
        } catch (IOException e) {
            throw new AudioCacheException("Invalid request path:" + name, e);
        }
        return target;
    }

    /**
     * Writes one "key: value" header line ending in CRLF and logs it at debug level.
     */
    public void writeHeader(PrintWriter writer, String key, String value) {
        VivoLog.d("HttpResponse", "HttpResponse--[printHeader] key=" + key + " value=" + value);
        writer.append(key).append(": ").append(value).append("\r\n");
    }

    /**
     * 分段传输
     */
    public void sendResponse(Socket socket, OutputStream outputStream) throws Exception {
        // Created on each call because SimpleDateFormat is not thread-safe; Locale.US and the GMT
        // zone give English day and month names and a fixed zone in the Date header.
        SimpleDateFormat gmtFrmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            if (status == null) {
                throw new AudioCacheException("sendResponse(): Status can't be null.");
            }

            // The header writer falls back to US-ASCII when no encoding comes from the content
            // type.
            String charset = new CompatStyleConfig(contentType).encoding;
            PrintWriter writer = new PrintWriter(
                    new BufferedWriter(
                            new OutputStreamWriter(outputStream, charset == null ? "US-ASCII" : charset)), false);

            // 状态行
            if (TextUtils.isEmpty(protocolVersion)) {
                writer.append("HTTP/1.1 ");
            } else {
                writer.append(protocolVersion + " ");
            }
            // The status line is the protocol (HTTP/1.1 when none is set), then the status
            // description, a space, and CRLF.
            writer.append(status.getDescription()).append(" \r\n");

            if (!TextUtils.isEmpty(contentType)) {
                writeHeader(writer, "Content-Type", contentType);
            }

            // date
            writeHeader(writer, "Date", gmtFrmt.format(new Date()));

            // connection
            writeHeader(writer, "Connection", (request.keepAlive ? "keep-alive" : "close"));

            // 边读边写
            if (request.method != Method.HEAD) {
                // HEAD responses get neither this header nor a body.
                writeHeader(writer, "Transfer-Encoding", "chunked");
            }

            // 空行
            writer.append("\r\n");
            // The headers must be flushed here because writeBody writes straight to outputStream;
            // without this, buffered header text would reach the socket after the body bytes.
            writer.flush();
            // 发送数据
            if (request.method != Method.HEAD) {
                writeBody(socket, outputStream);
            }
            outputStream.flush();
        } catch (IOException ioe) {
            throw new AudioCacheException("send response failed: ", ioe);
        } finally {
            // Only the stream opened by the constructor is closed here; writeBody reads the file
            // through its own RandomAccessFile.
            NovelUtils.closeQuietly(inputStream);
        }
    }

    public final void writeBody(Socket socket, OutputStream outputStream) throws Exception {
        ChunkedOutputStream output = new ChunkedOutputStream(outputStream);
        String requestId = request.getUri();
        if (TextUtils.isEmpty(requestId)) {
            throw new IllegalArgumentException("get url failed");
        }
        // The buffer size caps each chunk at 1024 bytes.
        int bufferSize = (int) 1024L;
        byte[] buffer = new byte[bufferSize];
        int bytesRead;
        RandomAccessFile accessFile = new RandomAccessFile(file, "r");
        long offsetRead = 0L;
        // 文件仍是当前朗读的音频且连接未关闭时，持续读取新写入的数据
        try {
        do {
            String tmpId = request.getUri();
            String fileName = "";
            if (TextUtils.isEmpty(tmpId)) {
                break;
            } else {
                // The name is the text after the last slash, so "/dir/x.ogg" gives "x.ogg", while
                // a URI ending in "/" keeps the slash and yields "/".
                int lastIndex = tmpId.lastIndexOf("/");
                if (lastIndex != tmpId.length() - 1) {
                    lastIndex += 1;
                }
                fileName = tmpId.substring(lastIndex);
            }
            // Stops once the client disconnects or the proxy's current file name no longer matches
            // this request.
            if (socket.isClosed() || !TextUtils.equals(fileName, DeclaimDataProxy.getInstance().lastFileName)) {
                break;
            }
            accessFile.seek(offsetRead);
            // Sends everything written to the file so far, one chunk per read, and keeps
            // offsetRead so the next pass resumes where this one ended.
            while ((bytesRead = accessFile.read(buffer, 0, bufferSize)) != -1) {
                offsetRead += bytesRead;
                output.write(buffer, 0, bytesRead);
                accessFile.seek(offsetRead);
            }
            // requestId holds the expected total size, and 0 or Long.MAX_VALUE aborts the body.
            // With -1 the size check never ends the loop. Otherwise the loop ends when offsetRead
            // reaches the total: a complete 2500-byte file goes out as chunks of 1024, 1024 and
            // 452 bytes and then stops. While bytes are still missing, the loop polls the file
            // again at once.
            long requestSize = DeclaimDataProxy.getInstance().requestId.get();
            if (requestSize == 0 || requestSize == Long.MAX_VALUE) {
                throw new IllegalArgumentException("total size is invalid");
            }
            if (offsetRead == requestSize && requestSize != -1) {
                accessFile.close();
                break;
            }
        } while (true);
        } finally {
            accessFile.close();
        }
        // The terminating zero chunk is written only when the loop exits normally; an exception
        // skips it.
        output.writeEndChunk();
    }
}
