/*
 * Holds one video ad's id, URL, source and list of cache URLs, all read from a JSONObject in the
 * constructor. The class has no setters, so the values are fixed once the constructor returns, and
 * toString renders all four for logging.
 */
package com.vivo.adsdk.common.model;

import com.android.tools.r8.a_2;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.List;

import org.json.JSONObject;

public class ADVideoInfo {
    private List<String> cacheVideoUrls;
    private String source;
    private String videoId;
    private String videoUrl;

    public ADVideoInfo(JSONObject object) {
        this.videoId = JsonParserUtil.getString("videoId", object);
        this.videoUrl = JsonParserUtil.getString("videoUrl", object);
        this.source = JsonParserUtil.getString("source", object);
        // The cache URL list is kept as returned by the parser, and getCacheVideoUrls hands out
        // that same reference.
        this.cacheVideoUrls = JsonParserUtil.getStringArray("cacheVideoUrls", object);
    }

    public List<String> getCacheVideoUrls() {
        return this.cacheVideoUrls;
    }

    public String getSource() {
        return this.source;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Labels appear in declaration order; the list goes through StringBuilder.append(Object),
     * which writes its toString() or "null" when absent.
     */
    @Override
    public String toString() {
        StringBuilder builder = a_2.S0("ADVideoInfo{videoId='");
        a_2.D(builder, this.videoId, '\'', ", videoUrl='");
        a_2.D(builder, this.videoUrl, '\'', ", source='");
        a_2.D(builder, this.source, '\'', ", cacheVideoUrls=");
        builder.append(this.cacheVideoUrls);
        builder.append('}');
        return builder.toString();
    }
}
