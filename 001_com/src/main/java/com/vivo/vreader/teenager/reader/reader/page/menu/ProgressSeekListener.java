/*
 * Drives the chapter progress bar, where progress is a chapter index. Pressing the bar shows a
 * chapter popup, each change refreshes the popup and enables or disables the previous, next and
 * back-to-initial controls, and releasing the bar opens the chapter at the bar's position.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import android.widget.SeekBar;

/**
 * 进度条滑动监听器
 */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TeenagerReaderMenuView readerMenuView;

    public ProgressSeekListener(TeenagerReaderMenuView readerMenuView) {
        this.readerMenuView = readerMenuView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 滚动时更新弹窗内容
        TeenagerReaderMenuView.updateProgressPopWindow(readerMenuView, progress);

        // 检查进度是否为0
        int currentProgress = readerMenuView.chapterProgressSeekBar.getProgress();
        // The progress is a chapter index (see release), so at 0 there is no previous chapter to
        // step to.
        if (currentProgress == 0) {
            readerMenuView.prevChapterText.setEnabled(false);
        } else {
            readerMenuView.prevChapterText.setEnabled(true);
        }

        // 检查进度是否为最大值
        if (currentProgress == readerMenuView.chapterProgressSeekBar.getMax()) {
            // At the bar's maximum the last chapter is selected, so next is disabled.
            readerMenuView.nextChapterText.setEnabled(false);
        } else {
            readerMenuView.nextChapterText.setEnabled(true);
        }

        // 检查该章是不是跟初始章节相同
        if (currentProgress == readerMenuView.initialChapter) {
            // While the bar sits on initialChapter there is nothing to go back to.
            readerMenuView.backToInitialView.setEnabled(false);
        } else {
            readerMenuView.backToInitialView.setEnabled(true);
        }

        readerMenuView.updateChapterButtonStates();
        // The flag is cleared on every change, whether the user or code moved the bar.
        readerMenuView.chapterProgressSeekBar.setIsUpdateInitialProgress(false);
    }

    // 按下进度条
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The popup appears on press, and onProgressChanged keeps its content current during the
        // drag.
        readerMenuView.showChapterMessagePopWindow();
        // 按下显示弹窗，滑动更新弹窗内容
    }

    // 释放进度条
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The chapter is opened only on release, so dragging only moves the popup and the buttons'
        // states.
        TeenagerReaderMenuView.ReadModeMenuClickListener listener = readerMenuView.readModeMenuClickListener;
        ((ReaderMenuController) listener).session.openChapter(seekBar.getProgress());
    }
}
