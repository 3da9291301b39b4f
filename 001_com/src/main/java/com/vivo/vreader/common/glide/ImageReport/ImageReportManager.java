package com.vivo.vreader.common.glide.ImageReport;

import android.graphics.Bitmap;

/**
 * Turns a loaded image into the bitmap a screen shows with it. The Glide listeners call one of
 * the methods below, read the matching field and clear it, so the manager keeps no bitmap after
 * that.
 *
 * Backgrounds (book cover, ad cover, ad image background) are a blurred copy of the image: it is
 * scaled down and back up with filtering, which smooths it into a soft background.
 */
public class ImageReportManager {

    /** Side length of the small copy the blur goes through. */
    public static final int BLUR_SIZE = 24;

    public static volatile ImageReportManager instance;

    /** Left by generateBackground: the cover background. */
    public Bitmap backgroundBitmap;
    /** Left by reportBitmap: the image itself, to show as it is. */
    public Bitmap pendingBitmap;
    /** Left by processBitmap: the ad image background. */
    public Bitmap resultBitmap;
    /** Left by cacheBitmap: the ad cover background. */
    public Bitmap cachedBitmap;

    public static ImageReportManager getInstance() {
        if (instance == null) {
            synchronized (ImageReportManager.class) {
                if (instance == null) {
                    instance = new ImageReportManager();
                }
            }
        }
        return instance;
    }

    public synchronized void generateBackground(Bitmap bitmap) {
        backgroundBitmap = blur(bitmap);
    }

    public synchronized void reportBitmap(Bitmap bitmap) {
        pendingBitmap = bitmap;
    }

    public synchronized void processBitmap(Bitmap bitmap) {
        resultBitmap = blur(bitmap);
    }

    public synchronized void cacheBitmap(Bitmap bitmap) {
        cachedBitmap = blur(bitmap);
    }

    /**
     * A blurred copy of the same size; null for a missing or empty bitmap. On a failure the
     * original is returned.
     */
    public static Bitmap blur(Bitmap source) {
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        try {
            int width = source.getWidth();
            int height = source.getHeight();
            float scale = Math.min(1f, (float) BLUR_SIZE / Math.max(width, height));
            int smallWidth = Math.max(1, Math.round(width * scale));
            int smallHeight = Math.max(1, Math.round(height * scale));
            Bitmap small = Bitmap.createScaledBitmap(source, smallWidth, smallHeight, true);
            Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
            if (small != source && small != blurred) {
                small.recycle();
            }
            return blurred;
        } catch (Throwable e) {
            return source;
        }
    }
}
