/*
 * Shows the first material's picture as a single large image, laid out at full screen width with a
 * height chosen by the image style type. The bitmap is requested at the material's own width and
 * the style height, then scaled by CENTER_CROP to fill the view. The image carries the
 * native_express_image id so other code can find it.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * 广告联盟大图组件
 */

public class AppbarImageChildView extends RelativeLayout {

    private ImageView imageView;

    public AppbarImageChildView(Context context, ADModel adModel,int imageStyleType) {
        super(context);
        initView(context, adModel,imageStyleType);
    }

    private void initView(Context context, ADModel adModel, int imageStyleType) {
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Requires at least one material; only the width from these dimensions is used for the
        // bitmap request.
        int[] dimensions = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        int imageWidth = dimensions[0];
        int imageHeight = DataProcessUtil.getImageHeight(context, imageStyleType, adModel.getMaterials().get(0));
        Bitmap bitmap = MaterialDownload.getBitmap(adModel.getMaterials().get(0).getPicUrl(), true, imageWidth, imageHeight, false, true);
        imageView.setImageBitmap(bitmap);
        // The layout width is the screen width, not imageWidth, so CENTER_CROP fills any gap
        // between the two.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(imageView, layoutParams);
    }
}
