/*
 * Drives the countdown title of a reader ad presenter. It shows the seconds remaining, then the
 * plain continue text, and at the end resets the page view's intercept flag.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

public class CountdownCallback implements AdPreviewHelper.CountdownListener {
    public final BaseReaderAdPresenterAdapter presenter;

    public CountdownCallback(BaseReaderAdPresenterAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        // Starts from the presenter's configured seconds rather than a tick value.
        if (presenter.forceShowTitleView != null)
            presenter.forceShowTitleView.setText(SkinHelper.getFormattedString(R.string.continue_reading_next_by_time, presenter.forceShowSeconds));
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Milliseconds are divided down to whole seconds, so 4999 ms shows 4.
        if (presenter.forceShowTitleView != null)
            presenter.forceShowTitleView.setText(SkinHelper.getFormattedString(R.string.continue_reading_next_by_time, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        if (presenter.forceShowTitleView != null)
            presenter.forceShowTitleView.setText(SkinHelper.getString(R.string.continue_reading_next));
        if (presenter.pageView != null)
            presenter.pageView.resetInterceptFlag();
    }
}
