/*
 * Describes a remote image by its url and, once fetched, the local filePath that holds it. A new
 * ImageConfig built from fresh data is compared with the previously stored one. When the old file
 * is missing or the url changed, the image is fetched through Glide and filePath is updated.
 * Otherwise the old url and path are copied over, so nothing is downloaded. Both fetch paths block
 * the calling thread until Glide finishes.
 */
package com.vivo.vreader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class ImageConfig implements Serializable {

    public String url;
    public String filePath;

    public ImageConfig(String url) {
        this.url = url;
    }

    /**
     * 判断网络图片和本地图片是否一致，是否需要下载、替换
     */
    private boolean isDownloadImage(ImageConfig config) {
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

    /**
     * 下载/更新图片
     */
    public void downloadImageFile(ImageConfig config) {
        // If the fetch fails, filePath keeps whatever it held before, and the old config's file is
        // not removed here.
        if (isDownloadImage(config)) {
            File file = downloadImage(url);
            if (file != null) {
                filePath = file.getPath();
            }
        } else {
            // 本地图片无须更新
            url = config.url;
            filePath = config.filePath;
        }
    }
    public void downloadImageFile(ImageConfig config, String dirName) {
        if (isDownloadImage(config)) {
            // Unlike the overload above, a failed fetch sets filePath to null.
            filePath = downloadTabBarImage(url, dirName);
        } else {
            // 本地图片无须更新
            url = config.url;
            filePath = config.filePath;
        }
    }

    private File downloadImage(String url) {
        File file = null;
        if (TextUtils.isEmpty(url)) {
            return file;
        }
        try {
            // Integer.MIN_VALUE is Glide's original-size marker, and get() waits until the file is
            // available.
            file = Glide.with(AdSdkUtils.getAppContext())
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            VivoLog.error("ImageConfig", "downloadImage", e);
        }

        return file;
    }
    public String downloadTabBarImage(String url, String dirName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Bitmap bitmap =  Glide.with(AdSdkUtils.getAppContext()).load(url).asBitmap().into(Integer.MIN_VALUE,Integer.MIN_VALUE).get();
            if (bitmap != null) {
                return saveImage(AdSdkUtils.getAppContext(), bitmap, dirName);
            }
        } catch (Exception e) {
            VivoLog.error("ImageConfig", "downloadImage", e);
        }
        return null;
    }

    public String saveImage(Context context, Bitmap bmp, String dirName) {
        String filePath = null;
        FileOutputStream fos = null;
        try {
            // mkdir creates only the last directory level. The file name is the current time in
            // milliseconds.
            String dirPath = context.getCacheDir().getPath() + "/" + dirName;
            File appDir = new File(dirPath);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File file = new File(dirPath, System.currentTimeMillis() + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.write(baos.toByteArray());
            fos.flush();
            // The absolute path is set only after the write and flush succeed, so any exception
            // leaves it null.
            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    @Override
    public String toString() {
        return "ImageConfig{" +
                "url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
