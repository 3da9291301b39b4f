/*
 * Saves raw audio buffers to timestamped files in one directory while the Bbklog switch is on,
 * then trims that directory. getPcmSaveListener returns a listener: onStart opens a new file,
 * onBuffer appends bytes to it, and onEnd closes it and submits deletePcm to the shared thread
 * pool. Every listener returned by the same PcmSave shares the single fos field, so calls are
 * expected in the order start, buffers, end. deletePcm keeps the newest files until their combined
 * size passes 30 MB, or 1 GB when private logging is on, and deletes the rest.
 */
package com.vivo.speechsdk.core.internal.pcm;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * PCM数据存储
 * 通过hbbklogreceive 打开
 */
public class PcmSave {

    private static final String TAG = "PcmSave";

    /**
     * The fields run from year down to second, so names sort by time as plain strings. Two starts
     * within the same second produce the same name, and the second start overwrites the first
     * file.
     */
    private static String DATE_TO_STRING_DETAIL_PATTERN = "yyyy_MM_dd_HH_mm_ss";

    /**
     * 30 × 1024 × 1024 = 31,457,280 bytes, computed in int and then widened to long.
     */
    private static final long MAX_PCM_LENGTH = 30 * 1024 * 1024;

    /**
     * private版本最大1G的空间
     */
    private static final long MAX_PCM_LENGTH_VERBOSE = 1 * 1024 * 1024 * 1024;


    /**
     * Null whenever no recording is open; onBuffer and onEnd test it to decide whether to write or
     * close.
     */
    private FileOutputStream fos = null;

    private String fileDir = null;


    private String fileFormat;


    /**
     * 构造函数
     *
     * @param fileDir  存储目录
     * @param fileFormat PCM:pcm   WAV的话，文件名是wav
     */
    public PcmSave(String fileDir, String fileFormat) {
        this.fileDir = fileDir;
        this.fileFormat = fileFormat;

    }


    /**
     * Walks the directory's entries newest first and keeps a running total of their sizes. Once
     * the total passes the cap, that file and every later (older) one are deleted. A path that is
     * not a directory, or a directory with no entries, leaves everything as it is.
     */
    private void deletePcm() {
        File dirFile = new File(fileDir);

        if (dirFile.isDirectory()) {

            String[] fileNames = dirFile.list();

            if (fileNames == null || fileNames.length == 0) {
                return;
            }

            long size = 0;

            boolean isDelete = false;

            // Reverse lexical order puts the latest timestamp names first, so the size budget is
            // spent on the most recent recordings.
            Arrays.sort(fileNames, Collections.<String>reverseOrder());
            for (String fileName : fileNames) {
                File file = new File(dirFile.getAbsolutePath() + File.separator + fileName);

                if (!isDelete) {
                    size = size + file.length();
                    long maxSize = MAX_PCM_LENGTH;
                    if (LogUtil.isPrivateLog()) {
                        maxSize = MAX_PCM_LENGTH_VERBOSE;
                    }
                    // The file that pushes the total over the cap is deleted as well. For example,
                    // with a 30 MB cap and files of 20, 15 and 5 MB listed newest first, the total
                    // reaches 35 MB at the second file, so both the 15 MB and 5 MB files are
                    // removed.
                    if (size > maxSize) {
                        isDelete = true;
                    }
                }
                if (isDelete) {
                    file.delete();
                    LogUtil.e(TAG, "delete file: " + fileName);

                }
            }

        }

    }


    public IPcmSaveListener getPcmSaveListener() {

        return new IPcmSaveListener() {
            @Override
            public void onStart() {


                // Nothing is opened while Bbklog is off, so fos stays null and the buffers are
                // simply dropped.
                if (BbklogReceiver.getInstance().isBbklogOn()) {
                    try {

                        File dirFile = new File(fileDir);

                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        File pcmFile = new File(dirFile.getAbsolutePath() + File.separator +
                                new SimpleDateFormat(DATE_TO_STRING_DETAIL_PATTERN).format(new Date())
                                + "." + fileFormat);

                        fos = new FileOutputStream(pcmFile);
                        LogUtil.i(TAG, "onStart fileDir =" + dirFile.getAbsolutePath() + " pcmFile=" + pcmFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        // When opening fails, fos keeps its previous value, which is null after a
                        // completed onEnd, so later buffers are not written.
                        LogUtil.e(TAG, "onStart exception", e);

                    }


                }
            }

            @Override
            public void onBuffer(byte[] buffer, int len) {
                if (fos != null) {
                    LogUtil.v(TAG, "onBuffer length =" + len);
                    try {
                        // Writes the first len bytes of buffer; len must not exceed buffer.length.
                        fos.write(buffer, 0, len);
                    } catch (IOException e) {
                        LogUtil.e(TAG, "write exception", e);


                    }
                }

            }

            @Override
            public void onEnd() {
                if (fos != null) {
                    LogUtil.i(TAG, "pcm save onEnd");
                    try {
                        fos.close();
                        fos = null;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "close exception", e);
                    }
                }

                // delete the oldest files once the directory exceeds the size limit
                DefaultThreadCachePool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Trimming runs on a pool thread even when nothing was recorded, so the
                        // cap also covers files left by earlier sessions.
                        deletePcm();
                    }
                });


            }
        };


    }
}
