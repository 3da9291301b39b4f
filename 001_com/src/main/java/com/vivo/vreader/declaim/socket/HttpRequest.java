/*
 * Parses the head of an HTTP request into method, decoded path, protocol and lower-cased headers,
 * and decides keep-alive from the protocol and the Connection header. The body is never read;
 * parse stops at the blank line after the headers.
 */
package com.vivo.vreader.declaim.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A request to the local audio server: request line (method, uri, protocol) and headers.
 */
public class HttpRequest {
    public Method method;
    public String uri;
    public String protocolVersion;
    public final Map<String, String> headers = new HashMap<>();
    public boolean keepAlive;

    public String getUri() {
        return uri;
    }

    /** Reads one request head from the stream; null when the stream ends or the line is invalid. */
    public static HttpRequest parse(InputStream input) throws IOException {
        // BufferedReader may read ahead past the head, so the raw stream should not be read again
        // afterwards.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "US-ASCII"));
        String line = reader.readLine();
        if (line == null) {
            return null;
        }
        String[] parts = line.trim().split(" ");
        if (parts.length < 2) {
            return null;
        }
        HttpRequest request = new HttpRequest();
        // An unknown method leaves method null rather than failing the parse.
        request.method = Method.lookup(parts[0]);
        String uri = parts[1];
        int query = uri.indexOf('?');
        if (query >= 0 && !uri.startsWith("/http")) {
            uri = uri.substring(0, query);
        }
        request.uri = URLDecoder.decode(uri, "UTF-8");
        // A request line with only method and path counts as HTTP/1.1.
        request.protocolVersion = parts.length > 2 ? parts[2] : "HTTP/1.1";
        while ((line = reader.readLine()) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                // Names are lower-cased so lookups such as "connection" match any client casing; a
                // repeated header keeps its last value.
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        String connection = request.headers.get("connection");
        // HTTP/1.1 stays open unless Connection is close; other versions stay open only with
        // Connection keep-alive.
        request.keepAlive = "HTTP/1.1".equals(request.protocolVersion)
                ? !"close".equalsIgnoreCase(connection) : "keep-alive".equalsIgnoreCase(connection);
        return request;
    }
}
