/*
 * Handles taps on the half-screen reader's controls. A tap is dropped while the controller is
 * animating, while its hide spring is running, or while its hide alpha animator is running.
 * Otherwise the view id decides the action: the close button reports click 7 and scrolls the panel
 * out. The cover background scrolls out without a report. The listen entrance reports click 3,
 * marks the reader as opened and starts listening with a config built from the book info. The
 * float view reports click 4 and scrolls the panel back in.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.view.View;

import com.vivo.springkit.google.SpringAnimation;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.listen.data.ListenPlayConfig;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.utils.SafeClickListener;

/**
 * 半屏阅读器按钮点击事件监听类
 */
public class HalfReaderClickListener extends SafeClickListener {
    public final BaseHalfReaderController presenter;

    public HalfReaderClickListener(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeClick(View view) {
        // The three guards keep a tap from starting a second animation while an animation is
        // already in progress.
        if (this.presenter.isAnimating) {
            return;
        }

        SpringAnimation spring = this.presenter.hideSpring;
        if (spring != null && spring.running) {
            return;
        }

        if (presenter.hideAlphaAnimator != null && presenter.hideAlphaAnimator.isRunning()) {
            return;
        }

        // Ids other than the four handled below are ignored.
        int id = view.getId();
        // 关闭事件处理
        if (id == R.id.close_layout) {
            presenter.reportClick(7);
            presenter.playScrollOutAnimation();
        } else if (id == R.id.cover_bg) {
            // The cover background closes the panel like the close button, but reports no click.
            presenter.playScrollOutAnimation();
        } else if (id == R.id.listen_entrance) { // 听小说入口点击事件
            presenter.reportClick(3);
            // Set before listening starts, so the controller knows the user left the panel for the
            // reader.
            presenter.openedReader = true;
            ListenPlayConfig config = new ListenPlayConfig();
            config.voiceName = presenter.bookInfo.bookId;
            config.autoPlayNext = true;
            config.timbre = 0;
            config.volumeLevel = 16;
            config.sleepChapterLimit = presenter.bookInfo.order;
            config.sleepMinutes = presenter.layoutManager.findFirstCompletelyVisibleItemPosition();
            // Presenter上下文进行打开听小说
            ListenManager.getInstance().startListen(presenter.context, config);
        } else if (id == R.id.float_view) { // 点击悬浮视图
            presenter.reportClick(4);
            // The float view brings the panel back in rather than closing it.
            presenter.playScrollInAnimation();
        }

    }
}
