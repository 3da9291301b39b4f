/*
 * A runnable that points the async engine's player at a play URL for data extraction, parsing the
 * string into a Uri and pairing it with the application context. It checks the player and the URL
 * first, and only logs when the player is missing or the URL is null or empty.
 */
package com.vivo.playengine.engine;

import android.net.Uri;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.model.PlayContext;

/**
 * Use the kernel to create a media data extractor and configure the data to be parsed
 *
 * @param playUrl Play address
 */
@SuppressWarnings({ "Unused", "WeakerAccess" })
public final class AsyncExtractorDataSourceTask implements Runnable {

    public final VivoVideoEngineAsync engine;
    public final String playUrl;

    public AsyncExtractorDataSourceTask(VivoVideoEngineAsync engine, String playUrl) {
        super();
        this.engine = engine;
        this.playUrl = playUrl;
    }

    @Override
    public final void run() {
        VivoVideoEngineAsync engine = this.engine;
        String playUrl = this.playUrl;
        // Exceptions from Uri parsing or from the player are caught and their stack trace logged,
        // so no Exception escapes run to whoever executes this task.
        try {
            if (engine.mPlayerImpl == null) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.mPlayerImpl is null ");
            } else if (StringUtils.isNullOrEmpty(playUrl)) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.playUrl:" + playUrl);
            } else {
                engine.mPlayerImpl.setExtractorDataSource(PlayContext.getAppCtx(), Uri.parse(playUrl));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }
}
