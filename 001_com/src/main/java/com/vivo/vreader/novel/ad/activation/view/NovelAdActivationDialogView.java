/*
 * Builds the body of an ad activation prompt from a layout: an icon, a description that names the
 * app, and OK and cancel buttons, themed through SkinHelper. Taps reach two listeners that the
 * caller sets. OK and the app-name link both go to the agree listener, and cancel goes to the
 * cancel listener. setDescText shortens the name and turns it into a coloured, bold, clickable
 * span. setIconUrl loads the icon with Glide.
 */
package com.vivo.vreader.novel.ad.activation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.FontManager;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.novel.main.ClickableLinkSpan;
import com.vivo.vreader.novel.widget.RoundImageView;

import java.util.Objects;

public class NovelAdActivationDialogView extends FrameLayout implements View.OnClickListener {
    /**
     * Also read directly by DialogAgreeCallback; it may stay null, and then taps are ignored.
     */
    public View.OnClickListener agreeClickListener;
    public View.OnClickListener cancelClickListener;
    public View coverView;
    public RoundImageView iconView;
    public TextView cancelButton;
    public TextView okButton;
    public TextView descView;

    public NovelAdActivationDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NovelAdActivationDialogView(@NonNull Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr, -1);
        // attachToRoot is true, so the layout's views become children of this FrameLayout, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_dialog_download_tips, this, true);
        coverView = this.findViewById(R.id.novel_ad_cover);
        cancelButton = (TextView) this.findViewById(R.id.novel_ad_cancel);
        descView = (TextView) this.findViewById(R.id.novel_ad_desc);
        okButton = (TextView) this.findViewById(R.id.novel_ad_ok);
        iconView = (RoundImageView) this.findViewById(R.id.novel_ad_image);
        okButton.setOnClickListener(this);
        // descView shares this listener, but onClick acts on neither its id nor any id besides OK
        // and cancel, so a plain tap on the description does nothing; only the link span inside it
        // reacts.
        descView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        FontManager.getInstance().applyBoldFont(okButton);
        FontManager.getInstance().applyBoldFont(cancelButton);
        FontManager.getInstance().applyBoldFont(descView);
        // Drawables and colours come from SkinHelper at construction, so they follow the skin that
        // is active at that moment.
        coverView.setBackground(SkinHelper.getDrawable(R.drawable.shape_menu_radius));
        iconView.setBackground(SkinHelper.getDrawable(R.drawable.novel_activaton_defaut_icon));
        descView.setTextColor(SkinHelper.getColor(R.color.reader_download_retain_text_color));
        cancelButton.setTextColor(SkinHelper.getColor(R.color.feedback_ad_button_cancel_text_color));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id other than OK or cancel falls through without effect.
        int id = v.getId();
        if (id == R.id.novel_ad_ok) {
            if (this.agreeClickListener != null) {
                this.agreeClickListener.onClick(v);
            }
        } else if (id == R.id.novel_ad_cancel && this.cancelClickListener != null) {
            this.cancelClickListener.onClick(v);
        }
    }

    public void setAgreeClickListener(View.OnClickListener listener) {
        this.agreeClickListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setDescText(String text) {
        // Names longer than 12 characters keep their first 12 and gain "...". For example, a
        // 15-character name becomes 12 characters plus "...", which is 15 again.
        if (!TextUtils.isEmpty(text) && text.length() > 12) {
            text = text.substring(0, 12) + "...";
        }

        String desc = SkinHelper.getFormattedString(R.string.toast_app_novel_activation_installed, text);
        SpannableString descSpan = new SpannableString(desc);
        // The spans cover the first place where the possibly shortened name appears in the
        // formatted string.
        int appNameStart = desc.indexOf(text);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not take on
        // the span.
        descSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#6080D0")), appNameStart, appNameStart + text.length(), 33);
        descSpan.setSpan(new StyleSpan(Typeface.BOLD), appNameStart, appNameStart + text.length(), 33);
        // Makes the name tappable; a tap reaches the agree listener through DialogAgreeCallback.
        descSpan.setSpan(new ClickableLinkSpan(desc, new DialogAgreeCallback(this), true),
                appNameStart, appNameStart + text.length(), 33);
        // LinkMovementMethod is what lets the TextView deliver taps to the clickable span.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        descView.setText(descSpan);
    }

    public void setIconUrl(String url) {
        // Throws NullPointerException if the settings instance is null, before any loading starts.
        Objects.requireNonNull(BrowserSettings.getInstance());
        // With an empty URL or no icon view, nothing is loaded and the default background set in
        // the constructor stays visible.
        if (!TextUtils.isEmpty(url) && this.iconView != null) {
            // Loads with the core context from AdSdkUtils rather than this view's own context.
            Glide.with(AdSdkUtils.getCoreContext()).load(url).into(this.iconView);
        }

    }
}
