package com.vivo.content.base.skinresource.app.skin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's skin state as pages read it (the skin itself is switched by SkinModeHelper, which
 * calls onSkinSwitched): currentSkin / skinName name the skin in use ("theme_default",
 * "NightMode", "color..." or "transparent..."); listeners hear every switch.
 * instance and sInstance are the same object.
 */
public class SkinManager {
    public static final SkinManager instance = new SkinManager();
    public static final SkinManager sInstance = instance;

    public interface SkinChangedListener {
        void onSkinChanged();
    }

    public final List<SkinChangedListener> listeners = new CopyOnWriteArrayList<>();
    public volatile String currentSkin;
    public volatile String skinName;
    /** Always true here: the skin state is read on demand. */
    public volatile boolean ready = true;
    public volatile boolean pendingNightMode;
    public volatile boolean nightModeEnabled;

    public SkinManager() {
        String skin = SkinModeHelper.getCurrentSkin();
        currentSkin = skin;
        skinName = skin;
        nightModeEnabled = SkinModeHelper.SKIN_NIGHT.equals(skin);
    }

    /** "color", "transparent", "night" or "default": the kind of the current skin. */
    public String getSkinType() {
        if (SkinModeHelper.isColorSkin()) {
            return SkinModeHelper.SKIN_COLOR;
        }
        if (SkinModeHelper.isTransparentSkin()) {
            return SkinModeHelper.SKIN_TRANSPARENT;
        }
        return SkinModeHelper.isNightMode() ? "night" : "default";
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
    }

    /** Asks for night mode once the skin state is ready. */
    public void setPendingNightMode(boolean pending) {
        pendingNightMode = pending;
    }

    public void addSkinChangedListener(SkinChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSkinChangedListener(SkinChangedListener listener) {
        listeners.remove(listener);
    }

    /** Called after SkinModeHelper switched the skin: records it and tells the listeners. */
    public void onSkinSwitched(String skin) {
        currentSkin = skin;
        skinName = skin;
        nightModeEnabled = SkinModeHelper.SKIN_NIGHT.equals(skin);
        for (SkinChangedListener listener : listeners) {
            listener.onSkinChanged();
        }
    }
}
