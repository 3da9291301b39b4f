/*
 * Ad container that, on every ACTION_DOWN, looks up the ad root view and the extra download button
 * among its descendants and gives the button a slide-cancel callback. When the button reports a
 * slide cancel that NovelUtils.isTouchInView accepts for the ad root, the ad root's click listener
 * is fired. Touches are still dispatched to children as usual.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.presenter.ad.NovelReaderAppDownloadButton;
import com.vivo.vreader.novel.utils.NovelUtils;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Looked up on each event rather than cached, so views that are replaced later are still
        // found; if either is missing, no callback is set.
        final View adRootView = this.<View>findViewById(R.id.ad_root_view);
        final NovelReaderAppDownloadButton btnExtraDownload =
                (NovelReaderAppDownloadButton) findViewById(R.id.btn_ad_extra_download);
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                btnExtraDownload != null && adRootView != null) {
            // A new callback replaces the old one on every down, capturing the ad root found for
            // this gesture.
            btnExtraDownload.setCallBack(new NovelReaderAppDownloadButton.SlideCancelListener() {
                @Override
                public void onSlideCancel(MotionEvent event) {
                    if (NovelUtils.isTouchInView(adRootView, event)) {
                        // callOnClick runs the ad root's click listener directly, without needing
                        // a tap on the ad root itself.
                        adRootView.callOnClick();
                    }
                }
            });
        }
        // Installing the callback does not consume the event; children still receive the whole
        // gesture.
        return super.dispatchTouchEvent(event);
    }
}
