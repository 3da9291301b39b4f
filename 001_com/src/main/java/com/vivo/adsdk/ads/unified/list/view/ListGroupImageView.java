/*
 * Builds a feed ad card with a title, one wide rounded image made by joining three pictures side
 * by side, and a bottom row holding the source label, an optional app name, an action text and a
 * dislike control. The constructor places every view inside one RelativeLayout and first shows a
 * solid-colour placeholder. Later, setResource fetches the pictures from groupPicUrlList and shows
 * the joined bitmap only when it collected exactly three. The hasPic flag is shared by
 * setResource, changeDarkMode and changeNoImageMode, so a theme switch repaints the placeholder
 * only while no real pictures are shown.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 信息流3图样式
 */
public class ListGroupImageView extends BaseNativeListChildView {
    private BaseRoundImageView groupPicImageView;
    /**
     * URLs of the pictures to join. They are kept until setResource runs, and a picture is only
     * built when the list holds exactly three entries.
     */
    private List<String> groupPicUrlList;
    private TextView button;
    private ImageView closeButton;
    private TextView titleTextView;
    private TextView dspNameTextView;
    private TextView appNameTextView;
    /**
     * Becomes true only after setResource places a joined bitmap. While it is false,
     * changeDarkMode repaints the placeholder in the theme colour; changeNoImageMode sets it back
     * to false.
     */
    private boolean hasPic = false;
    /**
     * The source label's colours as they were right after creation, before any text or theme
     * colour was applied. Light mode gives these back to both the source label and the app name
     * instead of a fixed resource colour.
     */
    private ColorStateList defaultTextColors;

    public ListGroupImageView(Context context, ADModel adModel, boolean showAppName, String title,
                              String appName, String dspName, List<String> groupPicUrlList, String commodityName) {
        super(context, showAppName, adModel);

        this.groupPicUrlList = groupPicUrlList;

        // The outer container wraps its content, so the card's width comes from the 312 dp title
        // and image rather than from the parent.
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout centerLayout = new RelativeLayout(context);
        addView(centerLayout, centerParams);

        // 标题
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.topMargin = DensityUtils.dp2px(context, 14);

        titleTextView = new TextView(getContext());
        // The id must be set before the image's BELOW rule reads it through getId. Otherwise the
        // rule would get View.NO_ID and the image would not sit under the title.
        titleTextView.setId(R.id.list_title);
        titleTextView.setText(title);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtils.dp2px(context, 5));
        titleTextView.setTypeface(typeface);
        centerLayout.addView(titleTextView, titleParams);

        // 一张大图
        int widthPic = DensityUtils.dp2px(context, 312);
        int heightPic = DensityUtils.dp2px(context, 66);
        // The 312 dp width matches the 102 dp and 3 dp values passed to BitmapUtil below: 3 × 102
        // + 2 × 3 = 312.
        RelativeLayout.LayoutParams firstPictureParam = new RelativeLayout.LayoutParams(widthPic, heightPic);
        firstPictureParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        firstPictureParam.addRule(RelativeLayout.BELOW, titleTextView.getId());
        firstPictureParam.topMargin = DensityUtils.dp2px(context, 6);
        // The round image view receives the fixed pixel width and height directly, as well as
        // through its layout params.
        groupPicImageView = new WHBaseRoundImageView(getContext(), widthPic, heightPic);
        // This id is what the bottom row's BELOW rule anchors to, so it must be set before
        // bottomParams reads it.
        groupPicImageView.setId(R.id.list_group_pic);
        groupPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        groupPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Paints the placeholder in the colour for the current mode before any pictures load. The
        // changeDarkMode call at the end of the constructor paints it again, because hasPic is
        // still false at that point.
        if (isDarkMode) {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(
                    DensityUtils.dp2px(context, 102), DensityUtils.dp2px(context, 66),
                    DensityUtils.dp2px(getContext(), 3),
                    getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
        } else {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(
                    DensityUtils.dp2px(context, 102), DensityUtils.dp2px(context, 66),
                    DensityUtils.dp2px(getContext(), 3),
                    getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
        }

        centerLayout.addView(groupPicImageView, firstPictureParam);

        // 底部容器位置
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.BELOW, groupPicImageView.getId());
        bottomParams.topMargin = DensityUtils.dp2px(context, 3);
        bottomParams.bottomMargin = DensityUtils.dp2px(context, 7);
        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        // 底部容器内容
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        centerLayout.addView(bottomLayout, bottomParams);

        RelativeLayout.LayoutParams dspNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dspNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameParams.bottomMargin = DensityUtils.dp2px(context, 13);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        // Captured right after creation, before setText or any theme colour, so it holds the
        // TextView's default colours; changeDarkMode(false) uses them to undo the dark-mode
        // colour.
        defaultTextColors = dspNameTextView.getTextColors();
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
        dspNameTextView.setTypeface(typeface);
        dspNameTextView.setAlpha(0.6f);
        dspNameTextView.setPadding(DensityUtils.dp2px(context, 3), 0, DensityUtils.dp2px(context, 3), 0);
        bottomLayout.addView(dspNameTextView, dspNameParams);

        // 不喜欢
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 18),
                DensityUtils.dp2px(context, 24));
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButtonLayoutParams.bottomMargin = DensityUtils.dp2px(context, 6);
        // The 18 × 24 dp frame is the tap target for dislike. The 8.07 dp icon inside sits at the
        // right edge, centred vertically, so taps near the small icon still reach onCloseClick.
        FrameLayout closeButtonLayout = new FrameLayout(getContext());
        // The action text is placed LEFT_OF this frame, so the id must exist before labelParams
        // reads it.
        closeButtonLayout.setId(R.id.list_close_button);
        closeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame, not the icon, is passed to the base class handler as the clicked
                // view.
                onCloseClick(v);
            }
        });
        bottomLayout.addView(closeButtonLayout, closeButtonLayoutParams);

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 8.07f),
                DensityUtils.dp2px(context, 8.07f));
        closeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        closeParams.rightMargin = 0;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        closeButtonLayout.addView(closeButton, closeParams);

        // 标签
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The action text follows the dislike frame's position, with 18 dp between them.
        labelParams.addRule(RelativeLayout.LEFT_OF, closeButtonLayout.getId());
        labelParams.rightMargin = DensityUtils.dp2px(context, 18);
        labelParams.bottomMargin = DensityUtils.dp2px(context, 11);
        button = new TextView(context);
        // The initial text comes from the ad model; setButton later applies the same helper again.
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        int ad_blue = Color.parseColor("#456FFF");
        button.setTextColor(ad_blue);
        bottomLayout.addView(button, labelParams);

        // The app name view exists only when showAppName is true. Otherwise appNameTextView stays
        // null, which is why changeDarkMode checks it before use.
        if (showAppName) {
            RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            appNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Anchored by resource id to the right of the source label, which already carries that
            // id.
            appNameParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            appNameParams.leftMargin = DensityUtils.dp2px(context, 12);
            appNameParams.bottomMargin = DensityUtils.dp2px(context, 11);
            appNameTextView = new TextView(context);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appName);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            appNameTextView.setTypeface(typeface);
            appNameTextView.setAlpha(0.6f);
            bottomLayout.addView(appNameTextView, appNameParams);
        }

        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);

        // Theme colours are applied last because changeDarkMode touches the title, image, source
        // label and dislike icon. Called any earlier, those fields would still be null.
        changeDarkMode(isDarkMode);
    }

    @Override
    public void changeDarkMode(boolean darkMode) {
        if (darkMode) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));

            // Example: after setResource has built the joined bitmap, hasPic is true and this step
            // is skipped, so the pictures survive the theme switch.
            if (!hasPic) {
                groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(
                        DensityUtils.dp2px(getContext(), 102), DensityUtils.dp2px(getContext(), 66),
                        DensityUtils.dp2px(getContext(), 3),
                        getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
            }

            dspNameTextView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_dark_mode_border));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);

            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            }

        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));

            if (!hasPic) {
                groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(
                        DensityUtils.dp2px(getContext(), 102), DensityUtils.dp2px(getContext(), 66),
                        DensityUtils.dp2px(getContext(), 3),
                        getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
            }

            dspNameTextView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_border));
            // Light mode restores the colours saved at creation instead of loading a resource
            // colour.
            dspNameTextView.setTextColor(defaultTextColors);
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);

            if (appNameTextView != null) {
                appNameTextView.setTextColor(defaultTextColors);
            }
        }

        setBottomLine(darkMode);
    }

    @Override
    public void changeNoImageMode() {
        groupPicImageView.setImageBitmap(null);
        hasPic = false;

        if (isDarkMode) {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(
                    DensityUtils.dp2px(getContext(), 102), DensityUtils.dp2px(getContext(), 66),
                    DensityUtils.dp2px(getContext(), 3),
                    getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
        } else {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(
                    DensityUtils.dp2px(getContext(), 102), DensityUtils.dp2px(getContext(), 66),
                    DensityUtils.dp2px(getContext(), 3),
                    getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
        }
    }

    @Override
    public TextView getButton() {
        return button;
    }

    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    @Override
    public void setButton() {
        // Recomputes the action text from adModel with the same helper the constructor used.
        button.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
    }

    @Override
    public void setResource() {
        // The base class work runs first. A null or empty URL list then ends the call, leaving the
        // placeholder in place and hasPic false.
        super.setResource();

        if (groupPicUrlList == null || groupPicUrlList.isEmpty()) {
            return;
        }

        ArrayList<Bitmap> groupBitmapList = new ArrayList<>();

        // Adds one entry per URL, in order, whatever MaterialDownload.getBitmap returns. The list
        // size therefore always equals the URL count.
        for (String url : groupPicUrlList) {
            groupBitmapList.add(MaterialDownload.getBitmap(
                    url, true, 0, 0, false, true));
        }

        // Example: three URLs give a size of 3 and the joined bitmap is shown. Two or four URLs
        // fail this test, so the placeholder stays and hasPic stays false.
        if (groupBitmapList.size() == 3) {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmap(
                    groupBitmapList, DensityUtils.dp2px(getContext(), 3),
                    DensityUtils.dp2px(getContext(), 102),
                    DensityUtils.dp2px(getContext(), 66)));
            // Marks the real pictures so that later theme switches leave them untouched.
            hasPic = true;
        }
    }
}
