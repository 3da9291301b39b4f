/*
 * Maps a scene constant to a preset PlayOptions. Each case chains Builder calls for mute,
 * controller layer, replay view, resume-after-pause and app recommendation. Then the scene is
 * stamped on the result, since Builder has no scene field.
 */
package com.vivo.adsdk.video.player;

/**
 * 按场景创建视频播放配置
 */
public class PlayOptionsFactory {

    /**
     * 列表广告：静音，不显示控制层
     */
    public static final int SCENE_LIST_AD = 0;

    /**
     * 详情页的广告：有声，显示控制层，暂停后继续播放
     */
    public static final int SCENE_DETAIL_AD = 1;

    /**
     * 沉浸式列表广告：有声，不显示控制层，暂停后继续播放
     */
    public static final int SCENE_IMMERSIVE_LIST_AD = 2;

    /**
     * 激励广告：静音，显示控制层
     */
    public static final int SCENE_INCENTIVE_AD = 12;

    /**
     * Any scene not listed, for example 5, gets the default preset but still keeps 5 as its scene
     * value.
     */
    public static PlayOptions newPlayOptions(int scene) {
        PlayOptions playOptions;
        switch (scene) {
            case SCENE_LIST_AD:
                playOptions = new PlayOptions.Builder()
                        .mute(true)
                        .showControllerLayer(false)
                        .customReplayView(true)
                        .playIfPaused(false)
                        .showAppRecommend(false)
                        .build();
                break;
            case SCENE_DETAIL_AD:
                playOptions = new PlayOptions
                        .Builder()
                        .mute(false)
                        .showControllerLayer(true)
                        .customReplayView(true)
                        .playIfPaused(true)
                        .showAppRecommend(false)
                        .build();
                break;
            // customReplayView is not called here, so this scene uses false, unlike the list and
            // detail presets.
            case SCENE_IMMERSIVE_LIST_AD:
                playOptions = new PlayOptions.Builder()
                        .mute(false)
                        .showControllerLayer(false)
                        .playIfPaused(true)
                        .showAppRecommend(false)
                        .build();
                break;

            case SCENE_INCENTIVE_AD:
                playOptions = new PlayOptions.Builder()
                        .mute(true)
                        .showControllerLayer(true)
                        .playIfPaused(false)
                        .showAppRecommend(false)
                        .build();
                break;

            // The default preset is the only one with app recommendation turned on.
            default: {
                playOptions = new PlayOptions.Builder()
                        .mute(false)
                        .showControllerLayer(true)
                        .playIfPaused(false)
                        .showAppRecommend(true)
                        .build();
            }
            break;

        }
        // The scene is set after build because the PlayOptions constructor does not copy it.
        playOptions.setScene(scene);
        return playOptions;
    }
}
