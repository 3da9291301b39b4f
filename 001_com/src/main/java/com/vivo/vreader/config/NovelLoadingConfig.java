/*
 * Holds a day and a night loading image and a Chinese and an English loading text. The config
 * counts as valid only when both images and both texts are present, and downloads count as valid
 * only when both image files are. Callers choose the image by the skin's night mode and the text
 * by language, and both getters read the fields directly.
 */
package com.vivo.vreader.config;

import android.text.TextUtils;

import com.vivo.vreader.common.skin.skin.SkinState;

public class NovelLoadingConfig extends AbstractConfig {
    public ImageConfig image;
    public ImageConfig imageNight;
    public String textChn; // 适用于中文
    public String textEng; // 适用于英文

    @Override
    public boolean isDownloadImageFileValid() {
        // One missing or invalid image file makes the whole config fail, even if the other is
        // fine.
        return isDownloadImageFileValid(image) && isDownloadImageFileValid(imageNight);
    }

    @Override
    public boolean isConfigValid() {
        return isImageConfigValid(image) && isImageConfigValid(imageNight)
                && !TextUtils.isEmpty(textChn) && !TextUtils.isEmpty(textEng);
    }

    /**
     * Each image downloads against the matching image of oldConfig, or against null when there is
     * no old config; a null image here is skipped.
     */
    public void downloadImage(NovelLoadingConfig oldConfig) {
        if (image != null) {
            image.downloadImageFile(oldConfig == null ? null : oldConfig.image);
        }
        if (imageNight != null) {
            imageNight.downloadImageFile(oldConfig == null ? null : oldConfig.imageNight);
        }
    }

    /**
     * Reads filePath directly, so the ImageConfig chosen for the current mode must be non-null.
     */
    public String getLoadingImage() {
        if (SkinState.isNightMode()) {
            return imageNight.filePath;
        }
        return image.filePath;
    }

    /**
     * isZhLanguage comes from AbstractConfig; any non-Chinese result falls back to textEng.
     */
    public String getLoadingText() {
        if (isZhLanguage()) {
            return textChn;
        }
        return textEng;
    }

    @Override
    public String toString() {
        return "NovelLoadingConfig{" +
                "smallImage=" + image +
                ", smallImageNight=" + imageNight +
                ", textChn='" + textChn + '\'' +
                ", textEng='" + textEng + '\'' +
                '}';
    }
}
