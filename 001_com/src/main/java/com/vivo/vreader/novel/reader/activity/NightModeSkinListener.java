/*
 * Keeps the reader background skin in step with a night-mode result. The callback turns its result
 * into a boolean and acts only when that differs from the activity's adSwitchEnabled flag, which
 * it then updates. Entering night mode saves the current day skin index and selects the black
 * theme index. Leaving night mode restores the saved index. The stored index is then applied
 * through SkinManager and the activity re-themes itself.
 */
package com.vivo.vreader.novel.reader.activity;

import com.vivo.ad.adsdk.utils.skins.ResultCallback;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.SkinManager;

/**
 * 夜间模式切换监听
 */
public final class NightModeSkinListener implements ResultCallback {
    public final ReaderBaseActivity activity;

    public NightModeSkinListener(final ReaderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Object obj) {
        // Any result that is not a Boolean, including null, is treated as day mode.
        boolean nightMode = obj instanceof Boolean && (Boolean) obj;
        // adSwitchEnabled serves as the last known night state; a repeated result with the same
        // value skips all skin work.
        if (activity.adSwitchEnabled != nightMode) {
            activity.adSwitchEnabled = nightMode;
            if (nightMode) {
                // If the black theme is already selected, the saved day index is left untouched,
                // so a later switch back still restores the earlier day skin.
                if (!SkinManager.getInstance().isBlackThemeSelected()) {
                    // Remember the current day skin before switching to the night skin
                    int nightSkinIndex = SkinManager.getInstance().getBlackThemeIndex();
                    int currentSkinIndex = ReaderSettings.getInstance().getBackgroundStyleIndex();
                    ReaderSettings.getInstance().setBackgroundStyleIndex(nightSkinIndex);
                    ReaderSettings.getInstance().setPreBackgroundStyleIndex(currentSkinIndex);
                }
            } else if (SkinManager.getInstance().isBlackThemeSelected()) {
                // Restores the day skin index saved when night mode was entered.
                int daySkinIndex = ReaderSettings.getInstance().getPreBackgroundStyleIndex();
                ReaderSettings.getInstance().setBackgroundStyleIndex(daySkinIndex);
            }
            // Applies whatever index is now stored, which is unchanged when no branch above ran,
            // then lets the activity repaint its views.
            SkinManager.getInstance().switchSkin(ReaderSettings.getInstance().getBackgroundStyleIndex());
            activity.onSkinChanged();
        }
    }
}
