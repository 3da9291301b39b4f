/*
 * Base RecyclerView adapter that holds the row list, the context, the owning tab, and an edit-mode
 * flag that subclasses read while binding.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SkitListAdapter<B, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    public final RecentTab host;
    public final Context context;
    public boolean isEditMode;
    public final List<B> items = new ArrayList<>();

    public SkitListAdapter(Context context, RecentTab host) {
        this.context = context;
        this.host = host;
    }

    /**
     * Returns null for any index outside 0 to size minus 1, so callers can scan past the end
     * without their own bounds checks.
     */
    public B getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
