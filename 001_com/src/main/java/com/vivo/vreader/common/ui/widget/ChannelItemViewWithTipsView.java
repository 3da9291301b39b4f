/*
 * Builds one channel tab from an inflated layout that holds an image tab, a text tab and three
 * badge views. The channel type (1 for text, 2 for image) decides which content view is visible.
 * The layout style picks the horizontal padding. The notice type string decides which badge is
 * shown, and that badge is anchored above and after the visible content view. The remaining
 * methods hide badges or forward getters and setters to the inner ChannelImageView and
 * ImageTextView, so callers configure the content through this wrapper.
 */
package com.vivo.vreader.common.ui.widget;

import com.vivo.vreader.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vreader.common.DimenResources;
import com.vivo.vreader.common.LayoutRes;
import com.vivo.vreader.common.skin.skin.SkinHelper;

@SuppressLint("ViewConstructor")
public class ChannelItemViewWithTipsView extends RelativeLayout {
    /**
     * 1 marks a text channel and 2 an image channel. Any other value leaves both content views
     * gone.
     */
    public int channelType;
    /**
     * Padding style: 1 and 2 pad text tabs only, 3 pads either kind with margin12, and any other
     * value pads image tabs only.
     */
    public int layoutStyle;
    public ChannelImageView channelImageView;
    public ImageTextView imageTextView;
    public TextView redTipsView;//红点样式
    public ImageView hotTipsView;//hot
    public ImageView normalTipsView;
    public ChannelItemViewWithTipsView(Context context, int channelType, String noticeType, int layoutStyle) {
        // Passes no attributes and no default style, because this view is built in code rather
        // than inflated from XML.
        super(context, null, 0);//attrs，defStyleAttr
        // Attaches the inflated children directly to this layout, so the findViewById calls below
        // resolve against them.
        LayoutInflater.from(context).inflate(LayoutRes.channel_item_root_view, this, true);
        findViewById(R.id.channel_item_root_view);
        channelImageView = findViewById(R.id.channel_image_view);
        imageTextView = findViewById(R.id.channel_image_text_view);
        redTipsView = findViewById(R.id.tv_red_tips);
        hotTipsView = findViewById(R.id.hot_tips);
        normalTipsView = findViewById(R.id.normal_tips);
        this.channelType = channelType;
        this.layoutStyle = layoutStyle;
        // For types 1 and 2 exactly one content view stays visible, and the badges below anchor to
        // that view.
        channelImageView.setVisibility(isImageChannel() ? View.VISIBLE : View.GONE);
        imageTextView.setVisibility(isTextChannel() ? View.VISIBLE : View.GONE);

        // Each branch sets horizontal padding only; top and bottom padding stay zero.
        if (1 == layoutStyle && isTextChannel()){
            imageTextView.setPadding(SkinHelper.getDimensionPixelSize(
                    DimenResources.news_padding_left_right_new), 0,
                    SkinHelper.getDimensionPixelSize(
                    DimenResources.news_padding_left_right_new),  0);
        }
        else if (2 == layoutStyle && isTextChannel()){
            imageTextView.setPadding(SkinHelper.getDimensionPixelSize(
                    DimenResources.news_padding_left_right_new_video_tab), 0,
                    SkinHelper.getDimensionPixelSize(
                    DimenResources.news_padding_left_right_new_video_tab),  0);
        }
        else if (3 == layoutStyle){
            if (isTextChannel()){
                imageTextView.setPadding(SkinHelper.getDimensionPixelSize(
                        DimenResources.margin12), 0, SkinHelper.getDimensionPixelSize(
                        DimenResources.margin12),  0);
            } else if(isImageChannel()){
                channelImageView.setPadding(SkinHelper.getDimensionPixelSize(
                        DimenResources.margin12), 0,
                        SkinHelper.getDimensionPixelSize(DimenResources.margin12),  0);
            }
        } else {
            // Styles other than 1, 2 and 3 give text tabs no extra padding.
            if (isImageChannel()){
                channelImageView.setPadding(SkinHelper.getDimensionPixelSize(
                        DimenResources.news_padding_left_right_new_image), 0,
                        SkinHelper.getDimensionPixelSize(
                        DimenResources.news_padding_left_right_new_image),  0);
            }
        }


        // A null or empty notice type hides all three badges.
        if (TextUtils.isEmpty(noticeType)) {
            hideNormalTips();
            hideRedTips();
            hideHotTips();
        } else {
            // Matched against fixed strings: "redpoint" shows the normal badge and "hot" shows the
            // hot badge. Any other value changes no badge here.
            switch (noticeType) {
                case "redpoint":
                    // The badge is set up only when it is not yet visible. The other two badges
                    // are then hidden, so only one badge shows at a time.
                    if (normalTipsView == null || normalTipsView.getVisibility() != View.VISIBLE) {

                        normalTipsView.setVisibility(View.VISIBLE);
                        LayoutParams layoutParams = (LayoutParams) normalTipsView.getLayoutParams();
                        if(isTextChannel()){

                            // ABOVE together with END_OF places the badge at the top end corner of
                            // the text view.
                            layoutParams.addRule(RelativeLayout.ABOVE, R.id.channel_image_text_view);
                            layoutParams.addRule(RelativeLayout.END_OF, R.id.channel_image_text_view);


                        } else if (isImageChannel()) {
                            layoutParams.addRule(RelativeLayout.ABOVE, R.id.channel_image_view);
                            layoutParams.addRule(RelativeLayout.END_OF, R.id.channel_image_view);
                        }
                        // Both margins are negative. The bottom margin pulls the badge down onto
                        // the content, and the left margin pulls it back over the content's end
                        // edge, so it overlaps the corner.
                        layoutParams.bottomMargin = -SkinHelper.getDimensionPixelSize(
                                DimenResources.margin11);
                        layoutParams.leftMargin = -SkinHelper.getDimensionPixelSize(
                                DimenResources.margin15);
                        normalTipsView.setLayoutParams(layoutParams);
                        hideHotTips();
                        hideRedTips();
                    }
                    break;
                case "hot":
                    if (hotTipsView == null || hotTipsView.getVisibility() != View.VISIBLE) {

                        hotTipsView.setVisibility(View.VISIBLE);
                        LayoutParams layoutParams = (LayoutParams) hotTipsView.getLayoutParams();
                        if(isTextChannel()){

                            layoutParams.addRule(RelativeLayout.ABOVE, R.id.channel_image_text_view);
                            layoutParams.addRule(RelativeLayout.END_OF, R.id.channel_image_text_view);

                        } else if (isImageChannel()) {
                            layoutParams.addRule(RelativeLayout.ABOVE, R.id.channel_image_view);
                            layoutParams.addRule(RelativeLayout.END_OF, R.id.channel_image_view);
                        }
                        // The hot badge uses margin12 and margin18 for its overlap, not the
                        // offsets used by the redpoint badge.
                        layoutParams.bottomMargin = -SkinHelper.getDimensionPixelSize(
                                DimenResources.margin12);
                        layoutParams.leftMargin = -SkinHelper.getDimensionPixelSize(
                                DimenResources.margin18);
                        hotTipsView.setLayoutParams(layoutParams);
                        hideRedTips();
                        hideNormalTips();
                    }
                    break;
                case "digital":
                    if(redTipsView != null && redTipsView.getVisibility() == View.VISIBLE){

                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Null-checked, as are the other two hide methods, so they do nothing when the layout lacks
     * that view.
     */
    public void hideHotTips() {
        if (hotTipsView != null) {
            hotTipsView.setVisibility(GONE);
        }
    }

    public void hideRedTips() {
        if (redTipsView != null) {
            redTipsView.setVisibility(GONE);
        }
    }

    public void hideNormalTips() {
        if (normalTipsView != null) {
            normalTipsView.setVisibility(GONE);
        }
    }


    /**
     * channelType 2 means image and isTextChannel below checks for 1. Both return false for any
     * other value.
     */
    public boolean isImageChannel() {
        return 2 == channelType;
    }

    public boolean isTextChannel() {
        return 1 == channelType;
    }

    //返回对象
    public ChannelImageView getChannelImageView() {
        return channelImageView;
    }

    /**
     * These four getters read the URLs stored on the inner image view; they do not trigger a load.
     */
    public String getChannelImageViewChosenPicUrl() {
        return channelImageView.getmChosenPicUrl();
    }

    public String getChannelImageViewNightPicUrl() {
        return channelImageView.getmNightPicUrl();
    }

    public String getChannelImageViewNightUnPicUrl() {
        return channelImageView.getmNightUnPicUrl();
    }

    public String getChannelImageViewUnChosenPicUrl() {
        return channelImageView.getmUnChosenPicUrl();
    }


    public ImageTextView getImageTextView() {
        return imageTextView;
    }

    public String getImageTextViewTextColor() {
        return imageTextView.getTextColor();
    }

    /**
     * The URL setters only store values; no image is loaded until the image view's refreshPic
     * runs.
     */
    public void setChannelImageViewChosenPicUrl(String url) {
        channelImageView.setmChosenPicUrl(url);
    }

    public void setChannelImageViewIsShowPic(boolean isShowPic) {
        channelImageView.setmIsShowPic(isShowPic);
    }

    public void setChannelImageViewNightPicUrl(String nightPicUrl) {
        channelImageView.setmNightPicUrl(nightPicUrl);
    }

    public void setChannelImageViewNightUnPicUrl(String nightUnPicUrl) {
        channelImageView.setmNightUnPicUrl(nightUnPicUrl);
    }

    public void setChannelImageViewUnChosenPicUrl(String unChosenPicUrl) {
        channelImageView.setmUnChosenPicUrl(unChosenPicUrl);
    }

    /**
     * Replaces the hot badge's image, with the same null check as the hide methods.
     */
    public void setHotTipsImage(Drawable drawable) {
        if (hotTipsView != null) {
            hotTipsView.setImageDrawable(drawable);
        }
    }


    public void setImageTextViewDrawable(Drawable drawable) {
        imageTextView.setDrawable(drawable);
    }


    /**
     * The flag is read in ImageTextView.onDraw, so it takes effect on the next redraw. It needs a
     * drawable set through setImageTextViewDrawable to draw.
     */
    public void setImageTextViewShowIcon(boolean showIcon) {
        imageTextView.setShowIcon(showIcon);
    }

    public void setImageTextViewText(String text) {
        imageTextView.setText(text);
    }

    /**
     * Only stores a color string on the text view, which getImageTextViewTextColor returns. It
     * does not change the rendered color, unlike the int overload below, which reaches
     * TextView.setTextColor.
     */
    public void setImageTextViewTextColor(String textColor) {
        imageTextView.setTextColor(textColor);
    }

    public void setImageTextViewTextColor(int color) {
        imageTextView.setTextColor(color);
    }

    /**
     * Switches the inner image view to its other dimension set and rereads those resources.
     */
    public void setPendentChannelImageView(boolean pendent){
        channelImageView.setPendent(pendent);
    }
}
