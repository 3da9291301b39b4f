/*
 * Click handler for one speed item in the more-menu list. It reaches the SkitMoreMenu through the
 * adapter's listener and reports a menu click of type 2. It then passes the chosen speed to the
 * menu's callback, and marks that speed as selected so the list redraws with the new selection.
 */
package com.vivo.vreader.skit.widget;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public class ReasonItemClickListener extends SafeClickListener {

    public final SpeedAdapter adapter;

    public final float value;

    public ReasonItemClickListener(SpeedAdapter adapter, float value) {
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public void onSafeClick(View v) {
        SpeedAdapter.SpeedListener listener = adapter.listener;
        float speed = this.value;
        // The cast requires the adapter's listener to be a ReasonSelectListener; any other
        // listener type throws ClassCastException here.
        SkitMoreMenu menu = ((ReasonSelectListener) listener).adHolder;
        HuoshanSkitApi.reportMenuClick(menu.skitId, menu.cpName, menu.order, 2,
                menu.categoryName, menu.resourcePage, menu.immerseType);
        menu.callback.onSpeedChanged(speed);
        SpeedAdapter speedAdapter = menu.speedAdapter;
        // The selected speed is stored before notifyDataSetChanged, so the redraw shows the new
        // choice.
        speedAdapter.selectedSpeed = speed;
        speedAdapter.notifyDataSetChanged();
    }

}
