/*
 * Handles the asynchronous night-mode answer that setupSkin asks for. It records the new mode in
 * the static flag and in SkinManager's preference store. Unless the user has changed night mode by
 * hand, it switches the skin into or out of NightMode, or defers the switch while skins are not
 * ready.
 */
package com.vivo.vreader.novel.base;

import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.utils.SkinChangeListener;

public class NightModeListener implements SkinChangeListener {
    public final BaseSkinChangeableActivity activity;

    public NightModeListener(BaseSkinChangeableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkinChanged(Object object) {
        // Any answer that is not a Boolean counts as day mode.
        boolean newMode = false;
        if (object instanceof Boolean) {
            newMode = (boolean) object;
        }
        SkinManager manager = SkinManager.instance;
        // Nothing to do when both the shared flag and the current skin already match the answer.
        if (BaseSkinChangeableActivity.isNightMode == newMode &&
                newMode == "NightMode".equals(
                        manager.currentSkin)
        ) {
            return;
        }
        BaseSkinChangeableActivity.isNightMode = newMode;
        // The preference is written before the manual-override check, so it follows the answer
        // even when the skin is left unchanged.
        manager.prefStore.putBoolean("system_night_mode_switch_value", newMode);
        boolean isUserChangeNightMode = manager.prefStore.getBoolean("user_change_night_mode_manual", false);
        if (isUserChangeNightMode) {
            return;
        }
        if (newMode) {
            if (!"NightMode".equals(manager.currentSkin)) {
                // Entering night mode before skins are ready sets a flag so the switch happens
                // after preparation; leaving night mode in that state just returns.
                if (!manager.skinReady) {
                    manager.setNeedChangeNightModeAfterPrepare(true);
                    return;
                }
                // The prior theme is saved before the switch; getBeforeNightModeTheme supplies the
                // theme on the way back.
                SkinState.saveBeforeNightMode(false);
                if (!manager.isFollowSystemNightModeForbidden()) {
                    manager.setForbidFollowSystemNightMode(true);
                }
                SkinState.changeSkin(manager.readThemeItem("NightMode"), false);
            }
        } else {
            if ("NightMode".equals(manager.currentSkin)) {
                if (!manager.skinReady) {
                    return;
                }

                SkinState.changeSkin(manager.getBeforeNightModeTheme(), false);
            }
        }
    }
}
