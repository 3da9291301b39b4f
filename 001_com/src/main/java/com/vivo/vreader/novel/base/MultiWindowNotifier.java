package com.vivo.vreader.novel.base;

/**
 * Passes multi-window mode changes of the app's activities to one registered callback (none by
 * default).
 */
public final class MultiWindowNotifier {
    public interface Callback {
        void onMultiWindowModeChanged(boolean isInMultiWindowMode);
    }

    public static final MultiWindowNotifier INSTANCE = new MultiWindowNotifier();

    /**
     * The registered callback; until one is set, changes go nowhere.
     */
    public Callback callback = new Callback() {
        @Override
        public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        }
    };

    private MultiWindowNotifier() {
    }
}
