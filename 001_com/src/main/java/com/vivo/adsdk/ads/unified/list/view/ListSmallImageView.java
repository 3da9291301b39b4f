/*
 * Builds a feed ad card laid out as one horizontal row. On the left is a column holding a title of
 * up to two lines, a flexible gap and a bottom row with the source label, an optional app name, an
 * action text and a dislike control; on the right is a rounded picture. The constructor builds the
 * views and then applies theme colours. Later, setResource fetches the single picture from
 * smallPicUrl and, if one arrives, removes the themed background and shows the picture. Unlike the
 * three-picture card, no flag records whether the picture loaded: changeDarkMode always resets the
 * picture's background, while only setResource and changeNoImageMode change its bitmap.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ReflectUtils;

/**
 * Description: 信息流小图样式
 */
public class ListSmallImageView extends BaseNativeListChildView {
    private BaseRoundImageView smallPicImageView;
    private String smallPicUrl;
    private TextView button;
    private ImageView closeButton;
    private TextView titleTextView;
    private TextView dspNameTextView;
    private TextView appNameTextView;
    private LinearLayout leftLayout;
    private FrameLayout closeButtonLayout;
    private RelativeLayout bottomLayout;
    /**
     * The source label's colours captured at the end of the constructor. Light mode gives them
     * back to both the source label and the app name.
     */
    private ColorStateList defaultTextColors;

    public ListSmallImageView(Context context, ADModel adModel, boolean showAppName, String title, String appName,
                              String dspName, String smallPicUrl, String commodityName) {
        super(context, showAppName, adModel);
        this.smallPicUrl = smallPicUrl;

        // The row fills the parent's width. Its 12 dp top and bottom padding set the card's
        // vertical spacing.
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setPadding(0, DensityUtils.dp2px(context, 12), 0,
                DensityUtils.dp2px(context, 12));
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(centerLayout, centerParams);

        // Zero width with weight 2, set against the picture's weight 1, splits the row's width two
        // to one. For example, a 300 px row gives the column 200 px and the picture 100 px.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        leftParams.weight = 2;
        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.addView(leftLayout, leftParams);

        int widthPic = DensityUtils.dp2px(context, 102);
        int heightPic = DensityUtils.dp2px(context, 66);

        LinearLayout.LayoutParams groupPictureParam = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        groupPictureParam.weight = 1;
        // The round view receives the 102 × 66 dp size directly, while its layout width comes from
        // its weight of 1 and its height wraps its content.
        smallPicImageView = new WHBaseRoundImageView(getContext(), widthPic, heightPic);
        smallPicImageView.setId(R.id.list_small_pic);
        smallPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        smallPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        centerLayout.addView(smallPicImageView, groupPictureParam);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.LEFT | Gravity.TOP;
        titleParams.rightMargin = DensityUtils.dp2px(context, 6);
        titleTextView = new TextView(getContext());
        titleTextView.setId(R.id.list_title);
        titleTextView.setText(title);
        // The title is limited to two lines so it cannot push the bottom row further down.
        titleTextView.setMaxLines(2);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        titleTextView.setTypeface(typeface);
        leftLayout.addView(titleTextView, titleParams);

        // This zero-height Space with weight 1 takes up the column's leftover height. That pushes
        // the bottom row to the foot of the column, whatever the title's length.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        spaceParams.weight = 1;
        leftLayout.addView(new Space(getContext()), spaceParams);

        // 底部容器位置
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        bottomParams.rightMargin = DensityUtils.dp2px(context,0);
        bottomLayout = new RelativeLayout(getContext());
        // 底部容器内容
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.addView(bottomLayout, bottomParams);

        RelativeLayout.LayoutParams dspNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dspNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameParams.leftMargin = DensityUtils.dp2px(context,0);
        dspNameTextView = new TextView(getContext());
        // The id lets the app name be anchored RIGHT_OF this label.
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
        dspNameTextView.setTypeface(typeface);
        dspNameTextView.setAlpha(0.6f);
        dspNameTextView.setPadding(DensityUtils.dp2px(context, 3), 0, DensityUtils.dp2px(context, 3), 0);
        bottomLayout.addView(dspNameTextView, dspNameParams);

        // 不喜欢
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 24),
                DensityUtils.dp2px(context, 12));
        // The 24 × 12 dp dislike frame sits at the right edge of the bottom row, with its icon at
        // the bottom centre.
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLayoutParams.rightMargin = DensityUtils.dp2px(context, 0);
        closeButtonLayout = new FrameLayout(getContext());
        // The action text is placed LEFT_OF this frame, so the id must be set before labelParams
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
        closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        closeButtonLayout.addView(closeButton, closeParams);

        // 标签
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.LEFT_OF, closeButtonLayout.getId());
        // The action text follows the dislike frame's position, with 18 dp between them.
        labelParams.rightMargin = DensityUtils.dp2px(context, 18);
        button = new TextView(context);
        // The initial text comes from the ad model; setButton later applies the same helper again.
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        int ad_blue = Color.parseColor("#456FFF");
        button.setTextColor(ad_blue);
        bottomLayout.addView(button, labelParams);

        // The app name view exists only when showAppName is true. It is 67 dp wide and one line
        // long; otherwise the field stays null, which changeDarkMode checks.
        if(showAppName){
            RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 67),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            appNameParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            appNameParams.leftMargin = DensityUtils.dp2px(context, 12);
            appNameTextView = new TextView(context);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appName);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            appNameTextView.setTypeface(typeface);
            appNameTextView.setAlpha(0.6f);
            bottomLayout.addView(appNameTextView, appNameParams);
        }

        ReflectUtils.reflectSetNightMode(closeButton,0);
        ReflectUtils.reflectSetNightMode(dspNameTextView,0);
        // Read after the reflection calls and before changeDarkMode sets any colour, so it holds
        // the label's colours as they were before theming.
        defaultTextColors = dspNameTextView.getTextColors();

        // Theme colours are applied last because changeDarkMode touches views built throughout the
        // constructor.
        changeDarkMode(isDarkMode);
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;

        if (isDarkMode) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            dspNameTextView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_dark_mode_border));
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);

            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            }

        } else {

            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            smallPicImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
            dspNameTextView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_list_dsp_name_border));
            // Light mode restores the colours captured at creation instead of loading a resource
            // colour.
            dspNameTextView.setTextColor(defaultTextColors);
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);

            if (appNameTextView != null) {
                appNameTextView.setTextColor(defaultTextColors);
            }

        }

        // Passes the mode to the base class so the bottom line matches the theme.
        setBottomLine(isDarkMode);
    }

    @Override
    public void changeNoImageMode() {
        smallPicImageView.setImageBitmap(null);

        if (isDarkMode) {
            smallPicImageView.setBackground(getResources().
                    getDrawable(R.drawable.vivo_ad_list_small_no_image_background_dark_mode_drawable));
        } else {
            smallPicImageView.setBackground(getResources().
                    getDrawable(R.drawable.vivo_ad_list_small_no_image_background_drawable));
        }

    }

    @Override
    public TextView getButton() {
        return button;
    }

    @Override
    public View getFeedBackShowView() {
        // Returns the small dislike icon, not the larger frame that receives the clicks.
        return closeButton;
    }

    @Override
    public void setButton() {
        // Recomputes the action text from adModel with the same helper the constructor used.
        button.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
    }

    @Override
    public void setResource () {
        // The base class work runs first, then the picture for smallPicUrl is fetched.
        super.setResource();

        Bitmap smallPicBitmap = MaterialDownload.getBitmap(smallPicUrl, true, 0, 0, false, true);

        // Only a non-null bitmap replaces the placeholder. A failed fetch leaves the themed
        // background showing and the image empty.
        if (smallPicBitmap != null && smallPicImageView != null) {
            // The background is removed first so that no placeholder shows through any transparent
            // parts of the bitmap.
            smallPicImageView.setBackground(null);
            smallPicImageView.setImageBitmap(smallPicBitmap);
        }
    }
}
