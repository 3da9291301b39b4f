/*
 * Turns a chapter's paragraphs into speech audio one TTS request at a time and hands each finished
 * paragraph's cache file path to the waiting player. startNextRequest marks the paragraph to play
 * next. startRequest sends a paragraph to the engine under a new requestId, with results coming
 * back as DeclaimDataProxy messages. requestNextIfNeeded picks the next paragraph to prefetch.
 * requestId, requesting, currentParaId and pendingParaId are shared state: a result counts only if
 * its requestId still matches.
 */
package com.vivo.vreader.declaim.audio;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.webkit.ValueCallback;

import com.vivo.android.base.log.VivoLog;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsEngine;
import com.vivo.speechsdk.core.vivospeech.tts.impl.VivoTtsClient;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * ttsclient 分段合成方案
 */

public class DataProvider {
    /**
     * Raised for every new request; results carrying an older id are rejected by isStaleCallback
     * and PendingCallback.deliver.
     */
    public long requestId = 1;

    /**
     * Per-paragraph retry tally read by requestNextIfNeeded; once a paragraph's count reaches 3 it
     * is no longer prefetched, and missing keys read as 0.
     */
    public final SparseIntArray retryCounts = new SparseIntArray();

    public DeclaimDataProxy.VoiceConfig settings;
    public VivoTtsEngine engine;

    public String cacheDir;
    public ParagraphSplitter splitter;
    public ArrayList<Paragraph> paragraphs;

    /**
     * Set only after speak returns 0 for a request; interruptIfNeeded clears it, and
     * requestNextIfNeeded does nothing while it is true.
     */
    public boolean requesting = false;

    /**
     * Paragraph currently sent to the engine, or -1 before the first request.
     */
    public int currentParaId = -1;
    /**
     * Paragraph the player is waiting for, or -1 before the first call; requestNextIfNeeded scans
     * forward from here.
     */
    public int pendingParaId = -1;

    /**
     * The player's callback paired with the requestId it expects; null when nothing is waiting.
     */
    public PendingCallback pendingCallback;

    public DataProvider(VivoTtsEngine engine, DeclaimDataProxy.VoiceConfig settings) {
        this.engine = engine;
        this.settings = settings;
    }

    /**
     * Build persistent cache file path for a given paragraph.
     */
    public static String buildCachePath(String cacheDir, DeclaimDataProxy.VoiceConfig settings, int paraId) {
        // Keys cache files by a hash of cacheDir, the voice name and the paragraph index, so
        // another voice gives another file; a null cacheDir uses hash 0. For example paraId 3 with
        // voice v gives audioCachePath/<hash>_v_3.opus.
        int hash = cacheDir == null ? 0 : Math.abs(cacheDir.hashCode());
        return DeclaimDataProxy.audioCachePath + File.separator + hash + "_" + settings.voiceName + "_" + paraId + ".opus";
    }

    /**
     * 打断当前的合成请求。
     */
    public void interruptIfNeeded() {
        if (!requesting) {
            return;
        }

        // The engine is stopped only if pendingParaId names an existing paragraph; the reset below
        // applies to currentParaId, the paragraph being synthesized.
        Paragraph para = getParagraph(pendingParaId);
        if (para == null) {
            return;
        }

        engine.stop();
        VivoLog.info("DataProvider", "InterruptRequestIfNeeded: mEngine.stop paraID:" + currentParaId);

        // Unless the pending paragraph is already complete, the paragraph being synthesized has
        // its state and cache file cleared.
        if (para.state != 1) {
            resetParagraph(currentParaId);
        }
        pendingCallback = null;
        requesting = false;
    }

    /**
     * Makes paraID the paragraph waiting to play. A fully cached paragraph hands its cache file to
     * callback at once (a paragraph marked as empty audio hands the empty_audio.opus marker);
     * otherwise the paragraph is requested, unless it already is, and callback gets its file when
     * the data has arrived.
     */
    public void startNextRequest(int paraID, ValueCallback<String> callback) {
        Paragraph paragraph = getParagraph(paraID);
        if (paragraph == null) {
            return;
        }
        pendingParaId = paraID;
        // State 1 means the cache file is ready: the callback gets its path at once and
        // prefetching moves on to later paragraphs.
        if (paragraph.state == 1) {
            pendingCallback = null;
            recordPlayTime(paraID);
            callback.onReceiveValue(buildCachePath(cacheDir, settings, paragraph.paraId));
            requestNextIfNeeded();
            return;
        }
        // State 2 marks a paragraph with no audio; the fixed name empty_audio.opus is passed
        // instead of a cache path, and no prefetch is started.
        if (paragraph.state == 2) {
            pendingCallback = null;
            callback.onReceiveValue("empty_audio.opus");
            return;
        }
        // The same paragraph is already in flight, so only the callback is replaced; it keeps the
        // current requestId so the running request still delivers to it.
        if (requesting && currentParaId == paraID) {
            pendingCallback = new PendingCallback(requestId, callback);
            return;
        }
        interruptIfNeeded();
        currentParaId = paraID;
        // The pre-increment gives the new request a fresh id, so results of the interrupted
        // request no longer match; with requestId 4, the new request and its callback both use 5.
        pendingCallback = new PendingCallback(++requestId, callback);
        startRequest(requestId, paraID);
    }

    /**
     * Reset one paragraph runtime state and its cache.
     */
    public void resetParagraph(int paraId) {
        Paragraph paragraph = getParagraph(paraId);
        if (paragraph == null) {
            return;
        }
        // State returns to 0 (not started) and the cache file is deleted, so the paragraph will be
        // synthesized again.
        paragraph.state = 0;
        paragraph.retryCount = 0;
        paragraph.requestTime = 0;

        File cacheFile = new File(buildCachePath(cacheDir, settings, paragraph.paraId));
        deleteRecursively(cacheFile);
    }
    /**
     * Deletes everything inside dir but keeps dir itself; a missing path or a plain file is left
     * alone.
     */
    public final void clearDirectory(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        for (File child : children) {
            deleteRecursively(child);
        }
    }

    /**
     * Children are deleted before the directory itself, since a non-empty directory cannot be
     * deleted; failures are only logged.
     */
    public final void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            VivoLog.error("DataProvider", "File delete error: " + file.getPath());
        } else {
            VivoLog.info("DataProvider", "File delete succeed:" + file.getPath());
        }
    }

    public Paragraph getParagraph(int id) {
        // Paragraph ids are indexes into paragraphs; a null or empty list or an out-of-range id
        // gives null.
        if (CommonUtils.isListEmpty(paragraphs) || id < 0 || id >= paragraphs.size()) {
            return null;
        }
        return paragraphs.get(id);
    }

    /**
     * Check whether callback belongs to current request/paragraph.
     */
    public boolean isStaleCallback(long requestId, int paraId) {
        // A mismatch means the result belongs to an interrupted or replaced request and must be
        // ignored.
        if (requestId != this.requestId) {
            VivoLog.error("DataProvider", "OnError wrong callback, current requestID: " + this.requestId +
                    " listener callback requestId : " + requestId);
            return true;
        }
        if (paragraphs == null || paraId >= paragraphs.size()) {
            VivoLog.error("DataProvider", "mParagraphList is null or paraID is out Of Range: " + paraId);
            return true;
        }
        return false;
    }

    /**
     * Request next paragraph if pipeline has capacity.
     * <p>
     * 投递下一段文本合成请求。下一段文本的选取必须是排除运行时状态已合成的。
     * 当前策略为：单次请求选取1段待合成文本。
     */
    public void requestNextIfNeeded() {
        if (requesting) {
            return;
        }

        VivoLog.info("DataProvider", "requestNextParagraphIfNeeded curParaId: " + currentParaId);

        // Scans forward from pendingParaId. It skips paragraphs that already succeeded, are marked
        // as empty audio, or have been retried 3 times.
        int nextParagraphId = pendingParaId;
        while (nextParagraphId < paragraphs.size()) {
            Paragraph next = paragraphs.get(nextParagraphId);
            if (next.state != 1 && next.state != 2 && retryCounts.get(nextParagraphId) < 3) {
                break;
            }
            nextParagraphId++;
        }
        // Reaching the end of the list means nothing is left to prefetch.
        if (nextParagraphId == paragraphs.size()) {
            nextParagraphId = -1;
        }

        // settings.volume limits how far ahead of the played paragraph prefetching may run: with
        // pendingParaId 2 and volume 3, paragraph 5 may be requested but 6 may not.
        if (nextParagraphId == -1 || nextParagraphId - pendingParaId > settings.volume) {
            return;
        }
        currentParaId = nextParagraphId;
        startRequest(++requestId, nextParagraphId);
    }

    /**
     * 开始TTS 合成操作。
     * 合成操作的粒度为指定段落。
     * 合成开始前会先执行stop操作，防止出现合成混乱。
     *
     * @param requestId 合成id,合成结果返回以后需要确认是否匹配当次合成操作
     * @param paraId    段落id
     */
    public void startRequest(final long requestId, final int paraId) {


        if (engine == null) {
            return;
        }

        Paragraph paragraph = getParagraph(paraId);
        if (paragraph == null) {
            return;
        }

        // Stops any earlier synthesis and clears this paragraph's state and cache before its text
        // is sent again.
        engine.stop();
        resetParagraph(paraId);

        String text = paragraph.text;

        // The engine only returns data, neither playing sound nor taking audio focus, and each
        // request times out after 5000 ms.
        Bundle params = new Bundle();
        params.putString("key_text", text);
        params.putBoolean("key_is_play_sound", false);
        params.putInt("key_tts_time_out", 5 * 1000);
        params.putString("key_speaker", settings.voiceName);
        params.putBoolean("key_audio_focus", false);
        //音频格式的编码
        params.putInt("key_audio_encode", 1);
        params.putInt("key_audio_decode", 1);
        //速度 音量 pvg的key ak id
        params.putInt("key_speed", settings.speechSpeed);
        params.putString("key_appkey", "YOUR_APP_KEY");
        params.putInt("key_volume", 75);
        params.putString("key_appid", "YOUR_APP_ID");

        SpeechRequest ttsSpeechRequest = new SpeechRequest();
        ttsSpeechRequest.putBundle(params);

        // Captured once per request and sent with every data message.
        final long startTime = SystemClock.elapsedRealtime();
        VivoLog.info("DataProvider", "startRequest paraID is :" + paraId);
        ISynthesizeListener vivoTtsListener = new ISynthesizeListener() {
            @Override
            public void onPlayBegin() {

            }

            @Override
            public void onPlayProgress(int i, int i1, int i2) {

            }

            @Override
            public void onPlayCompleted() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }

            @Override
            public void onTtsData(TtsInfo ttsInfo) {
                if (ttsInfo == null) {
                    VivoLog.error("DataProvider", "onTtsData: ttsInfo is null");
                    return;
                }
                final DeclaimDataProxy proxy = DeclaimDataProxy.getInstance();
                Message msg = new Message();
                // Each data chunk is posted to DeclaimDataProxy as message code 8 with the
                // paragraph, start time and requestId, so the receiver can compare the id with the
                // current one.
                msg.what = 8;
                msg.obj = ttsInfo;
                Bundle bundle = new Bundle();
                bundle.putInt("ParaID",paraId);
                bundle.putLong("StartTime",startTime);
                bundle.putLong("RequestID",requestId);
                msg.setData(bundle);
                proxy.sendMessage(msg);
            }

            @Override
            public void onError(int code, String message) {
                Message msg = new Message();
                // Errors take the same route as message code 9, carrying the engine's code and
                // text.
                msg.what = 9;
                Bundle params = new Bundle();
                params.putInt("ErrorCode",code);
                params.putString("ErrorInfo",message);
                params.putInt("ParaID",paraId);
                params.putLong("RequestID",requestId);
                msg.setData(params);
                VivoLog.info("DataProvider", "onTTsError code: " + code + " message:" + message);
                final DeclaimDataProxy proxy = DeclaimDataProxy.getInstance();
                proxy.sendMessage(msg);
            }
        };

        VivoTtsClient mVivoTtsClient = engine.newTtsClient(ttsSpeechRequest, vivoTtsListener);

        // A speak result of 0 counts as started. Any other code or an exception leaves requesting
        // unchanged and reports play error 105 through DeclaimDataProxy.
        int code = -1;
        boolean started = false;
        try {
            code = mVivoTtsClient.speak();
            if (code == 0) {
                started = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (started) {
                requesting = true;
            } else {
                NovelUtils.reportAudioErrorTypeZero("", code, settings, "start request error");
                DeclaimDataProxy.getInstance().notifyPlayError(105);
            }
        }
    }

    /**
     * Runtime state of one paragraph; besides the values listed below, state 2 is used for a
     * paragraph that has no audio.
     */
    public static class Paragraph {
        public String text = "";
        public int paraId = -1;
        public int state = 0;     //-1-失败；0-未开始；1-已成功
        public int retryCount = 0;
        public long requestTime = 0;
    }

    public static class PendingCallback {
        public final long requestId;
        public final ValueCallback<String> callback;

        public PendingCallback(long id, ValueCallback<String> cb) {
            requestId = id;
            callback = cb;
        }

        /**
         * Passes the value on only if it comes from the request this callback was made for, and
         * returns whether it did.
         */
        public boolean deliver(long requestId, String value) {
            if (requestId != this.requestId) {
                VivoLog.error("DataProvider", " wrong callback need: " + this.requestId + " received: " + requestId);
                return false;
            }
            callback.onReceiveValue(value);
            return true;
        }
    }

    /**
     * Only a completed paragraph copies its requestTime into DeclaimDataProxy's requestId.
     */
    public final void recordPlayTime(int parId) {
        Paragraph pg = getParagraph(parId);
        if (pg == null) {
            return;
        }
        if (pg.state == 1) {
            DeclaimDataProxy.getInstance().requestId.set(pg.requestTime);
        }
    }


}
