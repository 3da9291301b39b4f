/*
 * Bookmark-list row for a novel that can be checked in edit mode. It fills its title, author and
 * cover views, each only when that view exists, and keeps the checked state in an EditControl.
 * After the normal row content is drawn, onDraw asks the EditControl to draw its mark over it.
 * setChecked and toggle both change the EditControl state and then request a redraw, so the mark
 * follows the new state.
 */
package com.vivo.vreader.ui.module.bookmark.common.widget;

import android.graphics.Canvas;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.content.base.skinresource.app.skin.utils.SkinImageUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class NovelCheckableLinearLayout extends BaseCheckableLinearLayout implements Checkable, CheckableItem {

    public EditControl editControl;

    public TextView titleView;
    public TextView authorView;

    public ImageView cover;

    public EditControl getEditControl() {
        return editControl;
    }

    @Override
    public boolean isChecked() {
        // Reads the flag straight from editControl, so editControl must be assigned before the
        // list queries this row.
        return editControl.checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing after super keeps the check mark above the row content.
        if (editControl != null) {
            editControl.draw(canvas);
        }
    }

    public void setAuthor(String author) {
        if (authorView != null) {
            authorView.setText(author);
            // Colour is looked up from the skin on every call, so the text takes the skin active
            // when the row is bound; the title uses the same resource id.
            authorView.setTextColor(SkinResourceUtils.getColor(2114323046));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        editControl.checked = checked;
        // update refreshes the control from the new flag before its view is invalidated, so the
        // repaint shows the new state.
        editControl.update();
        editControl.view.invalidate();
    }

    public void setCover(int resId) {
        if (cover != null) {
            cover.setImageResource(resId);
            // Skinning is applied after the new drawable is set, so it acts on the image just
            // loaded.
            SkinImageUtils.applySkin(cover);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setTextColor(SkinResourceUtils.getColor(2114323046));
        }
    }

    @Override
    public void toggle() {
        editControl.toggle();
        // The EditControl flips its own state; invalidating this layout makes onDraw repaint the
        // mark.
        invalidate();
    }

    protected NovelCheckableLinearLayout() {
        super(null);
    }
}
