/*
 * Reads an article aloud with text-to-speech through one shared proxy that owns a background
 * HandlerThread. Public calls and player callbacks become numbered Messages, and the handler built
 * in the constructor processes them one at a time. The handler appends incoming TTS audio bytes to
 * per-paragraph cache files, retries or skips failed requests, moves to the next paragraph when
 * playback completes, and reports progress and state to the DeclaimListener. Messages sent through
 * sendMessage wait in pendingMessages until initEngine obtains a VivoTtsEngine, and are then
 * replayed in order. init has to run first: it stores the context and config, creates the player
 * and a DataProvider, and then either builds the engine or starts the speech SDK.
 */
package com.vivo.vreader.declaim.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.android.base.log.VivoLog;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.speechsdk.application.SpeechSdk;
import com.vivo.speechsdk.application.client.SpeechSdkClient;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsEngine;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.declaim.data.DeclaimItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 数据处理模块
 * 处理播放器、语音服务器、播放数据模块的数据请求与播放，数据缓存与删除等
 */
public class DeclaimDataProxy {
    private static final String TAG = "DataProxy";
    /**
     * Single shared proxy; the handler cases also route errors through getInstance rather than
     * through this.
     */
    public static volatile DeclaimDataProxy instance;
    /**
     * Messages queued by sendMessage while pendingFlag is true. They are guarded by lock and
     * either drained in FIFO order by initEngine or dropped by clearPendingMessages.
     */
    public final List<Message> pendingMessages = new ArrayList<>();
    //引擎未就绪时为true，此时消息暂存在pendingMessages中
    public final AtomicBoolean pendingFlag = new AtomicBoolean(true);
    /**
     * Bound to thread's looper, so each handleMessage case and each runnable posted by
     * runOnHandlerThread runs one at a time on that thread.
     */
    public final Handler handler;
    public Context context = null;
    /**
     * Its label is used as the host and its offset as the port of the http URL that
     * prepareOpusData hands to the player. releaseResources sets it to null.
     */
    public SentenceChunk serverInfo = null;
    public VivoTtsEngine ttsEngine;
    /**
     * Starts true and becomes false only when initEngine installs a VivoTtsEngine. initEngine
     * reads false as a live engine and tears it down before building a new one. destroy and a
     * reported init failure set it back to true.
     */
    public volatile boolean engineReleased = true;
    public VoiceConfig voiceConfig = null;
    public AudioPlayer player;
    public DataProvider cacheManager;
    public ParagraphSplitter article;
    /**
     * Percentage computed by updateProgress and passed to onPlayStart; releaseResources resets it
     * to 0.
     */
    public int progress = 0;
    /**
     * Tracks whether playing has been reported. invokePlayState uses getAndSet, so stop codes 2
     * and 3 reach the listener only when this value changes.
     */
    public AtomicBoolean playing = new AtomicBoolean(false);
    /**
     * Set by seekToParagraph and cleared when the last entry finishes. handlePlay reads false as
     * start from the beginning, and true as resume from resumeParaId or restart the player.
     */
    public boolean paused = false;
    /**
     * Index into cacheManager.paragraphs to seek to on the next play, or -1 for none. It is set
     * after player errors, error notifications, voice changes and ad-triggered pauses.
     */
    public int resumeParaId = -1;
    /**
     * Reset to -1 each time startNextParagraph begins a new request.
     */
    public volatile AtomicLong requestId = new AtomicLong(-1);
    public DeclaimListener callback = null;
    /**
     * Last path segment of the file given to prepareOpusData, used as the file part of the player
     * URL.
     */
    public volatile String lastFileName = "";

    /**
     * Directory .audio-cache under the app's external Audio files dir, set by init. It is static
     * and so shared by all instances. It is emptied on init, on a new article and on a voice
     * change.
     */
    public static String audioCachePath;
    public final HandlerThread thread;
    /**
     * Guards pendingMessages together with pendingFlag, so a message cannot be queued after
     * initEngine has drained the list.
     */
    public static final Object lock = new Object();

    /** The proxy a SpeakTask prepares its audio file on. */
    public static class SpeakWorker {
        public final DeclaimDataProxy proxy;

        public SpeakWorker(DeclaimDataProxy proxy) {
            this.proxy = proxy;
        }
    }

    /**
     * 配置信息类
     */
    public static class VoiceConfig {
        /**
         * Default voice names per server, indexed by volumeType. They are used only when
         * customVoices does not cover that index.
         */
        public static final String[] vivoVoiceIds = new String[] {"yunye", "yige"};
        public static final String[] baiduVoiceIds = new String[] {"5003", "5118"};

        public int serverType = 1;//0: baidu, 1: vivo
        public int speechSpeed = 50;
        public int volumeType = 1;//针对vivo服务器：0-云野，1-一歌
        public int volume = 4;
        /**
         * When set, overrides the built-in lists for any volumeType below its length, whatever
         * serverType is.
         */
        public String[] customVoices = null;
        public String voiceName = "";

        /**
         * Stores the type and resolves voiceName from customVoices first, then from the list for
         * serverType. An index at or past the chosen list's length, or any other serverType, gives
         * an empty name. Example: serverType 1 with no custom voices maps volumeType 1 to yige and
         * volumeType 5 to an empty string.
         */
        public VoiceConfig setVolumeType(int volumeType) {
            this.volumeType = volumeType;
            if (customVoices != null && volumeType < customVoices.length) {
                voiceName = customVoices[volumeType];
                return this;
            }

            if (serverType == 0 && volumeType < baiduVoiceIds.length) {
                voiceName = baiduVoiceIds[volumeType];
            } else if (serverType == 1 && volumeType < vivoVoiceIds.length) {
                voiceName = vivoVoiceIds[volumeType];
            } else {
                voiceName = "";
            }

            return this;
        }

        public boolean isBaiduServer() {
            return serverType == 0;
        }
    }

    @SuppressLint("NewHandlerThread")
    public DeclaimDataProxy() {
        // The thread is started before the handler is built, because getLooper returns the looper
        // only for a started thread.
        thread = new HandlerThread("DeclaimDataProxyThread");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Codes 10, 11 and 12 come from the player callbacks set in initPlayer; 8 and 9
                // carry TTS data or errors with a RequestID in their Bundle. Code 2 is also sent
                // from case 10 when an ad entry pauses.
                switch (msg.what) {
                    case 1: // 设置文章
                        DeclaimItem item = (DeclaimItem) msg.obj;
                        handleSetArticle(item);
                        break;
                    case 2: // 暂停
                        handlePause();
                        break;
                    case 3: // 停止
                        handleStop();
                        break;
                    case 4: // 跳转到指定段落
                        Bundle bundle = msg.getData();
                        int paraID = bundle.getInt("paraID");
                        // adjusted true means paraID is already an index into
                        // cacheManager.paragraphs. False means it is a raw article paragraph
                        // number that seekToParagraph has to map.
                        boolean extraADAudio = bundle.getBoolean("adjusted");
                        seekToParagraph(paraID, extraADAudio);
                        break;
                    case 6: // 设置音色
                        bundle = msg.getData();
                        int volumeType = bundle.getInt("volumeType");
                        handleSetVolumeType(volumeType);
                        break;
                    case 5: // 设置语速
                        bundle = msg.getData();
                        float speedRate = bundle.getFloat("speed");
                        handleSetPlaySpeed(speedRate);
                        break;
                    case 7: // 播放
                        handlePlay();
                        break;
                    case 8: // 收到TTS数据
                        // Before init's runnable has run, or after releaseResources, there is no
                        // DataProvider and the packet is dropped.
                        if (cacheManager == null) {
                            break;
                        }
                        TtsInfo info = (TtsInfo) msg.obj;
                        bundle = msg.getData();
                        int _paraID = bundle.getInt("ParaID");
                        long startTime = bundle.getLong("StartTime");
                        long listenerReqID = bundle.getLong("RequestID");
                        // Packets that cacheManager reports as stale for this request id and
                        // paragraph are ignored.
                        if (cacheManager.isStaleCallback(listenerReqID, _paraID)) {
                            break;
                        }
                        DataProvider.Paragraph paragraph = cacheManager.getParagraph(_paraID);
                        if (paragraph == null) {
                            break;
                        }
                        byte[] data = info.getData();
                        //状态2表示数据已全部返回
                        boolean needSync = (cacheManager.settings.isBaiduServer() || (((info.getSlice() + 1) % 10 == 0)
                                || info.getStatus() == 2));
                        VivoLog.info("DataProvider", " handleOnTTSData | bytes: length:"
                                + info.getLength() + " byte.length: " + (data == null ? 0 : data.length) + ", offset: "
                                + info.getOffset() + ", status" + info.getStatus() + ", slice: "
                                + info.getSlice() + " needSync: " + needSync + ", total: " + info.getTotal()
                                + " paraID: " + _paraID);
                        // For this paragraph, retryCount here holds the last slice index and
                        // requestTime holds a running byte total.
                        paragraph.retryCount = info.getSlice();
                        paragraph.requestTime += (data == null ? 0 : data.length);
                        String errorInfo = null;
                        if (data != null && data.length != 0) {
                            String path = DataProvider.buildCachePath(cacheManager.cacheDir,
                                    cacheManager.settings, paragraph.paraId);
                            File parentDir = new File(path).getParentFile();
                            //直接写文件
                            if (parentDir != null && (parentDir.exists() || parentDir.mkdirs())) {
                                //文件写入
                                FileOutputStream fos = null;
                                try {
                                    // Append mode adds each slice to the end of the same file, so
                                    // the file grows in the order the packets arrive.
                                    fos = new FileOutputStream(path, true);
                                    fos.write(data);
                                    if (needSync) {
                                        fos.getFD().sync();
                                    }
                                } catch (Exception e) {
                                    VivoLog.error("DataProvider", "File Write Error: " + e.toString());
                                    errorInfo = "File Write Error: " + e.toString();
                                } finally {
                                    try {
                                        if (fos != null) {
                                                fos.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                VivoLog.error("DataProvider", "parentDir create error: " + parentDir);
                                errorInfo = "parentDir create error";
                            }
                        }
                        // A write failure reports error 104 through the singleton and the report
                        // helper, and nothing is delivered for this packet.
                        if (errorInfo != null) {
                            getInstance().notifyPlayError(104);
                            NovelUtils.reportAudioErrorTypeOne(cacheManager.cacheDir, 104,
                                    cacheManager.settings, errorInfo);
                        } else if (needSync) {
                            int paragraphID = paragraph.paraId;
                            // After a synced write, any waiting callback gets the file path. It is
                            // cleared only when deliver returns true.
                            if (cacheManager.pendingCallback != null
                                    && cacheManager.pendingCallback.deliver(listenerReqID,
                                           DataProvider.buildCachePath(cacheManager.cacheDir, cacheManager.settings, paragraphID))) {
                                cacheManager.pendingCallback = null;
                            }
                        }
                        // Status 0 is where load latency is measured from StartTime. A reply that
                        // comes in a single packet arrives with status 2 and slice 1 instead, and
                        // is timed in the branch below.
                        if (info.getStatus() == 0) {
                            long delayTime = SystemClock.elapsedRealtime() - startTime;
                            NovelUtils.reportAudioLoadDuration(cacheManager.cacheDir, delayTime, cacheManager.settings);
                            VivoLog.info("DataProvider", "Data arrived paraID:" + _paraID + " delay Time: "
                                    + (SystemClock.elapsedRealtime() - startTime));
                        } else if (info.getStatus() == 2) {
                            if (info.getSlice() == 1) {//如果只有一包数据，获取时间在上边无法获取，会回到这里来
                                long delayTime = SystemClock.elapsedRealtime() - startTime;
                                NovelUtils.reportAudioLoadDuration(cacheManager.cacheDir, delayTime, cacheManager.settings);
                                VivoLog.info("DataProvider", "Data arrived paraID:" + _paraID + " delay Time: "
                                        + (SystemClock.elapsedRealtime() - startTime));
                            }
                            VivoLog.info("DataProvider", "Request all Data arrived " + "paraID:" + _paraID +
                                    " total tansTime: " + (SystemClock.elapsedRealtime() - startTime));
                            paragraph = cacheManager.getParagraph(_paraID);
                            if (paragraph == null) {
                                break;
                            }
                            //1: 数据已全部缓存
                            paragraph.state = 1;
                            if (cacheManager.pendingParaId == _paraID) {//收到数据和缓存都要记时间
                                cacheManager.recordPlayTime(_paraID);
                            }
                            // Frees the request slot so requestNextIfNeeded can fetch a later
                            // paragraph.
                            cacheManager.requesting = false;
                            cacheManager.requestNextIfNeeded();
                        }
                        break;
                    case 9: // TTS请求出错
                        if (cacheManager == null) {
                            break;
                        }
                        bundle = msg.getData();
                        int errCode = bundle.getInt("ErrorCode");
                        int paragraphID = bundle.getInt("ParaID");
                        String errStr = bundle.getString("ErrorInfo");
                        long httpErrReqID = bundle.getLong("RequestID");
                        if (cacheManager.isStaleCallback(httpErrReqID, paragraphID)) {
                            break;
                        }
                        VivoLog.error("DataProvider", "Error !!! code = " + errCode + " ,ErrorInfo = " + errStr +
                                " Paragraph ID:" + paragraphID);
                        // Failures are counted per paragraph. The incremented value decides below
                        // whether the paragraph the player waits on is retried.
                        int failCount = cacheManager.retryCounts.get(paragraphID);
                        cacheManager.retryCounts.put(paragraphID, ++failCount);
                        NovelUtils.reportAudioErrorTypeZero(cacheManager.cacheDir, errCode,
                                cacheManager.settings, errStr);
                        boolean noNetError = errCode == 11101;//无网络

                        paragraph = cacheManager.getParagraph(paragraphID);
                        if (paragraph == null) {
                            break;
                        }
                        paragraph.retryCount = 0;
                        paragraph.requestTime = 0;
                        //无网时标记为空音频(2)，其他错误恢复为未缓存(0)
                        paragraph.state = noNetError ? 2 : 0;
                        cacheManager.requesting = false;
                        // Only the paragraph the player waits on drives retries and errors. Up to
                        // two failures retry; after that, 40110 maps to error 103, no network
                        // delivers the empty_audio.opus marker so prepareOpusData skips ahead, and
                        // other codes report 105. Example: the third failure gives failCount 3, so
                        // it is not retried.
                        if (paragraphID == cacheManager.pendingParaId) {
                            //当前等待播放的段落出错
                            if (failCount < 3) {
                                //重连机制，最多三次
                                cacheManager.startRequest(cacheManager.requestId, cacheManager.pendingParaId);
                                break;
                            }
                            if (errCode == 40110) {
                                getInstance().notifyPlayError(103);
                                break;
                            }
                            if (noNetError) {
                                // 无网时返回空音频标记，跳过该段
                                if (cacheManager.pendingCallback != null
                                        && cacheManager.pendingCallback.deliver(httpErrReqID,
                                        "empty_audio.opus")) {
                                    cacheManager.pendingCallback = null;
                                }
                            } else {
                                //其他错误直接通知播放错误
                                getInstance().notifyPlayError(105);
                            }
                        } else {
                            // For other paragraphs, a no-network failure keeps state 2 so the
                            // paragraph later plays as empty. Other errors go through
                            // resetParagraph before the next request is asked for.
                            if (!noNetError) {
                                cacheManager.resetParagraph(paragraphID);
                            }
                            //非当前等待的段落，直接开启下次请求
                            cacheManager.requestNextIfNeeded();
                        }
                        break;
                    case 10: // 当前段落播放完毕
                        if (cacheManager == null) {
                            break;
                        }
                        // Completion refers to pendingParaId, the list index whose audio was
                        // handed to the player.
                        paragraphID = cacheManager.pendingParaId;
                        paragraph = cacheManager.getParagraph(paragraphID);
                        if (paragraph == null) {
                            break;
                        }
                        //99999为额外插入的广告段
                        boolean illegalParaID = paragraph.paraId == 99999;
                        // listenerParaID is the chunk index reported for progress and to the
                        // listener. An ad entry borrows the paraId of the entry before it, or 0 if
                        // there is none.
                        int _rawParaID = -1, listenerParaID = paragraphID;
                        if (illegalParaID) {
                            DataProvider.Paragraph prevParagraph = cacheManager.getParagraph(paragraphID - 1);
                            listenerParaID = prevParagraph != null ? prevParagraph.paraId : 0;
                        } else {
                            listenerParaID = paragraph.paraId;
                        }
                        updateProgress(listenerParaID);
                        //只有原始段落的最后一块播放完毕时才取原始段落编号
                        if (article.chunks != null && listenerParaID < article.chunks.size() && listenerParaID >= 0) {
                            _rawParaID = article.paragraphIndexes.get(listenerParaID);
                            // Example: with paragraphIndexes [0,0,1], finishing chunk 0 gives -1
                            // because chunk 1 belongs to the same raw paragraph. Finishing chunk 1
                            // gives raw paragraph 0.
                            if (listenerParaID != article.chunks.size() - 1
                                    && _rawParaID == article.paragraphIndexes.get(listenerParaID + 1)) {
                                _rawParaID = -1;
                            }
                        }
                        VivoLog.info(TAG, "onCompletion: paraID: " + paragraphID + " : rawParaID: " + _rawParaID);
                        // An ad entry in state 1 pauses instead of advancing, unless it is the
                        // last entry. resumeParaId then points past it so the next play continues
                        // after the ad.
                        if (illegalParaID) {
                            //当前播放的是额外插入的广告段
                            boolean extraStatePause = paragraph.state == 1;
                            if (extraStatePause) {
                                //暂停，并记录恢复播放时的下一段
                                if (paragraphID != cacheManager.paragraphs.size() - 1) {
                                    // Goes through sendMessage, so the pause runs after this
                                    // message, or waits in the queue if the engine is not ready.
                                    DeclaimDataProxy.this.sendMessage(handler.obtainMessage(2));
                                    resumeParaId = cacheManager.pendingParaId + 1;
                                }
                            } else {
                                startNextParagraph(paragraphID + 1);//会触发engine的重新请求
                            }
                        } else {
                            //当前为正常段落，直接播放下一段
                            startNextParagraph(paragraphID + 1);
                        }
                        // The listener hears onPlayPause only when a whole raw paragraph ends.
                        // When that end is the final list entry, it also gets stop codes 3 and 5,
                        // and the proxy leaves paused state.
                        if (_rawParaID != -1 && callback != null && article != null) {
                            callback.onPlayPause(ParagraphSplitter.getContent(article), _rawParaID);
                            if (paragraphID == cacheManager.paragraphs.size() - 1) {
                                //最后一段播放完毕
                                playing.set(false);
                                callback.onPlayStop(ParagraphSplitter.getContent(article), 3);
                                callback.onPlayStop(ParagraphSplitter.getContent(article), 5);
                                paused = false;
                                VivoLog.info(TAG, "onArticleCompleted");
                            }
                        }
                        break;
                    case 11: // 播放器出错
                        Bundle extras = msg.getData();
                        int error = extras.getInt("ErrorCode");
                        String info_str = extras.getString("ErrorInfo");
                        // Set to -1 when there is no DataProvider, and still used as the resume
                        // point below.
                        int curParagraphID = cacheManager == null ? -1 : cacheManager.pendingParaId;
                        VivoLog.error(TAG, "onPlayerError: " + error + " info:" + info_str + " curParaID: " + curParagraphID);
                        if (cacheManager != null) {
                            paragraph = cacheManager.getParagraph(cacheManager.pendingParaId);
                            if (paragraph != null) {
                                paragraph.retryCount = 0;
                                paragraph.requestTime = 0;
                                paragraph.state = 0;
                            }
                            cacheManager.resetParagraph(curParagraphID);
                        }
                        NovelUtils.reportAudioErrorTypeOne(article != null ? article.content.getTag() : "", error,
                                voiceConfig, info_str);
                        playing.set(false);
                        // The failing entry becomes the resume point, so the next play request
                        // seeks back to it.
                        resumeParaId = curParagraphID;
                        notifyPlayError(201);
                        break;
                    case 12: // 播放器状态变化
                        invokePlayState((Constants.PlayerState) msg.obj);
                        break;
                    case 13: // 插入广告文本
                        String lastText = (String) msg.obj;
                        handleAddExtraAdText(lastText);
                        break;
                    case 14: // 移除广告文本
                        handleRemoveExtraAdText();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Replaces the article only for a non-empty item that differs from the current one; a repeated
     * item leaves the cache and position as they are. The DataProvider is reset field by field,
     * the cache directory is emptied and requestId is incremented. Then one Paragraph is built per
     * chunk, with paraId equal to its index, and the item's tag becomes the cache dir name.
     */
    private void handleSetArticle(DeclaimItem item) {
        if (item != null && item.getParagraphs() != null && !item.getParagraphs().isEmpty()
                && !item.equals(ParagraphSplitter.getContent(article))) {
            VivoLog.info(TAG, "handleSetArticle :" + item.getTag());
            article = new ParagraphSplitter(item);
            //重置缓存状态
            cacheManager.interruptIfNeeded();
            cacheManager.splitter = null;
            cacheManager.paragraphs = null;
            cacheManager.pendingCallback = null;
            cacheManager.currentParaId = -1;
            cacheManager.pendingParaId = -1;
            cacheManager.requesting = false;
            cacheManager.cacheDir = "";
            cacheManager.retryCounts.clear();
            cacheManager.clearDirectory(new File(audioCachePath));
            // A new requestId separates requests made for this article from earlier ones.
            cacheManager.requestId += 1;
            cacheManager.splitter = article;
            cacheManager.paragraphs = new ArrayList<>();
            for (int i = 0; i < (cacheManager.splitter.chunks == null ? 0 : cacheManager.splitter.chunks.size()); i++) {
                DataProvider.Paragraph paragraph = new DataProvider.Paragraph();
                paragraph.paraId = i;
                paragraph.text = cacheManager.splitter.chunks.get(i);
                cacheManager.paragraphs.add(paragraph);
            }
            cacheManager.cacheDir = cacheManager.splitter.content.getTag();
        }
    }

    private void handlePause() {
        VivoLog.info(TAG, "handlePause");
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Pauses and releases the player but keeps the object, so initPlayer will not build a new one.
     */
    private void handleStop() {
        VivoLog.info(TAG, "handleStop");
        if (player != null) {
            player.pause();
            player.release();
        }
    }

    private void handleSetPlaySpeed(float speed) {
        VivoLog.info(TAG, "handleSetPlaySpeed");
        // Speeds within 1e-6 of the current one are skipped. The new value is stored on the
        // wrapper even when it is not prepared, and is pushed to UnitedPlayer only once prepared.
        if (player != null && !(Math.abs(player.speed - speed) < 1e-06)) {
            player.speed = speed;
            UnitedPlayer unitedPlayer = player.player;
            if (unitedPlayer != null && player.prepared) {
                unitedPlayer.setSpeed(speed);
            }
        }
    }

    /**
     * A changed voice discards every cached paragraph. The player is released, the DataProvider
     * gets the new config and a new requestId, each paragraph returns to state 0, and the cache
     * directory is emptied. resumeParaId is set to the pending paragraph so the next play requests
     * it again with the new voice.
     */
    private void handleSetVolumeType(int volumeType) {
        VivoLog.info(TAG, "handleSetVolumeType: " + volumeType);
        if (voiceConfig != null && voiceConfig.volumeType == volumeType) {
            return;
        }
        voiceConfig.setVolumeType(volumeType);
        if (player != null) {
            player.release();
        }
        if (cacheManager != null) {
            //音色变化后，已缓存的音频全部作废
            cacheManager.settings = voiceConfig;
            cacheManager.requestId += 1;
            cacheManager.interruptIfNeeded();
            if (cacheManager.paragraphs != null) {
                for (int i = 0; i < cacheManager.paragraphs.size(); i++) {
                    DataProvider.Paragraph paragraph = cacheManager.paragraphs.get(i);
                    paragraph.state = 0;
                    paragraph.requestTime = 0;
                    paragraph.retryCount = 0;
                }
            }
            cacheManager.clearDirectory(new File(audioCachePath));
            resumeParaId = cacheManager.pendingParaId;
        }
    }

    /**
     * When not paused, playback starts from raw paragraph 0 through the empty-skipping mapping.
     * When paused with a resume point, it seeks there by list index. Otherwise the existing player
     * is restarted. resumeParaId is cleared before seeking, so it is used only once.
     */
    private void handlePlay() {
        VivoLog.info(TAG, "handlePlay");
        if (!paused) {
            seekToParagraph(0, false);
            return;
        }
        int resume = resumeParaId;
        if (resume != -1 && article != null) {
            resumeParaId = -1;
            seekToParagraph(resume, true);
            return;
        }
        if (player != null) {
            player.start();
        }
    }

    private void invokePlayState(Constants.PlayerState state) {
        //按播放器状态的序号处理：5-准备完成，7/9-播放中，10-暂停
        int ordinal = state.ordinal();
        // PREPARED starts playback at once, so preparing a file in prepareOpusData leads straight
        // to audio.
        if (ordinal == 5) {
            VivoLog.error(TAG, "handleOnStateChanged|PREPARED " + (player != null));
            if (player != null) {
                player.start();
            }
        } else if (ordinal == 7 || ordinal == 9) {
            // Only the switch from not playing to playing sends stop code 2.
            if (!playing.getAndSet(true) && callback != null) {
                callback.onPlayStop(ParagraphSplitter.getContent(article), 2);
                VivoLog.info(TAG, "onStateChanged :" + state.toString() + " isPlaying : " + playing.get());
            }
        } else if (ordinal == 10) {
            // Only the switch from playing to not playing sends stop code 3.
            if (playing.getAndSet(false) && callback != null) {
                callback.onPlayStop(ParagraphSplitter.getContent(article), 3);
                VivoLog.info(TAG, "onStateChanged :" + state.toString() + " isPlaying : " + playing.get());
            }
        } else {
            VivoLog.info(TAG, "playState: " + state.toString());
        }
    }

    /**
     * Inserts an ad entry right after the pending paragraph, which shifts later list indices by
     * one. Normal entries keep their chunk index as paraId, so chunk lookups stay right. Example:
     * pendingParaId 4 puts the ad at index 5, and the former entry 5 moves to 6.
     */
    private void handleAddExtraAdText(String text) {
        VivoLog.info(TAG, "handleAddExtraAdText");
        if (CommonUtils.isListEmpty(cacheManager.paragraphs)) {
            return;
        }
        DataProvider.Paragraph paragraph = new DataProvider.Paragraph();
        paragraph.paraId = 99999;
        paragraph.text = text;
        cacheManager.paragraphs.add(cacheManager.pendingParaId + 1, paragraph);
    }

    /**
     * Ad entries stay in the list so that list indices do not shift. Clearing their text and
     * setting state 2 marks them as empty audio.
     */
    private void handleRemoveExtraAdText() {
        VivoLog.info(TAG, "handleRemoveExtraAdText");
        if (CommonUtils.isListEmpty(cacheManager.paragraphs)) {
            return;
        }
        for (int i = 0; i < cacheManager.paragraphs.size(); i++) {
            if (cacheManager.paragraphs.get(i).paraId == 99999) {
                cacheManager.paragraphs.get(i).text = null;
                cacheManager.paragraphs.get(i).state = 2;
            }
        }
    }

    /**
     * Double-checked locking on the class. The volatile field lets the second check see a fully
     * built instance.
     */
    public static DeclaimDataProxy getInstance() {
        if (instance == null) {
            synchronized (DeclaimDataProxy.class) {
                if (instance == null) {
                    instance = new DeclaimDataProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 清空消息队列
     */
    public void clearPendingMessages() {
        synchronized (lock) {
            pendingMessages.clear();
        }
    }

    /**
     * 服务销毁，释放资源
     */
    public void destroy() {
        // The released flag is set and queueing is re-enabled before the handler is cleared.
        // Messages sent during teardown therefore wait in pendingMessages instead of reaching the
        // handler.
        engineReleased = true;
        VivoLog.info(TAG, "destroy");
        pendingFlag.set(true);
        clearPendingMessages();
        // Drops everything already queued on the handler. releaseResources is then posted after
        // that, or runs inline when already on the handler thread.
        handler.removeCallbacksAndMessages(null);
        if (thread.getLooper() != Looper.myLooper()) {
            runOnHandlerThread(new Runnable() {
                @Override
                public void run() {
                    releaseResources();
                }
            });
        } else {
            releaseResources();
        }
    }

    /**
     * After this, cases 8, 9 and 10 find cacheManager null and return early. The HandlerThread
     * itself keeps running, so initEngine can reuse it.
     */
    public final void releaseResources() {
        if (ttsEngine != null) {
            ttsEngine.stop();
            ttsEngine.destroyEngine();
            ttsEngine = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }

        serverInfo = null;
        cacheManager = null;
        context = null;
        voiceConfig = null;
        progress = 0;
        playing.getAndSet(false);
        article = null;
    }

    /**
     * With extraADAudio false, paraID is a raw article paragraph. Empty paragraphs are skipped
     * forward, then the first chunk whose paragraphIndexes entry matches becomes the list index.
     * Example: paragraphs ["", "a", "b"] with paragraphIndexes [1,2,2] maps raw 0 to raw 1, then
     * to chunk 0. If only empty paragraphs remain, the search fails and nothing plays.
     */
    public final void seekToParagraph(int paraID, boolean extraADAudio) {
        VivoLog.info(TAG, "handleSeekToParagraph: " + paraID + "adjusted: " + extraADAudio);
        if (article == null) {
            return;
        }

        if (!extraADAudio) {
            if (article.paragraphs != null && article.paragraphIndexes != null &&
                    paraID >= 0 && paraID < article.paragraphs.size()) {
                while (paraID < article.paragraphs.size() && article.paragraphs.get(paraID).isEmpty()) {
                    paraID += 1;
                }

                boolean found = false;
                for (int i = 0; i < article.paragraphIndexes.size(); i += 1) {
                    if (article.paragraphIndexes.get(i) == paraID) {
                        paraID = i;
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    paraID = -1;
                }
            } else {
                paraID = -1;
            }
        }
        if (paraID == -1) {
            VivoLog.error(TAG, "error paraID :" + paraID);
            return;
        }

        // Marks paused before starting, so a later handlePlay resumes or restarts instead of going
        // back to paragraph 0. Progress is reported before the entry's audio is requested.
        paused = true;
        playing.set(false);
        DataProvider.Paragraph paragraph = cacheManager.getParagraph(paraID);
        if (paragraph == null) {
            return;
        }
        int listenerParaID = paragraph.paraId;
        if (listenerParaID == 99999) {//广告段
            DataProvider.Paragraph prePagraraph = cacheManager.getParagraph(paraID - 1);
            listenerParaID = prePagraraph != null ? prePagraraph.paraId : 0;
        }
        updateProgress(listenerParaID);
        startNextParagraph(paraID);
    }

    public final void initPlayer() {
        // Calls from other threads repost themselves, so the player is only created on the handler
        // thread.
        if (thread.getLooper() != Looper.myLooper()) {
            runOnHandlerThread(new Runnable() {
                @Override
                public void run() {
                    initPlayer();
                }
            });
            return;
        }

        // The player is created only once. Its callbacks just send messages, so completion, errors
        // and state changes are processed in order on the handler thread.
        if (player != null) {
            return;
        }
        player = new AudioPlayer(context, false);
        //播放器回调监听
        player.callback = new AudioPlayer.PlayerCallback() {
            // Player events go to the handler thread: 10 paragraph done, 11 error, 12 state.
            @Override
            public void onCompletion() {
                sendMessage(handler.obtainMessage(10));
            }

            @Override
            public void onError(int errorCode, String msg) {
                Message message = handler.obtainMessage(11);
                Bundle bundle = new Bundle();
                bundle.putInt("ErrorCode", errorCode);
                bundle.putString("ErrorInfo", msg);
                message.setData(bundle);
                sendMessage(message);
            }

            @Override
            public void onStateChanged(Constants.PlayerState playerState) {
                sendMessage(handler.obtainMessage(12, playerState));
            }
        };
    }

    /**
     * 播放器初始化，包含引擎与播放器初始化
     * @param context    上下文
     * @param sdkParams  引擎信息支持参数
     * @param voiceConfig 配置
     */
    public void init(Context context, SpeechSdk.SdkParams sdkParams, VoiceConfig voiceConfig) {
        this.context = context;
        this.voiceConfig = voiceConfig;
        // getExternalFilesDir("Audio") locates the app-specific external directory that holds the
        // cache folder.
        audioCachePath = new File(context.getExternalFilesDir("Audio"), ".audio-cache").getAbsolutePath();
        initPlayer();
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // This first DataProvider has no engine. initEngine replaces it once a
                // VivoTtsEngine exists.
                cacheManager = new DataProvider(null, voiceConfig);
                if (!TextUtils.isEmpty(audioCachePath)) {
                    cacheManager.clearDirectory(new File(audioCachePath));
                }
            }
        });

        // If the SDK is already initialised, the engine is built now. Otherwise SpeechSdk.init is
        // given a SpeechInitListener for this proxy.
        if (SpeechSdk.hasInit()) {
            initEngine();
            return;
        }

        if (!SpeechSdk.hasInit()) {
            VivoLog.info(TAG, "SpeechSdkInit start");
            SpeechSdk.init(context, sdkParams, new SpeechInitListener(this));
            OkHttpWsUtils.getInstance().setConnPoolEnable(true);
            VivoLog.info(TAG, "SpeechSdkInit end");
        }
    }

    public final void initEngine() {
        // Always runs on the handler thread; calls from elsewhere repost themselves.
        if (thread.getLooper() != Looper.myLooper()) {
            runOnHandlerThread(new Runnable() {
                @Override
                public void run() {
                    initEngine();
                }
            });
            return;
        }
        if (!engineReleased) {
            // destroy runs releaseResources inline here because this is the handler thread. That
            // is why context and config can be restored right after it, and the player rebuilt.
            Context savedContext = context;
            VoiceConfig savedConfig = voiceConfig;
            destroy();
            context = savedContext;
            voiceConfig = savedConfig;
            initPlayer();
        }
        Bundle params = new Bundle();
        params.putString("key_server_type", voiceConfig.isBaiduServer() ? "baidu" : "vivo");
        ServiceEngine engine = null;
        // An exception from the factory leaves engine null, which takes the else branch below.
        try {
            engine = SpeechSdkClient.getVivoCoreEngineFactory().
                    getTtsEngine("type_engine_tts_online").init(params, new IInitializeListener() {
                @Override
                public void onInitFailed(int code, String errorMsg) {
                    // A reported failure sends stop code 102 and marks the engine released. It
                    // does not touch ttsEngine or the message queue.
                    VivoLog.error(TAG, "initEngine onInitFailed code=" + code + " errorMsg=" + errorMsg);
                    NovelUtils.reportAudioErrorTypeZero("init", code, voiceConfig, errorMsg);
                    if (callback != null) {
                        callback.onPlayStop(null, 102);
                    }
                    engineReleased = true;
                }

                @Override
                public void onInitSuccess() {
                    VivoLog.info(TAG, "initEngine onInitSuccess service is "
                            + (voiceConfig.isBaiduServer() ? "baidu" : "vivo"));
                }
            });
        } catch (Exception e) {
            VivoLog.error(TAG, "Engine Init null pointer exception");
        }
        // Only a VivoTtsEngine is accepted. It gets a DataProvider bound to it, replacing the
        // engine-less one.
        if (VivoTtsEngine.class.isInstance(engine)) {
            ttsEngine = (VivoTtsEngine) engine;
            cacheManager = new DataProvider(ttsEngine, voiceConfig);

            VivoLog.info(TAG, "handler start ");
            // Draining and clearing pendingFlag under lock means sendMessage either queued before
            // the drain or sends directly after it. No message is lost, and replayed messages keep
            // their order ahead of new ones.
            synchronized (lock) {
                while (pendingMessages.size() > 0) {
                    Message message = pendingMessages.remove(0);
                    handler.sendMessage(message);
                }
                pendingFlag.getAndSet(false);
            }

            engineReleased = false;
        } else {
            // Without an engine, the queued messages are dropped and pendingFlag stays true, so
            // later messages keep waiting.
            clearPendingMessages();
            engineReleased = true;
        }
    }

    /**
     * 在数据处理线程中执行
     * @param runnable 执行对象
     */
    public void runOnHandlerThread(Runnable runnable) {
        // Runs inline when already on the handler thread, so calls made from handler code take
        // effect at once rather than after the current message.
        if (thread.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * 引擎未就绪时暂存handler消息
     * @param msg 消息
     */
    public void sendMessage(Message msg) {
        // The unlocked read keeps the ready path free of locking. The recheck under lock closes
        // the gap with initEngine clearing the flag.
        if (pendingFlag.get()) {
            synchronized (lock) {
                if (pendingFlag.get()) {
                    pendingMessages.add(msg);
                    return;
                }
            }
            // Reached when initEngine cleared the flag between the two checks.
            handler.sendMessage(msg);
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * 播放器开始前的配置
     * @param speed 播放器速度
     */
    public void setSpeed(float speed) {
        VivoLog.info(TAG, "setSpeed: " + speed);
        Message msg = Message.obtain();
        msg.what = 5;
        Bundle bundle = new Bundle();
        bundle.putFloat("speed", speed);
        msg.setData(bundle);
        // Goes through sendMessage, so a speed set before the engine is ready is applied when the
        // queue is replayed.
        sendMessage(msg);
    }

    /**
     * 新段落的请求
     * @param paraID 段落编号
     */
    public final void startNextParagraph(final int paraID) {
        // The upper bound is the list size, which counts inserted ad entries, not the chunk count.
        if (article == null || paraID >= cacheManager.paragraphs.size() || paraID < 0) {
            VivoLog.error(TAG, "error paraID:" + paraID + " article size:" + (article == null
                    ? 0 : cacheManager.paragraphs.size()));
            return;
        }

        VivoLog.info(TAG, "startNextParagraph: " + paraID);

        //请求数据完毕，回到这里开始播放
        final ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String fileUri) {
                // Empty uris, and any uri arriving after the player was released, are ignored.
                if (!TextUtils.isEmpty(fileUri) && player != null) {
                    String path = fileUri;
                    int listPara = cacheManager.getParagraph(paraID).paraId;//由paraID拿到段落
                    // Ad audio is prepared 1500 ms later on this thread, only if the same ad entry
                    // is still waiting to play.
                    if (listPara == 99999) //需要播放广告音频，这里需要延时一下
                    {
                        final DataProvider.Paragraph adParagraph = cacheManager.getParagraph(paraID);
                        handler.postDelayed(() -> {
                            if (cacheManager != null && cacheManager.pendingParaId == paraID
                                    && cacheManager.getParagraph(paraID) == adParagraph) {
                                prepareOpusData(DeclaimDataProxy.this, path);
                            }
                        }, 1500L);
                    } else {
                        prepareOpusData(DeclaimDataProxy.this, path);
                    }
                }
            }
        };

        requestId.set(-1);
        // Current audio is interrupted before the next request begins.
        if (player != null) {
            player.interruptPlay();
        }
        if (cacheManager != null) {
            cacheManager.startNextRequest(paraID, callback);
        }
    }

    public static void prepareOpusData(DeclaimDataProxy proxy, String fileUri) {
        // empty_audio.opus is a marker, not a file. It sends completion (10) so the entry is
        // skipped as if it had played.
        if (TextUtils.equals(fileUri, "empty_audio.opus")) {
            proxy.sendMessage(proxy.handler.obtainMessage(10));
            VivoLog.error(TAG, "ignore TEXT_ERROR cur paraID is : " + proxy.cacheManager.pendingParaId);
            return;
        }
        if (proxy.player == null || TextUtils.isEmpty(fileUri)) {
            return;
        }
        VivoLog.info(TAG, " prepareOpusData: " + fileUri);
        String[] strings = fileUri.split(File.separator);
        proxy.lastFileName = strings[strings.length - 1];
        String url = String.format(Locale.US, "http://%s:%d/%s", proxy.serverInfo.label,
                proxy.serverInfo.offset, proxy.lastFileName);
        // A prepare failure reports stop code 202 to the listener instead of throwing.
        try {
            proxy.player.prepare(proxy.context, url);
        } catch (Exception e) {
            e.printStackTrace();
            if (proxy.callback != null) {
                proxy.callback.onPlayStop(ParagraphSplitter.getContent(proxy.article),
                        202);
            }
        }
    }

    /**
     * 通过相对位置计算progress
     * @param listenerParaID 段落编号
     */
    public final void updateProgress(int listenerParaID) {
        // Sums chunk lengths up to and including listenerParaID and divides by totalLength using
        // integer math. Example: chunks of 30, 20 and 50 characters with totalLength 100 give 50
        // after chunk 1. A negative index sums nothing and gives 0, an index past the chunks gives
        // 0, and totalLength 0 also gives 0.
        if (article == null) {
            return;
        }

        if (article.chunks != null && listenerParaID < article.chunks.size()) {
            int curPlayed = 0;
            for (int i = 0; i <= listenerParaID; i += 1) {
                curPlayed += article.chunks.get(i).length();
            }
            progress = article.totalLength == 0 ? 0 : curPlayed * 100 / article.totalLength;
        } else {
            progress = 0;
        }
        if (callback != null) {
            callback.onPlayStart(ParagraphSplitter.getContent(article), progress);
        }
    }

    /**
     * 播放异常的监听
     * @param errorCode 错误码
     */
    public void notifyPlayError(final int errorCode) {
        // errorCode is only written to the log. The listener receives stop code 201, then 3, with
        // the player paused between them.
        VivoLog.error(TAG, "notifyDeclaimPlayError: " + errorCode);
        if (callback != null) {
            callback.onPlayStop(ParagraphSplitter.getContent(article), 201);
            // The resume point is the pending paragraph, or the current one when nothing is
            // pending, or -1 without a DataProvider.
            resumeParaId = cacheManager == null ? -1 : cacheManager.pendingParaId == -1 ? cacheManager.currentParaId : cacheManager.pendingParaId;
            if (player != null) {
                player.pause();
            }
            callback.onPlayStop(ParagraphSplitter.getContent(article), 3);
        }
    }
}
