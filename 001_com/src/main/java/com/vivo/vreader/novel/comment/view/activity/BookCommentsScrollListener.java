package com.vivo.vreader.novel.comment.view.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.novel.utils.GeneralUtils;

public class BookCommentsScrollListener extends RecyclerView.OnScrollListener {
    public final BookCommentsActivity activity;

    public BookCommentsScrollListener(BookCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Rect rectangle = new Rect();
        activity.mHeaderView.getGlobalVisibleRect(rectangle);
        // The outside header is hidden only if the header's visible rectangle has a nonzero top
        // and is taller than 48dp; for example, 30dp of header left, or a top of 0, shows the
        // outside header.
        if (rectangle.top != 0
                && rectangle.height() > GeneralUtils.dpToPx(activity, 48.0F)) {
            activity.mOutsideHeader.setVisibility(View.GONE);
        } else {
            activity.mOutsideHeader.setVisibility(View.VISIBLE);
        }
    }
}
