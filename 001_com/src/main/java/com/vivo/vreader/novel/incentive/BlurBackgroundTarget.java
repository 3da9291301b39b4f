/*
 * Receives a cover bitmap loaded by Glide, starts a background palette extraction from it, and
 * blurs a mutable copy with a stack blur of radius 100 before setting it as the background of the
 * dialog's verticalRightImage. The blur makes two passes. The horizontal pass writes averaged red,
 * green and blue into three separate arrays. The vertical pass averages those arrays down each
 * column and writes the result back into the pixels, keeping each alpha byte. Both passes share
 * the ring buffer, the division table and the edge-index cache.
 */
package com.vivo.vreader.novel.incentive;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.vreader.novel.cashtask.utils.TaskColors;

import java.lang.reflect.Array;
import java.util.List;

public class BlurBackgroundTarget extends SimpleTarget {
    public final IncentiveAdDialog dialog;

    public BlurBackgroundTarget(IncentiveAdDialog incentiveAdDialog) {
        this.dialog = incentiveAdDialog;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation animation) {
        Bitmap bitmap = (Bitmap) resource;
        // Palette keeps up to 24 colors with the default filters cleared, so no swatch is dropped.
        // generate with a listener runs asynchronously and reports to OpenCallback, so the blur
        // below does not wait for it.
        Palette.Builder builder = new Palette.Builder(bitmap);
        builder.clearFilters();
        builder.maximumColorCount(24);
        OpenCallback openCallback = new OpenCallback(this);
        builder.generate(openCallback);
        List<Integer> colors = TaskColors.colors;
        // Stack blur with a radius of 100 on a mutable copy of the cover
        Bitmap blurred = bitmap.copy(bitmap.getConfig(), true);
        int width = blurred.getWidth();
        int height = blurred.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        blurred.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        int[] minIndex = new int[Math.max(width, height)];
        // This table divides by 10201, the sum of the weights 101 - |i| for i = -100..100 (101 + 2
        // * 5050). Its 256 * 10201 entries cover the largest weighted sum, 255 * 10201. Example: a
        // channel of constant 200 sums to 2040200, and divide[2040200] gives 200 back.
        int[] divide = new int[2611456];
        for (int i = 0; i < 2611456; i++) {
            divide[i] = i / 10201;
        }
        // Ring buffer of 2 * 100 + 1 slots, each holding the red, green and blue of one pixel in
        // the current window.
        int[][] stack = (int[][]) Array.newInstance(int.class, 201, 3);
        int index = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            // Fills the window for the row's first pixel, clamping positions outside the row to
            // the edge pixel. The center and left half go into the out sums and the right half
            // into the in sums, each weighted by its distance from the center.
            for (int i = -100; i <= 100; i++) {
                int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + index];
                int[] entry = stack[i + 100];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = 101 - Math.abs(i);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (i > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
            }
            int stackPointer = 100;
            for (int x = 0; x < width; x++) {
                reds[index] = divide[redSum];
                greens[index] = divide[greenSum];
                blues[index] = divide[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                // The slot 100 places behind the center holds the leftmost pixel. It leaves the
                // window, and its slot is reused for the pixel entering on the right.
                int[] entry = stack[(stackPointer - 100 + 201) % 201];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                // The entering column, x + 101 clamped to the last column, depends only on x, so
                // it is computed on the first row and reused for every other row.
                if (y == 0) {
                    minIndex[x] = Math.min(x + 100 + 1, widthMax);
                }
                int pixel = pixels[rowOffset + minIndex[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                // Moves the center one slot right. The new center passes from the in sums to the
                // out sums, which keeps the weights triangular.
                stackPointer++;
                stackPointer %= 201;
                entry = stack[stackPointer % 201];
                redOut += entry[0];
                greenOut += entry[1];
                blueOut += entry[2];
                redIn -= entry[0];
                greenIn -= entry[1];
                blueIn -= entry[2];
                index++;
            }
            rowOffset += width;
        }
        // The vertical pass slides the same window down each column, reading the horizontal
        // results instead of the pixels.
        for (int x = 0; x < width; x++) {
            int offset = -100 * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            for (int i = -100; i <= 100; i++) {
                int position = Math.max(0, offset) + x;
                int[] entry = stack[i + 100];
                entry[0] = reds[position];
                entry[1] = greens[position];
                entry[2] = blues[position];
                int weight = 101 - Math.abs(i);
                redSum += reds[position] * weight;
                greenSum += greens[position] * weight;
                blueSum += blues[position] * weight;
                if (i > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                // offset stops growing once i reaches heightMax, so window positions below the
                // image repeat the last row.
                if (i < heightMax) {
                    offset += width;
                }
            }
            int position = x;
            int stackPointer = 100;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces only the RGB bits.
                pixels[position] = pixels[position] & ~0xffffff | divide[redSum] << 16 | divide[greenSum] << 8 | divide[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                int[] entry = stack[(stackPointer - 100 + 201) % 201];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                // The horizontal pass is done, so minIndex now holds the row offset of the
                // entering pixel, clamped to the last row. It was sized to the larger of width and
                // height so it can serve both passes.
                if (x == 0) {
                    minIndex[y] = Math.min(y + 101, heightMax) * width;
                }
                int source = minIndex[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                stackPointer++;
                stackPointer %= 201;
                entry = stack[stackPointer];
                redOut += entry[0];
                greenOut += entry[1];
                blueOut += entry[2];
                redIn -= entry[0];
                greenIn -= entry[1];
                blueIn -= entry[2];
                position += width;
            }
        }
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        this.dialog.verticalRightImage.setBackground(new BitmapDrawable(this.dialog.context.getResources(), blurred));
    }
}
