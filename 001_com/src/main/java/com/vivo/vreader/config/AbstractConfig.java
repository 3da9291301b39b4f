/*
 * Base for JSON-backed configuration objects. Subclasses supply isConfigValid and
 * isDownloadImageFileValid, and isValid requires both to hold. The helpers check an ImageConfig or
 * JsonFileConfig for a non-empty url, and check that its downloaded file exists on disk or decodes
 * as an image. The delete helpers remove that file only when the matching check passes.
 */
package com.vivo.vreader.config;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.vreader.common.skin.skin.SkinContextHolder;

import java.io.File;
import java.io.Serializable;

/**
 * 所有json配置的基类
 */
public abstract class AbstractConfig implements Serializable {

    /**
     * Reads the language of the app resources' current locale, so zh_CN and zh_TW both give true.
     */
    public boolean isZhLanguage() {
        return "zh".equals(SkinContextHolder.appContext.getResources().getConfiguration().locale
                .getLanguage());
    }

    // 监控配置是否有效
    public abstract boolean isConfigValid();

    // 监控文件是否有效
    public abstract boolean isDownloadImageFileValid();

    public boolean isValid() {
        return isConfigValid() && isDownloadImageFileValid();
    }

    public boolean isImageConfigValid(ImageConfig config) {
        return config != null && !TextUtils.isEmpty(config.url);
    }

    public boolean isFileConfigValid(JsonFileConfig config) {
        return config != null && !TextUtils.isEmpty(config.url);
    }

    public boolean isDownloadFileValid(JsonFileConfig config) {
        return config != null && isFileExist(config.filePath);
    }

    public boolean isDownloadImageFileValid(ImageConfig config) {
        return config != null && isImageValid(config.filePath);
    }

    public boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Only the image header is read (inJustDecodeBounds), so no pixel memory is allocated. A
     * missing or undecodable file leaves outWidth or outHeight non-positive and gives false.
     */
    public boolean isImageValid(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }

        return true;
    }

    /**
     * A null config, or a path that no longer exists, makes this do nothing, so a repeated call
     * has no effect.
     */
    public void deleteFile(JsonFileConfig config) {
        if (isDownloadFileValid(config)) {
            File file = new File(config.filePath);
            file.delete();
        }
    }

    /**
     * Deletes only when the file currently decodes as an image. A file that exists but is not a
     * readable image is left in place.
     */
    public void deleteFile(ImageConfig config) {
        if (isDownloadImageFileValid(config)) {
            File file = new File(config.filePath);
            file.delete();
        }
    }

    public void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

}
