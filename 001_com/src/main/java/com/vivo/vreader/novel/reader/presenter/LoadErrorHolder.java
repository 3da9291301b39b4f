/*
 * Backs the load-error card shown in the reader: initViews wires the retry button and applies the
 * skin, refreshSkin recolours the card, and bindData has nothing to bind. A retry tap reloads the
 * current page through the reader's presenter, then dismisses the dialog if one has been assigned.
 * The dialog field is not set anywhere in this class, so whoever shows the card must assign it for
 * the dismissal to happen.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.reader.ui.view.ReaderPresenterCallback;
import com.vivo.vreader.novel.utils.NovelUtils;

public class LoadErrorHolder extends PrimaryPresenter {

    /**
     * Cast to ReaderPresenterCallback on retry, so it must be of that type.
     */
    public LoadErrorListener listener;

    public TextView titleView;
    public TextView retryView;
    public AlertDialog dialog;

    public interface LoadErrorListener {
    }

    public LoadErrorHolder(View view, LoadErrorListener loadErrorListener) {
        super(view);
        this.listener = loadErrorListener;
    }

    @Override
    public void initViews(View view) {
        this.titleView = (TextView) findView(R.id.tv_title);
        this.retryView = (TextView) findView(R.id.tv_retry);
        com.vivo.vreader.common.utils.VivoFontHelper.applyFont(this.titleView, 65, android.graphics.Typeface.DEFAULT);
        this.retryView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ReaderPresenterCallback readerPresenterCallback = (ReaderPresenterCallback) LoadErrorHolder.this.listener;
                VivoLog.d("NOVEL_ReaderViewImpl", "showLoadingErrorDialog: onRetry");
                // The reload comes before the dismissal, and the presenter is used without a null
                // check, so the reader must have one when retry is tapped.
                readerPresenterCallback.reader.presenter.reloadPage();
                AlertDialog alertDialog = LoadErrorHolder.this.dialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        // The skin is applied only after both text views exist, since refreshSkin touches each of
        // them.
        refreshSkin();
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        this.titleView.setTextColor(SkinHelper.getColor(R.color.dialog_purchase_in_bulk_title));
        this.view.setBackground(SkinHelper.getDrawable(DialogStyle.getDialogBackgroundResId(this.context, true)));
        this.retryView.setBackground(SkinHelper.getDrawable(R.drawable.selector_novel_reader_button_bg));
        this.retryView.setTextColor(SkinHelper.getColor(R.color.module_novel_reader_button_text_color_normal));
    }

    @Override
    public void bindData(Object obj) {
    }
}
