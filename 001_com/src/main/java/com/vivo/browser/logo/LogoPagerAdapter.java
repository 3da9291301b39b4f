package com.vivo.browser.logo;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the guide, one LogoView each; a page's key object is the view itself.
 */
public class LogoPagerAdapter extends PagerAdapter {
    public List<LogoView> logoViews = new ArrayList<>(3);

    /** Null for a position outside the list. */
    public LogoView getLogoView(int position) {
        if (position >= 0 && position < logoViews.size()) {
            return logoViews.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return logoViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogoView view = logoViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
