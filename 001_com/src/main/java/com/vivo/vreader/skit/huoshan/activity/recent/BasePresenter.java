package com.vivo.vreader.skit.huoshan.activity.recent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of the favourites/history screen: a recent-tab list of one kind of item, opened for a
 * category (source type) and resource page (source id), that reports when it is shown.
 */
public abstract class BasePresenter<B> extends RecentTabFragment<B, RecyclerView.ViewHolder,
        SkitListAdapter<B, RecyclerView.ViewHolder>> {

    public BasePresenter(RecentHost host, int categoryType, int resourcePage) {
        super(host, categoryType, resourcePage);
    }

    /** Reports that the page was shown. */
    public abstract void reportExposure();
}
