/*
 * Frame layout for an activation page that, once its children are inflated, ticks its checkbox and
 * sends clicks on the enter button to an EnterNowClickListener built with this page. The checkbox
 * and the callback passed to setLogoViewCallback sit in public fields, so code that holds the page
 * can read them.
 */
package com.vivo.browser.logo.scenes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.common.support.R;
import com.vivo.browser.logo.LogoView;

public class LogoActivePage extends FrameLayout {

    public CheckBox activationCheck;
    public LogoView.LogoViewCallback logoViewCallback;

    public LogoActivePage(@NonNull Context context) {
        super(context);
    }

    public LogoActivePage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoActivePage(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The lookups are done here because children exist only after inflation; if the layout
        // lacks either id, the calls below throw NullPointerException.
        activationCheck = findViewById(R.id.activation_check);
        // The box is ticked again on every inflation.
        activationCheck.setChecked(true);
        View btnEnterNow = findViewById(R.id.btn_enter_now);
        btnEnterNow.setOnClickListener(new EnterNowClickListener(this));
    }

    public final void setLogoViewCallback(LogoView.LogoViewCallback callback) {
        logoViewCallback = callback;
    }
}
