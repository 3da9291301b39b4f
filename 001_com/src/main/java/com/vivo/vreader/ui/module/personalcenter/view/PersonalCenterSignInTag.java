/*
 * A sign-in badge that inflates its own layout and handles taps on the whole view. At tap time it
 * checks the account: when logged in, the tap goes through triggerSignIn to signIn. Otherwise it
 * posts PointTaskJumpLogin on EventManager with a null payload.
 */
package com.vivo.vreader.ui.module.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.common.EventManager;
import com.vivo.content.common.account.AccountManager;
import com.vivo.vreader.R;

/**
 * 签到tag
 */
public class PersonalCenterSignInTag extends FrameLayout {


    public PersonalCenterSignInTag(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PersonalCenterSignInTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PersonalCenterSignInTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterSignInTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.personal_sign_in_layout,this);
        TextView textTv = (TextView) findViewById(R.id.sign_in_tv);
        TextView backgroundTv = (TextView) findViewById(R.id.bgtv);
        findViewById(R.id.sign_in_img);

        // 签到点击监听
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap, so a login or logout after inflation changes what
                // the next tap does.
                if (AccountManager.getInstance().isLogin()) {
                    // 签到动作事件回调
                    triggerSignIn(PersonalCenterSignInTag.this);
                } else {
                    EventManager.getInstance().post(EventManager.Event.PointTaskJumpLogin, null);
                }
            }
        });
    }

    /**
     * Static entry point that calls signIn on the given badge.
     */
    public static void triggerSignIn(PersonalCenterSignInTag view) {
        view.signIn();
    }
    public final void signIn() {
    }


}
