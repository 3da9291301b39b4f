/*
 * RecyclerView adapter that shows the name of each PersonalInfo in personalInfos, one row per
 * entry, using the item_inner layout. It reads the list directly, so the row count and contents
 * always reflect what the list currently holds; it starts empty. Each bind hides the divider on
 * the last row and attaches a PersonalInfoClickListener that carries this adapter and the bound
 * entry.
 */
package com.vivo.vreader.novel.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.personal.PersonalInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoAdapter extends RecyclerView.Adapter {
    public final List<PersonalInfo> personalInfos = new ArrayList<>();
    public final Context context;
    public final OnPersonalInfoClickListener listener;
    public PersonalInfoAdapter(
            Context context, OnPersonalInfoClickListener onPersonalInfoClickListener) {
        this.context = context;
        this.listener = onPersonalInfoClickListener;
    }
    @Override
    public int getItemCount() {
        return personalInfos.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PersonalInfoViewHolder.
        PersonalInfoViewHolder holder = (PersonalInfoViewHolder) viewHolder;
        PersonalInfo personalInfo = personalInfos.get(position);
        holder.titleText.setText(personalInfo.getName());
        // Recycled holders may carry the other state, so both branches set visibility. For
        // example, with three entries the divider shows at positions 0 and 1 and is gone at 2.
        holder.divider.setVisibility(position == personalInfos.size() - 1 ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, replacing the one left on a recycled view, so a
        // click always refers to the entry now shown.
        holder.itemView.setOnClickListener(new PersonalInfoClickListener(this, personalInfo));
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_inner, viewGroup, false);
        return new PersonalInfoViewHolder(view);
    }
    /** 个人信息点击监听接口 */
    public interface OnPersonalInfoClickListener {
    }
    /** 个人信息列表项ViewHolder */
    public static class PersonalInfoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder from tv_item and divider, then reused on every bind.
         */
        public TextView titleText;
        public View divider;

        public PersonalInfoViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.tv_item);
            this.divider = view.findViewById(R.id.divider);
            com.vivo.ad.adsdk.utils.TextStyleUtils.applyTextStyle(this.titleText);
        }
    }
}
