package com.vivo.vreader.ui.module.setting.model;

/** The settings pages' config, as parsed from its raw JSON. */
public class SettingModel {
    /** Gets the slider's point names parsed from the font size config (null when it has none). */
    public interface ParseCallback {
        void onParsed(String[] tips);
    }
}
