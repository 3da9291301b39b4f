/*
 * Builds an ad card from the ad's first material: an image at full screen width, with a
 * BigButtonView laid over the image's bottom edge. All views are created in the constructor, so
 * they exist as soon as construction returns. Animation start and cancel calls are forwarded to
 * the button view. getButton and getDownloadView hand its inner views to the caller.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.BigButtonView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

public class BigButtonImageChildView extends RelativeLayout {
    private ImageView imageView;
    private BigButtonView bigButtonView;

    public BigButtonImageChildView(Context context, ADModel model, int viewType) {
        super(context);
        initView(context, model, viewType);
    }

    private void initView(Context context, ADModel model, int viewType){
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the first material is read, so getMaterials() must be non-empty or get(0) throws.
        // materialSize[0] (its width) is used as the decode width, while the height comes from
        // getImageHeight for this viewType.
        int[] materialSize = DataProcessUtil.getMaterialDimensions(model.getMaterials()
                .get(0).getMaterialDimensions());
        int materialHeight = DataProcessUtil.getImageHeight(context,viewType,model.getMaterials().get(0));
        Bitmap bitmap = MaterialDownload.getBitmap(model.getMaterials().get(0).getPicUrl(),true,materialSize[0],materialHeight,false,true);
        imageView.setImageBitmap(bitmap);
        // The layout width is the screen width, not the material width, and CENTER_CROP fills that
        // box by cropping any overflow.
        LayoutParams imageViewLp = new LayoutParams(DensityUtils.getScreenWidth(context),materialHeight);
        addView(imageView,imageViewLp);

        bigButtonView = new BigButtonView(context, model);
        LayoutParams labelLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // ALIGN_BOTTOM needs the image id set above. In a RelativeLayout it lines the button's
        // bottom up with the image's bottom, so the button overlays the picture rather than
        // sitting below it.
        labelLp.addRule(ALIGN_BOTTOM, R.id.native_express_image);
        addView(bigButtonView,labelLp);
    }

    public void cancelAnimation() {
        if(bigButtonView != null) {
            bigButtonView.cancelAnimation();
        }
    }

    public void startAnimation() {
        if(bigButtonView != null) {
            bigButtonView.startAnimation();
        }
    }

    /**
     * bigButtonView is always assigned in the constructor, so unlike the animation methods this
     * has no null guard.
     */
    public TextView getButton() {
        return bigButtonView.getButton();
    }

    public View getDownloadView() {
        return bigButtonView.getDownloadView();
    }
}
