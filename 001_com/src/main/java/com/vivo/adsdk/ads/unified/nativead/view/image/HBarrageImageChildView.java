/*
 * Shows the first material as a full-width image scaled by the ratio of screen width to material
 * width. When the style info has at least three bullet chat strings, it overlays a two-line
 * HBarrageView across the image's top. The strings are copied into dataList during construction
 * but handed to the barrage only in startAnimation, so nothing runs until then. Without style
 * info, or with fewer than three strings, barrageView stays null and both animation methods do
 * nothing.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.HBarrageView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向弹幕
 */
public class HBarrageImageChildView extends RelativeLayout {
    private static final String TAG = HBarrageImageChildView.class.getSimpleName();

    private ImageView imageView;
    private HBarrageView barrageView;
    private ADModel adModel;
    /**
     * Stays 1.0 when the material width is 0, so finalHeight then equals the raw material height.
     */
    private float scaleRatio = 1.0f;
    private ArrayList<String> dataList;

    public HBarrageImageChildView(Context context, ADModel model) {
        super(context);
        dataList = new ArrayList<String>();
        initView(context, model);
    }

    private void initView(Context context,ADModel model){
        adModel = model;
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int[] materialSize = DataProcessUtil.getMaterialDimensions(model.getMaterials()
                .get(0).getMaterialDimensions());
        int materialWidth = materialSize[0];
        int materialHeight = materialSize[1];
        if (materialWidth != 0){
            // For example, a 1080px screen and a 720x400 material give a ratio of 1.5 and a
            // finalHeight of 600px, which keeps the aspect ratio at full width.
            scaleRatio = (DensityUtils.getScreenWidth(context)*1.0f) / materialWidth;
        }
        int finalHeight = (int)(materialHeight*scaleRatio);
        Bitmap bitmap = MaterialDownload.getBitmap(model.getMaterials().get(0).getPicUrl(),true,materialWidth,finalHeight,false,true);
        imageView.setImageBitmap(bitmap);
        LayoutParams imageViewLp = new LayoutParams(DensityUtils.getScreenWidth(context), finalHeight);
        addView(imageView,imageViewLp);

        ADStyleInfo styleInfo = model.getStyleInfo();
        if(styleInfo == null ){
            return;
        }
        List<String> bulletChatList = styleInfo.getBulletChatList();
        // Fewer than three strings leaves just the image: no barrage view is added and dataList
        // stays empty.
        if(bulletChatList == null|| bulletChatList.size() < 3){
            return;
        }
        barrageView = new HBarrageView(context);
        barrageView.setLines(2);
        barrageView.setScreenWidth(DensityUtils.getScreenWidth(context));
        barrageView.setTopMargin(DensityUtils.dp2px(context,5));
        barrageView.setLeftMargin(DensityUtils.dp2px(context,20));
        LayoutParams labelLp = new LayoutParams(DensityUtils.getScreenWidth(context),LayoutParams.WRAP_CONTENT);
        labelLp.addRule(ALIGN_PARENT_TOP);
        addView(barrageView,labelLp);
        // This is the only place dataList is filled, so it is non-empty exactly when barrageView
        // exists.
        dataList.addAll(bulletChatList);
    }

    public void startAnimation(){
        // Each call hands the same list to setData again; starting depends only on this call, not
        // on construction.
        if(barrageView != null && !dataList.isEmpty()){
            barrageView.setData(dataList);
        }
    }

    public void cancelAnimation(){
        if(barrageView != null){
            barrageView.cancelAnimation();
        }
    }
}
