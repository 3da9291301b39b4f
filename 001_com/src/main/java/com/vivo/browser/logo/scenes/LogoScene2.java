/*
 * Consent screen on LogoView in which both panels are scroll views and the welcome area shows an
 * image. initViews shows the first scroller and hides the second. Cancel on the first panel swaps
 * them through showScrollerTwo, confirm on either panel calls callback.onConfirm and then reports
 * a panel-specific event, and cancel on the second panel calls onDecline. The urging text and
 * setTxtImprove build linked spans as the other scene does, but the setTxtImprove links send no
 * reports. onPageVisible scrolls whichever panel is visible to its bottom.
 */
package com.vivo.browser.logo.scenes;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.browser.common.support.R;
import com.vivo.browser.logo.ClickableTextSpan;
import com.vivo.browser.logo.LogoView;
import com.vivo.content.base.datareport.DataReport;

public class LogoScene2 extends LogoView {
    public TextView btnConfirm;
    public TextView btnCancel;
    public TextView txtImprove;
    public ScrollView scroller;
    public ScrollView scrollerTwo;
    public TextView urgeBtnConfirm;
    public TextView urgeBtnCancel;
    public TextView urgeContent;
    public ImageView welcomeUseImage;

    public LogoScene2(Context context) {
        super(context);
    }
    public LogoScene2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LogoScene2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        // The view ids differ from the other scene's: the panels are the two scroller_container
        // views and the improve text is txt_improve_big.
        scroller = (ScrollView) findViewById(R.id.scroller_container_one);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        txtImprove = (TextView) findViewById(R.id.txt_improve_big);
        scroller.setVisibility(VISIBLE);
        scrollerTwo = (ScrollView) findViewById(R.id.scroller_container_two);
        urgeBtnConfirm = (TextView) findViewById(R.id.urge_btn_confirm);
        urgeBtnCancel = (TextView) findViewById(R.id.urge_btn_cancel);
        urgeContent = (TextView) findViewById(R.id.urge_content);
        // The second scroller starts GONE, so only the first panel shows until a cancel.
        scrollerTwo.setVisibility(GONE);
        welcomeUseImage = (ImageView) findViewById(R.id.welcome_use);
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onConfirm();
                    // Each confirm sends its own event id with null params: 310|001 for the first
                    // panel and 310|002 for the urging panel.
                    DataReport.report("310|001|01|216", 1, null);
                }
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, cancel leaves the first panel in place.
                if(callback != null) {
                    showScrollerTwo();
                }
            }
        });
        urgeBtnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onConfirm();
                    DataReport.report("310|002|01|216", 1, null);
                }
            }
        });
        urgeBtnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decline sends no report, unlike the confirm buttons.
                if(callback != null) {
                    callback.onDecline();
                }
            }
        });
        // Skipped in layout preview, where resource strings and spans are not built.
        if (!isInEditMode()) {
            StringBuilder urgeContentStr = new StringBuilder();
            String shopping = getContext().getResources().getString(R.string.logo_urge_content_start);
            String protocol = getContext().getResources().getString(R.string.guide_server_tip);
            String agreement = getContext().getResources().getString(R.string.guide_privacy_tip);
            String endStr = getContext().getResources().getString(isIntroPending() ? R.string.pendant_logo_urge_content_end : R.string.logo_urge_content_end);
            // The layout matches the other scene's: start + protocol + " 、" + agreement + end. For
            // "SP 、AE", idx1=1, idx1E=2, idx2=4 and endIdx=5, and each index is the first match of
            // its piece.
            urgeContentStr.append(shopping).append(protocol).append(" ").append("\u3001").append(agreement).append(endStr);
            int idx1 = urgeContentStr.indexOf(protocol);
            int idx1E = urgeContentStr.indexOf(" ".concat("\u3001"));
            int idx2 = urgeContentStr.indexOf(agreement);
            int endIdx = urgeContentStr.indexOf(endStr);
            SpannableString str = new SpannableString(urgeContentStr);
            // The colour covers the protocol, the separator and the agreement, ending where the
            // closing text starts.
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guide_privacy_text_color_highlight)),
                    idx1, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The protocol link ends before the " 、" separator, so the separator is coloured but
            // not clickable.
            str.setSpan(new ClickableTextSpan(protocol, new Scene2ServerTipListener(this)),
                    idx1, idx1E, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ClickableTextSpan(agreement, new Scene2PrivacyTipListener(this)),
                    idx2, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            urgeContent.setMovementMethod(LinkMovementMethod.getInstance());//必须增加否则不响应点击事件
            urgeContent.setHighlightColor(Color.TRANSPARENT);//点击后的背景颜色
            urgeContent.setText(str);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void startAnimation() {
        super.startAnimation();

    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
    }

    @Override
    public void onPageVisible() {
        // Only a scroller that is visible when this runs is scheduled. The 200 ms delay lets it
        // use the height measured by then, and ScrollView clamps the offset to its bottom.
        if (scroller != null && scroller.getVisibility() == VISIBLE) {
            scroller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroller.scrollTo(0, scroller.getMeasuredHeight());
                }
            }, 200);
        }
        // This check is separate from the first, but after initViews at most one scroller is
        // visible, so usually only one scroll is posted.
        if (scrollerTwo != null && scrollerTwo.getVisibility() == VISIBLE) {
            scrollerTwo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollerTwo.scrollTo(0, scrollerTwo.getMeasuredHeight());
                }
            }, 200);
        }
    }


    @Override
    public void setStartProgress(float progress) {

    }

    @Override
    public AnimatorSet createAnimatorSet() {
        return null;
    }

    @Override
    public void setEndProgress(float progress) {

    }

    public void setTxtImprove(String appName) {
        StringBuilder txtImproveStr = new StringBuilder();
        String protocol = getContext().getResources().getString(R.string.guide_server_tip);
        String agreement = getContext().getResources().getString(R.string.guide_privacy_tip);
        // Here the text is appName + " " + protocol + " " + "、 " + agreement. With "X", "P" and
        // "A", it is "X P 、 A", so idx1=2, idx1E=3, idx2=6 and the length is 7.
        txtImproveStr.append(appName).append(" ").append(protocol).append(" ").append("\u3001 ").append(agreement);
        int idx1 = txtImproveStr.indexOf(protocol);
        int idx1E = txtImproveStr.indexOf(" ".concat("\u3001 "));
        int idx2 = txtImproveStr.indexOf(agreement);

        SpannableString Str = new SpannableString(txtImproveStr);
        // The highlight runs to the end of the string, because nothing follows the agreement.
        Str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guide_privacy_text_color_highlight)),
                idx1, txtImproveStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Str.setSpan(new ClickableTextSpan(protocol, new ClickableTextSpan.ClickListener() {
                            @Override
                            public void onClick() {
                                // These links only open protocol pages through the callback and
                                // record no event.
                                if (callback != null) {
                                    callback.openProtocol(R.string.server_info_improve_experience,
                                            R.string.user_protocol);
                                }
                            }
                        }),
                idx1, idx1E, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Str.setSpan(new ClickableTextSpan(agreement, new ClickableTextSpan.ClickListener() {
                            @Override
                            public void onClick() {
                                if (callback != null) {
                                    callback.openProtocol(R.string.privacy_info_improve_experience,
                                            R.string.user_privacy_policy1);
                                }
                            }
                        }),
                idx2, txtImproveStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtImprove.setMovementMethod(LinkMovementMethod.getInstance());//必须增加否则不响应点击事件
        txtImprove.setHighlightColor(Color.TRANSPARENT);//点击后的背景颜色
        txtImprove.setText(Str);
    }

    public void hideLogo() {

    }

    /**
     * If either scroller is missing, nothing changes.
     */
    public void showScrollerTwo() {
        if (scroller != null && scrollerTwo != null) {
            scroller.setVisibility(GONE);
            scrollerTwo.setVisibility(VISIBLE);
        }
    }


    /**
     * Does nothing if the layout has no welcome_use image.
     */
    public void setWelcomeUseImage(Drawable drawable) {
        if (welcomeUseImage != null) {
            welcomeUseImage.setImageDrawable(drawable);
        }
    }
}
