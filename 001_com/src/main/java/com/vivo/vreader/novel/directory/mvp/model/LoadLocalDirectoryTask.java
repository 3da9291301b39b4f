/*
 * Reads a book's cached directory JSON on a worker thread. When it parses to a usable list, the
 * task hands the result to NetDirUpdateTask, posted under the model's lock token. Every early exit
 * clears the model's loadingLocal flag, while the success path leaves the flag set for the posted
 * task.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.File;

/**
 * 加载本地的目录的异步任务
 */
public final class LoadLocalDirectoryTask implements Runnable {
    public final NovelStoreDirModel model;

    public final String key;

    public LoadLocalDirectoryTask(NovelStoreDirModel model, String key) {
        this.model = model;
        this.key = key;
    }

    @Override
    public final void run() {
        NovelStoreDirModel currModel = model;
        String key = this.key;
        File file = NovelStoreDirBaseModel.getCacheFile(key);

        String content = FileUtils.readFileToString(file);
        if (TextUtils.isEmpty(content)) {
            currModel.loadingLocal = false;
            return;
        }

        VivoLog.debug("NOVEL_NovelStoreDirModel", "loadLocalDirectory success ! ");
        NovelStoreDirBaseModel.ParseResult parseResult = NovelStoreDirBaseModel.parseDirectory(content);
        // Only codes 0 and 20002 count as usable, matching parseDirectory's own accept rule. Any
        // other code, or an empty list, ends the local load.
        if (parseResult.code != 0 && parseResult.code != 20002) {
            currModel.loadingLocal = false;
        } else if (GeneralUtils.isListEmpty(parseResult.items)) {
            currModel.loadingLocal = false;
        } else {
            ThreadManager.getInstance().postWithToken(new NetDirUpdateTask(currModel, parseResult), currModel.lock);
        }
    }
}
