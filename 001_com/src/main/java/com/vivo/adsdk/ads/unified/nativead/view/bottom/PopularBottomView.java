/*
 * Binds an ad model to a bottom bar that shows the app name, an ad tag, at most one label, a
 * download button and a close icon. initView looks up the child views and routes the button and a
 * transparent close overlay to the base click handlers. setAdData fills in the texts and calls
 * setButton. setButton picks the button label from the app's installed state and applies the
 * configured text colour. When the window becomes visible again, setButton runs again so the label
 * follows installs made while the view was off screen.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.CommonHelper;

import java.util.List;

/**
 * 热榜底部组件
 */
public class PopularBottomView extends BaseBottomView {
    private TextView popularTextTv;
    private TextView popularLabelTv;
    private TextView popularDownloadTv;
    private TextView popularAdTagTv;
    private ImageView imageView;

    public PopularBottomView(Context context) {
        super(context);
    }

    public PopularBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopularBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getButton() {
        return popularDownloadTv;
    }

    @Override
    public View getFeedBackShowView() {
        return imageView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_popular_bottom_layout;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // These lookups read parentView right after super.initView, so they rely on it being set
        // by that call; moving them above super would break them.
        popularTextTv = parentView.findViewById(R.id.tv_popular_ad_text);
        popularLabelTv = parentView.findViewById(R.id.tv_popular_download_text);
        popularDownloadTv = parentView.findViewById(R.id.tv_popular_download);
        popularAdTagTv = parentView.findViewById(R.id.tv_popular_ad_tag);
        popularDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });
        imageView = parentView.findViewById(R.id.iv_popular_close);
        // Close clicks land on the transparent overlay rather than on the icon, and the icon is
        // passed along to closeClick.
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
        // The style info check matters because setButton here reads getStyleInfo() without
        // checking it for null.
        if (visibility == View.VISIBLE && adModel != null && adModel.getStyleInfo() != null) {
            setButton(adModel);
        }
    }

    @Override
    public void setAdData(ADModel adModel) {
        this.adModel = adModel;
        if (adModel != null) {
            popularAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));
            if (adModel.getAppInfo() != null) {
                popularTextTv.setText(adModel.getAppInfo().getName());
            }
            if (adModel.getStyleInfo() != null) {
                List<String> labelList = adModel.getStyleInfo().getLabelList();
                if (labelList != null) {
                    // Only a single label is shown. A list of two labels, an empty list and a null
                    // list all hide the label view.
                    if (labelList.size() == 1) {
                        popularLabelTv.setVisibility(View.VISIBLE);
                        popularLabelTv.setText(labelList.get(0));
                    } else {
                        //如果没有或者大于1个，不显示
                        popularLabelTv.setVisibility(View.GONE);
                    }
                } else {
                    //如果没有或者大于1个，不显示
                    popularLabelTv.setVisibility(View.GONE);
                }
                // setButton is reached only inside the style info check, which meets its
                // precondition.
                setButton(adModel);
            }
        }
    }

    @Override
    public void setButton(ADModel adModel) {
        // Expects adModel and its style info to be non-null, and both callers in this class check
        // them. Without button attributes, the button keeps whatever text and colour it already
        // had.
        if (adModel.getStyleInfo().getButtonAttributeInfo() != null) {
            //判断是否是已安装状态
            boolean installed = CommonHelper.isAppInstalled(getContext(), adModel.getAppInfo() != null ? adModel.getAppInfo().getAppPackage() : "");
            // An installed app gets the default text from DataProcessUtil instead of the
            // configured copy writing.
            if (installed) {
                popularDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
            } else {
                popularDownloadTv.setText(adModel.getStyleInfo().getButtonAttributeInfo().getCopyWriting());
            }
            // A colour Color.parseColor cannot read, such as "456FFF" without its leading '#',
            // falls through to the resource download colour.
            try {
                popularDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
            } catch (Exception e) {
                popularDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
            }
        }
    }

    @Override
    public void setDownloadButtonText(String text) {
        // The text view is null until initView has run, and this check avoids a crash on earlier
        // calls.
        if (popularDownloadTv != null) {
            popularDownloadTv.setText("打开");
        }
    }
}
