/*
 * Runs an ffmpeg argument array in one of two ways: asynchronously on a fresh single-thread
 * executor, or synchronously through the native call. The asynchronous path reports its start and
 * end to the given Handler as MSG_BEGIN and MSG_FINISH.
 */
package com.vivo.video.ffmpegUtils;

import android.os.Handler;

import media.ffmpeg.command.callback.CommandCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpegCommandExecuter {

    public final Handler mFFmpegMsgHandler;

    public static final int MSG_BEGIN = 1000;
    public static final int MSG_FINISH = 1001;

    public FFmpegCommandExecuter(Handler ffmpegMsgHandler) {
        this.mFFmpegMsgHandler = ffmpegMsgHandler;
    }

    public void executeFFmpegCmd(final String[] cmd) {
        if(null == cmd) {
            return;
        }

        if(null == mFFmpegMsgHandler) {
            return;
        }

        // Passing null drops every pending message and callback on this handler, including those
        // from earlier runs.
        mFFmpegMsgHandler.removeCallbacksAndMessages(null);
        CommandCallback callback = new CommandCallback() {
            @Override
            public void preprocess() {
                mFFmpegMsgHandler.sendEmptyMessage(MSG_BEGIN);
            }

            @Override
            public void onFinished(int returnCode) {
                // The return code is not forwarded; listeners only learn that the run ended.
                mFFmpegMsgHandler.sendEmptyMessage(MSG_FINISH);
            }
        };
        // touching FFmpegCmd loads the native libraries on the calling thread
        int successCode = FFmpegCmd.SUCCESS;
        // A new executor is made for each call, so separate calls can run at the same time.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CommandRunnable commandRunnable = new CommandRunnable(callback, cmd);
        executor.execute(commandRunnable);
        // shutdown still lets the queued task finish, after which the worker thread ends.
        executor.shutdown();
    }

    public int executeFFmpegCmdImmediately(final String[] cmd) {
        if(null == cmd) {
            // -1000 signals a null command, since no native call is made.
            return -1000;
        }

        // This blocks the calling thread until the native call returns.
        return FFmpegCmd.executeCmd(cmd);
    }
}
