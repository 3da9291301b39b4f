/*
 * Shows the first material's picture scaled to screen width and, when the style info supplies at
 * least three bullet-chat strings, adds a scrolling barrage overlay of the same size. The height
 * follows the material's aspect ratio through scaleRatio. Each string becomes a BarrageData fed to
 * a SingleBarrageAdapter, which is attached to a BarrageView set up with fixed options. The
 * barrage is destroyed when the view leaves the window.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.BarrageView;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter.AdapterListener;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter.BarrageAdapter;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter.SingleBarrageAdapter;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.model.BarrageData;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 弹幕组件
 */

public class BarrageImageChildView extends RelativeLayout {
    private static final String TAG = BarrageImageChildView.class.getSimpleName();

    private ImageView imageView;
    private ADModel adModel;
    private BarrageView barrageView;
    private BarrageAdapter<BarrageData> singleBarrageAdapter;

    /**
     * Stays 1.0 when the material width is 0, so the height then equals the material's raw height.
     */
    private float scaleRatio = 1.0f;

    public BarrageImageChildView(Context context, ADModel adModel) {
        super(context);
        initView(context, adModel);
    }


    private void initView(Context context, ADModel adModel) {
        this.adModel = adModel;
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int[] dimensions = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        int imageWidth = dimensions[0];
        if (imageWidth != 0) {
            // Screen width over material width; for example, 1080 / 720 gives 1.5, so a 480 tall
            // material becomes 720 px.
            scaleRatio = 1.0f * DensityUtils.getScreenWidth(context) / imageWidth;
        }
        // The cast truncates, so fractional pixel heights round down.
        int imageHeight = (int) (dimensions[1] * scaleRatio);
        // The bitmap is requested at the material's own size, while the layout below uses the
        // scaled screen-sized box.
        Bitmap bitmap = MaterialDownload.getBitmap(adModel.getMaterials().get(0).getPicUrl(), true, imageWidth, imageHeight, false, true);
        imageView.setImageBitmap(bitmap);
        LayoutParams bitmapParm = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(imageView, bitmapParm);
        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        if (adStyleInfo != null) {

            List<String> bulletChatList = adStyleInfo.getBulletChatList();
            // With a null list or fewer than three entries, no overlay is made and barrageView
            // stays null.
            if (bulletChatList != null && bulletChatList.size() >= 3) {
                barrageView = new BarrageView(context);
                LayoutParams barrageParm = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
                // The overlay covers the same box as the image, pinned to the top right.
                barrageParm.addRule(ALIGN_PARENT_RIGHT);
                barrageParm.addRule(ALIGN_PARENT_TOP);
                addView(barrageView, barrageParm);
                BarrageView.Options options = new BarrageView.Options()
                        .setGravity(1)
                        .setInterval(500)
                        .setSpeed(200, 20)
                        .setModel(1)
                        .setRepeat(-1)
                        .setClick(true);
                barrageView.setOptions(options);
                // Item taps only write a debug log.
                singleBarrageAdapter = new SingleBarrageAdapter(new AdapterListener<BarrageData>() {
                    @Override
                    public void onItemClick(BarrageAdapter.BarrageViewHolder<BarrageData> barrageHolder, BarrageData data) {
                        Log.d(TAG, "onItemClick: ");
                    }
                }, context);
                LinkedList<BarrageData> list = new LinkedList<BarrageData>();
                // Each entry keeps its list index as the third BarrageData argument, with 0 as the
                // second.
                for (int i = 0; i < bulletChatList.size(); i++) {
                    list.add(new BarrageData(bulletChatList.get(i), 0, i));
                }
                singleBarrageAdapter.addList(list);
                barrageView.setAdapter(singleBarrageAdapter);


            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guarded because barrageView exists only when the bullet-chat list was long enough.
        if (barrageView != null) {
            barrageView.destroy();
        }
    }
}
