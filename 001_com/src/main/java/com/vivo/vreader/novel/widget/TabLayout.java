/*
 * Provides a RelativeLayout that holds a list of tab views, a style provider, a selection callback
 * and an "origin" flag. The background setters apply a color or a drawable directly to the layout.
 * The provider and callback are only stored here.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TabLayout extends RelativeLayout implements View.OnLayoutChangeListener {
    public TabSelectChangeCallback tabSelectChangeCallback;
    public StyleProvider styleProvider;
    /**
     * getTabViews returns this same list, so changes made by callers show up here.
     */
    public final ArrayList<View> tabViews = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getTabIndexView() {
        return null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int oldWidth = oldRight - oldLeft;
        if (width != oldWidth && width > 0) {
            // Reads the first tab, so an empty tabViews list throws IndexOutOfBoundsException
            // whenever the width changes to a positive value.
            tabViews.get(0).getMeasuredWidth();
            // No tab provider is kept, so resizing the tabs fails here
            throw null;
        }
    }

    public ArrayList<View> getTabViews() {
        return tabViews;
    }

    public void setOrgin(boolean orgin) {
        isOrigin = orgin;
    }

    /**
     * Replaces the whole background with a plain color, like setExBackgroundColor does with a
     * drawable; the later call wins.
     */
    public void setBgColor(int bgColor) {
        setBackgroundColor(bgColor);
    }

    public void setExBackgroundColor(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * Only written by setOrgin; it starts false.
     */
    public boolean isOrigin = false;

    public void setTabProvider(TabProvider tabProvider) {
    }

    public void setStyleProvider(StyleProvider styleProvider) {
        this.styleProvider = styleProvider;
    }

    public void setTabSelectChangeCallback(TabSelectChangeCallback tabSelectChangeCallback) {
        this.tabSelectChangeCallback = tabSelectChangeCallback;
    }

    public void setTabIndexViewColor(int color) {
    }

    public void setTabIndexViewAlpha(float alpha) {
    }

    public interface StyleProvider {
    }

    public interface TabProvider {
    }

    public interface TabSelectChangeCallback {
    }
}
