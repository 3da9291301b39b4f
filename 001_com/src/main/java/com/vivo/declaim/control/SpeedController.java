/*
 * Gets and sets the speed and voice used for article reading. Reads of the speed go straight to
 * the listen config store, while every write and the voice read go through ListenSettingsManager.
 */
package com.vivo.declaim.control;

import com.vivo.vreader.novel.listen.helper.ListenBookConfigHelper;
import com.vivo.vreader.novel.listen.manager.ListenSettingsManager;

/**
 * Reading speed and voice (0 male, 1 female) of article reading; kept, and given to the speech
 * engine, by the listen settings (ListenSettingsManager).
 */
public class SpeedController {
    /**
     * Lazily created, double-checked singleton; volatile publishes the finished object.
     */
    public static volatile SpeedController instance;

    public static SpeedController getInstance() {
        if (instance == null) {
            synchronized (SpeedController.class) {
                if (instance == null) {
                    instance = new SpeedController();
                }
            }
        }
        return instance;
    }

    public float getSpeed() {
        // Read from the listen config's shared preferences under read_speed; 1.0 when nothing has
        // been saved yet.
        return ListenBookConfigHelper.getInstance().configSp.getFloat("read_speed", 1.0f);
    }

    public void setSpeed(float speed) {
        ListenSettingsManager.getInstance().setReadSpeed(speed);
    }

    public int getVoiceType() {
        return ListenSettingsManager.getInstance().getVolumeType(0);
    }

    public void setVoiceType(int type) {
        ListenSettingsManager.getInstance().setVolumeType(type);
    }
}
