/*
 * Drives a horizontal RecyclerView of search cards. The constructor wires a SearchCardAdapter, a
 * LinearLayoutManager and a NovelSearchScrollListener that calls exposeVisibleItems whenever
 * scrolling stops. exposeVisibleItems asks each on-screen card holder that passes a visibility
 * check to report its own items. RecommendCardCallback handles a card's "more" click: it passes
 * the card to the host of the controller behind viewListener and reports a click event whose type
 * depends on the card type.
 */
package com.vivo.vreader.novel.ui.module.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchCardDetail;
import com.vivo.vreader.novel.ui.module.search.view.adapter.SearchCardAdapter;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;

public class NovelSearchRecommendView {

    /**
     * Empty marker type; onMoreClick casts it to SearchViewController.SearchViewControllerHolder,
     * so any listener passed in must be of that class.
     */
    public interface ExposableHolder {

    }

    public Context context;

    public RecyclerView recyclerView;

    public SearchCardAdapter.OnCardClickListener adapterCallback;
    public SearchCardAdapter adapter;
    public LinearLayoutManager layoutManager;

    public ExposableHolder viewListener;

    public NovelSearchRecommendView(Context context, RecyclerView recyclerView,
                                    ExposableHolder listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        viewListener = listener;

        // Built before the adapter because the adapter takes it in its constructor.
        adapterCallback = new RecommendCardCallback();

        adapter = new SearchCardAdapter(context, adapterCallback);
        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener calls exposeVisibleItems each time scrolling becomes idle.
        recyclerView.addOnScrollListener(new NovelSearchScrollListener(this));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 对可见程度足够的卡片做曝光上报
     */
    public final void exposeVisibleItems() {
        // Each guard stops reporting when the list is missing, not VISIBLE, hidden through an
        // ancestor (isShown false) or entirely off screen (getGlobalVisibleRect false).
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!recyclerView.isShown()) {
            return;
        }
        if (!recyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // NO_POSITION means nothing is laid out yet, so there is nothing to report.
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    View itemView = layoutManager.findViewByPosition(i);
                    // Each position from first to last visible is checked with
                    // NovelUtils.isViewVisibleEnough using 50.0f and true; a card only partly
                    // scrolled in may fail and be skipped until a later idle state.
                    if (NovelUtils.isViewVisibleEnough(itemView, 50.0f, true)) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
                        // Holders of any other type are skipped.
                        if (viewHolder instanceof SearchCardAdapter.CardViewHolder) {
                            SearchCardAdapter.CardViewHolder holder = (SearchCardAdapter.CardViewHolder) viewHolder;
                            holder.reportVisibleItems();
                        }
                    }
                }
            }
        }
    }

    /** Opens a card (or its "more" entry) through the controller's host and reports the click. */
    public class RecommendCardCallback implements SearchCardAdapter.OnCardClickListener {
        public final NovelSearchRecommendView view = NovelSearchRecommendView.this;

        @Override
        public void onMoreClick(NovelSearchCardDetail card) {
            // With no listener the click neither opens anything nor is reported.
            if (viewListener != null) {
                SearchViewController.Host host =
                        ((SearchViewController.SearchViewControllerHolder) viewListener).controller.host;
                // A missing host skips opening the card, but the click is still reported.
                if (host != null) {
                    host.onCardClick(card);
                }
                String cardType = card.cardType;
                HashMap<String, String> params = new HashMap<>();
                // Report type comes from the card type: "label" gives "2", "algorithm" gives "1",
                // and any other value, including null, gives "3".
                if (TextUtils.equals("label", cardType)) {
                    params.put("type", "2");
                } else if (TextUtils.equals("algorithm", cardType)) {
                    params.put("type", "1");
                } else {
                    params.put("type", "3");
                }

                NovelReaderUtils.reportEvent("128|018|01|216", params);
            }
        }
    }
}
