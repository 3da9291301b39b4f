/*
 * Shows a text string passed in the launching intent and offers two actions: copy it to the
 * clipboard, or build a search request for it and close. onCreate finds the views and reads the
 * "content" and "fromPendant" extras. It then fills the text view and applies the current skin
 * through onSkinChanged. onClick tells the two buttons apart by view id. onSkinChanged picks one
 * of two colour and drawable sets by night mode, and it must only run after onCreate has assigned
 * every view field.
 */
package com.vivo.vreader.ui.module.qrcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.ui.module.search.SearchData;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.app.skin.SkinManager;
import com.vivo.content.common.ui.widget.TitleViewNew;

public class QRCodeContentActivity extends BaseFullScreenPage implements View.OnClickListener {
    public TextView contentView;
    public View copyButton;
    public ImageView copyIcon;
    public TextView copyLabel;
    /**
     * Text from the "content" extra, used both for display and for the clip and search; it is null
     * when the extra is absent.
     */
    public String content;
    /**
     * Read from the "fromPendant" extra, default false; it is copied onto the search request when
     * set.
     */
    public boolean fromPendant;
    /**
     * Set on the first search click and reset to false in every onCreate.
     */
    public boolean searchClicked = false;
    public boolean copyClicked = false;
    public View searchButton;
    public ImageView searchIcon;
    public TextView searchLabel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this activity to the app-context proxy before any layout is inflated.
        AppContextProxy.bind(this);
        StatusBarUtils.setStatusBar(this, StatusBarUtils.DEFAULT_STYLE);
        setContentView(2114781245);
        TitleViewNew titleView = (TitleViewNew) findViewById(2114586860);
        titleView.setCenterTitleText(getResources().getString(2115045354));

        // The title bar's left button only finishes this activity.
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeContentActivity.this.finish();
            }
        });

        contentView = (TextView) findViewById(2114587006);
        copyButton = findViewById(2114587167);
        copyIcon = (ImageView) findViewById(2114585777);
        copyLabel = (TextView) findViewById(2114587037);

        searchButton = findViewById(2114587173);
        searchIcon = (ImageView) findViewById(2114585778);
        searchLabel = (TextView) findViewById(2114587038);

        searchButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        // A missing extra gives null here, and setText(null) then shows an empty view.
        content = getIntent().getStringExtra("content");
        fromPendant = getIntent().getBooleanExtra("fromPendant", false);
        contentView.setText(content);
        // Runs only after every view field above is assigned, because onSkinChanged writes to all
        // seven views without null checks.
        onSkinChanged();
        copyClicked = false;
        searchClicked = false;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Same id that copyButton was found with in onCreate.
        if(id == 2114587167) {
            if (!copyClicked) {
                copyClicked = true;
            }
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label and holds the raw content; it replaces whatever primary clip
            // was there before.
            ClipData clipData = ClipData.newPlainText(null, content);
            clipboardManager.setPrimaryClip(clipData);
            // A toast confirms the copy; the screen stays open.
            ToastUtils.show(2115045353);
        } else if (id == 2114587173) {
            if (!searchClicked) {
                searchClicked = true;
            }
            // The request carries the content as its text and the code 2.
            SearchData data = new SearchData(content, null, 2);
            if (fromPendant) {
                data.setFromPendant(true);
            }
            // The transition override comes right after finish() so it applies to this closing
            // animation.
            QRCodeContentActivity.this.finish();
            QRCodeContentActivity.this.overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void onSkinChanged() {
        // Night mode uses the darker set; both branches set the same nine properties so switching
        // skins leaves nothing stale.
        if (SkinModeHelper.isNightMode()) {
            contentView.setTextColor(getResources().getColor(2114323696));
            contentView.setBackgroundResource(2114454830);

            copyButton.setBackgroundResource(2114454828);
            copyIcon.setImageResource(2114454259);
            copyLabel.setTextColor(getResources().getColor(2114323698));

            searchButton.setBackgroundResource(2114454828);
            searchIcon.setImageResource(2114454261);
            searchLabel.setTextColor(getResources().getColor(2114323698));
        } else {
            contentView.setTextColor(getResources().getColor(2114323695));
            contentView.setBackgroundResource(2114454829);

            copyButton.setBackgroundResource(2114454827);
            copyIcon.setImageResource(2114454258);
            copyLabel.setTextColor(getResources().getColor(2114323697));

            searchButton.setBackgroundResource(2114454827);
            searchIcon.setImageResource(2114454260);
            searchLabel.setTextColor(getResources().getColor(2114323697));

        }
        // The window background is replaced only for the default theme or a colour-type skin; any
        // other skin keeps its current window background.
        if("theme_default".equals(SkinManager.sInstance.skinName) || "color".equals(SkinManager.sInstance.getSkinType())) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(2114323699)));
        }


    }
}
