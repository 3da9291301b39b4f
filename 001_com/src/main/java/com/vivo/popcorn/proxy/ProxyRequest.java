/*
 * Turns a raw HTTP request read from a stream, or a bare url, into a ProxyRequest. The request
 * line gives the target, header lines fill a map with lowercased keys, and a single Range header
 * sets rangeStart and rangeEnd. The target may carry a JSON suffix after the $PROXY$ marker, which
 * parseUrl splits off into RequestParams while the part before it becomes url. Without a Range
 * header both range fields stay 0.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.vivo.popcorn.base.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class ProxyRequest {

    private static final Pattern RANGE_HEADER_PATTERN = Pattern.compile("[B,b]ytes=(\\d*)-");

    public String url;
    public RequestParams params = new RequestParams();
    public Map<String, String> headers = new HashMap<String, String>();
    public long rangeStart;
    public long rangeEnd;
    /**
     * Reads only the request line and the headers, up to the first empty line, and leaves any body
     * unread. Any exception, including the range checks below, is printed and the partly filled
     * request is still returned.
     */
    public static ProxyRequest parse(InputStream inputStream) {
        ProxyRequest request = new ProxyRequest();
        InputStreamReader inr = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inr);
        try {
            String line = reader.readLine();
            if (TextUtils.isEmpty(line)) {
                return request;
            }
            StringTokenizer st = new StringTokenizer(line);
            // method
            if (st.hasMoreTokens()) {
                st.nextToken();
            }
            if (st.hasMoreTokens()) {
                // Drops the first character (the leading slash) and then URL-decodes the target.
                // So GET /v.mp4$PROXY${...} HTTP/1.1 yields the url v.mp4 with its params parsed
                // from the JSON.
                request.parseUrl(URLDecoder.decode(st.nextToken().substring(1)));
            }
            // version
            if (st.hasMoreTokens()) {
                st.nextToken().trim();
            }
            while (true) {
                line = reader.readLine();
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                // Only lines that split into exactly two parts on ':' are stored. The name is
                // lowercased and the value trimmed, so lookups use keys such as range.
                String[] header = line.split(":");
                if ((header == null) || (header.length != 2)) {
                    continue;
                }
                request.headers.put(header[0].toLowerCase(), header[1].trim());
            }
            String range = request.headers.get("range");
            if (!TextUtils.isEmpty(range)) {
                StringReader rangeReader = new StringReader(range);
                RangeHeader hr = RangeHeader.parse(rangeReader);
                rangeReader.close();
                // Exactly one range is accepted. A failed parse, several ranges or a negative
                // start throws, and the catch below then returns the request with its range fields
                // left at 0.
                if (hr == null || hr.ranges.size() != 1) {
                    throw new IllegalArgumentException("server not support multi range");
                }
                RangeHeader.ByteRange actualRange = hr.ranges.get(0);
                if (actualRange.start < 0) {
                    throw new IllegalArgumentException("range start must >= 0,this:");
                }
                request.rangeStart = actualRange.start;
                request.rangeEnd = actualRange.end;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    public static ProxyRequest fromUrl(String url) {
        ProxyRequest request = new ProxyRequest();
        request.parseUrl(url);
        return request;
    }

    public final void parseUrl(String url) {
        // 格式为 url$PROXY$json，json 部分为 RequestParams
        String[] splitUrl = url.split("\\$PROXY\\$", 2);
        if (splitUrl == null || splitUrl.length != 2) {
            this.params = new RequestParams();
            // error url,set origin url
            this.url = url;
        } else {
            this.params = Utils.gson().fromJson(splitUrl[1], new TypeToken<RequestParams>() {
            }.getType());
            this.url = splitUrl[0];
        }
    }

    public static final class RequestParams {
        @SerializedName("headers")
        public Map<String, String> headers = new HashMap<>();

        // 扩展字段
        @SerializedName("extras")
        public Map<String, Object> extras = new HashMap<>();
    }
}
