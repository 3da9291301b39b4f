/*
 * Builds the small-image ad layer: a blurred copy of the first material's picture fills the screen
 * width at the style's height. A translucent black mask of the same size is stacked over it. On
 * top, the same picture is fetched again at a width that keeps the material's aspect ratio at that
 * height, and it is centred in the layer. If the material reports a zero height, the foreground
 * image is left out and only the blur and mask remain.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.VADLog;

/**
 * 广告联盟小图组件
 */

public class AppbarSmallImageChildView extends RelativeLayout {
    private static final String TAG = AppbarSmallImageChildView.class.getSimpleName();

    private ImageView mFastblurView;
    public AppbarSmallImageChildView(Context context, ADModel adModel, int imageStyleType) {
        super(context);
        initView(context, adModel,imageStyleType);
    }

    private void initView(Context context, ADModel adModel, int imageStyleType) {
        mFastblurView = new ImageView(context);
        mFastblurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Requires at least one material; the width and height here set both the background
        // request size and the foreground aspect ratio.
        int[] dimensions = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        int imageWidth = dimensions[0];
        int imageHeight = DataProcessUtil.getImageHeight(context, imageStyleType, adModel.getMaterials().get(0));
        String url = adModel.getMaterials().get(0).getPicUrl();
        Bitmap bitmap = MaterialDownload.getBitmap(url, true, imageWidth, imageHeight, false, true);
        // The blurred bitmap is delivered by callback; errors are only logged and leave the
        // background empty.
        Fastblur.fastBlur(bitmap, 2f, 100, new Fastblur.FastBlurListener() {
            @Override
            public void onError() {
                VADLog.e(TAG, "fastBlur error");
            }

            @Override
            public void onReady(Bitmap bitmap) {
                // Applies the blur only while the Activity is not finishing and the bitmap is
                // usable.
                if (!isFinish(getContext()) && bitmap != null && !bitmap.isRecycled()) {
                    mFastblurView.setImageBitmap(bitmap);
                }
            }
        });
        LayoutParams layoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(mFastblurView, layoutParams);

        ImageView mMaskView = new ImageView(context);
        // 0x99 alpha is about 60% opaque black.
        mMaskView.setBackgroundColor(Color.parseColor("#99000000"));
        LayoutParams bgCoverParm = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(mMaskView, bgCoverParm);

        ImageView contentImageView = new ImageView(context);
        contentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A zero material height would divide by zero, so the foreground is then left out
        // entirely.
        if (dimensions[1] != 0)  {
            // Keeps the material's aspect ratio at the layer height, for example 600x400 at height
            // 300 gives 600*300/400 = 450; the multiply comes first so integer division does not
            // lose the ratio.
            int actualWidth = dimensions[0] * imageHeight / dimensions[1];
            Bitmap newBitmap = MaterialDownload.getBitmap(url, true, actualWidth, imageHeight, false, true);
            contentImageView.setImageBitmap(newBitmap);
            LayoutParams contentParm = new LayoutParams(actualWidth, imageHeight);
            // Centres the ratio-correct image over the full-width blurred background and mask.
            contentParm.addRule(CENTER_IN_PARENT);
            addView(contentImageView, contentParm);
        }

    }

    /**
     * Any context that is not an Activity counts as not finishing.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

}
