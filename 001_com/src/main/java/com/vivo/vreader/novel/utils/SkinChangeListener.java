package com.vivo.vreader.novel.utils;

/**
 * Receives the result of a night-mode query (NovelUtils.queryNightModeAsync): a Boolean, true
 * when the system night mode is on.
 */
public interface SkinChangeListener {
    void onSkinChanged(Object value);
}
