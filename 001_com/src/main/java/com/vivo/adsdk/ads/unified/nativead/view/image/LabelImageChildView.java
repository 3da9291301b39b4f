/*
 * Builds the first material's image at screen width, with its height from getImageHeight. When
 * showLabelView allows, it overlays a LabelView filled from the style info's label list.
 * imageLabelType chooses where the label goes, and getLabelView returns null when no label was
 * created.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * 带标签的图片ImageView控件
 */
public class LabelImageChildView extends RelativeLayout {
    private ImageView imageView;
    private LabelView labelView;

    public LabelImageChildView(Context context, ADModel model,int imageLabelType, int viewType) {
        super(context);
        initView(context, model, imageLabelType, viewType);
    }

    private void initView(Context context, ADModel model,int imageLabelType, int viewType) {
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int[] materialSize = DataProcessUtil.getMaterialDimensions(model.getMaterials()
                .get(0).getMaterialDimensions());
        // Requires at least one material; the first one supplies the decode width, the height and
        // the picture URL.
        int materialHeight = DataProcessUtil.getImageHeight(context, viewType, model.getMaterials().get(0));
        Bitmap bitmap = MaterialDownload.getBitmap(model.getMaterials().get(0).getPicUrl(), true, materialSize[0], materialHeight, false, true);
        imageView.setImageBitmap(bitmap);
        LayoutParams imageViewLp = new LayoutParams(DensityUtils.getScreenWidth(context), materialHeight);
        addView(imageView, imageViewLp);

        if (DataProcessUtil.showLabelView(model)) {
            labelView = new LabelView(context);
            // getStyleInfo() is used here without a null check, so this relies on showLabelView
            // returning true only when style info is present.
            labelView.setLabelData(model.getStyleInfo().getLabelList());
            LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 1: label at the bottom left, otherwise at the top right
            if (imageLabelType == 1) {
                labelLp.addRule(ALIGN_PARENT_LEFT);
                labelLp.addRule(ALIGN_BOTTOM, R.id.native_express_image);
                // The label sits 16dp in from the left and 10dp above the image's bottom edge.
                labelLp.leftMargin = DensityUtils.dp2px(context, 16);
                labelLp.bottomMargin = DensityUtils.dp2px(context, 10);
            } else {
                // The image spans the screen width, so aligning to its right edge puts the label
                // flush at the screen's right, with no right margin, 10dp below the top.
                labelLp.addRule(ALIGN_RIGHT, R.id.native_express_image);
                labelLp.addRule(ALIGN_PARENT_TOP);
                labelLp.topMargin = DensityUtils.dp2px(context, 10);
            }
            addView(labelView, labelLp);
        }
    }

    public LabelView getLabelView(){
        return labelView;
    }

}
