/*
 * Handles a bookshelf ad close as a Kotlin Function0. It removes the ad entry from the adapter,
 * then, if the ad manager has a config, stores the close time in shared preferences.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import com.android.tools.r8.a_2;
import com.vivo.vreader.novel.ad.BookShelfAdManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import kotlin.jvm.functions.Function0;

/**
 * 书架广告关闭处理。
 *
 * <p>依次执行：
 * <ol>
 *   <li>{@code adapter.removeAd(false)} —— 从列表中移除广告条目</li>
 *   <li>{@link BookShelfAdManager#getRecentCloseTimes()} —— 读取近期关闭时间记录</li>
 *   <li>{@link BookshelfSp#putString(String, String)} —— 追加当前时间后写回</li>
 * </ol>
 */
public final class AdCloseInvoker implements Function0<Void> {

    public final BookshelfListAdapter adapter;

    public AdCloseInvoker(BookshelfListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Void invoke() {
        // 移除广告条目
        adapter.removeAd(false);

        BookShelfAdManager adManager = BookShelfAdManager.getInstance();

        // 将当前时间追加到关闭时间记录
        if (adManager.config != null) {
            // The stored value is built from the recent close times, then the current time in
            // milliseconds and a trailing comma. Without a config the ad is still removed, but no
            // close time is recorded.
            String closeInfo = adManager.getRecentCloseTimes();
            BookshelfSp.SP.putString("key_novel_book_shelf_ad_close_info",
                    a_2.newStringBuilder(closeInfo)
                        .append(System.currentTimeMillis()).append(",").toString());
        }

        // A Function0<Void> can only return null.
        return null;
    }
}
