/*
 * Content of the prompt that asks whether a web page may use the device location. Its children are
 * looked up in onFinishInflate, so it must be inflated from a layout that contains the message,
 * remember and tv_remember views. That hook also sets the padding for the current ROM style and
 * the night-mode colours.
 */
package com.vivo.vreader.novel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.dialog.DialogStyle;

/**
 * This class is the content when asking web apps for geolocation access to the user's location
 */
public class GeolocationPermissionsPrompt extends RelativeLayout {

    public TextView messageView;
    public CheckBox rememberCheckBox;

    public GeolocationPermissionsPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the origin of the web app requesting geolocation access
     *
     * @param origin The origin of the web app requesting geolocation access
     */
    private void setMessage(CharSequence origin) {
        // The origin is inserted into the prompt string resource with String.format. It relies on
        // messageView, which is only set once onFinishInflate has run.
        String messageString = String.format(getResources()
                        .getString(R.string.geolocation_permissions_prompt_message),
                origin);
        messageView.setText(messageString);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // When DialogStyle.isRomVersionAtLeast4 returns true, the side padding becomes
        // DialogStyle's 16 margin and the top and bottom padding are cleared. Otherwise the
        // current padding is set again unchanged.
        if (DialogStyle.isRomVersionAtLeast4()) {
            setPadding(DialogStyle.getMargin16(getContext()), 0, DialogStyle.getMargin16(getContext()), 0);
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        messageView = findViewById(R.id.message);
        rememberCheckBox = findViewById(R.id.remember);
        rememberCheckBox.setBackground(AdSdkUtils.createReplyDrawable());
        // In night mode the message gets a fixed colour; otherwise it keeps the layout's colour.
        if (SkinState.isNightMode()) {
            messageView.setTextColor(Color.parseColor("#536370"));
        }
        TextView tvRemember = findViewById(R.id.tv_remember);
        // The remember label takes its colour from the skin in every mode.
        tvRemember.setTextColor(SkinHelper.getColor(R.color.geolocation_preference_text_color));
    }
}
