package com.vivo.vreader.novel.readermode.model;

import android.text.TextUtils;

/**
 * A web page's title as the chapter's title: the site's name after the first separator
 * (" - ", "_", "|") is left out, then the suffix is added.
 */
public class ReadModeTitleFormatter {
    private static final String[] SEPARATORS = {" - ", "_", "|"};

    public static String format(String title, String suffix) {
        String result = title == null ? "" : title.trim();
        for (String separator : SEPARATORS) {
            int index = result.indexOf(separator);
            if (index > 0) {
                result = result.substring(0, index).trim();
            }
        }
        return TextUtils.isEmpty(suffix) ? result : result + suffix;
    }
}
