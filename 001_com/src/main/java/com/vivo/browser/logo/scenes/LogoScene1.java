/*
 * First-run consent screen on LogoView, with two panels: a first prompt and an urging prompt shown
 * after the first is cancelled, plus two permission notes. Confirm on either panel calls
 * callback.onConfirm. Cancel on the first panel swaps panels through switchToUrgeView, and cancel
 * on the urging panel calls onDecline. Button and link clicks are reported through DataReport, and
 * the links in setTxtImprove ask the callback to open protocol pages. initViews fills the view
 * fields, so it must run before setTxtImprove and the other helpers; the animation and progress
 * hooks add no work of their own here.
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
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.browser.common.support.R;
import com.vivo.browser.logo.ClickableTextSpan;
import com.vivo.browser.logo.IndividuationPrefs;
import com.vivo.browser.logo.LogoView;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataReport;

import java.util.HashMap;
import java.util.Map;

public class LogoScene1 extends LogoView {
    public TextView btnConfirm;
    public TextView btnCancel;
    public TextView txtImprove;
    public ScrollView scroller;
    public TextView urgeBtnConfirm;
    public TextView urgeBtnCancel;
    public TextView urgeContent;
    public TextView welcomeUse;
    /**
     * Root of the first prompt; made visible in initViews and hidden by switchToUrgeView.
     */
    public View containerOne;
    public TextView savePermission;
    public TextView photoPermission;
    /**
     * Root of the urging prompt; GONE until switchToUrgeView runs.
     */
    public View containerTwo;
    public View logoBg;

    public LogoScene1(Context context) {
        super(context);
    }


    public LogoScene1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LogoScene1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        // 首次点击
        containerOne = findViewById(R.id.container_one);
        scroller = (ScrollView) findViewById(R.id.scroller);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        txtImprove = (TextView) findViewById(R.id.txt_improve);
        welcomeUse = (TextView) findViewById(R.id.welcome_use);
        findViewById(R.id.container_bg);
        logoBg = findViewById(R.id.logo_bg);
        // Sets the first panel visible whatever the layout declares, so exactly one panel shows at
        // start.
        containerOne.setVisibility(VISIBLE);

        // 权限
        savePermission = (TextView) findViewById(R.id.save_permission);
        photoPermission = (TextView) findViewById(R.id.photo_permission);
        // 催点击
        containerTwo = findViewById(R.id.container_two);
        urgeBtnConfirm = (TextView) findViewById(R.id.urge_btn_confirm);
        urgeBtnCancel = (TextView) findViewById(R.id.urge_btn_cancel);
        urgeContent = (TextView) findViewById(R.id.urge_content);
        containerTwo.setVisibility(GONE);
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, this click does nothing, not even a report.
                if(callback != null) {
                    Map<String, String> charges = new HashMap<>();
                    // Under event id 441|002|01|216, button_type 0 is this confirm, 1 the first
                    // cancel, and 2 and 3 the two links built in setTxtImprove.
                    charges.put("button_type", "0");
                    DataReport.report("441|002|01|216", 1, charges);

                    callback.onConfirm();
                }
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> charges = new HashMap<>();
                charges.put("button_type", "1");
                // The cancel is reported even when no callback is set, but the panel switch
                // happens only when one is.
                DataReport.report("441|002|01|216", 1, charges);
                if(callback != null) {
                    switchToUrgeView();
                }
            }
        });
        urgeBtnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onConfirm();
                    // Reported after onConfirm through reportConfirmClick, which uses a separate
                    // event id from the first panel's buttons.
                    reportConfirmClick(true);
                }
            }
        });
        urgeBtnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onDecline();
                }
                // Reported whether or not a callback exists.
                reportConfirmClick(false);
            }
        });
        // In a layout preview, resource lookups and span building are skipped, and urgeContent
        // keeps its layout text.
        if (!isInEditMode()) {
            StringBuilder urgeContentStr = new StringBuilder();
            String shopping = getContext().getResources().getString(R.string.logo_urge_content_start);
            String protocol = getContext().getResources().getString(R.string.guide_server_tip);
            String agreement = getContext().getResources().getString(R.string.guide_privacy_tip);
            // The closing sentence depends on isIntroPending, so the same panel can end in two
            // ways.
            String lastStr = getContext().getResources().getString(isIntroPending() ? R.string.pendant_logo_urge_content_end : R.string.logo_urge_content_end);
            // The text is start + protocol + " 、" + agreement + end. With start "S", protocol "P",
            // agreement "A" and end "E", the result is "SP 、AE", so idx1=1, idx1E=2, idx2=4 and
            // endIdx=5. Each indexOf takes the first match, so a piece whose text also occurs
            // earlier in the string moves its span there.
            urgeContentStr.append(shopping).append(protocol).append(" ").append("\u3001").append(agreement).append(lastStr);
            int idx1 = urgeContentStr.indexOf(protocol);
            int idx1E = urgeContentStr.indexOf(" ".concat("\u3001"));
            int idx2 = urgeContentStr.indexOf(agreement);
            int endIdx = urgeContentStr.indexOf(lastStr);
            SpannableString str = new SpannableString(urgeContentStr);
            // The highlight runs from the protocol up to the closing text, so the " 、" separator
            // is coloured too.
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guide_privacy_text_color_highlight)), idx1, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The protocol link stops before the space, so the separator itself is not clickable.
            str.setSpan(new ClickableTextSpan(protocol, new Scene1ServerTipListener(this)),
                    idx1, idx1E, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The agreement link ends where the closing text begins.
            str.setSpan(new ClickableTextSpan(agreement, new Scene1PrivacyTipListener(this)),
                    idx2, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            urgeContent.setMovementMethod(LinkMovementMethod.getInstance());//必须增加否则不响应点击事件
            urgeContent.setHighlightColor(Color.TRANSPARENT);//点击后的背景颜色
            urgeContent.setText(str);
        }

        String photo = getContext().getResources().getString(R.string.photo_permission_tag);
        String photoResult = getContext().getResources().getString(R.string.photo_permission);
        String save = getContext().getResources().getString(R.string.save_permission_tag);
        String saveResult = getContext().getResources().getString(R.string.save_permission);
        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);//加粗
        // Only the tag lengths are used: the first photoSize or saveSize characters of each full
        // string are styled. For example, a 4-character tag styles indices 0 to 3. A tag longer
        // than its full text would make setSpan throw IndexOutOfBoundsException.
        int photoSize = photo.length();
        int saveSize = save.length();
        SpannableString strPhoto = new SpannableString(photoResult);
        strPhoto.setSpan(span, 0, photoSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // #B3000000 is black with alpha 0xB3, about 70% opacity.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#B3000000"));
        strPhoto.setSpan(foregroundColorSpan, 0, photoSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        photoPermission.setText(strPhoto);
        SpannableString strSave = new SpannableString(saveResult);
        strSave.setSpan(span, 0, saveSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#B3000000"));
        strSave.setSpan(foregroundColorSpan2, 0, saveSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        savePermission.setText(strSave);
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


    public void setBgDrawable(Drawable drawable) {
    }

    @Override
    public void onPageVisible() {
        // The scroll is posted with a 200 ms delay, so it uses the height measured by then.
        // ScrollView clamps scrollTo to its maximum offset, so the result is the bottom of the
        // content.
        if (scroller != null) {
            scroller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroller.scrollTo(0, scroller.getMeasuredHeight());
                }
            }, 200);
        }

    }

    public void addLayoutCompleteListener() {
        if (containerOne != null) {
            // The listener removes itself before calling showUrgeScroll, so each call of this
            // method triggers showUrgeScroll at most once, on the next global layout.
            containerOne.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    containerOne.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showUrgeScroll();
                }
            });
        }
    }

    public void showUrgeScroll() {
    }

    public void setBottomMargin() {
        if (containerOne != null) {
            // This cast requires containerOne's parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerOne.getLayoutParams();
            // 58 dp is converted to pixels with the app context's density.
            params.bottomMargin = DensityUtils.dp2px(AppContextProxy.getAppContext(), 58);
            containerOne.setLayoutParams(params);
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
        // This builds appName + " " + protocol + " " + "、 " + agreement. With appName "X",
        // protocol "P" and agreement "A", the string is "X P 、 A", giving idx1=2, idx1E=3 and
        // idx2=6, with length 7. The separator here carries a trailing space, unlike the urging
        // text.
        txtImproveStr.append(appName).append(" ").append(protocol).append(" ").append("\u3001 ").append(agreement);
        int idx1 = txtImproveStr.indexOf(protocol);
        int idx1E = txtImproveStr.indexOf(" ".concat("\u3001 "));
        int idx2 = txtImproveStr.indexOf(agreement);

        SpannableString Str = new SpannableString(txtImproveStr);
        // The highlight runs from the protocol to the end of the string, because no text follows
        // the agreement.
        Str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guide_privacy_text_color_highlight)),
                idx1, txtImproveStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Str.setSpan(new ClickableTextSpan(protocol, new ClickableTextSpan.ClickListener() {
                            @Override
                            public void onClick() {
                                Map<String, String> charges = new HashMap<>();
                                charges.put("button_type", "2");
                                // The link click is reported even when no callback is set; only
                                // the openProtocol call needs one.
                                DataReport.report("441|002|01|216", 1, charges);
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
                                Map<String, String> charges = new HashMap<>();
                                charges.put("button_type", "3");
                                DataReport.report("441|002|01|216", 1, charges);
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

    public void setWelcomeUse(String appName) {
        if (welcomeUse != null) {
            welcomeUse.setText(appName);
        }
    }

    public View getLogoBg() {
        return logoBg;
    }

    public void hideLogo() {

    }

    /**
     * The urging panel's confirm maps to "0" and its decline to "1", under an event id separate
     * from the first panel's.
     */
    public final void reportConfirmClick(boolean confirm) {
        Map<String, String> charges = new HashMap<>();
        charges.put("button_type", confirm ? "0" : "1");
        DataReport.report("002|002|01|216", 1, charges);
    }

    private Map<String, String> getIndividuationSwitchParams() {
        boolean enabled = IndividuationPrefs.getBoolean("com.vivo.browser.open_individuation", true);
        Map<String, String> params = new HashMap<>();
        params.put("individualization_service", enabled ? "1" : "0");
        return params;
    }

    public void switchToUrgeView() {
        // If either container is missing, nothing changes and the first panel stays shown.
        if (containerOne != null && containerTwo != null) {
            containerOne.setVisibility(GONE);
            containerTwo.setVisibility(VISIBLE);
        }
    }
}
