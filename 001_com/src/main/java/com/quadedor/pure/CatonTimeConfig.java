/*
 * Computes the catonTime value that the play engine asks for for each play model. The default is
 * 8000. For a PlayerBean longer than 300 seconds, the excess seconds are multiplied by a factor
 * and added, and the result is clamped to the range 8000 to 16000. For example, 400 seconds with a
 * factor of 50 gives 8000 + 100 × 50 = 13000.
 */
package com.quadedor.pure;

import androidx.transition.UiUtils;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerSettings;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;

public class CatonTimeConfig implements PlayContext.PlayRuntimeConfig {

    public final PureHolder owner;

    public CatonTimeConfig(PureHolder pureHolder) {
        this.owner = pureHolder;
    }

    @Override
    public long catonTime(IPlayModel model) {
        int catonTime = 8000;

        if (model instanceof PlayerBean) {
            int videoTime = ((PlayerBean) model).durationSeconds;
            if (videoTime > 300) {
                // videos longer than 300 get a longer threshold, scaled by a configured factor
                PlayerSettings settings = PlayerSettings.getInstance();
                // The value -1 means the factor has not been loaded yet. It is read once from the
                // preference, defaulting to 0, and cached in the shared PlayerSettings so later
                // calls skip the lookup.
                if (settings.catonTimeFactor == -1) {
                    settings.catonTimeFactor = UiUtils.getIntPreference("kxkCatonTimeFactor", 0);
                }
                int newTime = (videoTime - 300) * settings.catonTimeFactor;
                catonTime = 8000 + newTime;
            }

            // These clamps apply only to PlayerBean models, so a factor of 0 or a negative factor
            // still yields 8000.
            if (catonTime > 16000) {
                catonTime = 16000;
            }

            if (catonTime < 8000) {
                catonTime = 8000;
            }
        }
        return catonTime;
    }

}
