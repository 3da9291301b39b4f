/*
 * Drives the chapter progress slider of the reader menu. While it moves, the popup text and the
 * previous, next and back-to-initial buttons follow the slider; on release the 1-based chapter is
 * sent to the ReaderMenuListener. The slider is 0-based, so progress p means chapter p + 1.
 */
package com.vivo.vreader.novel.reader.widget;

import android.widget.SeekBar;

import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;

public class ReaderMenuFontSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ReaderMenuView menuView;

    public ReaderMenuFontSeekListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ReaderMenuView.updateProgressPopText(menuView, progress);
        // Stays 0, and these three buttons are left alone, when a bookshelf client exists with the
        // chapter bar turned off.
        int chapterNum = 0;
        if (menuView. bookshelfClient == null || menuView.bookshelfClient.isChapterBarEnabled()) {
            // Example: with max 99 there are chapters 1 to 100. Progress 0 gives 1, which disables
            // previous; progress 99 gives 100, which disables next.
            chapterNum = (menuView.chapterProgressSeekBar.getProgress() + 1);
            if (chapterNum == 1) {
                menuView. prevChapterText.setEnabled(false);
            } else {
                menuView. prevChapterText.setEnabled(true);
            }
            if (chapterNum == menuView.chapterProgressSeekBar.getMax() + 1) {
                menuView. nextChapterText.setEnabled(false);
            } else {
                menuView. nextChapterText.setEnabled(true);
            }
            // Back-to-initial is disabled only while the slider sits on initialChapter, compared
            // in the same 1-based form.
            if (chapterNum == (menuView. initialChapter)) {
                menuView. backToInitialButton.setEnabled(false);
            } else {
                menuView. backToInitialButton.setEnabled(true);
            }
        }
        menuView. updateProgressButtonsState();
        // 是用户第一次手动调整green dot，使其自动更新停止
        menuView. chapterProgressSeekBar.setIsUpdateInitialProgress(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The popup is shown as the drag starts, and its text is then updated on each change.
        menuView. showChapterMessagePop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is sent only on release, so one drag sends a single chapter, the last one.
        NovelReaderUtils.reportEvent("147|018|32|216", null);
        ((ReaderMenuListener) menuView.readModeMenuClickListener).onChapterSeek(seekBar.getProgress() + 1);
    }
 }
