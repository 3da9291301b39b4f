/*
 * Builds the group-image ad layer from three children stacked in the order they are added. At the
 * bottom is a blurred copy of the first material's picture, sized to screen width and the style's
 * image height. Above it sits a translucent black mask of the same size, and on top is a
 * GroupImageChildView centred vertically. The blurred bitmap arrives through a callback and is
 * applied only while the host Activity is not finishing.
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
 * 广告联盟组图组件
 */

public class AppbarGroupImageChildView extends RelativeLayout {
    private static final String TAG = AppbarGroupImageChildView.class.getSimpleName();

    private ImageView mFastblurView;

    public AppbarGroupImageChildView(Context context, ADModel adModel,int imageStyleType) {
        super(context);
        initView(context, adModel,imageStyleType);
    }

    private void initView(Context context, ADModel adModel, int imageStyleType) {
        mFastblurView = new ImageView(context);
        mFastblurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Reads the first material, so the model must have at least one; these dimensions go to
        // the content view, not to the blurred background.
        int[] dimensions = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        int screenWidth = DensityUtils.getScreenWidth(context);
        int imageHeight = DataProcessUtil.getImageHeight(context, imageStyleType, adModel.getMaterials().get(0));
        Bitmap bitmap = MaterialDownload.getBitmap(adModel.getMaterials().get(0).getPicUrl(), true, screenWidth, imageHeight, false, true);
        // The blur result arrives through FastBlurListener; on error only a log is written and the
        // background stays empty.
        Fastblur.fastBlur(bitmap, 2f, 100, new Fastblur.FastBlurListener() {
            @Override
            public void onError() {
                VADLog.e(TAG, "fastBlur error");
            }

            @Override
            public void onReady(Bitmap bitmap) {
                // Skips setting the image if the Activity is finishing or the blurred bitmap is
                // null or already recycled.
                if (!isFinish(getContext()) && bitmap != null && !bitmap.isRecycled()) {
                    mFastblurView.setImageBitmap(bitmap);
                }
            }
        });
        LayoutParams layoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(mFastblurView, layoutParams);

        ImageView mMaskView = new ImageView(context);
        // 0x99 alpha is 153/255, about 60% opaque black over the blurred picture.
        mMaskView.setBackgroundColor(Color.parseColor("#99000000"));
        LayoutParams bgCoverParm = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(mMaskView, bgCoverParm);

        GroupImageChildView contentGroupImageView = new GroupImageChildView(context, dimensions, adModel);
        LayoutParams contentParm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Centres the group content vertically over the background and mask.
        contentParm.addRule(CENTER_VERTICAL);
        addView(contentGroupImageView, contentParm);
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
