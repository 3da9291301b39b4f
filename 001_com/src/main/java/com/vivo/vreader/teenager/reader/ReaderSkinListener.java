/*
 * Handles a night-mode query result by keeping the reader background in step with it, and acts
 * only when the result differs from the activity's nightMode. Only a Boolean true counts as night;
 * anything else, null included, means day.
 */
package com.vivo.vreader.teenager.reader;

import com.vivo.ad.adsdk.utils.skins.ResultCallback;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.SkinManager;

public final class ReaderSkinListener implements ResultCallback {
    public final TeenagerReaderActivity activity;
    @Override
    public final void onResult(Object arg) {
        TeenagerReaderActivity activity = this.activity;
        boolean nightMode = false;
        if (arg instanceof Boolean && (boolean) arg) {
            nightMode = true;
        }
        if (activity.nightMode != nightMode) {
            activity.nightMode = nightMode;
            if (nightMode) {
                if (!SkinManager.getInstance().isBlackThemeSelected()) {
                    int blackThemeIndex = SkinManager.getInstance().getBlackThemeIndex();
                    // The current index is read before the black theme overwrites it, so it can be
                    // saved as the previous index and restored when night mode ends.
                    int currentStyleIndex = ReaderSettings.getInstance().getBackgroundStyleIndex();
                    ReaderSettings.getInstance().setBackgroundStyleIndex(blackThemeIndex);
                    ReaderSettings.getInstance().setPreBackgroundStyleIndex(currentStyleIndex);
                }
            } else {
                // Day mode restores the saved index only while the black theme is still selected,
                // so a different style picked during the night is kept.
                if (SkinManager.getInstance().isBlackThemeSelected()) {
                    int preIndex = ReaderSettings.getInstance().getPreBackgroundStyleIndex();
                    ReaderSettings.getInstance().setBackgroundStyleIndex(preIndex);
                }
            }
            // switchSkin runs after either branch, even when the index was left unchanged.
            SkinManager.getInstance().switchSkin(ReaderSettings.getInstance().getBackgroundStyleIndex());
        }
    }


    public ReaderSkinListener(TeenagerReaderActivity activity) {
        this.activity = activity;
    }
}
