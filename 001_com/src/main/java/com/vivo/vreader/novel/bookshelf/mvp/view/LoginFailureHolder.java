/*
 * Drives an already-inflated login-expired banner. The constructor finds the hint text, the
 * re-login button and the close button, registers itself as their click listener, and paints them
 * from the current skin. Either button hides the banner, stores a preference flag marking the
 * prompt as handled, and reports its own fixed event code. The re-login button first starts login
 * from the banner's context. applySkin can be called again whenever the skin changes.
 */
package com.vivo.vreader.novel.bookshelf.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

// 登录失效提醒栏：重新登录与关闭
public class LoginFailureHolder implements View.OnClickListener {
    public View rootView;
    public final Context context;
    public TextView hintText;
    public TextView refreshLoginButton;
    public ImageView closeButton;

    public LoginFailureHolder(View rootView) {
        this.rootView = rootView;
        // Kept from the root view because onClick casts it to Activity, so the banner must be
        // inflated with an Activity context. Otherwise the cast throws ClassCastException.
        this.context = rootView.getContext();
        refreshLoginButton = this.rootView.findViewById(R.id.tv_afresh_login_button);
        closeButton = this.rootView.findViewById(R.id.iv_close);
        hintText = this.rootView.findViewById(R.id.tv_login_fail_hint);
        refreshLoginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Runs last because applySkin needs all three child views already found.
        applySkin();
    }

    public boolean isShowing() {
        // A null root counts as not showing, matching hide, which does nothing on a null root.
        return rootView != null && (rootView.getVisibility() == View.VISIBLE);
    }

    public void hide() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.GONE);
    }

    public void applySkin() {
        rootView.setBackground(SkinHelper.getDrawable(R.drawable.login_failure_layout_bg));
        hintText.setTextColor(SkinHelper.getColor(R.color.login_failure_hint_text_color));
        refreshLoginButton.setBackground(SkinHelper.getDrawable(R.drawable.login_failure_button_bg));
        refreshLoginButton.setTextColor(SkinHelper.getColor(R.color.login_failure_button_text_color));
        closeButton.setImageDrawable(SkinHelper.getDrawable(R.drawable.login_state_failure_close));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matches against the ids of the found views, so clicks from any other view are ignored.
        if (id == refreshLoginButton.getId()) {
            // 重新登录
            AccountManager.getInstance().login((Activity) context);
            hide();
            // 已处理免登陆失败提醒
            NovelBookshelfPrefs.setCloseLoginFailure(true);
            NovelReaderUtils.reportSimpleEvent("281|001|01|216");
        } else if (id == closeButton.getId()) {
            hide();
            // 已处理免登陆失败提醒
            NovelBookshelfPrefs.setCloseLoginFailure(true);
            NovelReaderUtils.reportSimpleEvent("281|002|01|216");
        }
    }
}
