/*
 * Contract for a skit player. playSkit selects the episode by id, order and source, setters pass
 * page, order and mode values, lifecycle calls mirror the host's, and setProvider attaches menu
 * control.
 */
package com.vivo.vreader.skit.widget;

public interface SkitPlayerController {
    void playSkit(String skitId, int order, String skitSource);

    void setResourcePage(int resourcePage);

    void setOrder(int order);

    void setFrom(int from);

    void setImmersiveType(int immersiveType);

    void onResume();

    void setProvider(SkitControlProvider skitControlProvider);

    void onDestroy();

    void onStart();

    void onStop();

    void onPause();

    boolean isPlaying();

    void togglePlay();

    void release();
}
