/*
 * Inflates a three-image row into this LinearLayout and fills it from an ad model. setData gives
 * all three images the same width and height from PatchDataProcessUtil, then loads the model's
 * first three material URLs into them. The images change only when at least three URLs exist.
 * Otherwise the new sizes still apply, but the images keep whatever they showed before.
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

public class GroupHorizontalView extends LinearLayout {


    private ImageView mImageView1, mImageView2, mImageView3;

    public GroupHorizontalView(Context context) {
        this(context, null);
    }

    public GroupHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {

        // Inflating with this view as the root attaches the layout's children to it, which is why
        // the lookups below find the three images.
        View view = LayoutInflater.from(context).inflate(R.layout.view_group_horizontal_layout, this);

        mImageView1 = view.findViewById(R.id.iv_1);
        mImageView2 = view.findViewById(R.id.iv_2);
        mImageView3 = view.findViewById(R.id.iv_3);
    }


    public void setData(ADModel adModel) {

        // The layout params are edited in place, and every image gets the same group width and
        // model-dependent height.
        ViewGroup.LayoutParams layoutParams = mImageView1.getLayoutParams();
        layoutParams.width = PatchDataProcessUtil.getGroupImageWidth(getContext());
        layoutParams.height = PatchDataProcessUtil.getGroupHeight(getContext(),adModel);

        layoutParams = mImageView2.getLayoutParams();
        layoutParams.width = PatchDataProcessUtil.getGroupImageWidth(getContext());
        layoutParams.height = PatchDataProcessUtil.getGroupHeight(getContext(),adModel);

        layoutParams = mImageView3.getLayoutParams();
        layoutParams.width = PatchDataProcessUtil.getGroupImageWidth(getContext());
        layoutParams.height = PatchDataProcessUtil.getGroupHeight(getContext(),adModel);
        List<String> listUrls = PatchDataProcessUtil.getMaterialUrls(adModel);

        // More than two means at least three. Any URLs past the third are ignored, and with fewer
        // than three no image is touched.
        if (listUrls.size() > 2) {
            mImageView1.setImageBitmap(MaterialDownload.getBitmap(listUrls.get(0), true, 0, 0, false, true));
            mImageView2.setImageBitmap(MaterialDownload.getBitmap(listUrls.get(1), true, 0, 0, false, true));
            mImageView3.setImageBitmap(MaterialDownload.getBitmap(listUrls.get(2), true, 0, 0, false, true));
        }
    }



}
