/*
 * Bookmark-list row for a video, selectable in edit mode. The setters bind the title, duration,
 * author name, collect time and cover border. Each setter returns without effect when its target
 * view is missing. The checked state is kept in an EditControl, which draws its mark over the row
 * in onDraw after the normal content. setChecked and toggle change that state and then request a
 * redraw, so the mark matches the new value.
 */
package com.vivo.vreader.ui.module.bookmark.common.widget;

import android.graphics.Canvas;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.common.ui.widget.AspectRatioImageView;
import com.vivo.vreader.R;
import com.vivo.vreader.ui.widget.NiceImageView;

public class VideoCheckableLinearLayout extends BaseCheckableLinearLayout implements Checkable, CheckableItem {

    public EditControl editControl;

    public TextView titleView;
    public TextView durationView;
    public TextView authorName;
    public TextView collectTime;
    public NiceImageView authorAvatar;

    public AspectRatioImageView coverImage;
    public ImageView coverOverlay;

    public EditControl getEditControl() {
        return editControl;
    }

    @Override
    public boolean isChecked() {
        // Dereferences editControl directly, so the control must be attached before the list asks
        // for the checked state.
        return editControl.checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the check mark overlays the thumbnail and text.
        if (editControl != null) {
            editControl.draw(canvas);
        }
    }

    public void setAuthorAvatar(String url) {
        if (authorAvatar == null) {
            return;
        }
    }

    public void setAuthorName(String name) {
        if (authorName == null) {
            return;
        }
        // Author name, collect time and duration fetch their colours from the skin on every bind;
        // the title keeps its layout colour.
        authorName.setTextColor(SkinResourceUtils.getColor(R.color.article_detail_information_nick));
        authorName.setText(name);
    }

    @Override
    public void setChecked(boolean checked) {
        editControl.checked = checked;
        // Updating the control before invalidating its view ensures the next draw uses the new
        // flag.
        editControl.update();
        editControl.view.invalidate();
    }

    public void setCollectTime(String time) {
        if (collectTime == null) {
            return;
        }
        collectTime.setTextColor(SkinResourceUtils.getColor(R.color.article_detail_information_time));
        collectTime.setText(time);
    }

    public void setCover(String url) {
        // Requires both cover views and the resources; if any is missing, the cover styling is
        // skipped entirely.
        if (coverImage == null || coverOverlay == null || getResources() == null) {
            return;
        }
        coverImage.setStrokeColor(SkinResourceUtils.getColor(R.color.novel_detail_cover_border_color));
    }

    public void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }

    public void setVideoDuration(String duration) {
        if (durationView == null) {
            return;
        }
        // The duration uses its own skin colour resource, separate from the author and time
        // colours.
        durationView.setTextColor(SkinResourceUtils.getColor(R.color.short_video_channel_card_video_hour));
        durationView.setText(duration);
    }

    @Override
    public void toggle() {
        editControl.toggle();
        // The EditControl flips its own state; invalidating this layout reruns onDraw to repaint
        // the mark.
        invalidate();
    }

    protected VideoCheckableLinearLayout() {
        super(null);
    }
}
