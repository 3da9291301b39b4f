/*
 * Receives a dialog, casts it to AdElementDialog and stores it in elementDialog of the span's
 * adTextView, then returns null; passing any other object type throws ClassCastException.
 */
package com.vivo.ad.adsdk.view;

/**
 * 将显示的Dialog保存到所属TextView的回调。
 */
public final class DialogOwnerCallback implements kotlin.jvm.functions.Function1 {

    public final AdElementTextView.ElementClickSpan holder;

    public DialogOwnerCallback(AdElementTextView.ElementClickSpan holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object o) {
        AdElementDialog ad = (AdElementDialog) o;
        holder.adTextView.elementDialog = ad;
        return null;
    }


}
