/*
 * Builds an image card from the ad's first material, sized at screen width by getImageHeight. When
 * DataProcessUtil.showLabelView(model) is true, it overlays a PointDescriptionView near the
 * image's bottom-right corner. If that check fails, pointDescriptionView stays null: the animation
 * methods then do nothing and getDescriptionView returns null.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * 带标签的图片ImageView控件
 */
public class DescriptionImageChildView extends RelativeLayout {
    private ImageView imageView;
    private PointDescriptionView pointDescriptionView;

    public DescriptionImageChildView(Context context, ADModel model, int viewType) {
        super(context);
        initView(context, model, viewType);
    }

    private void initView(Context context, ADModel model, int viewType){


        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Precondition: the model must have at least one material, because get(0) is called
        // without checking.
        int[] materialSize = DataProcessUtil.getMaterialDimensions(model.getMaterials()
                .get(0).getMaterialDimensions());
        int materialHeight = DataProcessUtil.getImageHeight(context,viewType,model.getMaterials().get(0));
        Bitmap bitmap = MaterialDownload.getBitmap(model.getMaterials().get(0).getPicUrl(),true,materialSize[0],materialHeight,false,true);
        imageView.setImageBitmap(bitmap);
        LayoutParams imageViewLp = new LayoutParams(DensityUtils.getScreenWidth(context),materialHeight);
        addView(imageView,imageViewLp);

        // When this is false, no description view is created or added, and the field keeps its
        // null default.
        if(DataProcessUtil.showLabelView(model)){
            pointDescriptionView = new PointDescriptionView(context);
            pointDescriptionView.setAdData(model,false);
            LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelLp.addRule(ALIGN_PARENT_LEFT);
            labelLp.addRule(ALIGN_BOTTOM, R.id.native_express_image);
            // The left margin puts the view's left edge 140dp in from the right edge of the
            // screen. For example, on a 1080px screen at density 3 it is 1080 − 420 = 660px, so
            // the view lines up at the right side whatever its own width.
            labelLp.leftMargin = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,140);
            // Lifts the description 13dp above the image's bottom edge, which ALIGN_BOTTOM fixes
            // as the reference.
            labelLp.bottomMargin = DensityUtils.dp2px(context,13);
            addView(pointDescriptionView,labelLp);
        }
    }

    public void cancelAnimation() {
        if(pointDescriptionView != null) {
            pointDescriptionView.cancelAnimation();
        }
    }

    public void startAnimation() {
        if(pointDescriptionView != null) {
            pointDescriptionView.startAnimation();
        }
    }

    public PointDescriptionView getDescriptionView() {
        return pointDescriptionView;
    }

}
