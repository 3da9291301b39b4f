/*
 * Keeps a static, in-memory list of URLs passed to saveErrorVideos, shared by all callers, and
 * answers whether a URL is in it.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误视频管理.
 */
public class UrlErrorVideos {
    public static final String TAG = "UrlErrorVideos";

    public static List<String> mErrorVideoList = new ArrayList<>();

    private static boolean checkValid(String url) {
        return !StringUtils.isNullOrEmpty(url);
    }

    /**
     * 判断url是否在错误视频集合中
     */
    public static boolean isSavedErrorVideo(String url) {
        if (!checkValid(url)) {
            return false;
        }

        return mErrorVideoList.contains(url);
    }

    /**
     * 保存错误的视频
     */
    public static void saveErrorVideos(String url) {
        // Duplicates are skipped, but null or empty URLs can still be stored; isSavedErrorVideo
        // reports false for those anyway.
        if (mErrorVideoList.contains(url)) {
            return;
        }
        BBKLog.d(TAG, "add error url = " + url);
        mErrorVideoList.add(url);
    }
}
