/*
 * One-shot layout listener that pads the controller's scrollable after a layout pass of
 * layoutView, so its content starts below the header and padding view, then scrolls it back by
 * that top padding. It reads the scrollable, the nested layout and the header from the owner's
 * shared ScrollBlurState. It sets clipping or bottom overscroll from the owner's blur flags, so
 * that state must be filled before the layout change fires.
 */
package com.vivo.content.widgets.ext.blur;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class PaddingLayoutListener implements View.OnLayoutChangeListener{
    public final ScrollBlurController owner;
    public final View layoutView;
    public final View paddingView;
    public final int topPadding;
    public final int bottomPadding;

    public PaddingLayoutListener(ScrollBlurController owner,View layoutView,View paddingView,int topPadding,int bottomPadding){
        this.owner = owner;
        this.layoutView = layoutView;
        this.paddingView = paddingView;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first, so the padding and scroll are applied only once per registration.
        this.layoutView.removeOnLayoutChangeListener(this);
        View nestedLayout = owner.state.nestedLayout;
        View scrollView = owner.state.scrollable;
        View contentView = owner.state.headerView;
        int paddingHeight = paddingView != null ? paddingView.getMeasuredHeight() : 0;
        // A topPadding of 0 falls back to the header's measured height, so headerView must be
        // non-null then; a 120px header plus a 40px padding view gives a top padding of 160.
        int paddingTop = topPadding == 0 ? contentView.getMeasuredHeight() : topPadding;
        if (scrollView instanceof RecyclerView) {
            RecyclerView view1 = (RecyclerView) scrollView;
            // Inside a NestedScrollLayout, bottom overscroll follows isBlurEnabled and clipping is
            // left alone; otherwise clipping is turned off while blur is active, so items draw
            // into the padding.
            if(nestedLayout instanceof NestedScrollLayout){
                ((NestedScrollLayout)nestedLayout).setBottomOverScrollEnable(owner.isBlurEnabled());
            }else{
                view1.setClipToPadding(!owner.isBlurActive());
            }
            // A zero top or bottom value keeps the view's existing padding on that side.
            view1.setPadding(view1.getPaddingStart(),paddingTop == 0 ? view1.getPaddingTop() :
                            paddingHeight + paddingTop, view1.getPaddingEnd(),
                            bottomPadding == 0 ? view1.getPaddingBottom() : bottomPadding);
            // Scrolling by the negative new top padding moves the content back after the padding
            // change, by -160 in the example above.
            view1.scrollBy(0, -view1.getPaddingTop());
        } else if (scrollView instanceof ListView) {
            ListView view2 = (ListView) scrollView;
            // ListView and ScrollView have no nested-layout case, so they always set clipping from
            // isBlurActive.
            view2.setClipToPadding(!owner.isBlurActive());
            view2.setPadding(view2.getPaddingStart(),paddingTop == 0 ? view2.getPaddingTop() :
                    paddingHeight + paddingTop, view2.getPaddingEnd(),
                    bottomPadding == 0 ? view2.getPaddingBottom() : bottomPadding);
            view2.scrollListBy(-view2.getPaddingTop());
        } else if (scrollView instanceof ScrollView) {
            ScrollView view3 = (ScrollView) scrollView;
            view3.setClipToPadding(!owner.isBlurActive());
            view3.setPadding(view3.getPaddingStart(),paddingTop == 0 ? view3.getPaddingTop() :
                    paddingHeight + paddingTop, view3.getPaddingEnd(),
                    bottomPadding == 0 ? view3.getPaddingBottom() : bottomPadding);
            view3.scrollBy(0, -view3.getPaddingTop());
        }else if(scrollView instanceof  NestedScrollView){
            // Handled like the RecyclerView branch; a scrollable of any other type, such as a
            // WebView, is left unchanged.
            NestedScrollView view4 = (NestedScrollView) scrollView;
            if(nestedLayout instanceof NestedScrollLayout){
                ((NestedScrollLayout)nestedLayout).setBottomOverScrollEnable(owner.isBlurEnabled());
            }else{
                view4.setClipToPadding(!owner.isBlurActive());
            }
            view4.setPadding(view4.getPaddingStart(),paddingTop == 0 ? view4.getPaddingTop() :
                    paddingHeight + paddingTop, view4.getPaddingEnd(),
                    bottomPadding == 0 ? view4.getPaddingBottom() : bottomPadding);
            view4.scrollBy(0, -view4.getPaddingTop());
        }
    }

}
