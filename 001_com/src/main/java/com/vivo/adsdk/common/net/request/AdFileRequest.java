/*
 * Downloads an ad material file over HTTP, resuming into a temp file when part of it is already on
 * disk, and then moves the finished bytes into one of several material stores. A caller builds the
 * request with from and the chained setters, and submit hands it to RequestExecutor along with
 * requestCallback. call checks connectivity, retries execute and reports the outcome through
 * requestCallback. customConnecttion reads the temp file length to send a Range header and record
 * rangeStart. parseNetworkResponse compares that value with the temp file before appending to it,
 * under the same LOCK that setRangeStart takes.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.NetworkException;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.adsdk.vivohttp.RequestExecutor;
import com.vivo.ic.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * A File request whose behaviour is chosen by flags set before submission; the flags pick both the
 * final path and the store that receives the download.
 */
public class AdFileRequest extends Request<File> {
    private static final String TAG = "AdFileRequest";

    /**
     * Priority levels from 1 to 5; the constructor assigns NATIVE_EXPRESS_PRIORITY, so a request
     * has priority 2 unless it is changed elsewhere.
     */
    public static final int REAL_PRIORITY = 1;

    public static final int NATIVE_EXPRESS_PRIORITY = 2;

    public static final int HOT_PRIORITY = 3;

    public static final int SPARE_PRIORITY = 4;

    public static final int OTHER_PRIORITY = 5;

    private String mFileName;

    /**
     * A zero-length array used only as a monitor, so that setRangeStart cannot change rangeStart
     * while a response is being parsed.
     */
    private byte[] LOCK = new byte[0];

    private boolean mIsPre = false;

    private boolean mIsInteractive = false;

    private JSONArray deleteMaterial;

    /**
     * The byte offset requested through the Range header; a 206 response is written only if the
     * temp file still has exactly this length.
     */
    private long rangeStart;

    /**
     * When true, call fails with code 101 unless Wi-Fi is connected, and the flag is also passed
     * to HttpUtils.transferStream.
     */
    private boolean onlyWifi = true;

    private boolean isSpareAd = false;

    private boolean isScreenButton = false;

    private boolean isNativeExpress = false;

    public static AdFileRequest from(boolean onlyWifi) {
        return new AdFileRequest(onlyWifi);
    }

    private AdFileRequest(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        setRequestedPriority(NATIVE_EXPRESS_PRIORITY);
    }

    public AdFileRequest setFileName(String fileName) {
        this.mFileName = fileName;
        return this;
    }

    /**
     * The temp name is derived from mFileName, so setFileName should be called first; with a null
     * name the concatenation gives "tempnull".
     */
    private String tempFileName() {
        return "temp" + mFileName;
    }

    public AdFileRequest setDeleteMaterial(JSONArray deleteMaterial) {
        this.deleteMaterial = deleteMaterial;
        return this;
    }

    public AdFileRequest setInteractive(boolean isInteractive) {
        mIsInteractive = isInteractive;
        return this;
    }

    public AdFileRequest setIsSpareAd(boolean spareAd) {
        isSpareAd = spareAd;
        return this;
    }

    public AdFileRequest setIsScreenButton(boolean screenButton) {
        isScreenButton = screenButton;
        return this;
    }

    public AdFileRequest setIsNativeExpress(boolean nativeExpress) {
        isNativeExpress = nativeExpress;
        return this;
    }

    public AdFileRequest setPreLoad(boolean isPre) {
        mIsPre = isPre;
        return this;
    }

    public void setRangeStart(long rangeStart) {
        synchronized (LOCK) {
            this.rangeStart = rangeStart;
        }
    }

    @Override
    public Future<File> submit() {
        return RequestExecutor.getInstance().submit(this, requestCallback);
    }

    @Override
    public File call() throws Exception {
        long startTime = System.currentTimeMillis();
        Context context = VAdContext.getGAppContext();
        // Fails fast with code 101 and returns null, without throwing, when there is no app
        // context, no connection, or Wi-Fi is required but absent.
        if (context == null || NetUtils.isConnectNull(context) || (onlyWifi && !NetUtils.isConnectWifi(context))) {
            if (requestCallback != null) {
                requestCallback.onFailed(101, System.currentTimeMillis() - startTime);
            }
            return null;
        }
        appendGeneralInfo();
        String url = getSecurityUrl(getRequestUrl());
        int retryTimes = getRetryTimes();
        // Each attempt rechecks the network before running, and a NetworkException moves on to the
        // next attempt. Other exceptions propagate out of call. With retryTimes 0 the loop is
        // skipped and code 101 is reported.
        for (int i = 0; i < retryTimes; i++) {
            if (NetUtils.isConnectNull(context) || (onlyWifi && !NetUtils.isConnectWifi(context))) {
                if (requestCallback != null) {
                    requestCallback.onFailed(101, System.currentTimeMillis() - startTime);
                }
                return null;
            }
            try {
                File file =  execute(url);
                if (requestCallback != null) {
                    requestCallback.onSuccess(file);
                }
                return file;
            } catch (NetworkException e) {
                // Only a final attempt that fails with 107 reports 107. For example, with three
                // attempts failing with 102, 102 and 107 the result is onFailed(107), but if the
                // last fails with 102 the code after the loop reports 101.
                if (i == retryTimes - 1 && 107 == e.getErrorCode()) {
                    if (requestCallback != null) {
                        requestCallback.onFailed(e.getErrorCode(), System.currentTimeMillis() - startTime);
                        return null;
                    }
                }
            }
        }
        if (requestCallback != null) {
            requestCallback.onFailed(101, System.currentTimeMillis() - startTime);
        }
        return null;
    }

    @Override
    public File parseNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> headers) throws NetworkException {
        synchronized (LOCK) {
            // A 406 response deletes the temp file, so the next connection sends no Range header
            // and starts from zero; this status returns null.
            if (statusCode == 406) {
                delTmpFile();
            } else if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_PARTIAL) {
                // The destination checks the interactive flag, then screen button, then the
                // general path that also depends on the spare and native express flags.
                File file;
                if (mIsInteractive) {
                    file = new File(MaterialDownload.getInteractiveMaterialPath(getUrl()));
                } else if (isScreenButton) {
                    file = new File(MaterialDownload.getScreenButtonMaterialPath(getUrl()));
                } else {
                    file = new File(MaterialDownload.getPath(getUrl(), isSpareAd, isNativeExpress));
                }

                RandomAccessFile fileOutputStream = null;
                boolean hasError = false;
                try {
                    // an already stored file of the full length needs no new download
                    if (inputStream != null && headers != null) {
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            String lengthHeader = headers.get("Content-Length");
                            if (!TextUtils.isEmpty(lengthHeader) && TextUtils.isDigitsOnly(lengthHeader)) {
                                long length = Long.parseLong(lengthHeader);
                                if (length == file.length()) {
                                    return file;
                                }
                            }
                        } else if (statusCode == HttpURLConnection.HTTP_PARTIAL) {
                            String lengthHeader = headers.get("Content-Range");
                            if (!TextUtils.isEmpty(lengthHeader)) {
                                // For a Content-Range such as "bytes 100-199/500", the text after
                                // the last slash ("500") is the total size. A "*" total fails
                                // isDigitsOnly, so no early return happens.
                                String[] temp = lengthHeader.split("/");
                                if (temp != null && temp.length > 0) {
                                    lengthHeader = temp[temp.length - 1];
                                    if (TextUtils.isDigitsOnly(lengthHeader)) {
                                        long length = Long.parseLong(lengthHeader);
                                        if (length == file.length()) {
                                            return file;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    String fileName = tempFileName();
                    File tempFile = new File(MaterialDownload.getTempMaterialPath(), fileName);
                    File tempDir = tempFile.getParentFile();
                    if (tempDir != null && !tempDir.exists()) {
                        boolean createTempDirResult = tempDir.mkdirs();
                        VADLog.d(TAG, "create temp dir:" + createTempDirResult);
                    }
                    VADLog.d(TAG, "save file to tempFile: " + tempFile.getAbsolutePath());
                    // Mode "rw" opens an existing temp file without truncating it, which lets a
                    // partial response append to the bytes already saved.
                    fileOutputStream = new RandomAccessFile(tempFile, "rw");
                    if (statusCode == HttpURLConnection.HTTP_PARTIAL) {
                        long localLen = fileOutputStream.length();
                        // If the temp file changed length after the Range header was sent,
                        // appending would misplace bytes, so the response is rejected with 102.
                        if (localLen != rangeStart) {
                            throw new NetworkException(102);
                        }
                        fileOutputStream.seek(rangeStart);
                    }

                    if (inputStream != null) {
                        HttpUtils.transferStream(onlyWifi, inputStream, Channels.newOutputStream(fileOutputStream.getChannel()));
                    }

                    // The store is chosen in this order: screen button, spare, interactive, native
                    // express, then by size. For example, a 2 MB non-preload file tries the real
                    // store and falls back to the pre store. A preload file, or one over 3145728
                    // bytes such as 4 MB, goes straight to the pre store.
                    boolean hasMove = false;
                    if (tempFile.exists()) {
                        if (isScreenButton) {
                            hasMove = MaterialDownload.putScreenButtonMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                        } else if (isSpareAd) {
                            hasMove = MaterialDownload.putSpareMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                        } else if (mIsInteractive) {
                            hasMove = MaterialDownload.putInteractiveMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                        } else if (isNativeExpress) {
                            hasMove = MaterialDownload.putNativeExpressMaterial(getUrl(), new FileInputStream(tempFile));
                        } else if (!mIsPre && tempFile.length() <= 3145728L) {
                            // files up to 3 MB go to the real material store first
                            hasMove = MaterialDownload.putRealMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                            if (!hasMove){
                                hasMove = MaterialDownload.putPreMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                            }
                        } else {
                            hasMove = MaterialDownload.putPreMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                        }
                    }
                    // When no store accepted the file, the temp file is left in place, so a later
                    // downloadedTmpFileLength call still sees its length.
                    if (!hasMove) {
                        hasError = true;
                        throw new NetworkException(102);
                    }
                    // The temp file is deleted only after a successful move; the stream is closed
                    // here because finally closes it only on error.
                    tempFile.delete();
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        VADLog.w(TAG, e.getMessage() + "");
                    }
                    return file;
                } catch (Throwable e) {
                    hasError = true;
                    VADLog.e(TAG, "parseNetworkResponse error", e);
                    throw new NetworkException(102);
                } finally {
                    if (hasError) {
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (Exception e) {
                            VADLog.w(TAG, e.getMessage() + "");
                        }
                    }
                }
            }
            // Status codes other than 200 and 206 return null without touching the files.
            return null;
        }
    }

    @Override
    public void customConnecttion(URLConnection connection) {
        super.customConnecttion(connection);
        // resume from the partially downloaded temp file
        long tmpFileLength = downloadedTmpFileLength();
        // A length of zero means there is nothing to resume, so no Range header is sent and
        // rangeStart keeps its earlier value.
        if (tmpFileLength != 0L) {
            connection.setRequestProperty("Range", "bytes=" + tmpFileLength + "-");
            setRangeStart(tmpFileLength);
        }
    }

    /**
     * Returns 0 when no temp file exists; customConnecttion treats 0 as a fresh download.
     */
    public long downloadedTmpFileLength() {
        String fileName = tempFileName();
        File tempFile = new File(MaterialDownload.getTempMaterialPath(), fileName);
        if (tempFile.exists()) {
            return tempFile.length();
        }
        return 0L;
    }

    /**
     * Removes the partial download so the next request starts over; used when the server answers
     * 406.
     */
    public void delTmpFile() {
        String fileName = tempFileName();
        File tempFile = new File(MaterialDownload.getTempMaterialPath(), fileName);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }
}
