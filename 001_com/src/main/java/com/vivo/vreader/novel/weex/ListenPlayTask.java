/*
 * Starts listening playback for a book described by a JSON object. It reads the book id, start
 * chapter, book type and two flags, copies them into a ListenPlayConfig and passes that to
 * ListenManager with the navigator's context.
 */
package com.vivo.vreader.novel.weex;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.listen.data.ListenPlayConfig;
import com.vivo.vreader.novel.listen.manager.ListenManager;

import org.json.JSONObject;

/**
 * 听书播放任务
 */
public class ListenPlayTask implements Runnable {

    /** 小说参数 */
    public final JSONObject params;

    public final BookStoreNavigator navigator;

    public ListenPlayTask(BookStoreNavigator navigator, JSONObject params) {
        this.navigator = navigator;
        this.params = params;
    }

    @Override
    public void run() {
        // 书Id
        String navId = JsonUtils.getString("bookId", params);

        // 开始章节
        int navChapterId = JsonUtils.getIntOrDefault("chapterOrder", params, -1);

        // bookType 为 0 时按 3 处理
        int bookType = JsonUtils.getIntOrDefault("bookType", params, 3);
        if (bookType == 0) {
            bookType = 3;
        }

        // 是否跳转
        boolean isNavigate = JsonUtils.getIntOrDefault("needJump", params, 1) != 0;

        // 是否强制播放
        boolean isForcePlay = JsonUtils.getIntOrZero("forcePlay", params) != 0;

        // A fresh config is created on each run, so no settings carry over between plays.
        ListenPlayConfig config = new ListenPlayConfig();

        // ListenPlayConfig carries the book id in voiceName, the start chapter in
        // sleepChapterLimit and the book type in timbre.
        config.voiceName = navId;
        config.sleepChapterLimit = navChapterId;
        config.needJump = isNavigate;
        config.timbre = bookType;
        config.forcePlay = isForcePlay;

        // Source 5 is set for every play started here.
        config.source = 5;

        // Position 6 gives sub-source "2" on the home tab and "1" elsewhere. Position 3 gives "5".
        // Any other position leaves subSource unset here.
        if (navigator.position == 6) {
            if (navigator.isHomeTab) {
                config.subSource = "2";
            } else {
                config.subSource = "1";
            }
        } else if (navigator.position == 3) {
            config.subSource = "5";
        }

        // 执行听书播放
        ListenManager.getInstance().play(navigator.context, config);
    }
}
