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
        // A null or non-Boolean result counts as day mode.
        boolean nightMode = obj instanceof Boolean && (Boolean) obj;
        // Repeated callbacks with the same mode do nothing, so the saved day skin is not
        // overwritten.
        if (activity.nightMode != nightMode) {
            activity.nightMode = nightMode;
            if (nightMode) {
                // The day index is only saved when the current skin is not already the night skin.
                // Otherwise the night index would replace it.
                if (!SkinManager.getInstance().isNightSkin()) {
                    // Remember the current day skin before switching to the night skin
                    int nightSkinIndex = SkinManager.getInstance().getNightSkinIndex();
                    int currentSkinIndex = ReaderSettings.getInstance().getSkinIndex();
                    ReaderSettings.getInstance().setSkinIndex(nightSkinIndex);
                    ReaderSettings.getInstance().setDaySkinIndex(currentSkinIndex);
                }
            } else if (SkinManager.getInstance().isNightSkin()) {
                int daySkinIndex = ReaderSettings.getInstance().getDaySkinIndex();
                ReaderSettings.getInstance().setSkinIndex(daySkinIndex);
            }
            // Applies whichever index is now stored, then restyles the page.
            SkinManager.getInstance().changeSkin(ReaderSettings.getInstance().getSkinIndex());
            activity.applySkin();
        }
    }
}
