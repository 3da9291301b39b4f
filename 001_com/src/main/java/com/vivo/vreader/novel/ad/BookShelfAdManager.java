/*
 * Singleton holding bookshelf ad state: the current ad and loading flag, which
 * BookShelfAdListenerWrapper sets, a config fixed at construction, and a record of when the ad was
 * closed. getRecentCloseTimes prunes that record, a comma-separated list of millisecond timestamps
 * in BookshelfSp, and writes the pruned list back.
 */
package com.vivo.vreader.novel.ad;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.BookShelfAdConfig;

public class BookShelfAdManager {
    public static volatile BookShelfAdManager instance;
    public AdObject adObject;
    public final BookShelfAdConfig config;

    public static boolean isSecondRun = true;
    public static boolean isFirstRun = true;


    public long lastCloseTime;
    public boolean isLoading = false;

    public BookShelfAdManager() {
        AdConfigModel adConfig = AdConfigModel.getInstance(1);
        BookShelfAdConfig mConfig = adConfig.bookShelfAdConfig;

        // The remote config wins, and the stored JSON is read only when it is missing; since
        // config is final, this constructor is the only place it is set.
        if (mConfig == null) {
            String configStr = BookshelfSp.SP.getString("key_novel_book_shelf_ad_config","");
            mConfig = JsonUtils.fromJsonString(configStr, BookShelfAdConfig.class);
        }
        this.config = mConfig;
    }

    public static BookShelfAdManager getInstance() {
        synchronized (BookShelfAdManager.class) {
            if (instance == null) {
                synchronized (BookShelfAdManager.class) {
                    if (instance == null) {
                        instance = new BookShelfAdManager();
                    }
                }
            }
        }
        return instance;
    }
    public final String getRecentCloseTimes() {
        String string = BookshelfSp.SP.getString("key_novel_book_shelf_ad_close_info", null);
        long currentTime = System.currentTimeMillis() ;
        StringBuilder sb = new StringBuilder();
        // With no stored record, nothing is written back and the result is empty.
        if (string != null) {
            String[] split = string.split(",");
            for (String s : split) {
                long time = NovelUtils.parseLongOrDefault(s, 0L);
                if (time == 0) {
                    continue;
                }
                int daysBetween = CashTaskUtils.daysBetween(currentTime, time);
                // Example: a record holding a close from 5 days ago and one from 40 days ago comes
                // back as just the first timestamp followed by a comma; zero or unparsable entries
                // are dropped as well.
                if (daysBetween >= 30) {
                    continue;
                }
                sb.append(time).append(",");
            }
            //去除 过期的数据
            BookshelfSp.SP.putString2("key_novel_book_shelf_ad_close_info", sb.toString());
        }
        return sb.toString();
    }

}
