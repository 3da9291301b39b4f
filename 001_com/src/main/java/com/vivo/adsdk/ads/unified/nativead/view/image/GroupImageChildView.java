/*
 * Lays out every material of the ad as a horizontal row of cropped images. Each image is a third
 * of the screen width after the gaps, and its height follows the aspect ratio in the caller's
 * materialDimensions. A null model or an empty material list leaves the row empty.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.ArrayList;

public class GroupImageChildView extends LinearLayout {

    public GroupImageChildView(Context context, int[] materialDimensions, ADModel model) {
        super(context);
        setOrientation(HORIZONTAL);
        initView(context, materialDimensions, model);
    }

    private void initView(Context context, int[] materialDimensions, ADModel model) {
        if(model != null) {
            ArrayList<ADMaterial> materials = model.getMaterials();
            if(materials != null && materials.size() > 0) {
                for (ADMaterial material : materials) {
                    // A zero width would divide by zero in the height formula. This value is the
                    // same for every material, so a zero width adds no images at all.
                    if (materialDimensions[0] != 0) {
                        String url = material.getPicUrl();
                        // The gaps are 3dp for each space between images, and the divisor is
                        // always 3. For example, on a 1080px screen at density 3 with three
                        // materials: (1080 − 18) / 3 = 354px.
                        int specificWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 3 * (materials.size() - 1))) / 3;
                        // Multiplying before dividing keeps integer precision. For example,
                        // dimensions {300, 200} give 354 * 200 / 300 = 236px.
                        int specificHeight = (specificWidth * materialDimensions[1] / materialDimensions[0]);
                        Bitmap bitmap = MaterialDownload.getBitmap(url, true, specificWidth, specificHeight, false, true);
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(specificWidth, specificHeight);
                        params.rightMargin = DensityUtils.dp2px(context, 3);
                        addView(imageView, params);
                    }
                }
            }
        }
    }
}
