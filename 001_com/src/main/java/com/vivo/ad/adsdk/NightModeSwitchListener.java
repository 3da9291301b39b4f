/*
 * Applies a system night-mode result to the app skin, unless the user has switched day or night
 * mode by hand.
 */
package com.vivo.ad.adsdk;

import com.vivo.ad.adsdk.utils.skins.ResultCallback;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;

/**
 * 监听系统夜间模式切换变更
 */
public class NightModeSwitchListener implements ResultCallback {

    public NightModeSwitchListener(BaseActivity activity) {
    }

    @Override
    public void onResult(Object result) {
        // Any result that is not a Boolean counts as day mode.
        boolean isNight = result instanceof Boolean && (boolean) result;
        // Returns early only when both the stored flag and the current skin already match the
        // reported mode. Otherwise the flag is stored and persisted, even when no skin change
        // follows.
        if (BaseActivity.sNightMode == isNight && isNight == "NightMode".equals(SkinManager.instance.currentSkin)) {
            return;
        }
        BaseActivity.sNightMode = isNight;
        SkinManager.instance.prefStore.putBoolean("system_night_mode_switch_value", isNight);

        // 如果用户手动切换过日间和夜间模式 , 则不需要处理系统模式的切换。
        if (!SkinManager.instance.prefStore.getBoolean("user_change_night_mode_manual", false)) {
            if (isNight) {
                if (!"NightMode".equals(SkinManager.instance.currentSkin)) {
                    // If skins are not ready yet, the switch to night is deferred through a flag
                    // instead of being applied now.
                    if (!SkinManager.instance.skinReady) {
                        SkinManager.instance.setNeedChangeNightModeAfterPrepare(true);
                        return;
                    }
                    // The current theme is saved first so that getBeforeNightModeTheme can restore
                    // it when the system returns to day.
                    SkinState.saveBeforeNightMode(false);
                    if (!SkinManager.instance.isFollowSystemNightModeForbidden()) {
                        SkinManager.instance.setForbidFollowSystemNightMode(true);
                    }
                    SkinState.changeSkin(SkinManager.instance.readThemeItem("NightMode"), false);
                }
            } else if ("NightMode".equals(SkinManager.instance.currentSkin)) {
                // Unlike the night branch, no deferral is recorded here when skins are not ready.
                if (!SkinManager.instance.skinReady) {
                    return;
                }
                SkinState.changeSkin(SkinManager.instance.getBeforeNightModeTheme(), false);
            }
        }
    }
}
