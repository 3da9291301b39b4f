package com.vivo.vreader.novel.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of LogoViews. Each page's key object is the view itself.
 */
public class LogoPagerAdapter extends PagerAdapter {

	/**
	 * List of animation views
	 */
	public List<LogoView> views = new ArrayList<LogoView>(3);

	/**
	 * Constructor
	 */
	public LogoPagerAdapter() { }

	/**
	 * This method return View from list by specified position
	 * @param position initial position
	 * @return LogoView from specified position
	 */
	public LogoView getView(int position) { 
		// Out-of-range positions return null instead of throwing.
		if(position >= 0 && position < views.size()) {
			return views.get(position);
		}
		return null;
	}


	@Override
	@SuppressWarnings("deprecation")
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Assumes the position is inside views; it is not range-checked like getView.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogoView view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check works because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
