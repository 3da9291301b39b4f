/*
 * Scales the first material's image to screen width in the same way as the horizontal barrage.
 * When the style info has at least three bullet chat strings, it overlays a VBarrageView 8dp above
 * the image's bottom. Unlike the horizontal variant, the data is passed to the barrage during
 * construction, and startAnimation only starts it. Otherwise barrageView stays null and both
 * animation methods do nothing.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.VBarrageView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

/**
 * 纵向弹幕
 */
public class VBarrageImageChildView extends RelativeLayout {
    private static final String TAG = VBarrageImageChildView.class.getSimpleName();

    private ImageView imageView;
    private VBarrageView barrageView;
    private ADModel adModel;
    private float scaleRatio = 1.0f;

    public VBarrageImageChildView(Context context, ADModel model) {
        super(context);
        initView(context, model);
    }

    private void initView(Context context, ADModel model) {
        adModel = model;
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int[] materialSize = DataProcessUtil.getMaterialDimensions(model.getMaterials()
                .get(0).getMaterialDimensions());
        int materialWidth = materialSize[0];
        int materialHeight = materialSize[1];
        if (materialWidth != 0) {
            // For example, a 1080px screen and a 540x300 material give a ratio of 2.0 and a
            // finalHeight of 600px. With a zero width the ratio stays 1.0 and the raw height is
            // used.
            scaleRatio = (DensityUtils.getScreenWidth(context) * 1.0f) / materialWidth;
        }
        int finalHeight = (int) (materialHeight * scaleRatio);
        Bitmap bitmap = MaterialDownload.getBitmap(model.getMaterials().get(0).getPicUrl(), true, materialWidth, finalHeight, false, true);
        imageView.setImageBitmap(bitmap);
        LayoutParams imageViewLp = new LayoutParams(DensityUtils.getScreenWidth(context), finalHeight);
        addView(imageView, imageViewLp);

        ADStyleInfo styleInfo = model.getStyleInfo();
        if (styleInfo == null) {
            return;
        }
        List<String> bulletChatList = styleInfo.getBulletChatList();
        // Fewer than three strings means no barrage; the card is just the image.
        if (bulletChatList == null || bulletChatList.size() < 3) {
            return;
        }
        barrageView = new VBarrageView(context);
        LayoutParams labelLp = new LayoutParams(DensityUtils.getScreenWidth(context), LayoutParams.WRAP_CONTENT);
        labelLp.addRule(ALIGN_BOTTOM, R.id.native_express_image);
        // getContext() returns the context passed to super, so this equals using the context
        // parameter.
        labelLp.bottomMargin = DensityUtils.dp2px(getContext(), 8);
        addView(barrageView, labelLp);
        // The style info's own list is passed here, with no local copy, after the view is
        // attached.
        barrageView.setData(bulletChatList);
    }

    public void startAnimation() {
        if(barrageView != null) {
            barrageView.startAnimation();
        }
    }

    public void cancelAnimation() {
        if (barrageView != null) {
            barrageView.cancelAnimation();
        }
    }
}
