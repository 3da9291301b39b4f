/*
 * Click handler for the speed-skit card's close button: reports the skit with action code 0 and
 * hides the card.
 */
package com.vivo.vreader.skit.tab;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;

public class SpeedSkitCloseClickListener extends SafeClickListener {

    public final HuoshanSkitBean bean;
    /**
     * The inflated card root, hidden on click; the constructor keeps only the bean and this view.
     */
    public final View view;

    public SpeedSkitCloseClickListener(SkitSearchFragment fragment, HuoshanSkitBean huoshanSkitBean, View speedSkitView) {
        this.bean = huoshanSkitBean;
        this.view = speedSkitView;
    }

    @Override
    public void onSafeClick(View view) {
        HuoshanSkitApi.reportSkitAction(bean.skitId, bean.source, 0);
        SpeedSkitCloseClickListener.this.view.setVisibility(View.GONE);
    }

}
