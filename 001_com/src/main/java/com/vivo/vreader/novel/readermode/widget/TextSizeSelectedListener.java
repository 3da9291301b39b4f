/*
 * Saves the picked size index under the key that ReaderModePresenter.bind reads, then applies it
 * at once to the page the menu belongs to. The owner is reached through the dialog's menu
 * listener; when the owner is not a ReaderModePresenter, only the stored value changes.
 */
package com.vivo.vreader.novel.readermode.widget;

import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.novel.readermode.presenter.ReaderModePresenter;
import com.vivo.vreader.novel.readermode.presenter.ReadModePresenter;
import com.vivo.vreader.novel.readermode.utils.ReadModeSp;
import com.vivo.vreader.novel.ui.widget.SelectTextSizeView;

/** A text size picked in the menu: kept, and the page's text takes it. */
public class TextSizeSelectedListener implements SelectTextSizeView.OnItemSelectedListener {
    public final ReadModeMenuNewDialog dialog;

    public TextSizeSelectedListener(ReadModeMenuNewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index) {
        ((SpImpl) ReadModeSp.SP).preferences.edit().putInt("key_read_mode_text_size_index", index).apply();
        // With no menu listener set, the size is only stored and appears at the next bind.
        if (dialog.menuClickListener != null) {
            ReadModePresenter owner = ((ReadModePresenter.MenuListener) dialog.menuClickListener).owner;
            if (owner instanceof ReaderModePresenter) {
                ((ReaderModePresenter) owner).applyTextSize(index);
            }
        }
    }
}
