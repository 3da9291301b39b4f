/*
 * Holds the popup title and deep link; BookVoteModel.hasDeepLink reports true only when the deep
 * link is non-empty.
 */
package com.vivo.vreader.novel.vote;

import androidx.annotation.Keep;

@Keep
public class VotingConfigBean {
    private static final String DEFAULT_DEEP_LINK = "https://h5.reader.example/story/appstory/MonthlyTicket?t=";

    private String title;

    private String deepLink;

    // 默认deepLink
    public static String getDefaultDeepLink() {
        // Appends the current time in milliseconds as the t parameter, so each call returns a
        // different link.
        return DEFAULT_DEEP_LINK + System.currentTimeMillis();
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getTitle() {
        return title;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
