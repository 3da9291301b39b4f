/*
 * Handles a tap on an episode cell in the selector; a tap on the already selected episode does
 * nothing, otherwise the new position is stored. When the adapter has a listener, the dialog's
 * callback, cast to HuoshanSkitActivity.ActivityHolder, releases the current play item. It then
 * posts an InsertAdTask for the new position 100 ms later. Finally the selector dialog is marked
 * hidden and its view is removed from the parent.
 */
package com.vivo.vreader.skit.huoshan.dialog.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.InsertAdTask;
import com.vivo.vreader.skit.widget.EpisodeItemListener;
import com.vivo.vreader.skit.widget.EpisodesSelectorDialog;

public class EpisodeItemClickListener implements View.OnClickListener {

    public final EpisodeSelectorAdapter adapter;
    public final int position;
    public final String episodeName;

    public EpisodeItemClickListener(EpisodeSelectorAdapter adapter, int position, String episodeName) {
        this.adapter = adapter;
        this.position = position;
        this.episodeName = episodeName;
    }

    @Override
    public void onClick(View v) {
        // This check also stops a tap from restarting the current episode.
        if (adapter.selectedPosition != position) {
            adapter.selectedPosition = position;
            if (adapter.listener != null) {
                // The casts assume an EpisodeItemListener here and an ActivityHolder callback
                // below.
                EpisodeItemListener itemListener = (EpisodeItemListener) adapter.listener;
                EpisodesSelectorDialog.EpisodesDialogCallback callback =
                        itemListener.dialog.callback;
                if (callback != null) {
                    HuoshanSkitActivity.ActivityHolder holder =
                            (HuoshanSkitActivity.ActivityHolder) callback;
                    SkitActivity activity = holder.activity;
                    activity.needDelayResume = false;
                    activity.playManager.releaseItem(activity.currentPlayState);
                    // The task gets the holder and the tapped position; ThreadManager runs it
                    // after a 100 ms delay.
                    ThreadManager.getInstance().postDelayed(new InsertAdTask(holder, position), 100L);
                    ((HuoshanSkitActivity.ActivityHolder) itemListener.dialog.callback)
                            .setDialogShowing(false);
                    // Set only when a callback handled the selection.
                    itemListener.dialog.episodeSelected = true;
                }
                // The dialog is hidden even when there is no callback.
                EpisodesSelectorDialog dialog = itemListener.dialog;
                dialog.showing = false;
                dialog.slidingLayout.clearAnimation();
                EpisodesSelectorDialog selectorDialog = itemListener.dialog;
                ((ViewGroup) selectorDialog.parentView).removeView(selectorDialog.dialogView);
            }
        }
    }
}
