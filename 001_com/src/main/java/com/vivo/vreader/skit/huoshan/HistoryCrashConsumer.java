/*
 * Runs after a history lookup for the skit and writes the held SkitBeanHolder as JSON under
 * key_skit_info_for_crash in SkitSpHolder.sp.
 */
package com.vivo.vreader.skit.huoshan;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.SkitBeanHolder;

public final class HistoryCrashConsumer implements Consumer<HistoryBean> {
    public final SkitBeanHolder holder;

    public HistoryCrashConsumer(SkitBeanHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(HistoryBean historyBean) {
        // A null history or a null record is accepted, and the holder is written in every case.
        if (historyBean != null && historyBean.getRecord() != null) {
            String chapterId = historyBean.getRecord().chapterId;
            int order = historyBean.getRecord().order;
        }
        SkitSpHolder.sp.putString("key_skit_info_for_crash",
                JsonUtils.toJsonString(this.holder));
    }
}
