package com.vivo.adsdk.view.swipeback.activity;

/**
 * Contract for activities exposing a swipe-back layout, gesture switch and finish scroll.
 */
public interface SwipeBackActivityBase {

    public SwipeBackLayout getSwipeBackLayout();

    public void setSwipeBackEnable(boolean enable);

    public void scrollToFinishActivity();

}
