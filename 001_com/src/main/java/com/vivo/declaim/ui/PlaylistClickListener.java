/*
 * Builds and shows the playlist dialog of the reading screen on a click. showPlaylist inflates the
 * dialog layout, stores its list view, count text and dialog on the given activity, and wires the
 * cancel button to dismiss that dialog. It then asks the activity to update the dialog and shows
 * it.
 */
package com.vivo.declaim.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.declaim.R;

/**
 * Opens the list of articles to be read, in a bottom dialog of the reading screen.
 */
public class PlaylistClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public PlaylistClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        showPlaylist(activity);
    }

    public static void showPlaylist(final ReadDetailActivity activity) {
        // Inflated with no parent; the view's only container is the dialog that createDialog
        // builds from it.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.declaim_playlist_dialog, null);
        activity.playlistView = (RecyclerView) dialogView.findViewById(R.id.playlist_recy);
        activity.playlistView.setLayoutManager(new LinearLayoutManager(activity));
        activity.playlistCountText = (TextView) dialogView.findViewById(R.id.playlist_count);
        Button cancelButton = (Button) dialogView.findViewById(R.id.speek_btn_cancel);
        cancelButton.setTextColor(SkinResourceUtils.getColor(R.color.global_dialog_text_color_6));
        // The dialog is stored before the cancel listener is set, because that listener reads
        // activity.playlistDialog when it is clicked, not when it is created.
        activity.playlistDialog = activity.createDialog(dialogView);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.playlistDialog.dismiss();
            }
        });
        // By this point the list view, count text and dialog are all stored on the activity.
        activity.updatePlaylistDialog();
        activity.playlistDialog.show();
    }
}
