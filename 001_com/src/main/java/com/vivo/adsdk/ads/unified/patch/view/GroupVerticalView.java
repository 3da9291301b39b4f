/*
 * Inflates a three-image column into this LinearLayout and fills it from an ad model. setData
 * stores the model and loads its first three material URLs into the images, but only when at least
 * three exist. Sizing is separate: setViewLayoutParams takes its dimensions from the stored model
 * and applies one width and height to all three images. So setData has to run first, or a null
 * model is passed on.
 */
package com.vivo.adsdk.ads.unified.patch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

public class GroupVerticalView extends LinearLayout {

    private ADModel mADModel;

    private ImageView mImageView1, mImageView2, mImageView3;

    public GroupVerticalView(Context context) {
        this(context, null);
    }

    public GroupVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_group_vertical_layout, this);

        mImageView1 = view.findViewById(R.id.iv_1);
        mImageView2 = view.findViewById(R.id.iv_2);
        mImageView3 = view.findViewById(R.id.iv_3);
    }


    public void setData(ADModel adModel) {
        // Kept for setViewLayoutParams, which has no model parameter of its own.
        mADModel = adModel;

        List<String> listUrls = PatchDataProcessUtil.getMaterialUrls(adModel);

        // At least three URLs are needed. Any extra URLs are ignored, and fewer leaves the images
        // unchanged.
        if (listUrls.size() > 2) {
            mImageView1.setImageBitmap(MaterialDownload.getBitmap(listUrls.get(0), true, 0, 0, false, true));
            mImageView2.setImageBitmap(MaterialDownload.getBitmap(listUrls.get(1), true, 0, 0, false, true));
            mImageView3.setImageBitmap(MaterialDownload.getBitmap(listUrls.get(2), true, 0, 0, false, true));
        }
    }


    public void setViewLayoutParams(boolean isReverse) {

        // Returns {width, height} for the orientation flag and the stored model. The params below
        // are changed in place, so the size shows on the next layout pass.
        int[] intArr = PatchDataProcessUtil.getGroupImageDimension(getContext(), isReverse, mADModel);
        ViewGroup.LayoutParams layoutParams = mImageView1.getLayoutParams();
        layoutParams.width = intArr[0];
        layoutParams.height = intArr[1];

        layoutParams = mImageView2.getLayoutParams();
        layoutParams.width = intArr[0];
        layoutParams.height = intArr[1];

        layoutParams = mImageView3.getLayoutParams();
        layoutParams.width = intArr[0];
        layoutParams.height = intArr[1];
    }

}
