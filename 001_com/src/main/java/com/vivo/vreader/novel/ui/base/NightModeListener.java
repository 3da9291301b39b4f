/*
 * Shared listener that swaps the reader background style when night mode toggles: true stores the
 * current index and switches to the black theme index, false restores the stored one.
 */
package com.vivo.vreader.novel.ui.base;

import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.utils.SkinChangeListener;

public final class NightModeListener implements SkinChangeListener {

    public static final NightModeListener INSTANCE = new NightModeListener();

    @Override
    public final void onSkinChanged(Object changedValue) {
        // A null or non-Boolean value counts as false and takes the restore branch.
        boolean boolValue = Boolean.FALSE;
        if (changedValue instanceof Boolean) {
            boolValue = (Boolean) changedValue;
        }
        if (boolValue) {
            // Skipped when the black theme is already selected, so a repeated true does not
            // overwrite the stored index with the black one.
            if(!SkinManager.getInstance().isBlackThemeSelected()){
                int selectedBlackTheme = SkinManager.getInstance().getBlackThemeIndex();
                //设置黑色主题之前保存
                int backgroundStyleIndex = ReaderSettings.getInstance().getBackgroundStyleIndex();
                ReaderSettings.getInstance().setBackgroundStyleIndex(selectedBlackTheme);
                ReaderSettings.getInstance().setPreBackgroundStyleIndex(backgroundStyleIndex);
            }
        } else {
            if (SkinManager.getInstance().isBlackThemeSelected()) {
                //黑色主题的时候才切换
                int preBackgroundStyleIndex = ReaderSettings.getInstance().getPreBackgroundStyleIndex();
                ReaderSettings.getInstance().setBackgroundStyleIndex(preBackgroundStyleIndex);
            }
        }
    }
}
