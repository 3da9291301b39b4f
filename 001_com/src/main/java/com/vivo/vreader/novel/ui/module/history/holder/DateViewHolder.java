/*
 * Holds the single date label of a history header row, looked up once in the constructor and
 * reused on each bind.
 */
package com.vivo.vreader.novel.ui.module.history.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;

public class DateViewHolder extends RecyclerView.ViewHolder {

    //日期
    public TextView dateView;

    public DateViewHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.tv_date);
    }

}
