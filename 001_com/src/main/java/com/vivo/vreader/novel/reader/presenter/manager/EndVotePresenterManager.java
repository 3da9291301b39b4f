/*
 * Supplies the base manager with end-of-chapter vote presenters, each inflated from the vote
 * layout and bound to the vote id fixed at construction, so every presenter this manager creates
 * shares that id.
 */
package com.vivo.vreader.novel.reader.presenter.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.presenter.ChapterEndVotePresenter;
import com.vivo.vreader.novel.vote.BookVoteModel;

public class EndVotePresenterManager extends BasePresenterManager {
    public final String voteId;

    public EndVotePresenterManager(View rootView, String voteId) {
        super(rootView);
        this.voteId = voteId;
    }

    @Override
    public PrimaryPresenter createPresenter() {
        View presenterView = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.reader_chapter_end_vote_layout, null);
        // Inflating with a null parent leaves the view without layout params, so they are set
        // here: full parent width and the fixed BookVoteModel.VOTE_HEIGHT.
        presenterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BookVoteModel.VOTE_HEIGHT));
        return new ChapterEndVotePresenter(presenterView, voteId);
    }
}
