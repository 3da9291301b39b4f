/*
 * Runnable that stores a skit and marks it as a favourite, both only when skitId is non-empty and
 * equals bean.skitId. The skit row is written first with insertOrReplace. The callback gets the
 * new FavouriteBean, or null when the ids differ, the bean is null or a write throws.
 */
package com.vivo.vreader.skit.huoshan.db;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;

public final class SaveSkitTask implements Runnable {
    public final String skitId;
    public final HuoshanSkitBean bean;
    public final Consumer callback;

    public SaveSkitTask(String skitId, HuoshanSkitBean bean, Consumer callback) {
        this.skitId = skitId;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void run() {
        FavouriteBean ret = null;
        try {
            if (!TextUtils.isEmpty(skitId) && TextUtils.equals(skitId, bean.skitId)) {
                HuoshanSkitDatabase.getInstance().getGreenDao().insertOrReplace(bean);
                ret = FavouriteDatabase.getInstance().addFavourite(skitId);
            }
        } catch (Exception e) {
            VivoLog.debug("SkipDbHelper", e.getMessage());
        }

        if (callback != null) {
            callback.accept(ret);
        }
    }
}
