/*
 * Builds center-crop matrices that scale a bitmap uniformly until it covers a target rectangle and
 * center it there, either in a given rect or in the full real display.
 */
package com.vivo.adsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.vivo.adsdk.AdSdk;

public class ImageUtils {

  public static Matrix getCropCenterMaxtrixInRect(Bitmap bitmap, Rect padding) {
    // Returns null for a missing bitmap or an empty rect; only the rect's width and height are
    // used, not its left and top offset.
    if (bitmap == null || padding == null || padding.isEmpty()) {
      return null;
    }
    Matrix mMatrix = new Matrix();
    float dx = 0, dy = 0;
    int bh = bitmap.getHeight();
    int bw = bitmap.getWidth();
    int sh = padding.height();
    int sw = padding.width();
    float scale;
    // Cross-multiplying compares the aspect ratios without division and picks the larger scale.
    // For example a 200x100 bitmap in a 100x100 rect gives scale 1 and dx = (100 - 200) * 0.5 =
    // -50, cropping equal amounts from left and right.
    if (bw * sh > sw * bh) {
      scale = sh / (float) bh;
      dx = (sw - scale * bw) * 0.5f;
    } else {
      scale = sw / (float) bw;
      dy = (sh - scale * bh) * 0.5f;
    }
    mMatrix.setScale(scale, scale);
    mMatrix.postTranslate(Math.round(dx), Math.round(dy));
    return mMatrix;
  }

  public static Matrix getWindowCropCenterMatrix(Bitmap bitmap) {
    DisplayMetrics metrics = ScreenUtils.getRealMetrics(AdSdk.getContext());
    // When no metrics are available the rect is 0x0, so getCropCenterMaxtrixInRect returns null.
    int dispWidth = metrics != null ? metrics.widthPixels : 0;
    int dispHeight = metrics != null ? metrics.heightPixels : 0;
    Rect rect = new Rect(0, 0, dispWidth, dispHeight);
    return getCropCenterMaxtrixInRect(bitmap, rect);
  }
}
