/*
 * Handles a click on one book or label row inside a recommended card. It walks from the row's
 * BookCardAdapter through the card's CardItemListener and card callback to the search view
 * controller's host. It then tells the SearchFragment that a recommendation was clicked and opens
 * either a label web page or the reader. Last, it reports a click event with the item id, a type
 * code and a one-based position. A missing row listener, card listener or exposable holder ends
 * the click quietly, while a missing host skips only the navigation.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.ui.module.search.view.NovelSearchRecommendView.ExposableHolder;
import com.vivo.vreader.novel.ui.module.search.view.NovelSearchRecommendView.RecommendCardCallback;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;

import java.util.HashMap;

public class CardItemClickListener implements View.OnClickListener {

    public final BookCardAdapter itemAdapter;
    /**
     * Adapter position captured when the listener was built; it is not re-read on click.
     */
    public final int position;
    public final String itemId;

    public CardItemClickListener(
            BookCardAdapter itemAdapter, int position, String itemId) {
        this.itemAdapter = itemAdapter;
        this.position = position;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        BookCardAdapter itemAdapter = this.itemAdapter;
        BookCardAdapter.OnItemClickListener itemListener = itemAdapter.listener;
        if (itemListener != null) {
            int position = this.position;
            String cardType = itemAdapter.cardType;
            String itemId = this.itemId;
            // These casts require the row listener to be a CardItemListener and the card listener
            // a RecommendCardCallback; other implementations throw ClassCastException.
            SearchCardAdapter.OnCardClickListener cardListener = ((CardItemListener) itemListener).holder.listener;
            if (cardListener != null) {
                ExposableHolder exposableHolder = ((RecommendCardCallback) cardListener).view.viewListener;
                if (exposableHolder != null) {
                    SearchViewController.Host host =
                            ((SearchViewController.SearchViewControllerHolder) exposableHolder).controller.host;
                    if (host != null) {
                        // The fragment returned by the host is used without a null check, so the
                        // host must supply one here.
                        SearchFragment fragment = host.getFragment();
                        fragment.onRecommendItemClick();
                        if (TextUtils.equals("label", cardType)) {
                            // Label cards open the label landing page
                            String url = Uri.parse("https://h5.reader.example/story/appstory/genuineLabelLandPage?")
                                    .buildUpon()
                                    .appendQueryParameter("channel", NovelBookshelfPrefs.getGenderPreference())
                                    .appendQueryParameter("labelName", itemId).toString();
                            // The label page opens through the fragment's activity and background
                            // view, with the gender preference as channel and the item id as
                            // labelName.
                            NovelBaseFragment baseFragment = fragment;
                            JumpNovelFragmentHelper.openWebPage(baseFragment.activity, baseFragment.backgroundView, url, 1, null);
                        } else {
                            // Book cards open the book in the reader
                            ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                            builder.bookId = itemId;
                            builder.openFrom = 27;
                            // Example: an "algorithm" card gives enterScene 35, and any other
                            // non-label type gives 34.
                            builder.enterScene = TextUtils.equals("algorithm", cardType) ? 35 : 34;
                            ChapterInfo info = builder.build();
                            ReaderActivity.startReader(fragment.activity, info);
                        }
                    }
                    // This report runs even when the host is null and nothing was opened.
                    HashMap<String, String> map = new HashMap<>();
                    if (TextUtils.equals("label", cardType)) {
                        map.put("label_name", itemId);
                        map.put("novel_type", "2");
                    } else {
                        map.put("novel_id", itemId);
                        if (TextUtils.equals("algorithm", cardType)) {
                            map.put("novel_type", "1");
                        } else {
                            map.put("novel_type", "3");
                        }
                    }
                    // Position is sent one-based: the third row, at position 2, is reported as
                    // "3".
                    map.put("position", String.valueOf(position + 1));
                    NovelReaderUtils.reportEvent("128|011|01|216", map);
                }
            }
        }
    }
}
