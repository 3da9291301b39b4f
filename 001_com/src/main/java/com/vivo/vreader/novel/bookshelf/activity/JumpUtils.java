package com.vivo.vreader.novel.bookshelf.activity;

import android.content.Context;

/**
 * Opens a link a page was given: an http(s) link in the novel H5 page, a novel link in its page,
 * any other link through the system. The current page stays open.
 */
public class JumpUtils {

    public static void openLink(Context context, String link) {
        NovelJumpUtils.jumpNovelPageByDeeplink(context, link, false, null);
    }
}
