/*
 * Describes a remote JSON file by its url and the local filePath it was saved to. The transient
 * isNewConfig flag marks that this object fetched a fresh copy. A new config is compared with the
 * previous one: if the previous file is missing or the url differs, the body is fetched, checked
 * to parse as JSON and written under a unique name. Otherwise the previous url and path are
 * reused. One overload downloads asynchronously through NetCenter into the private brand
 * directory, and the other downloads synchronously through OkHttpManager into a cache
 * subdirectory.
 */
package com.vivo.vreader.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.OkHttpManager;
import com.vivo.vreader.common.net.ok.callback.BytesCallback;
import com.vivo.vreader.common.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;

public class JsonFileConfig implements Serializable {

    /**
     * Resolved once at class load from the app context. getDir creates the directory when it is
     * absent.
     */
    private static final String FILE_PATH = AdSdkUtils.getAppContext().getDir("brand", Context.MODE_PRIVATE).getAbsolutePath();
    private static final String TAG = "NOVEL_JsonFileConfig";
    public String url;
    public String filePath;
    public transient boolean isNewConfig;

    public JsonFileConfig(String url) {
        this.url = url;
    }

    public String getFileDir() {
        return FILE_PATH;
    }

    /**
     * 判断网络文件和本地文件是否一致，是否需要下载、替换
     */
    private boolean isDownloadFile(JsonFileConfig config) {
        boolean result = false;
        if (config == null || TextUtils.isEmpty(config.url) || !isFileExist(config.filePath)) {
            result = true;
        } else if (!TextUtils.isEmpty(url)) {
            result = !url.equals(config.url);
        }
        return result;
    }

    private boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return file.exists();
    }

    public void downloadFile(JsonFileConfig config) {
        if (isDownloadFile(config)) {
            // The name is <millis>_<hashCode>, which keeps names of two configs created in the
            // same millisecond apart.
            filePath = getFileDir() + File.separator + String.valueOf(System.currentTimeMillis()
                    + "_" + hashCode());
            isNewConfig = true;
            // This call only starts the download, which completes in a callback. The previous file
            // is therefore deleted right away, while filePath may not exist yet and isNewConfig is
            // set before the outcome is known.
            downloadFile(url, filePath);
            if (null != config) {
                deleteFile(config.filePath);
            }
        } else {
            // config is non-null here, because a null config always takes the download branch.
            url = config.url;
            filePath = config.filePath;
        }
    }

    public void downloadFile(JsonFileConfig config, String dirName) {
        if (isDownloadFile(config)) {
            filePath = AdSdkUtils.getAppContext().getCacheDir().getPath() + "/" + dirName + "/" + System.currentTimeMillis() + "_" + hashCode();
            isNewConfig = true;
            // This download runs synchronously, so its result can be checked as soon as it
            // returns.
            downloadTabBarFile(url, filePath);
            if (null != config) {
                // If nothing was written (bad status, invalid JSON or an IO error), the previous
                // url and path are restored and isNewConfig is cleared, so the old file stays in
                // use.
                if (isFileExist(filePath)) {
                    deleteFile(config.filePath);
                } else {
                    url = config.url;
                    filePath = config.filePath;
                    isNewConfig = false;
                }
            }
        } else {
            url = config.url;
            filePath = config.filePath;
        }
    }

    private void downloadTabBarFile(final String fileUrl, final String destPath) {
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(destPath)) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(fileUrl);
        try {
            Response response = OkHttpManager.executeSync(builder.build());
            try {
                // Only HTTP 200 bodies are considered. Any other status writes nothing.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    byte[] result = response.body().bytes();
                    if (checkJsonValid(result)) {
                        FileUtils.writeBytesToFile(result, destPath);
                    } else {
                        deleteFile(destPath);
                    }

                }
            } finally {
                // Closing the response releases the connection even when reading the body throws.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void downloadFile(final String fileUrl, final String destPath) {
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(destPath)) {
            return;
        }
        NetCenter.getInstance().get(fileUrl, new BytesCallback() {
            @Override
            public void onSuccessHook(byte[] result) {
                if (checkJsonValid(result)) {
                    File file = new File(destPath);
                    FileOutputStream fos = null;
                    ByteArrayInputStream in = null;
                    try {
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        in = new ByteArrayInputStream(result);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        AdSdkUtils.closeQuietly(in);
                        AdSdkUtils.closeQuietly(fos);
                    }
                } else {
                    VivoLog.error(TAG, "download url(" + fileUrl + ") is not json file");
                    deleteFile(destPath);
                }
            }

            @Override
            public void onSuccess(byte[] result) {
            }

            @Override
            public void onExceptionHook(Exception exception) {
                VivoLog.error(TAG, "download url(" + fileUrl + ") onAsynError");
                // A failed request removes the destination, so filePath can point to a file that
                // does not exist.
                deleteFile(destPath);
            }
        });
    }

    private void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Accepts any bytes that Gson parses as a JSON value of any shape. Null input gives false, and
     * a JsonSyntaxException is turned into false.
     */
    private boolean checkJsonValid(byte[] result) {
        if (result != null) {
            try {
                Gson gson = new Gson();
                gson.fromJson(new String(result), Object.class);
                return Boolean.TRUE;
            } catch (JsonSyntaxException e) {
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public String toString() {
        return "JsonFileConfig{" +
                "url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", isNewConfig=" + isNewConfig +
                '}';
    }
}
