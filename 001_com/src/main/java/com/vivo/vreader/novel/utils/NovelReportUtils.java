package com.vivo.vreader.novel.utils;

/**
 * Names for the book reports of ByteDanceDataJsInterface: the enter-from tag and the track
 * (category) name come from the page's "from" value, the city (parent category) name from the
 * page title. The code gives no table from the page's values to other names, so each name is the
 * value the page passed, and a missing value gives "".
 */
public class NovelReportUtils {

    public static String getClickTag(String from) {
        return from == null ? "" : from;
    }

    public static String getTrackName(String from) {
        return from == null ? "" : from;
    }

    public static String getCityName(String title) {
        return title == null ? "" : title;
    }
}
