/*
 * Shows a bottom bar like the popular variant but with a star rating row: the app name, an ad tag,
 * a rating bar with its numeric text, a download button and a close icon. initView finds the child
 * views and routes the button and a transparent close overlay to the base click handlers.
 * setAdData fills in the texts and shows the rating row only for ratings of three or more. It then
 * calls setButton, which picks default or configured button text by installed state and applies
 * the configured colour.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.CommonHelper;

/**
 * 带评分的底部组件
 */
public class RatingBottomView extends BaseBottomView {
    private TextView ratingTv;
    private RatingBar ratingBar;
    private TextView ratingTextTv;
    private TextView ratingDownloadTv;
    private LinearLayout ratingLayout;
    private ImageView imageView;
    private TextView ratingAdTagTv;

    public RatingBottomView(Context context) {
        super(context);
    }

    public RatingBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getButton() {
        return ratingDownloadTv;
    }

    @Override
    public View getFeedBackShowView() {
        return imageView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rating_bottom_layout;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // These lookups read parentView right after super.initView, so they depend on that call
        // coming first.
        ratingDownloadTv = parentView.findViewById(R.id.tv_rating_download);
        ratingTv = parentView.findViewById(R.id.tv_rating_ad_text);
        ratingBar = parentView.findViewById(R.id.ratingBar);
        ratingLayout = parentView.findViewById(R.id.ll_rating);
        ratingTextTv = parentView.findViewById(R.id.tv_rating_text);
        ratingAdTagTv = parentView.findViewById(R.id.tv_rating_ad_tag);
        ratingDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonClick();
            }
        });
        imageView = parentView.findViewById(R.id.iv_rating_close);
        // Close clicks land on the transparent overlay, and the icon is handed to closeClick.
        parentView.findViewById(R.id.view_transparent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick(adModel, imageView);
            }
        });
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Re-applies the button on every return to visibility once a model is set, so the installed
        // state and its text stay current.
        if (visibility == View.VISIBLE && adModel != null) {
            setButton(adModel);
        }
    }

    @Override
    public void setAdData(ADModel adModel) {
        this.adModel = adModel;
        if (adModel != null) {
            ratingAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));
            if (adModel.getAppInfo() != null) {
                ratingTv.setText(adModel.getAppInfo().getName());
                // The rating is read only when app info exists. With null app info, the rating row
                // keeps whatever visibility it had before.
                float rating = DataProcessUtil.getRating(this.adModel);
                // A rating of 4.5 shows the row with the bar at 4.5 stars, and 2.9 hides the whole
                // row. Exactly 3 still shows it.
                if (rating >= 3) {
                    ratingLayout.setVisibility(VISIBLE);
                    ratingBar.setRating(rating);
                    // Concatenation uses Float.toString, so a whole number keeps its decimal, e.g.
                    // a rating of 4 shows as "4.0".
                    ratingTextTv.setText(rating + "");
                } else {
                    ratingLayout.setVisibility(GONE);
                }
            }
            // Called for every non-null model; setButton does its own style info check.
            setButton(adModel);
        }
    }

    @Override
    public void setButton(ADModel adModel) {
        // Unlike the popular variant, this method checks style info itself. That is why the
        // visibility callback can call it with only a null check on the model.
        if (adModel.getStyleInfo() != null && adModel.getStyleInfo().getButtonAttributeInfo() != null) {
            //判断是否是已安装状态
            boolean installed = CommonHelper.isAppInstalled(getContext(), adModel.getAppInfo() != null ? adModel.getAppInfo().getAppPackage() : "");
            // An installed app gets the default text from DataProcessUtil instead of the
            // configured copy writing.
            if (installed) {
                ratingDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
            } else {
                ratingDownloadTv.setText(adModel.getStyleInfo().getButtonAttributeInfo().getCopyWriting());
            }
            // An unreadable or missing colour string falls through to the resource download
            // colour.
            try {
                ratingDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
            } catch (Exception e) {
                ratingDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
            }
        }
    }

    @Override
    public void setDownloadButtonText(String text) {
        // The text view is null until initView has run.
        if (ratingDownloadTv != null) {
            ratingDownloadTv.setText("打开");
        }
    }
}
