/*
 * Fetches byte ranges of a movie over HTTP with the OkHttp client registered for the files' app
 * id. fetchRanges merges the requested (offset, length) pairs into one contiguous span and issues
 * a single Range request, following 302 redirects up to 20 times. openStream either buffers the
 * whole response and packs the requested ranges into one array, when the first chunk has a single
 * frame, or hands back the response body as a channel.
 */
package com.vivo.popcorn.mp4;

import android.text.TextUtils;
import android.util.Pair;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.io.network.ClientRegistry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MovieStreamFactory implements SeedSource {

    public Files files;
    public String url;

    public MovieStreamFactory(String url, Files files) {
        this.url = url;
        this.files = files;
    }

    /**
     * Returns the open response paired with the span's start offset, which the caller needs in
     * order to find each range inside the body; the response is null if redirects run out or a
     * Location header is empty.
     */
    public final Pair<Response, Long> fetchRanges(CacheIndex.RangeInfo range) throws IOException {
        List<Pair<Long, Long>> ranges = range.ranges;
        List<Pair<Long, Long>> ranges1 = new ArrayList<>(ranges);
        Collections.sort(ranges1, new LongPairComparator());

        // Merge adjacent ranges; only one contiguous range is supported
        List<Pair<Long, Long>> ranges3 = new ArrayList<>();
        long start = 0;
        long end = 0;
        for (Pair<Long, Long> longLongPair : ranges1) {

            if (start == 0) {
                start = longLongPair.first;
                end = longLongPair.second;
            } else {
                // Pairs are (offset, length), and end holds the span's length so far, so the next
                // pair is adjacent when it starts at start + end: (100,50) then (150,30) merge
                // into (100,80), while (100,50) then (200,10) close the first span.
                if (start + end == longLongPair.first) {
                    end += longLongPair.second;
                } else {

                    ranges3.add(new Pair<>(start, end));
                    start = longLongPair.first;
                    end = longLongPair.second;
                }

            }
        }

        ranges3.add(new Pair<>(start, end));

        // Only a single merged span is accepted, since one Range header asks for one span.
        if (ranges3.size() != 1) {
            throw new IllegalArgumentException("not continue");
        }
        Pair<Long, Long> longLongPair = ranges3.get(0);

        LogProxy.debug("DfaultMovieStreamFactory", "vivo_video stream content:" + longLongPair);

        Response response = null;
        String url = this.url;
        int visitCount = 0;
        final int MAX_VISIT_COUNT = 20;

        OkHttpClient client = ClientRegistry.getFactory(files.appId()).client;

        while (visitCount < MAX_VISIT_COUNT && response == null) {

            // The Range header is inclusive at both ends: offset 100 with length 80 gives
            // bytes=100-179.
            Response resp = client.newCall(new Request.Builder().url(url)
                    .addHeader("Range", "bytes=" + longLongPair.first + "-" + (longLongPair.first + longLongPair.second - 1)).build())
                    .execute();
            int statusCode = resp.code();

            // Only 302 is followed; any other non-2xx code, including other redirects, falls to
            // the error branch.
            if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Choose to follow the redirect
                url = resp.header("Location");
                // Each redirect response is closed before the next request so its connection is
                // released.
                resp.close();
                if (TextUtils.isEmpty(url)) {
                    break;
                }
                visitCount++;
            } else if (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= 299) {
                response = resp;
            } else {
                resp.close();
                throw new IOException("error response code:" + statusCode);
            }
        }

        // If the loop ends without a 2xx, the response here is null, and openStream turns that
        // into an IOException.
        return new Pair<>(response, longLongPair.first);

    }

    public ReadableByteChannel openStream(CacheIndex.RangeInfo range, CacheIndex.ChunkIndex info) throws IOException {
        List<CacheIndex.ChunkInfo> chunks = info.chunks;
        // A single-frame first chunk is served by reading the whole span into memory and copying
        // the ranges out in list order; otherwise the body is streamed as it arrives.
        if (chunks.get(0).frames.size() == 1) {

            byte[] result = new byte[(int)range.totalSize];

            LogProxy.debug("DfaultMovieStreamFactory", "vivo_video stream content by full bytes begin...");
            Pair<Response, Long> responseLongPair = fetchRanges(range);
            Response response = responseLongPair.first;
            long offset = responseLongPair.second;
            if (response != null) {
                try {
                    byte[] bytes = response.body().bytes();
                    LogProxy.debug("DfaultMovieStreamFactory", "vivo_video download content:" + bytes.length);

                    int destPos = 0;
                    for (Pair<Long, Long> longLongPair : range.ranges) {
                        // Each range is located by its distance from the span start: with a span
                        // starting at 100, range (150,30) copies body bytes 50 to 79 to result at
                        // destPos.
                        System.arraycopy(bytes, (int)(longLongPair.first - offset), result, destPos, longLongPair.second.intValue());

                        destPos += longLongPair.second;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
            } else {
                throw new IOException("response is null");
            }
            // The body has been read in full by this point, so the returned channel serves only
            // the packed array.
            return Channels.newChannel(new ByteArrayInputStream(result));

        } else {
            LogProxy.debug("DfaultMovieStreamFactory", "vivo_video stream content by stream begin...");

            Response response = fetchRanges(range).first;
            if (response != null) {
                ResponseBody body = response.body();
                InputStream stream = body.byteStream();

                // The channel wraps the live body stream, and closing the channel closes that
                // stream; MdatStreamBox does this after copying.
                ReadableByteChannel readableByteChannel = Channels.newChannel(stream);
                return readableByteChannel;
            } else {
                throw new IOException("response is null");
            }
        }

    }

}
