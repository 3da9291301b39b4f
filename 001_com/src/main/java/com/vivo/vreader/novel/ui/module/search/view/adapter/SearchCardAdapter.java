/*
 * Adapter for recommendation cards, each holding its own vertical list of books or labels. Binding
 * sizes the card by its cardType and sets its header background and margins. It shows the title as
 * an image through CardImageTarget or as text, and loads the card's labels or books into the
 * nested BookCardAdapter. Clicks on the more icon go to this adapter's OnCardClickListener, and
 * row clicks reach the same listener through the holder and a CardItemListener. Each holder
 * reports rows that become visible when its nested list stops scrolling, once per item.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchCardDetail;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the recommended cards in the search view
 *
 */
public class SearchCardAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnCardClickListener listener;
    public List<NovelSearchCardDetail> cards = new ArrayList<>();

    public SearchCardAdapter(Context context,
                             OnCardClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        NovelSearchCardDetail data = cards.get(position);
        // Returning here skips all rebinding, so a recycled holder keeps the previous card's
        // content.
        if (data == null) {
            return;
        }
        // The cast assumes the item view sits in a RecyclerView; the same params object is edited
        // and then set back.
        ViewGroup.MarginLayoutParams  lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        lp.height = RecyclerView.LayoutParams.MATCH_PARENT;
        // Label cards and other cards differ here only in width and header background.
        if (TextUtils.equals("label", data.cardType)) {
            lp.width = SkinHelper.getDimensionPixelOffset(R.dimen.novel_search_label_card_width);
            viewHolder.headerBg.setImageResource(R.drawable.novel_search_label_bg);
        } else {
            lp.width = SkinHelper.getDimensionPixelOffset(R.dimen.novel_search_book_card_width);
            viewHolder.headerBg.setImageResource(R.drawable.novel_search_card_bg);
        }
        // Margins leave no outer gap at the ends: the first card gets only a right margin, the
        // last only a left one, and the rest get both. Example: with 3 cards, position 0 gets
        // right only, 1 both and 2 left only, while a single card takes the first branch.
        if (position == 0) {
            lp.setMargins(0, 0, SkinHelper.getDimensionPixelOffset(R.dimen.margin6), 0);
        } else if (position == getItemCount() - 1) {
            lp.setMargins(SkinHelper.getDimensionPixelOffset(R.dimen.margin6), 0, 0, 0);
        } else {
            lp.setMargins(SkinHelper.getDimensionPixelOffset(R.dimen.margin6), 0, SkinHelper.getDimensionPixelOffset(R.dimen.margin6), 0);
        }
        viewHolder.itemView.setLayoutParams(lp);

        if (viewHolder.moreImage.getVisibility() == View.VISIBLE) {
            viewHolder.moreImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.label_entrance_more));
            viewHolder.moreImage.setOnClickListener(new CardDetailClickListener(this, data));
        }

        viewHolder.moreImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.label_entrance_more));
        viewHolder.moreImage.setOnClickListener(new CardMoreClickListener(this, data));

        // With a dayImage, the title stays as it was until Glide calls back on CardImageTarget;
        // without one, the text title is shown at once.
        if (!TextUtils.isEmpty(data.dayImage)) {
            Glide.with(context)
                    .load(data.dayImage)
                    .into(new CardImageTarget(this, viewHolder, data));
        } else {
            viewHolder.titleText.setText(data.cardTitle);
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.titleImage.setVisibility(View.GONE);
        }

        viewHolder.titleText.setTextColor(SkinHelper.getColor(R.color.novel_search_recommend_card_item_title));

        // infoFields takes the card's list itself, while labels and books are cleared and refilled
        // so that a recycled holder shows no rows from an earlier card. addAll copies references,
        // so isReport flags set on these rows land on the card's own objects.
        viewHolder.itemAdapter.infoFields = data.extraInfoList;
        viewHolder.itemAdapter.cardType = data.cardType;
        viewHolder.itemAdapter.labels.clear();
        if (!GeneralUtils.isListNullOrEmpty(data.labelVOList)) {
            viewHolder.itemAdapter.labels.addAll(data.labelVOList);
        }
        viewHolder.itemAdapter.books.clear();
        if (!GeneralUtils.isListNullOrEmpty(data.bookList)) {
            viewHolder.itemAdapter.books.addAll(data.bookList);
        }
        // notifyDataSetChanged makes the nested adapter rebind all its rows from the new lists.
        viewHolder.itemAdapter.notifyDataSetChanged();
        // The holder and row listeners are set on every bind. Row clicks read them at click time,
        // so setting them after the notify still takes effect.
        viewHolder.listener = listener;
        viewHolder.itemAdapter.listener = new CardItemListener(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View child = LayoutInflater.from(context).inflate(R.layout.novel_search_recommend_card_recycle_item, parent, false);
        return new CardViewHolder(child, context);
    }

    /**
     * The interface for card click listeners.
     */
    public interface OnCardClickListener {
        /**
         * Called for both the more icon and the card detail click, and both callers cast the
         * listener to RecommendCardCallback.
         */
        void onMoreClick(NovelSearchCardDetail card);
    }

    /**
     * Holds one card's views and its nested list. The nested adapter and scroll listener are made
     * once per holder and reused across binds.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public ImageView titleImage;
        public ImageView headerBg;
        public TextView titleText;
        public ImageView moreImage;
        public RecyclerView itemRecycler;
        public BookCardAdapter itemAdapter;
        public OnCardClickListener listener;

        public CardViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            headerBg = itemView.findViewById(R.id.iv_header_bg);
            titleImage = itemView.findViewById(R.id.card_title_image);
            titleText = itemView.findViewById(R.id.card_title);
            moreImage = itemView.findViewById(R.id.card_more_image);
            itemRecycler = itemView.findViewById(R.id.card_item_recycle);
            itemAdapter = new BookCardAdapter(context);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            itemRecycler.setLayoutManager(manager);
            itemRecycler.setAdapter(itemAdapter);
            // Exposure is checked when scrolling settles to idle, not on every scroll frame.
            itemRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportVisibleItems();
                    }
                }
            });
        }

        /**
         * Reports an exposure event for each attached row that is visible enough in both
         * directions and not yet reported. It returns at once when the nested list has no visible
         * area on screen. The isReport flag on the label or book is read and then set to true, so
         * a row is sent once even across repeated scrolls or rebinds of the same card data.
         */
        public void reportVisibleItems() {
            Rect rect = new Rect();
            if (!itemRecycler.getGlobalVisibleRect(rect)) {
                return;
            }

            int childCount = itemRecycler.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = itemRecycler.getChildAt(i);
                // The layout position maps the child back to an index in labels or books, chosen
                // by the card type.
                int position = itemRecycler.getChildLayoutPosition(child);
                // Both directions must pass NovelUtils.isViewVisibleEnough with the 50.0f
                // threshold.
                boolean visVertical = NovelUtils.isViewVisibleEnough(child, 50.0f, true);
                boolean horizontal = NovelUtils.isViewVisibleEnough(child, 50.0f, false);
                if (visVertical && horizontal) {
                    boolean isReport = false;
                    if (TextUtils.equals("label", itemAdapter.cardType)) {
                        if (position >= 0 && position < itemAdapter.labels.size() &&
                                itemAdapter.labels.get(position) != null) {
                            isReport = itemAdapter.labels.get(position).isReport;
                            itemAdapter.labels.get(position).isReport = true;
                        }
                    } else {
                        if (position >= 0 && position < itemAdapter.books.size() &&
                                itemAdapter.books.get(position) != null) {
                            isReport = itemAdapter.books.get(position).isReport;
                            itemAdapter.books.get(position).isReport = true;
                        }
                    }
                    // The event map mirrors the click report in CardItemClickListener: the label
                    // name with type "2", or the novel id with type "1" for algorithm cards and
                    // "3" otherwise.
                    if (!isReport) {
                        String infoID = null;
                        String cardType = itemAdapter.cardType;
                        if (TextUtils.equals("label", cardType)) {
                            if (position >= 0 && position < itemAdapter.labels.size() &&
                                    itemAdapter.labels.get(position) != null) {
                                infoID = itemAdapter.labels.get(position).label;
                            }
                        } else {
                            if (position >= 0 && position < itemAdapter.books.size() &&
                                    itemAdapter.books.get(position) != null) {
                                infoID = itemAdapter.books.get(position).bookId;
                            }
                        }
                        HashMap<String, String> map = new HashMap<>();
                        if (TextUtils.equals("label", cardType)) {
                            map.put("label_name", infoID);
                            map.put("novel_type", "2");
                        } else {
                            map.put("novel_id", infoID);
                            if (TextUtils.equals("algorithm", cardType)) {
                                map.put("novel_type", "1");
                            } else {
                                map.put("novel_type", "3");
                            }
                        }
                        // One-based, as in the click report: the first row is sent as "1".
                        map.put("position", String.valueOf(position + 1));
                        NovelReaderUtils.reportEvent("128|011|02|216", map);
                    }

                }
            }
        }
    }
}
