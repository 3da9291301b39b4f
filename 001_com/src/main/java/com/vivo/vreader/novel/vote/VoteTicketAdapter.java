/*
 * RecyclerView adapter for the vote dialog's six ticket options, each a bold, centred TextView
 * built in code. Binding styles each option as disabled, selected or normal by comparing its count
 * with bookVoteData.ticketNum and with selectedPosition. Each row gets a VoteTicketClickListener
 * that writes selectedPosition and refreshes the list. getSelectedTicketCount reads the choice
 * back, giving 0 when nothing is chosen. bookVoteData must be set before binding.
 */
package com.vivo.vreader.novel.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class VoteTicketAdapter extends RecyclerView.Adapter{
    public final Context context;
    /**
     * Index 5 is the all-tickets entry; binding compares its MAX_VALUE with the balance like any
     * other entry, and getSelectedTicketCount maps that index to -1.
     */
    public static final int[] TICKET_OPTIONS = {1, 2, 3, 5, 10, Integer.MAX_VALUE};
    /**
     * -1 means no selection. The click listener sets it, and binding resets it to -1 when the
     * selected option is no longer affordable.
     */
    public int selectedPosition = -1;
    public BookVoteDataBean.Data bookVoteData;
    /**
     * Optional extra handler; VoteTicketClickListener calls it after every item click, including
     * clicks refused for lack of tickets.
     */
    public SafeClickListener itemClickListener;
    public final String bookId;

    public VoteTicketAdapter(Context context, String bookId) {
        this.context = context;
        this.bookId = bookId;
    }

    // 获取当前所选择的票数，若为“全投”则返回数量为-1
    public int getSelectedTicketCount() {
        // Example: selectedPosition 3 returns TICKET_OPTIONS[3] = 5. No selection returns 0, which
        // stays distinct from the -1 of the all option.
        int count = 0;
        if (selectedPosition == -1) {
            return count;
        }
        // Index 5 is fixed here; it equals TICKET_OPTIONS.length - 1, the index binding uses for
        // the same option.
        if (selectedPosition == 5) {
            count = -1;
        } else {
            count = TICKET_OPTIONS[selectedPosition];
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return TICKET_OPTIONS.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TicketViewHolder viewHolder = (TicketViewHolder) holder;
        // Returning before any setText or listener call leaves a recycled view with its previous
        // text, style and click listener.
        if (bookVoteData == null){
            return;
        }
        int selectTickets = TICKET_OPTIONS[position];
        ((TextView)viewHolder.itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinHelper.getDimension(R.dimen.novel_textsize21));
        ((TextView) viewHolder.itemView).setTypeface(Typeface.DEFAULT_BOLD);
        //"全投"相关
        if (position == TICKET_OPTIONS.length - 1) {
            ((TextView) viewHolder.itemView).setText(SkinHelper.getString(R.string.novel_vote_dialog_all_ticket));
            ((TextView) viewHolder.itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinHelper.getDimension(R.dimen.novel_textsize13));
        } else {//票数相关 [1,2,3,5,10]
            String voteTicket = SkinHelper.getFormattedString(R.string.novel_vote_dialog_ticket_unit, selectTickets);
            SpannableStringBuilder builder = SpannableStringBuilder.valueOf(voteTicket);
            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(SkinHelper.getDimensionPixelSize(R.dimen.novel_textsize13));
            // The span takes the formatted string's last character as the unit. For 5, only that
            // final character shrinks to textsize13 while the number keeps textsize21.
            builder.setSpan(textSizeSpan, voteTicket.length() - 1, voteTicket.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置末尾单位字的大小
            ((TextView) viewHolder.itemView).setText(builder);
        }
        int ticketNum = bookVoteData.ticketNum;
        // With a balance of 3, options 1, 2 and 3 stay enabled while 5 and 10 are greyed; a
        // balance of 0 greys every option.
        if (ticketNum == 0 || ticketNum < selectTickets) {
            ((TextView) viewHolder.itemView).setBackground(SkinHelper.getDrawable(R.drawable.novel_vote_dialog_vote_disabled));
            ((TextView) viewHolder.itemView).setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_ticket_disabled_color));
            // Clearing the selection stops getSelectedTicketCount from returning a count the
            // balance no longer covers. This happens only when that row is rebound.
            if (selectedPosition == position) selectedPosition = -1;
        } else if (selectedPosition == position) {
            ((TextView) viewHolder.itemView).setBackground(SkinHelper.getDrawable(R.drawable.novel_vote_dialog_vote_selected));
            ((TextView) viewHolder.itemView).setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_up_gap_number_color));
        } else {
            ((TextView) viewHolder.itemView).setBackground(SkinHelper.getDrawable(R.drawable.novel_vote_dialog_vote_normal));
            ((TextView) viewHolder.itemView).setTextColor(SkinHelper.getColor(R.color.novel_vote_dialog_unit_color));
        }
        // A new listener is created on every bind, so it holds the balance and position current at
        // that bind.
        viewHolder.itemView.setOnClickListener(new VoteTicketClickListener(this, selectTickets, ticketNum, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each TextView is the whole item view, which binding casts back from itemView.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinHelper.getDimension(R.dimen.novel_textsize21));
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return new TicketViewHolder(textView);
    }

    /**
     * The holder adds nothing; binding works on itemView directly.
     */
    public static class TicketViewHolder extends RecyclerView.ViewHolder{

        public TicketViewHolder(View itemView) {
            super(itemView);
        }
    }
}
