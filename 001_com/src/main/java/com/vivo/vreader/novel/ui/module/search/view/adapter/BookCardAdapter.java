/*
 * Feeds a RecyclerView with ranked rows for a search result card, taken from either the labels
 * list or the books list depending on whether cardType equals "label". The caller fills
 * infoFields, labels, books and cardType before the list binds. getItemCount and onBindViewHolder
 * both read cardType, so the two must see the same value. Each bind sets the row height for its
 * mode, fills the title and a summary line, numbers the row from one, colours the first three
 * ranks specially and attaches a click listener carrying the position and the label text or book
 * id.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchCardDetail;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.widget.RoundImageView;
import com.vivo.vreader.sp.inner.FontManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookCardAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
    }

    /**
     * Ordered keys naming which book facts appear in the summary line and in what order. The
     * recognised keys are author, wordCount, readNumber, state and categoryLabel; any other key is
     * ignored.
     */
    public List<String> infoFields = new ArrayList<>();
    public List<NovelSearchCardDetail.LabelVOListBean> labels = new ArrayList<>();
    public List<NovelSearchCardDetail.BookListBean> books = new ArrayList<>();
    public Context context;
    public OnItemClickListener listener;
    public String cardType;
    /**
     * Rank colours for rows 0, 1 and 2, looked up by position; later rows share one colour
     * instead.
     */
    public List<Integer> rankColors = Arrays.asList(
            R.color.novel_search_card_order_first,
            R.color.novel_search_card_order_second,
            R.color.novel_search_card_order_third);

    public BookCardAdapter(Context ctx) {
        context = ctx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_card_list_item, parent, false);
        return new BookCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Only the exact string "label" selects the label list; null or any other value counts
        // rows from books.
        if (TextUtils.equals("label", cardType)) {
            return labels.size();
        }
        return books.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookCardViewHolder bookHolder = (BookCardViewHolder) holder;
        // Stays empty when the bound item is null, so the click listener then gets an empty id.
        String bookOrLabelId = "";
        // Width and height are set on every bind because label rows and book rows share one layout
        // but need different heights, so the height always follows the current cardType.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bookHolder.itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (TextUtils.equals("label", cardType) ) {
            layoutParams.height = SkinHelper.getDimensionPixelOffset(R.dimen.novel_search_label_card_item_height);
            // Label rows show no cover.
            bookHolder.coverView.setVisibility(View.GONE);
            NovelSearchCardDetail.LabelVOListBean label = labels.get(position);
            if (label != null) {
                bookOrLabelId = label.label;
                bookHolder.titleView.setText(label.label);
                // Popularity goes through the same getStatText formatter used for book counts,
                // with its own type argument.
                bookHolder.infoView.setText(NovelUtils.getStatText(2, label.popularity));
            }
        } else {
            layoutParams.height = SkinHelper.getDimensionPixelOffset(R.dimen.novel_search_book_card_item_height);
            NovelSearchCardDetail.BookListBean book = books.get(position);
            if (book != null) {
               bookOrLabelId = book.bookId;
                bookHolder.titleView.setText(book.title);
                // The summary walks infoFields in order and joins present values with "·". A
                // separator is added only when builder already holds text, so skipped fields never
                // leave a leading or doubled dot. Example: infoFields [author, wordCount, state]
                // with an empty author and a wordCount of 0 gives just the state string.
                StringBuilder builder = new StringBuilder();
                for (int infoIndex = 0; infoIndex < infoFields.size(); infoIndex++) {

                    String info = infoFields.get(infoIndex);
                    if (TextUtils.equals("author", info)) {
                        if (TextUtils.isEmpty(book.author)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(builder)) {
                            builder.append(book.author);
                        }else {
                            builder.append("·").append(book.author);
                        }

                    } else if (TextUtils.equals("wordCount", info)) {
                        // Zero or negative counts are left out; readNumber below follows the same
                        // rule.
                        if (book.wordCount <= 0) {
                            continue;
                        }
                        if (TextUtils.isEmpty(builder)) {
                            builder.append(NovelUtils.getStatText(0, book.wordCount));
                        }else {
                            builder.append("·").append(NovelUtils.getStatText(0, book.wordCount));
                        }
                    } else if (TextUtils.equals("readNumber", info)) {
                        if (book.readNumber <= 0) {
                            continue;
                        }
                        if (TextUtils.isEmpty(builder)) {
                            builder.append(NovelUtils.getStatText(1, book.readNumber));
                        }else {
                            builder.append("·").append(NovelUtils.getStatText(1, book.readNumber));
                        }
                    } else if (TextUtils.equals("state", info)) {
                        // State is never skipped: 0 maps to the writing string, and every other
                        // value maps to the finished string.
                        String stateString = book.state == 0
                                ? SkinHelper.getString(R.string.reader_intro_writing)
                                : SkinHelper.getString(R.string.reader_intro_finish);
                        if (TextUtils.isEmpty(builder)) {
                            builder.append(stateString);
                        }else {
                            builder.append("·").append(stateString);
                        }

                    } else if (TextUtils.equals("categoryLabel", info)) {
                        if (TextUtils.isEmpty(book.categoryLabel)) {
                            continue;
                        }
                        // categoryLabel is comma separated. The second entry is shown when there
                        // are two or more entries, otherwise the first: "A,B,C" shows "B" and "A"
                        // shows "A".
                        List<String> categoryLabels = Arrays.asList(book.categoryLabel.split(","));
                        if (GeneralUtils.isListNullOrEmpty(categoryLabels)) {
                            continue;
                        }
                        String label;
                        if (categoryLabels.size() > 1) {
                            label = categoryLabels.get(1);
                        } else {
                            label = categoryLabels.get(0);
                        }
                        if (TextUtils.isEmpty(builder)) {
                            builder.append(label);
                        }else {
                            builder.append("·").append(label);
                        }
                    }
                }

                bookHolder.infoView.setText(builder.toString());
                bookHolder.coverView.setVisibility(View.VISIBLE);
                Drawable defaultDrawable = SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default);
                // Glide loads remote covers and falls back to the default drawable if loading
                // fails; an empty cover skips the request and shows the default at once.
                if (!TextUtils.isEmpty(book.cover)) {
                    Glide.with(context).load(book.cover).error(defaultDrawable).into(bookHolder.coverView);
                } else {
                    bookHolder.coverView.setImageDrawable(defaultDrawable);
                }
            }
        }
        // Rank text is the one-based position, so position 0 shows "1".
        bookHolder.rankView.setText(String.valueOf(position + 1));
        // The position < 3 test keeps the rankColors lookup in range.
        if (position < 3) {
            bookHolder.rankView.setTextColor(SkinHelper.getColor(rankColors.get(position)));
        } else {
            bookHolder.rankView.setTextColor(SkinHelper.getColor(R.color.novel_search_card_item_extra_info_and_other_order));
        }
        // Colours come from SkinHelper on every bind, so rows pick up the current skin whenever
        // they are rebound.
        bookHolder.titleView.setTextColor(SkinHelper.getColor(R.color.novel_search_recommend_card_item_title));
        bookHolder.infoView.setTextColor(SkinHelper.getColor(R.color.novel_search_card_item_extra_info_and_other_order));
        bookHolder.itemView.setOnClickListener(new CardItemClickListener(this, position, bookOrLabelId));
    }


    /**
     * Looks up the row's four child views once per inflated row and gives the rank number the
     * number font from FontManager.
     */
    public static class BookCardViewHolder extends RecyclerView.ViewHolder {

        public TextView rankView;
        public RoundImageView coverView;
        public TextView titleView;
        public TextView infoView;
        public BookCardViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.item_order);
            coverView = (RoundImageView) itemView.findViewById(R.id.card_item_book_cover);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            infoView = (TextView) itemView.findViewById(R.id.extra_info_tv);
            rankView.setTypeface(FontManager.getInstance().getNumberFont());
        }
    }
}
