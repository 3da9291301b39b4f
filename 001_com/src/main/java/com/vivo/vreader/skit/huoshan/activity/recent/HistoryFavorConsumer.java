/*
 * Receives the loaded history list and marks each entry as favourite or not by matching its id
 * against at most 200 fetched favourites. It then posts the list to the main thread for display.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;

import java.util.List;

/**
 * 收藏列表结果消费者，负责将收藏状态回填到历史列表并刷新 UI
 */
public final class HistoryFavorConsumer implements Consumer {
    public final HistoryPage page;

    public HistoryFavorConsumer(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void accept(Object o) {
        final List historyList = (List) o;

        List<FavouriteBean> favouriteList = HuoshanSkitApi.getFavourites(200);
        if (!QCrashUtils.isListEmpty(historyList)) {
            for (HistoryBean historyBean : (List<HistoryBean>) historyList) {
                if (historyBean == null) {
                    continue;
                }
                // The flag is reset first, so an entry that has left the favourite list loses it.
                // When no favourites come back, every entry ends up false.
                historyBean.isFavor = false;
                if (QCrashUtils.isListEmpty(favouriteList)) {
                    continue;
                }
                for (FavouriteBean favor : favouriteList) {
                    if (favor == null) {
                        continue;
                    }
                    // TextUtils.equals compares by content and treats two null ids as equal.
                    if (TextUtils.equals(favor.id, historyBean.id)) {
                        historyBean.isFavor = true;
                    }
                }
            }
        }

        ThreadManager.getInstance().postToMainThread(
                new RefreshListRunnable(page, historyList));
    }
}
