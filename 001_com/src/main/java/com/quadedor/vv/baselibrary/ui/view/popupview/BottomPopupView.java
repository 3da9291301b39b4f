/*
 * Popup subclass of BasePopupView that supplies vv_base_bottom_popup_view as its popup layout. It
 * fixes show and dismiss durations at 300 ms and 350 ms, and keeps setters that store a
 * PopViewShowListener and a HideViewShowListener. getAnimationDuration and getPopupAnimator defer
 * to BasePopupView. The layout-change callback and setPopupViewScrollListener do no work.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.view.View;

import com.quadedor.vv.base.LayoutIds;

import java.util.Objects;

public class BottomPopupView extends BasePopupView implements View.OnLayoutChangeListener {

    public PopViewShowListener popViewShowListener;

    public HideViewShowListener hideViewShowListener;

    protected BottomPopupView() {
        super(null, null);
    }

    public SmartDragLayout getContainer() {
        return null;
    }

    @Override
    public int getAnimationDuration() {
        // Keeps the 400 ms base default, separate from the show and dismiss durations below.
        return super.getAnimationDuration();
    }

    @Override
    public int getPopupLayoutId() {
        return LayoutIds.vv_base_bottom_popup_view;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        Objects.requireNonNull(null);
        throw null;
    }

    @Override
    public BasePopupStyle getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getImplLayoutId() {
        // Returns 0, where the base default is -1.
        return 0;
    }

    public int getShowAnimDuration() {
        return 300;
    }

    public int getDismissAnimDuration() {
        return 350;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface PopViewShowListener {

    }

    public interface HideViewShowListener {

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {


    }

    public void setPopupViewScrollListener(PopupMarker popupViewScrollListener) {


    }

    /**
     * Replaces any stored listener; null clears it.
     */
    public void setPopViewShow(PopViewShowListener listener) {
        popViewShowListener = listener;
    }

    /**
     * Replaces any stored listener; null clears it.
     */
    public void setHideViewShow(HideViewShowListener listener) {
        hideViewShowListener = listener;
    }
}
