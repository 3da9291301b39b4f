/*
 * Shows personal info grouped into sections: each outer row has a title and a nested vertical list
 * of that group's entries. The outer adapter reads the public items list, and each holder owns one
 * inner PersonalInfoAdapter that gets the group's entries on every bind. All inner lists share one
 * view pool, and the click listener given to the outer adapter is passed down to every inner
 * adapter.
 */
package com.vivo.vreader.novel.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.NightModeUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.personal.PersonalInfo;
import com.vivo.vreader.novel.personal.PersonalInfoGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    public final Context context;
    public final RecyclerView.RecycledViewPool viewPool;
    /**
     * getItemCount reads this list directly, so whoever changes it must notify the adapter.
     */
    public final List<PersonalInfoGroup> items = new ArrayList<>();
    public final PersonalInfoAdapter.OnPersonalInfoClickListener holderListener;

    public SectionAdapter(Context context, PersonalInfoAdapter.OnPersonalInfoClickListener holderListener) {
        this.context = context;
        // One pool for this adapter, handed to every inner list, so rows scrolled out of one
        // section can be reused in another.
        this.viewPool = new RecyclerView.RecycledViewPool();
        this.holderListener = holderListener;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_section, parent, false);
        return new SectionViewHolder(view, context, holderListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        PersonalInfoGroup data = items.get(position);
        holder.titleView.setText(data.tag);

        // 各分组共用同一个复用池
        holder.innerRecycler.setRecycledViewPool(viewPool);
        // The inner adapter is created once per holder; later binds of a recycled holder reuse it
        // and only swap its data.
        if (holder.innerAdapter == null) {
            holder.innerAdapter = new PersonalInfoAdapter(holder.context, holder.listener);
            holder.innerRecycler.setAdapter(holder.innerAdapter);
        }
        PersonalInfoAdapter innerAdapter = holder.innerAdapter;
        List<PersonalInfo> infos = data.infos;
        // The entries are replaced, not appended, so a recycled holder never shows rows left from
        // the group it held before; an empty group leaves the inner list empty.
        innerAdapter.personalInfos.clear();
        innerAdapter.personalInfos.addAll(infos);
        innerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RecyclerView innerRecycler;
        public Context context;
        public PersonalInfoAdapter innerAdapter;
        public PersonalInfoAdapter.OnPersonalInfoClickListener listener;

        public SectionViewHolder(@NonNull View itemView, Context context, PersonalInfoAdapter.OnPersonalInfoClickListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;

            titleView = itemView.findViewById(R.id.tv_section_title);
            NightModeUtils.setNightMode(titleView, 0);
            innerRecycler = itemView.findViewById(R.id.rv_inner);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            innerRecycler.setLayoutManager(layoutManager);
            // The inner list does not take part in nested scrolling, leaving scrolling to the
            // outer list.
            innerRecycler.setNestedScrollingEnabled(false);
        }
    }

}
