/*
 * Shows the login-failure prompt on the bookshelf tab. It creates the prompt holder once from a
 * ViewStub and caches it on the presenter, then shows it and reports an event unless the jump page
 * is "12" or the presenter came from the speed-read dialog.
 */
package com.vivo.vreader.novel.bookshelf.activity.presenter;

import android.view.View;
import android.view.ViewStub;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.mvp.view.LoginFailureHolder;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

/**
 * 登录失败提示框懒加载可执行任务。
 *
 * <p>若登录失败提示框尚未初始化，则通过 ViewStub 懒加载创建；
 * 跳转页面标识不为 "12" 且不来自速读弹窗时显示提示框并上报曝光。</p>
 */
public class LoginFailureRunnable implements Runnable {
    public final BookshelfTabPresenter presenter;

    public LoginFailureRunnable(BookshelfTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // ViewStub.inflate replaces the stub in the layout, so a later lookup would find nothing;
        // loginPrompt caches the holder so later runs can still reach the prompt.
        if (presenter.loginPrompt == null) {
            ViewStub viewStub = (ViewStub) presenter.getRootView().findViewById(R.id.login_failure);
            // A missing stub leaves loginPrompt null and nothing is shown.
            if (viewStub == null) {
                return;
            }
            presenter.loginPrompt = new LoginFailureHolder(viewStub.inflate());
        }
        // In these cases the holder is still created; only the show and the report are skipped.
        if ("12".equals(presenter.openParams.novelJumpPage) || presenter.isFromSpeedReadDialog) {
            return;
        }
        View promptView = presenter.loginPrompt.rootView;
        if (promptView != null) {
            promptView.setVisibility(View.VISIBLE);
            NovelReaderUtils.reportSimpleEvent("281|000|02|216");
        }
    }
}
