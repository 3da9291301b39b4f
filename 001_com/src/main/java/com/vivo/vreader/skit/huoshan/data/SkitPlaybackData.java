/*
 * Mutable state for playing one skit: its ids, position and speed, the request key, the bean and
 * chapter being played, and whether the item is an ad.
 */
package com.vivo.vreader.skit.huoshan.data;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;

import java.util.Map;

public class SkitPlaybackData {
    public String skitId;
    public String chapterId;

    public int chapterIndex;
    public int speedType = 1;
    public int retryCount = 0;
    public boolean isFinished;

    public int position;
    public float playbackSpeed = 1.0f;
    /**
     * lastPosition and lastIndex start at -1, which lies below any valid position or index.
     */
    public int lastPosition = -1;
    public int lastIndex = -1;

    public String videoId;
    // 请求 id（H5 的 reqId），作为 req_id 传给播放页
    public String cacheKey;

    public boolean autoPlay;
    public String playSource;
    public Map<String, String> extras;

    public HuoshanSkitBean skitBean;
    public HuoshanSkitChapterInfo chapterInfo;

    public boolean isAd;
    public int sourceType;
}
