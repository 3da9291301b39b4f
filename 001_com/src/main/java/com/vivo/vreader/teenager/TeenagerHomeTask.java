/*
 * Runnable whose run calls NovelUtils.startColdStart; INSTANCE is one shared, stateless instance
 * that callers can post.
 */
package com.vivo.vreader.teenager;

import com.vivo.vreader.novel.utils.NovelUtils;

public final class TeenagerHomeTask implements Runnable {
    public static final TeenagerHomeTask INSTANCE = new TeenagerHomeTask();
    @Override
    public final void run() {
        NovelUtils.startColdStart();
    }
}
