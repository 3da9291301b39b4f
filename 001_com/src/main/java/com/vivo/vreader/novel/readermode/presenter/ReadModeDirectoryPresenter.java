/*
 * Builds the directory's list inside the given panel and keeps the panel's width, visibility and
 * slide offset. LoadDirectoryTask posts chapter titles to setChapters on the main thread, and the
 * two animator listeners read mView and panelWidth while showAnimator runs. Tapping a row calls
 * hide, which cancels any running animation, sets the panel GONE and makes the owner's contentView
 * clickable again.
 */
package com.vivo.vreader.novel.readermode.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vivo.vreader.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader mode's directory: a panel sliding in from the left with the chapters known for the
 * page (LoadDirectoryTask fills it); a tap on a chapter or outside closes it.
 */
public class ReadModeDirectoryPresenter {
    /** The directory's list. */
    public static class DirectoryView extends ListView {
        public DirectoryView(Context context) {
            super(context);
        }

        public void refresh() {
            invalidateViews();
        }
    }

    public final ReadModePresenter owner;
    public final View mView;
    public final DirectoryView settingsView;
    public final ArrayAdapter<String> adapter;
    public float panelWidth;
    public ValueAnimator showAnimator;

    public ReadModeDirectoryPresenter(ReadModePresenter owner, ViewGroup panel) {
        this.owner = owner;
        this.mView = panel;
        Context context = panel.getContext();
        settingsView = new DirectoryView(context);
        // The adapter starts with an empty list, so the panel shows no rows until the task's
        // result reaches setChapters.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        settingsView.setAdapter(adapter);
        settingsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hide();
            }
        });
        panel.addView(settingsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Sets panelWidth here because the update listener and updateLayout use it as the slide
        // distance, and it would be 0 until then.
        resetLayout();
    }

    /** The chapters the task found for the page. */
    public void setChapters(List<String> chapters) {
        // Clearing first makes a second load replace the rows rather than add them after the old
        // ones.
        adapter.clear();
        adapter.addAll(chapters);
        settingsView.refresh();
    }

    public boolean isShowing() {
        return mView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (showAnimator != null) {
            // Cancelling stops further update callbacks, so a running slide cannot keep moving the
            // panel after it has been hidden.
            showAnimator.cancel();
        }
        mView.setVisibility(View.GONE);
        if (owner.contentView != null) {
            owner.contentView.setClickable(true);
        }
    }

    /** The panel takes four fifths of the page's width, at most its own dimension. */
    public void resetLayout() {
        int pageWidth = mView.getResources().getDisplayMetrics().widthPixels;
        int max = mView.getResources().getDimensionPixelSize(R.dimen.read_mode_directory_width);
        // Example: a 1080 px wide screen gives 1080 * 4 / 5 = 864, and the panel takes the smaller
        // of 864 and the dimension; the integer division rounds down before the comparison.
        panelWidth = Math.min(max, pageWidth * 4 / 5);
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // If the panel has no layout params yet, only panelWidth is set and the view keeps the
        // width it already has.
        if (lp != null) {
            lp.width = (int) panelWidth;
            mView.setLayoutParams(lp);
        }
    }

    public void updateLayout() {
        // A hidden panel is parked one full panelWidth to the left, the same spot the show
        // animation starts from at fraction 0.
        mView.setTranslationX(isShowing() ? 0 : -panelWidth);
    }
}
